/*
 * Runs authorization for a series episode as a message-driven sequence on seriesHandler.
 * authorizationSeries builds the Playable and posts message 0. From there the handler authorizes
 * if needed, fetches the play URL (8000) and finds a start position. The position comes from a
 * server bookmark when the user is logged in, or from local history otherwise, and then gotoPlayer
 * starts playback. Failures set the matching status field in checkStatus and are reported through
 * controller.onPlayRightFailed. The class also implements BookmarkCallback, turning each bookmark
 * result into message 9000 so it rejoins the same handler sequence. Because every step goes
 * through the handler, authorizationSeries must be called first to create playable and set vod.
 */
package com.huawei.videocloud.logic.impl.player.right;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.adapter.database.dao.HistoryDao;
import com.huawei.videocloud.adapter.database.entity.HistoryEntity;
import com.huawei.videocloud.controller.authorization.impl.AuthorizationControllerImpl;
import com.huawei.videocloud.controller.content.ContentPresenterFactory;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.controller.content.impl.BookmarkController;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.player.PlayerSession;
import com.huawei.videocloud.logic.impl.player.right.data.CheckStatusResult;
import com.huawei.videocloud.logic.impl.player.right.data.PlayCheckStatus;
import com.huawei.videocloud.logic.impl.player.right.data.PlayProductInfo;
import com.huawei.videocloud.logic.impl.player.right.mapper.PlayTypeMapper;
import com.huawei.videocloud.logic.impl.player.right.task.AuthenticationTask;
import com.huawei.videocloud.logic.impl.player.right.task.GetPlayUrlTask;
import com.huawei.videocloud.sdk.mem.bean.ContentType;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.AuthorizationRequest;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.SerializeUtil;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.util.dialog.BlockedProgressDialog;
import com.huawei.videocloud.util.dialog.CustomDialog;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * 用于处理连续剧播放鉴权
 * 
 */
public final class PlayRightSeries extends PlayRight implements BookmarkCallback
{
    private static final String TAG = "PlayRightSeries";

    /**
     * Shown on the no-permission case (5003), only when set and not already showing.
     */
    CustomDialog dialog;
    
    /**
     * Created in case 8000 only when a server bookmark is needed.
     */
    private BookmarkController bookmarkTask = null;
    
    private Context context2;
    
    /**
     * 构造方法
     */
    public PlayRightSeries(Context context, PlayCheckStatus checkStatus, PlayerSession playerSession)
    {
        super(context, checkStatus, playerSession);
        this.context2 = context;
    }

    @Override
    public void authorizationSeries(Vod serVod, List<Vod> serVodlist, Vod subVod)
    {
        super.authorizationSeries(serVod, serVodlist, subVod);
        
        // A new Playable is built for each call. nextVod holds the series item, vod holds the
        // episode and vodList holds the episode list.
        this.playable = new Playable();
        playable.videoType = PlayTypeMapper.getInstance().toVideoEnum(playType);
        playable.nextVod = serVod;
        playable.vod = subVod;
        playable.vodList = serVodlist;
        // Pointing the base handler at seriesHandler routes purchase callbacks (6000 and 6001)
        // into this class's handler.
        handler = seriesHandler;
        // The entry step runs later on the handler rather than inside this call.
        seriesHandler.sendEmptyMessage(0);
    }

