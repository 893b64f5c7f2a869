/*
 * Base class for playback authorization. A caller passes the content through one of the three
 * authorization* methods, which record vod and playType; subclasses override them to start their
 * own message-driven flow. When a flow succeeds it calls startPlayerActivity, which hands the
 * Playable to the PlayerSession's PlayerCore, reusing an existing core or building one, and then
 * notifies the session listener. Purchase outcomes come in as broadcasts on AuthorizationReceiver
 * and are turned into messages 6000 and 6001 on handler. The protected fields are the state shared
 * between this class and its subclasses.
 */
package com.huawei.videocloud.logic.impl.player.right;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.logic.impl.player.PlayerSession;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.right.data.PlayCheckStatus;
import com.huawei.videocloud.logic.impl.player.right.data.UIPlayType;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.dialog.BlockedProgressDialog;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * 进行鉴权的公共类
 */
public class PlayRight
{
    private static final String TAG = "PlayRight";

    /**
     * Starts false; PlayRightSeries re-runs its authorization check on message 6000 only when this
     * is true.
     */
    protected boolean authorized = false;

    protected UIPlayType playType;

    protected Vod vod;

    protected Playable playable;

    protected Vod seriesVod;

    /**
     * Index into the trailer vod's clip files; PlayRightTrailer falls back to clip 0 when it is
     * out of range.
     */
    protected int trailerIndex;

    /**
     * Must be assigned by the subclass before handleAuthorizationResult or
     * handleAuthorizationFailed runs, since both post to it.
     */
    protected ViewHandler handler;

    /**
     * Session whose fields startPlayerActivity reads and writes, and which receives failure
     * reports from subclasses.
     */
    protected PlayerSession controller;

    protected Context context;

    /**
     * Shared status record. Subclasses read its flags to skip steps and write its rightsStatus,
     * licenseStatus and ticketStatus results.
     */
    protected PlayCheckStatus checkStatus;

    AuthorizationReceiver receiver = null;

    public PlayRight(Context context, PlayCheckStatus checkStatus, PlayerSession controller)
    {
        this.context = context;
        this.checkStatus = checkStatus;
        this.controller = controller;
    }

    /**
     * 处理从内容页传递过来的参数，这里只是处理正片鉴权的参数
     * 
     * @param vod
     */
    public void authorizationVod(Vod vod)
    {
        Logger.d(TAG, "PlayRight->authorizationVod()");
        this.vod = vod;
        this.playType = UIPlayType.VOD;
    }

    /**
     * 处理从内容页传递过来的参数，这里只是处理连续剧鉴权的参数
     * 
     * @param vod
     * @param seriesVodlist
     * @param nextVod
     */
    public void authorizationSeries(Vod vod, List<Vod> seriesVodlist, Vod nextVod)
    {
        Logger.d(TAG, "PlayRight->authorizationSeries()");
        // The roles swap here: the first argument becomes seriesVod, and nextVod becomes vod, the
        // item whose play URL and bookmark are fetched later. The list is not kept by this class.
        this.seriesVod = vod;
        this.vod = nextVod;
        this.playType = UIPlayType.SERIES;
    }

    /**
     * 处理从内容页传递过来的参数，这里处理预览的参数
     * 
     * @param trailerVod
     * @param trailerIndex
     */
    public void authorizationTrailer(Vod trailerVod, int trailerIndex)
    {
        Logger.d(TAG, "PlayRight->authorizationTrailer()");
        this.vod = trailerVod;
        this.trailerIndex = trailerIndex;
        this.playType = UIPlayType.TRAILER;
    }

