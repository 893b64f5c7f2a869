/*
 * Passes player status callbacks into MyScrollview's shared fields. On a check start, the player
 * counts as hidden, its slide offset resets to zero, the title bar hides and header following
 * stops. A play toggle or a pause only clears the hidden flag.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.view.View;

import com.huawei.videocloud.ui.player.view.PlayerMultipleView;

public final class MultipleViewListener implements PlayerMultipleView.PlayStatusListener {
    final MyScrollview scrollView;

    public MultipleViewListener(MyScrollview scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onCheckStart() {
        scrollView.playerHidden = true;
        scrollView.titleBar.setVisibility(View.GONE);
        scrollView.playerView.setTranslationY(0);
        scrollView.headerFollowing = false;
    }

    @Override
    public final void onPlayToggle() {
        scrollView.playerHidden = false;
    }

    @Override
    public final void onPlayPausedState() {
        scrollView.playerHidden = false;
    }
}