    /**
     * 已鉴权则获取playurl，否则发起连续剧鉴权
     */
    private void checkAuthorizationSeries()
    {
        Logger.i(TAG, "PlayRightSeries->checkAuthorizationSeries()");
        // A SUCCESS rights status, set by case 5000 or 6000, skips authorization and fetches the
        // URL. This is how case 5000 moves on after calling back into this method.
        if (CheckStatusResult.SUCCESS == checkStatus.rightsStatus)
        {
            getPlayUrlSeries(vod);
        } else
        {
            Logger.i(TAG, "PlayRightSeries->doAuthorizationSeriesTask()");
            // The task is given seriesHandler as its target.
            AuthenticationTask task = new AuthenticationTask(context, seriesHandler);
            Logger.d("AuthenticationTask", "AuthenticationTask->authenticationSeries()");
            AuthorizationControllerImpl authController = task.authorizer;
            String id = vod.getId();
            ContentType contentType = vod.getTypeAsContentType();
            Logger.d("AuthorizationController->", "AuthorizationController->contentid = " + id
                    + ", contenttype = , businesstype = 1, playtype = 1, fathervodid = " + (String) null);
            // Authorizes the episode in vod with fixed business and play type 1 and a null parent
            // id. Each call gets a fresh task id.
            authController.doAuthorization(AuthorizationControllerImpl.generateTaskId(),
                    new AuthorizationRequest(id, 1, 1, contentType, null));
        }
    }

    /**
     * 处理鉴权的回调消息，并发送取得playurl的消息
     */
    private ViewHandler seriesHandler = new ViewHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Logger.i(TAG, "[seriesHandler][handleMessage]-->msg.what = " + msg.what);

