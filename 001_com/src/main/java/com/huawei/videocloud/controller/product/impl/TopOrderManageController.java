/*
 * Sends product lookup and order requests to the video SDK service and passes each outcome to the
 * TopOrderManagerCallback given at construction. Every forward first checks that callback for
 * null, so a controller built without one drops all results. Lookup results are passed on as they
 * arrive. Order results are split on the server's result code.
 */
package com.huawei.videocloud.controller.product.impl;

import android.content.Context;

import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.product.api.TopOrderManageControllerInterface;
import com.huawei.videocloud.controller.product.callback.TopOrderManagerCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid.GetProductsByObjectIDRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid.GetProductsByObjectIDResponse;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductResponse;

public class TopOrderManageController
  extends BaseController
  implements TopOrderManageControllerInterface
{
  public static final String SUBSCRIBE_CONTINUE_PAY_RESULT_CODE = "A881";
  public static final String SUBSCRIBE_DEFAULE_PAY_RESULT_CODE = "A991";
  private static final String ORDER_STATUS_CONTINUE = "-1";
  private static final String ORDER_STATUS_FAILED = "0";
  private static final String ORDER_STATUS_SUCCESS = "1";
  private static final String QUERY_STATUS_PAY_RESULT_CODE_KEY = "query_status_pay_result_code";
  private static final String QUERY_STATUS_RESULT_KEY = "query_status_result_key";
  private static final String TAG = "TopOrderManageController";
  private Context context;
  private TopOrderManagerCallback mCallBack;
  private final IServiceVideoSDK videoSDKService;
  
  public TopOrderManageController(Context context, TopOrderManagerCallback callBack)
  {
    this.context = context;
    this.mCallBack = callBack;
    // The SDK service is fetched once here from the framework registry and shared by both request
    // methods.
    this.videoSDKService = ((IServiceVideoSDK)Framework.getInstance().findService("videosdk.IServiceVideoSDK"));
  }
  
  @Override
  public void getProductsByObjectID(GetProductsByObjectIDRequest request)
  {
    // The request goes to the SDK exactly as the caller built it; nothing is added here.
    this.videoSDKService.send(request, new CallbackBridge()
    {
      @Override
      protected void postOnFailed(ResultData data)
      {
        if (TopOrderManageController.this.mCallBack != null) {
          // Failure is reported with an empty error string and no response.
          TopOrderManageController.this.mCallBack.getProductsByObjectCallback(false, "", null);
        }
      }
      
      @Override
      protected void postOnSuccess(ResultData data)
      {
        GetProductsByObjectIDResponse response = (GetProductsByObjectIDResponse)data.getData();
        if (TopOrderManageController.this.mCallBack != null) {
          // Success is reported even when the response data is null, so the callback must check
          // it.
          TopOrderManageController.this.mCallBack.getProductsByObjectCallback(true, "", response);
        }
      }
    });
  }
  
  @Override
  public void orderProduct(OrderProductRequest request)
  {
    this.videoSDKService.send(request, new CallbackBridge()
    {
      // Handles both transport failure and a null response, reporting a fixed failure message with
      // no response.
      void doFailed()
      {
        Logger.d("TopOrderManageController", "orderProduct ,doFailed start.");
        if (TopOrderManageController.this.mCallBack != null) {
          TopOrderManageController.this.mCallBack.orderProductCallback(false, "订购失败", null);
        }
      }
      
      void doSuccess(OrderProductResponse response)
      {
        Logger.d("TopOrderManageController", "orderProduct ,doSuccess start.");
        if (TopOrderManageController.this.mCallBack != null)
        {
          // Result code "0" means the order succeeded. Any other code is reported as failure but
          // still passes the response on, so the callback can read its code.
          if ("0".equals(response.getResult().code)) {
            TopOrderManageController.this.mCallBack.orderProductCallback(true, null, response);
          } else {
            TopOrderManageController.this.mCallBack.orderProductCallback(false, null, response);
          }
        }
      }
      
      @Override
      protected void postOnFailed(ResultData data)
      {
        doFailed();
      }
      
      @Override
      protected void postOnSuccess(ResultData data)
      {
        OrderProductResponse response = (OrderProductResponse)data.getData();
        // A null response takes the failure path, so doSuccess only ever receives a non-null
        // response.
        if (response == null)
        {
          doFailed();
          return;
        }
        doSuccess(response);
      }
    });
  }
}