    /**
     * 播放器播放时，调用HA的HAPlayer进行播放
     */
    protected final void startPlayerActivity(Playable playable)
    {
        Logger.d(TAG, "PlayRight->startPlayerActivity()");

        PlayerSession session = controller;
        // A released session is left untouched; only the progress dialog is dismissed.
        if (!session.released)
        {
            session.playable = playable;
            App.getContext().setCurrentChannel(playable.channel);
            Logger.i(PlayerSession.TAG, "->callHAPlayerAfterAuthenticate()>>>>> playable = " + playable);
            if (playable != null && session.launched)
            {
                Logger.i(PlayerSession.TAG, "call Small VideoPlayer...");
                // 已有播放器时复用，否则新建
                boolean reused;
                if (session.core != null)
                {
                    session.core.setPlayable(session.playable);
                    session.core.initPlayerParaData2(session.playable);
                    reused = true;
                } else
                {
                    // Builds a new core bound to the session's surface view and its holder.
                    session.core = new PlayerCore(session.context, session.playable, session.surfaceView,
                            session.surfaceView.getHolder());
                    reused = false;
                }
                // The handler is set before prepare() so events raised during preparation reach
                // the session.
                session.core.viewHandler = session.viewHandler;
                session.core.prepare();
                // A new core is only prepared here, not started. A reused core starts only if the
                // surface was already visible before the visibility change below.
                if (reused)
                {
                    if (session.surfaceView.getVisibility() == View.VISIBLE)
                    {
                        session.core.start();
                    }
                }
                if (session.surfaceView.getVisibility() != View.VISIBLE)
                {
                    session.surfaceView.setVisibility(View.VISIBLE);
                }
            }
            // The listener is told about success even when playable is null or the session is not
            // launched, in which case session.core may still be null.
            if (session.listener != null)
            {
                session.listener.onPlayRightSuccess(session.playable, session.core);
            }
        }
        
        // Runs on every path, including a released session.
        BlockedProgressDialog.dismissProgress();
    }

    /**
     * 处理鉴权回调的广播
     */
    private final class AuthorizationReceiver extends BroadcastReceiver
    {

        public AuthorizationReceiver()
        {
        }

        public void onReceive(Context context, Intent intent)
        {
            if (null == context || null == intent)
            {
                return;
            }

            String action = intent.getAction();
            if (null == action)
            {
                return;
            }

            // Defaults to false when absent, and is used only by the success action.
            boolean flag = intent.getBooleanExtra("subscribed", false);

            // Success becomes a delayed message 6000, failure becomes 6001, cancel is ignored, and
            // stop unregisters the receiver.
            if (action.equals("com.videocloud.authorization.success"))
            {
                handleAuthorizationResult(flag);
            } else if (action.equals("com.videocloud.authorization.failed"))
            {
                handleAuthorizationFailed();
            } else if (action.equals("com.videocloud.authorization.canceled"))
            {
                // 取消时不做处理
            } else if (action.equals("com.videocloud.authorization.stop"))
            {
                if (null != receiver)
                {
                    try
                    {
                        BroadcastManagerUtil.unregisterReceiver(PlayRight.this.context, receiver);
                    } catch (Exception e)
                    {
                        Logger.e(TAG, e.toString());
                        Logger.d(TAG, e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 处理订购完成后做鉴权的回调消息
     * 
     * @param flag
     */
    public final void handleAuthorizationResult(boolean flag)
    {
        Message msg = handler.obtainMessage();
        // 6000 is the code PlayRightSeries treats as a completed purchase. arg1 is left 0 unless
        // flag is set.
        msg.what = 6000;
        if (flag)
        {
            // 已订购标记
            msg.arg1 = -11111111;
        }
        // The dialog is shown now and the message is posted 700 ms later, so the dialog stays up
        // through that delay.
        BlockedProgressDialog.showProgress(context);
        handler.sendMessageDelayed(msg, 700);
    }

    /**
     * 处理订购失败后做鉴权的回调消息
     */
    public final void handleAuthorizationFailed()
    {
        // PlayRightSeries handles 6001 by dismissing the dialog and broadcasting a purchase
        // failure.
        handler.sendEmptyMessage(6001);
    }

    /**
     * 用户鉴权状态信息的清理
     */
    public void onRelease()
    {
    }

}
