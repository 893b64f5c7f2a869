/*
 * Runs the play-right check for one VOD as a chain of messages on a single handler, vodHandler.
 * authorizationVod builds a fresh Playable and posts the start message. From there the handler
 * either requests a play URL at once or first runs an AuthenticationTask. Both tasks post their
 * results (5xxx for authorization, 8xxx for the URL) back to vodHandler. Once a URL arrives, the
 * start position comes from a server bookmark query for logged-in users or from local history
 * otherwise, and then the player is started; every failure path goes to
 * controller.onPlayRightFailed. The Playable, checkStatus and vod are shared by all steps, so
 * authorizationVod must run before any message is handled.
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
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.SerializeUtil;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.util.dialog.BlockedProgressDialog;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

/**
 * For VOD right verify process
 * 
 */
public final class PlayRightVod extends PlayRight implements BookmarkCallback {
    /**
     * Created only on the logged-in path when cacheStatus is not SUCCESS; the presenter reports
     * back through onQueryBookmark or onQueryBookmarkException.
     */
    BookmarkController bookmarkQuery = null;

    /**
     * Fallback start time, in the same unit as bookmark times (setBookmarkTime multiplies it by
     * 1000). It is read only on the not-logged-in path, and only when local history gives no
     * positive time.
     */
    public int mStartPlayTime = 0;

    private Context appContext;

    /**
     * Construct and keep the app context and session information instance
     * 
     * @param context
     * @param checkStatus
     * @param playSession
     */
    public PlayRightVod(Context context, PlayCheckStatus checkStatus,
            PlayerSession playSession) {
        super(context, checkStatus, playSession);
        appContext = context;
    }

    /**
     * Interface for authorizing vod
     * 
     * @param vod
     */
    @Override
    public void authorizationVod(Vod vod) {
        super.authorizationVod(vod);
        // A new Playable per authorization, so position, URL, trailer flag and session id from an
        // earlier run do not carry over.
        playable = new Playable();

        playable.videoType = PlayTypeMapper.getInstance().toVideoEnum(playType);
        playable.vod = vod;
        // Points the inherited handler field at vodHandler, so inherited code that uses handler
        // talks to the same queue.
        handler = vodHandler;
        // Posting what = 0 defers the start to the handler; 0 / 1000 = 0 selects the start group.
        vodHandler.sendEmptyMessage(0);
    }

    /**
     * Method of clear the pending messages of the vod handler
     */
    @Override
    public void onRelease() {
        // Drops only messages already queued; a task still running keeps its reference to
        // vodHandler.
        if (null != vodHandler) {
            vodHandler.removeCallbacksAndMessages(null);
        }
    }

