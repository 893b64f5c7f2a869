/*
 * Converts between percent values and the device's volume steps through AudioManager. The last
 * computed music level is kept in volume so that setMute(false) can restore it. setStreamVolume
 * and getAjusetVoice fetch the manager from the app context when it is null. The other methods use
 * the field as it is, so they need a non-null manager from the constructor or an earlier call.
 */
package com.huawei.videocloud.logic.impl.player.audio;

import android.content.Context;
import android.media.AudioManager;

import com.huawei.videocloud.ui.App;

public class AudioService {

    private AudioManager audioManager;

    /**
     * Holds stream steps, not a percent. Unmuting before any volume is set asks the stream for 50
     * steps.
     */
    double volume = 50.0;

    public AudioService(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    /**
     * 
     * @param volumn volume in percent
     */
    public void setStreamVolume(String volumn) {

        if (audioManager == null) {
            audioManager =
                    (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        int maxMusic = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // This moves the ringer out of silent or vibrate mode before the music level changes.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Example: with a maximum of 15, "40" gives 15*40/100 = 6.0, which is 6 steps, and "50"
        // gives 7.5, which rounds to 8. Text that is not a number throws NumberFormatException.
        volume = maxMusic * Integer.parseInt(volumn) / 100.0F;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.round(volume), 0);
    }

    /**
     * @param flag true to mute
     */
    public void setMute(Boolean flag) {

        if (flag) {

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 1);

        } else {
            // Unmuting applies the last music volume computed here to the music stream. Flag 1
            // shows the system volume UI, while 0 elsewhere shows none.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.round(volume), 1);

        }
    }

    public int getDefaultVoice() {
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        // Reports the ring stream, not music, as a truncated percent. For example, 5 of 7 steps
        // gives 71.
        return (int) (streamVolume * 100f / streamMaxVolume);
    }

    public int getAjusetVoice() {

        if (audioManager == null) {
            audioManager =
                    (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Truncates rather than rounds. For example, 7 of 15 steps gives 46.
        int curVol = (int) (streamVolume * 100f / streamMaxVolume);

        return curVol;
    }

    /**
     * 
     * @param volumn volume in percent
     */
    public void setStreamVolumeNoUi(String volumn) {
        // This is the same conversion as setStreamVolume, but it leaves the ringer mode alone and
        // does not fetch a missing manager.
        volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                * Integer.parseInt(volumn) / 100.0F;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.round(volume), 0);
    }
}
