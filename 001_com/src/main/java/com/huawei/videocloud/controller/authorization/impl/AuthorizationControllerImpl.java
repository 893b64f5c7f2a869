/*
 * Runs content authorization asynchronously through the shared MemService and reports each outcome
 * to an AuthorizationListener. authorizeContent builds a request with business type 1 and play
 * type 1 and passes it to doAuthorization. doAuthorization ignores unknown content types;
 * otherwise it registers and executes an AsyncLoadTask under a generated task id. The task's call
 * step fills in the request and queries the service, mapping any failure into the errorInfo field.
 * onSuccess and handleOnException later read that field when they choose which listener method to
 * invoke.
 */
package com.huawei.videocloud.controller.authorization.impl;

import android.content.Context;

import com.huawei.videocloud.adapter.conf.error.ErrorMapper;
import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.authorization.api.AuthorizationController;
import com.huawei.videocloud.controller.authorization.listener.AuthorizationListener;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.mem.bean.ContentType;
import com.huawei.videocloud.sdk.mem.bean.Prop;
import com.huawei.videocloud.sdk.mem.request.AuthorizationRequest;
import com.huawei.videocloud.sdk.mem.response.AuthorizationResponse;
import com.elrotec.framework.plugable.Logger;

/**
 * 权限控制器的实现类
 */
public final class AuthorizationControllerImpl extends BaseController implements AuthorizationController
{
    /**
     * Handed to each AsyncLoadTask this controller creates.
     */
    private Context context = null;

    /**
     * Taken once from MemService.getInstance in the constructor and used for every authorization
     * call.
     */
    private MemService memService = null;

    /**
     * ERROR code的描述信息
     */
    private ErrorResult errorInfo = null;

    /**
     * Mem接口的回调监听对象
     */
    private AuthorizationListener listener = null;

    /**
     * 构造方法
     * @param context 上下文
     * @param listener 回调监听对象
     */
    public AuthorizationControllerImpl(Context context, AuthorizationListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.memService = MemService.getInstance();

    }

    /**
     * 鉴权业务
     */
    public final int authorizeContent(String contentId, ContentType contentType)
    {
        Logger.d("AuthorizationController->", "AuthorizationController->contentid = " + contentId
                + ", contenttype = , businesstype = 1, playtype = 1");
        // The same id is used to register the task, so the caller can match it to this request.
        int taskId = generateTaskId();
        // businesstype 1, playtype 1
        doAuthorization(taskId, new AuthorizationRequest(contentId, 1,
                1, contentType));
        return taskId;
    }

    /**
     * 发起异步的鉴权业务
     * @param taskId taskId
     * @param request 异步获取的请求对象
     */
    public final void doAuthorization(final int taskId, final AuthorizationRequest request)
    {

        // For an unknown content type nothing is registered or executed. The caller of
        // authorizeContent still gets a task id, but no listener method is ever called for it.
        if (ContentType.UNKOWN == request.getContentType())
        {
            Logger.d("AuthorizationController->", "doAuthorization | contentType is unkown");
        }
        else
        {
            AsyncLoadTask<AuthorizationResponse> task = new AsyncLoadTask(this.context)
            {
                String contentId = null;

                @Override
                public Object call() throws Exception
                {
                    Logger.d("AuthorizationController->", "AuthorizationController->doAuthorization->call");

                    // The request's property list becomes a single entry naming package and
                    // excluding priceobjects, and buffer caching is set to CACHE_NONE, before the
                    // service call.
                    Prop p = new Prop();
                    p.setName("package");
                    p.setExclude("priceobjects");
                    Prop[] props = { p };
                    request.setProperties(props);
                    request.setBufferCacheType(CacheType.CACHE_NONE);
                    contentId = request.getContentId();
                    AuthorizationResponse response = memService.authorization(request);

                    // Only a failed response is mapped into errorInfo here; the response is
                    // returned either way.
                    if (!response.isSuccess())
                    {
                        errorInfo = ErrorMapper.parseResponse(response);
                        Logger.i("AuthorizationController->",
                                "AuthorizationController->doAuthorization->errorNode:" + errorInfo);
                    }

                    return response;
                }

                @Override
                protected void onSuccess(Object result)
                {
                    // The cast relies on call having returned an AuthorizationResponse.
                    AuthorizationResponse response = (AuthorizationResponse) result;
                    Logger.d("AuthorizationController->",
                            "AuthorizationController->doAuthorization->onSuccess->retCode = " + response.getRetCode());

                    // Return code 0 passes on the product id. One other specific code passes
                    // errorInfo with the month and time product lists. Any other code reports a
                    // failure with type 34001 and errorInfo. Each branch does nothing if no
                    // listener was given.
                    if (0 == response.getRetCode())
                    {
                        if (listener != null)
                        {
                            listener.onProductIdReceived(response.getProductId());
                        }
                  
                    }
                    else if (117571586L == response.getRetCode())
                    {
                        if (listener != null)
                        {
                            listener.onMonthAndTimeList(errorInfo, response.getMonthList(),
                                    response.getTimeList());
                        }
                    }
                    else
                    {
                        Logger.i("AuthorizationController->",
                                "AuthorizationController->Authorization->onAuthorizationFailed errorNode:"
                                        + errorInfo);
                        if (listener != null)
                        {
                            listener.onAuthorizationFailed2(34001,
                                    errorInfo);
                        }
                    }
                }

                @Override
                protected void handleOnException(Exception exception)
                {
                    Logger.d("AuthorizationController->",
                            "AuthorizationController->Authorization->handleOnException");
                    // Without a listener the task is only cancelled. Otherwise the exception
                    // message picks the listener method, and cancelTask with this taskId follows
                    // in every branch.
                    if (listener == null)
                    {
                        AuthorizationControllerImpl.this.cancelTask(taskId);
                    }
                    else if (exception != null && exception.getMessage() != null
                            && "H403".equals(exception.getMessage()))
                    {

                        // A message exactly equal to H403 becomes a synthetic response with return
                        // code 403. ErrorMapper then builds errorInfo the same way as for a real
                        // failed response, and it is reported with type 403.
                        AuthorizationResponse response = new AuthorizationResponse();
                        response.setRetCode("403");
                        errorInfo = ErrorMapper.parseResponse(response);

                        listener.onAuthorizationFailed2(403,
                                errorInfo);
                        AuthorizationControllerImpl.this.cancelTask(taskId);
                    }
                    else
                    {
                        // Any other exception, including one with a null message or a null
                        // exception, goes to onAuthorizationError.
                        listener.onAuthorizationError();
                        AuthorizationControllerImpl.this.cancelTask(taskId);
                    }
                }

            };

            // Registering before execute stores the task under taskId before any of its callbacks
            // can call cancelTask with that id.
            registeTask(taskId, task);
            task.execute();
        }
    }
}