    // msg.what / 1000 selects the group: 0 start, 5 authorization, 6 purchase, 8 play url, 9 bookmark
    private ViewHandler vodHandler = new ViewHandler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.i("PlayRightVod", "[vodHandler][handleMessage]-->msg.what = " + msg.what);
            // Integer division groups the codes, e.g. 5002 / 1000 = 5 and 8001 / 1000 = 8; the
            // inner switches then match the exact code.
            switch (msg.what / 1000) {
            case 0:
                Logger.i("PlayRightVod", "PlayRightVod->startPlayRightVod()");

                // When already authorized, the authorization task is skipped and the URL is
                // requested directly.
                if (PlayRightVod.this.checkStatus.authorized) {
                    requestPlayUrl(vod);
                } else {
                    Logger.i("PlayRightVod", "PlayRightVod->checkAuthorizationVod()");
                    checkAuthorizationVod();
                }
                break;
            case 5:
                switch (msg.what) {
                case 5000:
                    // Setting SUCCESS before calling checkAuthorizationVod makes that call go
                    // straight to requestPlayUrl instead of authenticating again.
                    checkStatus.rightsStatus = CheckStatusResult.SUCCESS;
                    playable.isTrailer = true;
                    boolean isObject = (null != msg.obj && (msg.obj instanceof String)) ? true
                            : false;
                    // sessionId becomes the product id, or "" when obj is missing or not a String.
                    String productId = isObject ? (String) msg.obj : "";
                    Logger.d("PlayRightVod", "Vod authorization success, productId:" + productId
                            + ", playable :" + playable);
                    playable.sessionId = productId;
                    checkAuthorizationVod();

                    break;
                case 5001:
                    Logger.i("PlayRightVod", "PlayRightVod->checkAuthorizationVodFailed()");
                    Intent mIntent = new Intent();
                    mIntent.setAction("com.videocloud.authorization.failed");
                    // The failure broadcast goes out before the controller is told.
                    BroadcastManagerUtil.sendBroadcast(context, mIntent);

                    // AuthenticationTask puts an ErrorResult in obj for 5001.
                    ErrorResult authFailedConfig = (ErrorResult) msg.obj;
                    checkStatus.rightsStatus = CheckStatusResult.FAILED;
                    controller.onPlayRightFailed(authFailedConfig);

                    BlockedProgressDialog.dismissProgress();
                    break;
                case 5003:
                    checkStatus.rightsStatus = CheckStatusResult.FAILED;
                    controller.onPlayRightFailed(null);
                    Logger.d("PlayRightVod", "send the buy broadcast");
                    BlockedProgressDialog.dismissProgress();
                    break;
                // 5002 carries a PlayProductInfo (product lists found) and 5004 comes from a 403.
                // A reserved status lets playback continue despite the failure. Otherwise the
                // config is taken from whichever type obj holds; with a null obj the status is set
                // but no callback runs.
                case 5002:
                case 5004:
                    Logger.i("PlayRightVod", "PlayRightVod->checkAuthorizationVodFailedWithProduct()");
                    if (checkStatus.reserved) {
                        requestPlayUrl(vod);
                    } else {
                        checkStatus.rightsStatus = CheckStatusResult.FAILED;
                        if (null != msg.obj) {
                            if (msg.obj instanceof PlayProductInfo) {
                                ErrorResult config = ((PlayProductInfo) msg.obj).config;
                                controller.onPlayRightFailed(config);
                            } else if (msg.obj instanceof ErrorResult) {
                                ErrorResult config = (ErrorResult) msg.obj;
                                controller.onPlayRightFailed(config);
                            }
                        }
                    }
                    BlockedProgressDialog.dismissProgress();
                    break;
                }
                break;
            case 6:
                switch (msg.what) {
                // Purchase success. checkStatus travels in the broadcast, and because rightsStatus
                // is already SUCCESS, the re-check under authorized leads straight to a URL
                // request.
                case 6000:
                    checkStatus.rightsStatus = CheckStatusResult.SUCCESS;
                    // this purchase result code also marks the ticket as paid
                    if (-11111111 == msg.arg1) {
                        checkStatus.ticketStatus = CheckStatusResult.SUCCESS;
                        checkStatus.needsReport = true;
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.top.authorization.buysuccess");
                    intent.putExtra("playrightcheckstatus", checkStatus);
                    BroadcastManagerUtil.sendBroadcast(context, intent);
                    Logger.d("PlayRight", "PLAYRIGHT_BUY_SUCCESS");
                    if (authorized) {
                        checkAuthorizationVod();
                    }
                    break;
                case 6001:
                    // Purchase failure only closes the progress dialog and reports nothing else.
                    BlockedProgressDialog.dismissProgress();
                    break;
                }
                break;
            case 9:
                // 9000 comes from onQueryBookmark, with the bookmark time in arg1.
                setBookmarkTime(msg.arg1);
                gotoPlayer();
                break;
            case 8:
                switch (msg.what) {
                case 8000:
                    // Posted by GetPlayUrlTask.onResponse with the URL in obj.
                    String playUrl = (String) msg.obj;

                    Logger.i("PlayRightVod", "PlayRightVod->checkPlayUrlVod()");
                    if (TextUtils.isEmpty(playUrl)) {
                        // An empty or null URL is handled as a failure with a blank ErrorResult.
                        onPlayUrlFailed(new ErrorResult());
                        break;
                    }
                    Logger.i("PlayRightVod", "PlayRightVod->setPlayablePlayUrl(),playUrl = " + playUrl);
                    // The play URL is stored in playable.title.
                    playable.title = playUrl;

                    if (LoginTool.getInstance().checkLogin()) {
                        Logger.i("PlayRightVod", "PlayRightVod->checkQueryBookmarkVod()");
                        // A SUCCESS cacheStatus skips the bookmark query, and this flow leaves
                        // playPosition unset.
                        if (CheckStatusResult.SUCCESS == checkStatus.cacheStatus) {
                            gotoPlayer();
                        } else {
                            Logger.i("PlayRightVod", "PlayRightVod->queryBookmarkVodTask()");
                            // The result arrives later as message 9000 through onQueryBookmark, or
                            // via onQueryBookmarkException.
                            bookmarkQuery = ContentPresenterFactory.createBookmarkPresenter(PlayRightVod.this, context);
                            bookmarkQuery.queryBookmark(vod.getId());
                        }

                    } else {
                        int playTime = 0;
                        // Not logged in: the position comes from local history. A missing entry or
                        // a null deserialized bookmark leaves playTime at 0.
                        HistoryEntity historyEntity = HistoryDao.getInstance(context).getHistoryByVodId(vod.getId());

                        ComboBookmark combo = null == historyEntity ? null : SerializeUtil.deserializeBookmark(historyEntity.bookmarkData);
                        if (null != combo) {
                            playTime = combo.bookmark.getTime();
                        }

                        // Example: history time 0 and mStartPlayTime 30 give playTime 30, so
                        // playPosition becomes 30000; a history time of 45 is kept as is.
                        if ((playTime <= 0) && (mStartPlayTime > 0)) {
                            playTime = mStartPlayTime;
                            Logger.d("PlayRightVod", "playTime <= 0 && mStartPlayTime > 0, update playTime:" + playTime);
                        }

                        setBookmarkTime(playTime);
                        gotoPlayer();
                    }
                    break;
                case 8001:
                    BlockedProgressDialog.dismissProgress();
                    // obj is null when GetPlayUrlTask.onNoResponse sent this, so the controller
                    // then gets a null config.
                    ErrorResult getUrlFailedConfig = (ErrorResult) msg.obj;
                    onPlayUrlFailed(getUrlFailedConfig);
                    break;
                }

                break;
            default:
                // Reached for groups 1 to 4, 7 and anything above 9.
                Logger.e("PlayRightVod", "PlayRightVodvodHandler->handleMessage: uncatch case");
                BlockedProgressDialog.dismissProgress();
                break;
            }
        }
    };

    /**
     * A SUCCESS rightsStatus goes to the URL request; otherwise an AuthenticationTask runs and
     * answers vodHandler with 5xxx messages.
     */
    private void checkAuthorizationVod() {
        Logger.i("PlayRightVod", "PlayRightVod->checkAuthorizationVod()");
        if (CheckStatusResult.SUCCESS == checkStatus.rightsStatus) {
            requestPlayUrl(vod);
        } else {
            Logger.i("PlayRightVod", "PlayRightVod->doAuthorizationVodTask()");
            AuthenticationTask authTask = new AuthenticationTask(context, vodHandler);
            authTask.authenticate(vod);
        }
    }

    private void onPlayUrlFailed(ErrorResult config) {
        Logger.i("PlayRightVod", "PlayRightVod->checkPlayUrlVodFailed()");
        // URL failures mark licenseStatus, not rightsStatus.
        checkStatus.licenseStatus = CheckStatusResult.FAILED;
        controller.onPlayRightFailed(config);
    }

    private void requestPlayUrl(Vod vod) {
        Logger.i("PlayRightVod", "PlayRightVod->getPlayUrlVodTask()");

        // A new task per request; its PlayController callbacks post 8000 or 8001 to vodHandler.
        GetPlayUrlTask getPlayUrlTask = new GetPlayUrlTask(context, vodHandler);
        getPlayUrlTask.getVodPlayUrl(vod);
    }

    @Override
    public void onQueryBookmark(int time) {
        Logger.i("PlayRightVod", "PlayRightVod->onQueryBookmark(),time = " + time);
        // Re-posting as 9000 makes setBookmarkTime and gotoPlayer run on vodHandler, in order with
        // the other steps.
        Message msg = vodHandler.obtainMessage();
        msg.what = 9000;
        msg.arg1 = time;
        vodHandler.sendMessage(msg);
    }

    private void setBookmarkTime(int time) {
        Logger.i("PlayRightVod", "PlayRightVod->setPlayableBookmarkTime(),time = " + time);
        // Converts the bookmark time by a factor of 1000, e.g. 90 becomes 90000.
        playable.playPosition = time * 1000;
    }

    private void gotoPlayer() {
        Logger.i("PlayRightVod", "PlayRightVod->gotoPlayer()");
        // The dialog is closed before the player activity starts, on every success path.
        BlockedProgressDialog.dismissProgress();
        super.startPlayerActivity(playable);
    }

    @Override
    public void onQueryBookmarkException(Exception e) {
        // A failed bookmark query still plays, from position 0.
        setBookmarkTime(0);
        gotoPlayer();
    }

    @Override
    public void onAddBookmarkResult(boolean result) {
    }
}
