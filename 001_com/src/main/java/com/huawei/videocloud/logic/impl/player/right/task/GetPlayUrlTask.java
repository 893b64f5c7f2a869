/*
 * Resolves the play URL for one VOD and reports the outcome only as messages on the handler it was
 * given: 8000 with the URL, or 8001 with an ErrorResult. getVodPlayUrl checks the VOD and its
 * media files, picks a media file id through MediaFileSelector, and sets PlayerCore's stream type.
 * It then calls PlayController.play2. PlayController answers through this class's PlayCallback
 * methods, and each of them turns into one message. Every input problem is reported through
 * onErrorCode with the same type and code.
 */
package com.huawei.videocloud.logic.impl.player.right.task;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.videocloud.adapter.conf.error.ErrorMapper;
import com.huawei.videocloud.adapter.player.play.PlayCallback;
import com.huawei.videocloud.adapter.player.play.PlayController;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.playback.MediaFileSelector;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.sdk.mem.response.PlayResponse;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * Play URL fetcher entity
 * 
 * 
 */
public final class GetPlayUrlTask implements PlayCallback {
    /**
     * Play controller instance
     */
    public final PlayController playController;
    /**
     * Receives every result; PlayRightVod passes its vodHandler here.
     */
    private ViewHandler handler = null;

    /**
     * Init Play controller and keep handler view
     * 
     * @param context
     *            Application context instance
     * @param handlerInstance
     *            Linked handler instance
     */
    public GetPlayUrlTask(Context context, ViewHandler handlerInstance) {

        this.handler = handlerInstance;
        // The controller gets this object as its callback, so onResponse, onErrorCode and
        // onNoResponse report its outcome.
        playController = new PlayController(context, this);
    }

    /**
     * Play URL fetcher entity
     * 
     * @param vod
     *            Vod information
     */
    public void getVodPlayUrl(Vod vod) {
        Logger.d("GetPlayUrlTask", "GetPlayUrlTask->getVodPlayUrl()");

        // A missing VOD or id is reported through the same 8001 path as a failed request.
        if (null == vod || null == vod.getId()) {
            Logger.d("GetPlayUrlTask", "GetPlayUrlTask->getVodPlayUrl()-> vod exist null element");
            onErrorCode("Play", 83886081L);
            return;
        }

        List<VodMediaFile> vodMediaFiles = vod.getMediaFiles();
        // The first media file must have a non-empty id, even though the lookups below search the
        // whole list.
        if ((null == vodMediaFiles) || vodMediaFiles.isEmpty() || TextUtils.isEmpty(vodMediaFiles.get(0).getId())) {
            Logger.d("GetPlayUrlTask", "GetPlayUrlTask->getVodPlayUrl()-> vodMediaFiles exist null element");
            onErrorCode("Play", 83886081L);
            return;
        }

        String mediaId;

        // Try H.265 before H.264 and level 4 before level 2; the stream type is set after each lookup
        Logger.d(MediaFileSelector.getInstance().logTag, "isSuppot_H265");
        // Each lookup is followed by a stream-type update, so the value matches the last lookup
        // tried. Example: if only a level 2 H.264 file exists, all four lookups run and the type
        // ends at 21; if a level 4 H.265 file exists, it stays 32.
        mediaId = MediaFileSelector.findMediaFileId(4, "H.265", vodMediaFiles);
        PlayerCore.setStreamType(32);
        if (null == mediaId) {
            mediaId = MediaFileSelector.findMediaFileId(2, "H.265", vodMediaFiles);
            PlayerCore.setStreamType(22);
            if (null == mediaId) {
                mediaId = MediaFileSelector.findMediaFileId(4, "H.264", vodMediaFiles);
                PlayerCore.setStreamType(31);
                if (null == mediaId) {
                    mediaId = MediaFileSelector.findMediaFileId(2, "H.264", vodMediaFiles);
                    PlayerCore.setStreamType(21);
                }
            }
        }

        if (null == mediaId) {
            // No matching file means no request; it is reported as an input error.
            onErrorCode("Play", 83886081L);
            return;
        }
        // Only the VOD id and the chosen media id are sent; the answer comes back through the
        // callbacks below.
        playController.play2(vod.getId(), mediaId, 1);
    }

    /**
     * @param response
     *            Response of Play
     * 
     * @see PlayCallback#onResponse(PlayResponse)
     */
    @Override
    public void onResponse(PlayResponse response) {
        if (null == response) {
            Logger.d("GetPlayUrlTask", "GetPlayUrlTask->onPlaySuccess()-> response is null");
            // A null response and a non-zero return code are both reported as onErrorCode(null,
            // -1L), so the handler receives whatever ErrorMapper returns for that pair.
            onErrorCode(null, -1L);
            return;
        }

        if (0L != response.getRetCode()) {
            Logger.d("GetPlayUrlTask", "GetPlayUrlTask->onPlaySuccess()-> return code = " + response.getRetCode());
            onErrorCode(null, -1L);
            return;
        }

        Message msg = new Message();
        msg.what = 8000;
        msg.obj = response.getUrl();
        // The URL is passed on unchecked; PlayRightVod treats an empty one as a failure.
        handler.sendMessage(msg);
    }

    /**
     * @param type
     *            Error type
     * @param errorCode
     *            Error code
     * 
     * @see PlayCallback#onErrorCode(String, long)
     */
    @Override
    public void onErrorCode(String type, long errorCode) {
        Message msg = new Message();
        // ErrorMapper turns the type and code into the ErrorResult that PlayRightVod hands to
        // onPlayRightFailed.
        msg.obj = ErrorMapper.getError(type, errorCode);
        msg.what = 8001;
        handler.sendMessage(msg);
    }

    /**
     * @see PlayCallback#onNoResponse()
     */
    @Override
    public void onNoResponse() {
        Message msg = new Message();
        // No obj is set, so the receiver gets a null ErrorResult for this case.
        msg.what = 8001;
        handler.sendMessage(msg);
    }

}
