/*
 * DASH variant of PowerPlayer that passes URLs through convertUrl before the base class sees them.
 * It overrides seeking and starting according to the content type held in playPara. A seek posts
 * message 1102, sets play state 1, notifies listeners that a seek has started, calls the engine
 * and then posts message 4, while ad content (type 1) is not seekable. Starting only reaches the
 * engine once startupProgress is 100 and the engine state is not 4.
 */
package com.huawei.playerinterface;

import android.content.Context;

import com.huawei.dmpbase.PlayerLog;

public class PEDashPlayer extends PowerPlayer {
    private static final String TAG = "Haplayer_PEDashPlayer";

    /**
     * Passes 1 as the third base-constructor argument and marks the media as DASH.
     */
    public PEDashPlayer(Context context, int dataSourceType) {
        super(context, dataSourceType, 1);
        this.netMedia = NetMedia.DASH;
        PlayerLog.i(TAG, "create PEDashPalayer object");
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
        // Positions above 2 ms are pulled back by 1 ms, so 5000 becomes 4999, while 0, 1 and 2 are
        // kept as they are.
        int seektotime = ms > 2 ? ms - 1 : ms;
        notifySeekStart(this);
        // For type 2, the offset is measured back from the end, so duration 60000 with ms 20001
        // gives seektotime 20000 and an engine position of 40000. Values of ms below 100 are
        // raised to 100, which keeps the seek at least 100 ms before the end.
        if (contentType == 2) {
            if (ms < 100) {
                seektotime = 100;
            }

            // Only when the engine returns 0 do seekHelper and playPara record the new position.
            // On any other return, error 100 is reported, but message 4 is still posted.
            if (pePlayer.pePlayer_SeekTo(playPara.getDuration() - seektotime) == 0) {
                seekHelper.setPosition(playPara.getDuration() - seektotime);
                seekHelper.resetTime();
                playPara.setSeekPosition(seektotime);
            } else {
                PlayerLog.d(TAG, "seekTo failed");
                reportError(100);
            }
            sendMessage(4, 0, 0, null);
        } else if (contentType == 3) {
            // When the duration exceeds 6000 the seek is capped 6000 before the end, for example
            // 54000 for a duration of 60000. The seek position still stores the uncapped value.
            int cappedTime = (playPara.getDuration() > 6000 && seektotime > ((playPara.getDuration() - 6000))) ? (playPara.getDuration() - 6000) : seektotime;
            pePlayer.pePlayer_SeekTo(cappedTime);
            playPara.setSeekPosition(seektotime);
            PlayerLog.d(TAG, "seekTo():vod send seekcomplete to listener");
            sendMessage(4, 0, 0, null);
        } else if (contentType == 0) {
            // Type 0 seeks to the adjusted position with no cap.
            pePlayer.pePlayer_SeekTo(seektotime);
            playPara.setSeekPosition(seektotime);
            PlayerLog.d(TAG, "seekTo():vod send seekcomplete to listener");
            sendMessage(4, 0, 0, null);
        }

    }

    @Override
    protected void setTimeZoneSecond(int offset) {
        PlayerLog.i(TAG, "setPe PE_CONFIG_SET_TIME_ZONE_SECOND:" + offset);
        pePlayer.pePlayer_SetParam(512873421,
                offset);
    }

    @Override
    public void doStart() {
        PlayerLog.d(TAG, " start()");
        if (pePlayer == null) {
            PlayerLog.e(TAG, " start() :failed, pePlayer is null");
            return;
        }

        // Playing is set before the readiness check, so a start made while startup is below 100 or
        // while the engine is in state 4 is recorded without starting the engine.
        playPara.setPlaying(true);

        if ((startupProgress < 100) || (pePlayer.pePlayer_GetState() == 4)) {
            return;
        }
        PlayerLog.i(TAG, "Startup_KPI start():playerState = "
                + pePlayer.pePlayer_GetState());
        // Types 0, 1 and 3 start the engine directly, and any unknown type does nothing.
        switch (playPara.getContentType()) {
            case 0:
            case 3:
                PlayerLog.d(TAG,
                        " start():playerstate is PEState.PE_STATE_PAUSE,call -> startPEPlayer;");
                startPEPlayer();
                break;
            case 1: {
                startPEPlayer();
                break;
            }
            case 2: {
                // The saved position is refreshed only when resuming from pause, so the range
                // check below uses the current value.
                if (playPara.isPaused()) {
                    seekHelper.updatePosition();
                }
                // keep the resume position inside the available range
                if (seekHelper.getPosition() < 0) {
                    pePlayer.pePlayer_SeekTo(0);
                } else if (seekHelper.getPosition() > playPara.getDuration()) {
                    pePlayer.pePlayer_SeekTo(playPara.getDuration() - 1);
                }
                startPEPlayer();
                break;
            }
            default: {
                break;
            }
        }
    }
}
