/*
 * HSS variant of PowerPlayer that converts URLs before the base class sees them and overrides
 * seeking and starting by content type. A seek follows the same sequence as the DASH player:
 * message 1102, play state 1, seek-start notice, engine seek and message 4. Ad content (type 1) is
 * not seekable. Starting needs startupProgress of 100 and an engine state other than 4, and only
 * types 0, 2 and 3 then start the engine.
 */
package com.huawei.playerinterface;

import android.content.Context;

import com.huawei.dmpbase.PlayerLog;

public class PEHSSPlayer extends PowerPlayer {
    private static final String TAG = "HAPlayer_PEHSSPlayer";

    public PEHSSPlayer(Context context, int dataSourceType) {
        // Passes 1 as the third base-constructor argument and, unlike the DASH player, does not
        // set netMedia.
        super(context, dataSourceType, 1);
    }

    @Override 
    public void setDataSource(String url) {
        super.setDataSource(convertUrl(url));
    }

    @Override
    protected void seekToOnly(int ms) {
        PlayerLog.d(TAG, "seekToOnly(): timeStamp =" + ms);
        int contentType = playPara.getContentType();
        // content type 1 is an ad stream
        if (contentType == 1) {
            PlayerLog.i(TAG, "AD player not support seek");
            return;
        }
        PlayerLog.d(TAG, "#&#seekToOnly");

        sendMessage(1102, 0, null);
        playState.setState(1);
        PlayerLog.d(TAG, "seekTo(): playPara.contentType " + contentType);
        // Positions above 2 ms lose 1 ms, so 3000 becomes 2999.
        int seektotime = ms > 2 ? ms - 1 : ms;
        notifySeekStart(this);
        if (contentType == 2) {
            // For type 2, the engine position is built from the value read for info 243122910.
            // With that value at 100000, duration 60000 and ms 20001, seekHelper holds 40000 and
            // the engine is sent 100000 - 60000 - 1 + 20000 = 59999. This path neither checks the
            // engine's return nor stores a seek position.
            int message = (int) pePlayer.pePlayer_GetInfo(243122910);
            seekHelper.setPosition(playPara.getDuration() - seektotime);
            seekHelper.resetTime();
            seektotime = message - playPara.getDuration() - 1 + seektotime;
            pePlayer.pePlayer_SeekTo(seektotime);
            sendMessage(4, 0, 0, null);
        } else if (contentType == 0 || contentType == 3) {
            // When the duration exceeds 1000 the seek is capped 1000 before the end. Unlike the DASH
            // player, the capped value is what gets stored as the seek position.
            seektotime = (playPara.getDuration() > 1000 && seektotime > (playPara.getDuration() - 1000)) ? (playPara.getDuration() - 1000) : seektotime;
            pePlayer.pePlayer_SeekTo(seektotime);
            playPara.setSeekPosition(seektotime);
            PlayerLog.d(TAG, "seekTo():vod send seekcomplete to listener");
            sendMessage(4, 0, 0, null);
        }
    }

    @Override
    public void doStart() {
        PlayerLog.d(TAG, " start()");
        if (pePlayer == null) {
            PlayerLog.e(TAG, " start() :failed, pePlayer is null");
            return;
        }
        playPara.setPlaying(true);
        if ((startupProgress < 100) || (pePlayer.pePlayer_GetState() == 4)) {
            return;
        }
        PlayerLog.i(TAG, " Startup_KPI start():playerState = " + pePlayer.pePlayer_GetState());
        // Type 1 and unknown types do not start the engine, although playing has already been set.
        switch (playPara.getContentType()) {
            case 0:
            case 2:
            case 3:
                startPEPlayer();
                break;
            default:
                break;
        }
    }
}