            switch (msg.what)
            {
            /******************ENTRY_MESSAGE**************************/
            case 0:
                Logger.i(TAG, "PlayRightSeries->startPlayRightSeries()");
                // checkStatus.authorized goes straight to the URL fetch. Otherwise
                // checkAuthorizationSeries may still skip the request if rightsStatus is already
                // SUCCESS.
                if (checkStatus.authorized)
                {
                    getPlayUrlSeries(vod);
                } else
                {
                    Logger.i(TAG, "PlayRightSeries->checkAuthorizationSeries()");
                    checkAuthorizationSeries();
                }
                break;
            case 5000:// 鉴权成功
                // After setting SUCCESS, the call at the end of this case takes the URL-fetch
                // branch instead of authorizing again.
                checkStatus.rightsStatus = CheckStatusResult.SUCCESS;
                playable.isTrailer = true;
                String productId = "";
                Object obj = msg.obj;
                // Only a String obj is taken as the product id; anything else leaves an empty
                // string in playable.sessionId.
                if (null != obj && obj instanceof String)
                {
                    productId = (String) obj;
                }
                Logger.d(TAG, "Series authorization success, productId:" + productId + ", playable :" + playable);
                playable.sessionId = productId;
                checkAuthorizationSeries();
                break;
            /******************AUTHENTICATION_TASK**************************/
            case 5001:// 鉴权失败
                // Sends the failure action with a permission-restricted broadcast, then reports
                // the ErrorResult from obj. Any other obj type makes the cast throw
                // ClassCastException.
                BlockedProgressDialog.dismissProgress();
                Logger.i(TAG, "PlayRightSeries->checkAuthorizationSeriesFailed()");
                Intent intent = new Intent();
                intent.setAction("com.videocloud.authorization.failed");
                String ebsWaitLicense2 = "com.huawei.himovie.zbc.authorization.failed";
                BroadcastManagerUtil.sendBroadcastPermission(context, intent, ebsWaitLicense2, false);
                ErrorResult err5000 = (ErrorResult) msg.obj;
                checkStatus.rightsStatus = CheckStatusResult.FAILED;
                controller.onPlayRightFailed(err5000);
                break;
            case 5002:
                // 5002 and 5004 share one helper and differ only in whether the dialog is
                // dismissed before or after it.
                checkAuthorizationVodFailedWithProduct(msg);
                BlockedProgressDialog.dismissProgress();
                break;
            case 5003:// 无播放权限
                // Reports a null error, so the session gets no ErrorResult for this case.
                checkStatus.rightsStatus = CheckStatusResult.FAILED;
                controller.onPlayRightFailed(null);
                BlockedProgressDialog.dismissProgress();

                if (null != dialog && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case 5004:
                BlockedProgressDialog.dismissProgress();
                checkAuthorizationVodFailedWithProduct(msg);
                break;
            case 8000:// 处理发送取得playurl时服务器的返回消息
                String playurl = (String) msg.obj;
                Logger.i(TAG, "->checkPlayUrlSeries() " + playurl);
                // An empty or null URL goes down the failure path with a blank ErrorResult.
                if (TextUtils.isEmpty(playurl))
                {
                    checkPlayUrlSeriesFailed(new ErrorResult());
                } else
                {
                    Logger.i(TAG, "PlayRightSeries->setPlayablePlayUrl(),playUrl = " + playurl);
                    // The URL is stored in playable.title, which startPlayerActivity hands on to
                    // the player core.
                    playable.title = playurl;
                    if (LoginTool.getInstance().checkLogin())
                    {
                        Logger.i(TAG, "->checkQueryBookmarkSeries() " + checkStatus.cacheStatus);
                        // A SUCCESS cacheStatus skips the bookmark lookup and plays at the
                        // position playable already has.
                        if (CheckStatusResult.SUCCESS == checkStatus.cacheStatus)
                        {
                            gotoPlayer();
                        } else
                        {
                            Logger.i(TAG, "PlayRightSeries->queryBookmarkSeriesTask()");
                            bookmarkTask = ContentPresenterFactory.createBookmarkPresenter(PlayRightSeries.this, context);
                            // The query, and so the 9000 message that starts playback, happens
                            // only when both vod and seriesVod are set.
                            if (vod != null && seriesVod != null) {
                            	bookmarkTask.queryBookmark(vod.getId());
                            }
                        }
                    } else
                    {
                        // 未登录时从本地历史记录取书签
                        HistoryEntity history = HistoryDao.getInstance(context).getHistoryByContentId(vod.getId());
                        // With no history row, or no bookmark decoded from it, playback starts at
                        // 0.
                        ComboBookmark combo = null == history ? null : SerializeUtil.deserializeBookmark(history.bookmarkData);
                        if (null == combo)
                        {
                            setPlayableBookmarkTime(0);
                        } else
                        {
                            setPlayableBookmarkTime(combo.bookmark.getTime());// unit:s
                        }
                        gotoPlayer();
                    }
                }
                break;
            case 8001:
                // Whether this is reported depends on checkStatus.playable.
                ErrorResult err = (ErrorResult) msg.obj;
                checkPlayUrlSeriesFailed(err);
                BlockedProgressDialog.dismissProgress();
                break;
            /******************BOOKMARK_TASK**************************/
            case 9000:
                // arg1 is in seconds: either the server bookmark or 0 after a query exception.
                int time = msg.arg1;
                setPlayableBookmarkTime(time);// unit:s
                gotoPlayer();
                BlockedProgressDialog.dismissProgress();
                break;

            /******************AUTHORIZATION**************************/
            case 6000:
                // Purchase success from the base class's 6000 message marks rights as granted
                // before anything else.
                checkStatus.rightsStatus = CheckStatusResult.SUCCESS;
                // The sentinel arg1 is set by handleAuthorizationResult only when the subscribed
                // extra was true. It also marks the ticket as granted and asks for a report.
                if (-11111111 == msg.arg1)
                {
                    checkStatus.ticketStatus = CheckStatusResult.SUCCESS;
                    checkStatus.needsReport = true;
                }
                Intent intent6000 = new Intent();
                intent6000.setAction("com.top.authorization.buysuccess");
                // The whole status object rides as an extra in the broadcast, so receivers see the
                // values just set above.
                intent6000.putExtra("playrightcheckstatus", checkStatus);
                BroadcastManagerUtil.sendBroadcastPermission(context, intent6000,
                        "com.huawei.himovie.top.authorization.buysuccess", false);
                // The authorization check is re-run only when authorized is true; otherwise the
                // case ends after the broadcast.
                if (authorized)
                {
                    checkAuthorizationSeries();
                }
                break;
            case 6001:
                BlockedProgressDialog.dismissProgress();
                Intent intentError = new Intent();
                intentError.setAction("com.top.authorization.buyfail");
                String ebsWaitLicense6001 = "com.huawei.himovie.top.authorization.buyfail";
                BroadcastManagerUtil.sendBroadcastPermission(context, intentError, ebsWaitLicense6001, false);
                break;
            default:
            	// Unknown codes still dismiss the dialog so it is not left blocking the screen.
            	BlockedProgressDialog.dismissProgress();
                Logger.e(TAG, "PlayRightSeriesseriesHandler->handleMessage: uncatch case");
                break;
            }
        }
    };

    /**
     * 处理带产品信息的鉴权失败消息
     */
    private void checkAuthorizationVodFailedWithProduct(Message msg)
    {
        Logger.i(TAG, "PlayRightSeries->checkAuthorizationVodFailedWithProduct()");
        // A reserved status ignores the failure and goes on to fetch the play URL.
        if (checkStatus.reserved)
        {
            getPlayUrlSeries(vod);
        } else
        {
            // Marked FAILED even when obj is null or of an unexpected type; in those cases the
            // session is not told.
            checkStatus.rightsStatus = CheckStatusResult.FAILED;
            Object obj = msg.obj;
            if (null != obj)
            {
                ErrorResult err = null;
                if (obj instanceof PlayProductInfo)
                {
                    // For a PlayProductInfo obj, the reported error is its config field.
                    err = ((PlayProductInfo) obj).config;
                    controller.onPlayRightFailed(err);
                } else if (obj instanceof ErrorResult)
                {
                    err = (ErrorResult) obj;
                    controller.onPlayRightFailed(err);
                }
            }
        }
    }

    /**
     * 处理获取playurl失败的返回消息
     */
    private void checkPlayUrlSeriesFailed(ErrorResult error)
    {
        Logger.i(TAG, "PlayRightSeries->checkPlayUrlSeriesFailed()");
        // Only when checkStatus.playable is false is the license marked FAILED and the failure
        // reported; otherwise the failure produces no report.
        if (!checkStatus.playable)
        {
            checkStatus.licenseStatus = CheckStatusResult.FAILED;
            controller.onPlayRightFailed(error);
        }
    }

    /**
     * 通过请求的消息，获取正片的playurl
     */
    private void getPlayUrlSeries(Vod vod)
    {
        Logger.i(TAG, "PlayRightSeries->getPlayUrlSeriesTask()");
        // A new task is created per call and posts its result back to seriesHandler.
        new GetPlayUrlTask(context, seriesHandler).getVodPlayUrl(vod);
    }

    /**
     * 处理取得查询书签的书签时间
     */
    @Override
    public void onQueryBookmark(int time)
    {
        Logger.i(TAG, "->onQueryBookmark(),time = " + time);
        // The result is posted rather than handled directly, so playback starts from seriesHandler
        // like every other step.
        Message msg = seriesHandler.obtainMessage();
        msg.what = 9000;
        msg.arg1 = time;
        seriesHandler.sendMessage(msg);
    }

    @Override
    public void onQueryBookmarkException(Exception e)
    {
        Logger.i(TAG, "->onQueryBookmarkException(), start from 0");
        // A failed query still starts playback, at position 0.
        Message msg = seriesHandler.obtainMessage();
        msg.what = 9000;
        msg.arg1 = 0;
        seriesHandler.sendMessage(msg);
    }

    @Override
    public void onAddBookmarkResult(boolean result)
    {
    }

    private void setPlayableBookmarkTime(int time)
    {
        Logger.i(TAG, "PlayRightSeries->setPlayableBookmarkTime(),time = " + time);
        // Converts seconds to milliseconds, e.g. 125 s becomes 125000. Values above 2147483 s
        // overflow int.
        playable.playPosition = time * 1000;
    }

    private void gotoPlayer()
    {
        Logger.i(TAG, "PlayRightSeries->gotoPlayer()");
        // startPlayerActivity dismisses the dialog again, so the second dismissal has nothing left
        // to close.
        BlockedProgressDialog.dismissProgress();
        startPlayerActivity(playable);
    }
}
