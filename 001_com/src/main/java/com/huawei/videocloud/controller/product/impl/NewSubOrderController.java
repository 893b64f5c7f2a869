/*
 * Places a product order through the video SDK service, then polls the order's status to see
 * whether it took effect. subscribe sends the order request. When the server answers with result
 * code "0", subscribe calls queryOrder6, which calls queryOrderStatusByTop every five seconds.
 * Polling stops when a status of "1" (success) or "0" (failed) comes back, or after six tries.
 * Each status query returns a map under the status and pay-result-code keys, and the caller reads
 * that map to decide whether to mark the order response as failed.
 */
package com.huawei.videocloud.controller.product.impl;

import android.text.TextUtils;

import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.product.api.NewSubOrderControllerInterface;
import com.huawei.videocloud.controller.product.callback.NewSubscribeCallbackInterFace;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.sdk.top.request.TopGetOrderStatusRequest;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.subscribe.getorderstatus.GetOrderStatusRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.getorderstatus.GetOrderStatusResponse;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductResponse;

import java.util.HashMap;
import java.util.Map;

public class NewSubOrderController
  extends BaseController
  implements NewSubOrderControllerInterface
{
  /**
   * Pay result code reported when polling ends after six tries without a final status.
   */
  public static final String SUBSCRIBE_CONTINUE_PAY_RESULT_CODE = "A881";
  /**
   * Default pay result code for a failed order that carries no code of its own.
   */
  public static final String SUBSCRIBE_DEFAULE_PAY_RESULT_CODE = "A991";
  /**
   * Status values held in the result map: "-1" is still pending, "0" is failed and "1" is
   * succeeded; the methods below use the same literals directly.
   */
  private static final String ORDER_STATUS_CONTINUE = "-1";
  private static final String ORDER_STATUS_FAILED = "0";
  private static final String ORDER_STATUS_SUCCESS = "1";
  /**
   * Keys of the map returned by the status queries; the methods use the literal strings, so a
   * change here must be matched there.
   */
  private static final String QUERY_STATUS_PAY_RESULT_CODE_KEY = "query_status_pay_result_code";
  private static final String QUERY_STATUS_RESULT_KEY = "query_status_result_key";
  /**
   * Looked up once per controller from the framework service registry; both the order request and
   * the status query go through it.
   */
  private final IServiceVideoSDK videoSDKService = (IServiceVideoSDK)Framework.getInstance().findService("videosdk.IServiceVideoSDK");
  private String TAG = "NewSubOrderController";
  
  @Override
  public Map queryOrderStatusByTop(String orderID, String subResultMode)
  {
    // Filled in but not sent; the query below goes through the video SDK.
    TopGetOrderStatusRequest topRequest = new TopGetOrderStatusRequest();
    topRequest.orderId = orderID;
    topRequest.mobileNumber = SessionService.getInstance().getSession().getUserIdValue();
    topRequest.subResultMode = subResultMode;
    // One-element arrays let the anonymous callback write its results back; they start as pending
    // and as the default pay code.
    final String[] orderStatus = { "-1" };
    final String[] orderFailedCode = { "A991" };
    GetOrderStatusRequest statusRequest = new GetOrderStatusRequest();
    statusRequest.setOrderId(orderID);
    statusRequest.setMobileNumber(SessionService.getInstance().getSession().getUserIdValue());
    this.videoSDKService.send(statusRequest, new CallbackBridge()
    {
      @Override
      protected void postOnSuccess(ResultData data)
      {
        GetOrderStatusResponse response = (GetOrderStatusResponse)data.getData();
        // A missing response or result only logs, so the status stays pending rather than failed.
        if ((response == null) || (response.getResult() == null)) {
          doFailed();
        } else {
          doSuccess(response);
        }
      }
      
      @Override
      protected void postOnFailed(ResultData data)
      {
        doFailed();
      }
      
      void doFailed()
      {
        Logger.d(NewSubOrderController.this.TAG, "queryOrderStatusByTop ,doFailed start.");
      }
      
      void doSuccess(GetOrderStatusResponse response)
      {
        Logger.d(NewSubOrderController.this.TAG, "queryOrderStatusByTop ,doSuccess start.");
        // A result code of "0" with a subscription list counts as success, but the order-status
        // checks below run afterwards and can override it: for example, code "0" with order status
        // "4" ends as "0".
        if ("0".equals(response.getResult().code) && (response.getSubscriptions() != null)) {
          orderStatus[0] = "1";
        }
        // Order status "5" marks success and "4" marks failure; any other order status leaves the
        // value set above.
        if ((response.getOrder() != null) && ("5".equals(response.getOrder().getStatus())))
        {
          orderStatus[0] = "1";
        }
        else if ((response.getOrder() != null) && ("4".equals(response.getOrder().getStatus())))
        {
          orderStatus[0] = "0";
          if (response.getOrder().getExtInfo() != null) {
            orderFailedCode[0] = response.getOrder().getExtInfo().getPayResultCode();
          }
          // Falls back to "A991" when the ext info is absent or its pay result code is empty.
          if (TextUtils.isEmpty(orderFailedCode[0])) {
            orderFailedCode[0] = "A991";
          }
        }
      }
    });
    // The map holds whatever the arrays contain when send returns; if the callback has not run by
    // then, that is "-1" and "A991", which queryOrder6 treats as pending.
    Map resultMap = new HashMap();
    resultMap.put("query_status_result_key", orderStatus[0]);
    resultMap.put("query_status_pay_result_code", orderFailedCode[0]);
    return resultMap;
  }
  
  @Override
  public void subscribe(String productId, String contentId, String contentName, final NewSubscribeCallbackInterFace callback)
  {
    // Fills the order with the session user's mobile number and fixed action, order mode and
    // continue type values.
    OrderProductRequest orderRequest = new OrderProductRequest();
    orderRequest.setContentId(contentId);
    orderRequest.setProductId(productId);
    orderRequest.setContentName(contentName);
    orderRequest.setMobileNumber(SessionService.getInstance().getSession().getUserIdValue());
    orderRequest.setAction("1");
    orderRequest.setOrderMode("700");
    orderRequest.setContinueType("1");
    this.videoSDKService.send(orderRequest, new CallbackBridge()
    {
      @Override
      protected void postOnSuccess(ResultData data)
      {
        OrderProductResponse response = (OrderProductResponse)data.getData();
        // Only a non-null response whose result code is "0" moves on to status polling; every
        // other case reports failure.
        if ((response != null) && (response.getResult() != null) && ("0".equals(response.getResult().code))) {
          doSuccess(response);
        } else {
          doFailed();
        }
      }
      
      @Override
      protected void postOnFailed(ResultData data)
      {
        doFailed();
      }
      
      void doFailed()
      {
        Logger.d(NewSubOrderController.this.TAG, "orderProduct ,doFailed start.");
        // Failure reaches the caller as code -1 with an empty message.
        callback.subscribeFailed(-1, "");
      }
      
      void doSuccess(OrderProductResponse response)
      {
        Logger.d(NewSubOrderController.this.TAG, "orderProduct ,doSuccess start.");
        // Polls by the subscription ID from the order response, which holds this callback for
        // about thirty seconds when every answer is pending.
        Map statusMap = NewSubOrderController.this.queryOrder6(response.getSubscriptionId(), response.getSubResultMode());
        String status = (String)statusMap.get("query_status_result_key");
        String payResultCode = (String)statusMap.get("query_status_pay_result_code");
        // Any status other than "1", including "0" from an exhausted poll, rewrites the response's
        // result code to "-1" and records the pay result code, for example "A881" after six
        // pending answers.
        if ((status == null) || (!"1".equals(status)))
        {
          response.getResult().code = "-1";
          response.setPayResultCode(payResultCode);
        }
      }
    });
  }
  
  // Polls the order status up to six times, five seconds apart.
  private Map queryOrder6(String orderID, String subResultMode)
  {
    // Starting the clock now means the first query is made only after five seconds have passed.
    long lastQueryTime = System.currentTimeMillis();
    int times = 1;
    Map statusMap;
    while (times <= 6)
    {
      // Spins without sleeping until five seconds have passed since the last query; times is not
      // advanced here, so waiting does not use up a try.
      if (System.currentTimeMillis() - lastQueryTime < 5000L) {
        continue;
      }
      lastQueryTime = System.currentTimeMillis();
      statusMap = queryOrderStatusByTop(orderID, subResultMode);
      Logger.d(this.TAG, "queryOrder6->tiems=" + times + "isSuccess=" + statusMap.toString());
      String status = (String)statusMap.get("query_status_result_key");
      // A final status of "1" or "0" ends polling at once; "-1" or an empty status moves on to the
      // next try.
      if (((!TextUtils.isEmpty(status)) && ("1".equals(status))) || ((!TextUtils.isEmpty(status)) && ("0".equals(status)))) {
        return statusMap;
      }
      times++;
    }
    // After six pending answers the order is reported as failed, with the continue pay result code
    // "A881".
    statusMap = new HashMap();
    statusMap.put("query_status_result_key", "0");
    statusMap.put("query_status_pay_result_code", "A881");
    return statusMap;
  }
}
