/*
 * Full-screen variant of the multi-screen play control bar. It sets the full-screen flag before
 * the base initialisation runs, shows the power/time and lock views, and clears PlayerCore's
 * full-to-small flag. It turns off gesture support, adds spacing around the middle dot in offline
 * titles, and lets the caller show or hide the next-episode and series buttons. Several overrides
 * only delegate to PlayerMultipleView.
 */
package com.huawei.videocloud.ui.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.sdk.mem.bean.Vod;

/**
 * 多屏播放控制条(全屏播放时)
 */
public class PlayerFullMultipleView extends PlayerMultipleView {

    public PlayerFullMultipleView(Context context) {
        super(context);
    }

    public PlayerFullMultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerFullMultipleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void initViews() {
        // Set before super.initViews() so the flag is already true while the base class
        // initialises.
        fullScreen = true;

        super.initViews();
        powerTimeLayout.setVisibility(View.VISIBLE);
        lockImageView.setVisibility(View.VISIBLE);
        PlayerCore.setFullToSmall(false);
    }

    @Override
    protected final void bindListeners() {
        super.bindListeners();
    }

    /**
     * Always false for this full-screen bar, whatever the base class reports.
     */
    @Override
    public final boolean isGestureSupported() {
        return false;
    }

    @Override
    public final void updateControlsVisibility(boolean visibility, boolean isShowAnimation) {
        super.updateControlsVisibility(visibility, isShowAnimation);
    }

    /**
     * Runs the base setup first, then reads this.vod. For example, a name "A·B" is shown as "A  ·
     * B".
     */
    @Override
    public void setOfflineInitStatus(Vod vod) {
        super.setOfflineInitStatus(vod);
        if (null != this.vod && null != this.vod.getName()) {
            movieNameText.setText(this.vod.getName().replace("·", "  ·  "));
        }
    }

    @Override
    public void setInitStatus(Vod vod) {
        super.setInitStatus(vod);
    }

    @Override
    public void setPlayControllable(boolean enable) {
        super.setPlayControllable(enable);
    }

    /**
     * Stores the series flag in seriesAvailable and shows both the next and series buttons
     * together, or hides both with GONE so they take no space.
     */
    public final void setControlsVisible(boolean isSeries) {
        seriesAvailable = isSeries;
        if (isSeries) {
            nextButton.setVisibility(View.VISIBLE);
            seriesButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
            seriesButton.setVisibility(View.GONE);
        }
    }

}
