/*
 * Plays a trailer clip without any authorization step. authorizationTrailer records the vod and
 * trailerIndex and posts message 0 to handler2. Message 0 asks for the play URL of the chosen
 * clip. On 8000 a new Playable is built around the returned URL and passed to startPlayerActivity.
 * On 8001 the error is shown to the user instead of being reported to the session.
 */
package com.huawei.videocloud.logic.impl.player.right;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.logic.impl.player.PlayerSession;
import com.huawei.videocloud.logic.impl.player.right.data.PlayCheckStatus;
import com.huawei.videocloud.logic.impl.player.right.mapper.PlayTypeMapper;
import com.huawei.videocloud.logic.impl.player.right.task.GetPlayUrlTask;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.dialog.BlockedProgressDialog;
import com.huawei.videocloud.util.dialog.MessageDialogHelper;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * 用于处理预览播放鉴权
 * 
 * 
 */
public final class PlayRightTrailer extends PlayRight
{
    private static final String TAG = "PlayRightTrailer";

    private int retryCount = 0;

    public PlayRightTrailer(Context context, PlayCheckStatus checkStatus, PlayerSession playerSession)
    {
        super(context, checkStatus, playerSession);
    }

    /**
     * 直接获取预览鉴权的playurl
     */
    @Override
    public void authorizationTrailer(Vod trailerVod, int trailerIndex)
    {
        super.authorizationTrailer(trailerVod, trailerIndex);
        // The entry step runs later on handler2, after the base class has stored vod and
        // trailerIndex.
        handler2.sendEmptyMessage(0);
    }

    /**
     * 获取预览片段的playurl
     */
    private void getPlayUrlTrailer(Vod vod)
    {
        Logger.d(TAG, "PlayRightTrailer->getPlayUrlTrailer()");
        GetPlayUrlTask task = new GetPlayUrlTask(context, handler2);
        int index = trailerIndex;
        Logger.d("GetPlayUrlTask", "GetPlayUrlTask->getTrailerPlayUrl()");
        // A null vod or vod id is reported through the task's error path with code -1 instead of
        // throwing.
        if (vod != null && vod.getId() != null)
        {
            List<VodMediaFile> clipFiles = vod.getClipFiles();
            // Only the first clip's id is checked for emptiness. Index examples with 2 clips:
            // index 1 picks clip 1, and index 3 falls back to clip 0.
            if (clipFiles != null && !clipFiles.isEmpty() && !TextUtils.isEmpty(clipFiles.get(0).getId()))
            {
                // 序号越界时取第一个片段
                task.playController.play2(vod.getId(),
                        clipFiles.get(index < clipFiles.size() ? index : 0).getId(), 5);
            } else
            {
                Logger.d("GetPlayUrlTask", "GetPlayUrlTask->getVodPlayUrl()-> vodMediaFiles exist null element");
                task.onErrorCode(null, -1L);
            }
        } else
        {
            Logger.d("GetPlayUrlTask", "GetPlayUrlTask->getVodPlayUrl()-> vod exist null element");
            task.onErrorCode(null, -1L);
        }
    }

    /**
     * 处理预览鉴权的回调消息
     */
    private final ViewHandler handler2 = new ViewHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Logger.i(TAG, "[trailerHandler][handleMessage]-->msg.what = " + msg.what);
            switch (msg.what)
            {
            /******************ENTRY_MESSAGE**************************/
            case 0:
                getPlayUrlTrailer(vod);
                break;
            /******************GET_PLAYURL_TASK**************************/
            case 8000:// 预览鉴权通过
                BlockedProgressDialog.dismissProgress();
                String playurl = (String) msg.obj;
                Logger.d(TAG, "PlayRightTrailer->gotoPlayer()");
                // A new Playable is built on each success, so nothing carries over from earlier
                // calls. As in the series flow, the URL is stored in title.
                playable = new Playable();
                playable.videoType = PlayTypeMapper.getInstance().toVideoEnum(playType);
                playable.title = playurl;
                playable.vod = vod;
                startPlayerActivity(playable);
                BlockedProgressDialog.dismissProgress();
                break;
            case 8001:
                BlockedProgressDialog.dismissProgress();
                ErrorResult error = (ErrorResult) msg.obj;
                Logger.d(TAG, "PlayRightTrailer->checkPlayUrlTrailerFailed()");
                // Trailer failures are shown to the user here and are not reported to the session
                // controller.
                MessageDialogHelper.showMessage(context, error);
                break;
            default:
                // Other codes are ignored without touching the progress dialog.
                break;
            }
        }
    };
}
