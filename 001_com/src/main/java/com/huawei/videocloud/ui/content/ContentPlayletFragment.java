/*
 * Short-video page inside the browse pager. It gets its view from the content service for the
 * category id in its arguments and starts fetching data as soon as that view is created. A playing
 * flag, set while the page is selected in the pager, decides whether the player service resumes or
 * pauses short-video playback along with the fragment's lifecycle. When the page is unselected,
 * the player service's current short-video view is cleared and switchView(false) is called on the
 * proxy.
 */
package com.huawei.videocloud.ui.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.content.IServiceContent;
import com.elrotec.plugable.api.player.IServicePlayer;

public final class ContentPlayletFragment extends BaseFragment {
    /**
     * True only between onFragmentSelected and onFragmentUnSelected; onResume and onPause reach
     * the player only while it is set.
     */
    private boolean playing = false;
    private boolean viewReady = false;
    /**
     * Set when externalInitFragment runs before onCreateView has finished; onViewCreated then
     * repeats the call.
     */
    private boolean pendingInit = false;
    private String categoryId;
    private BaseViewProxy videoView;
    private IServiceContent contentService;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Logger.i("ContentPlayletFragment", "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the content service or its view is missing, onCreateView returns null and the
        // fragment has no view.
        contentService = ((IServiceContent)Framework.getInstance().findService("content.IServiceContent"));
        categoryId = this.getArguments().getString("CategoryId");
        if (contentService != null) {
            videoView = (BaseViewProxy) (Object) contentService.getShortVideoView(this.getActivity(), categoryId);
        }
        // Set even when no view was produced, so later externalInitFragment calls return early in
        // either case.
        viewReady = true;
        View view = null;
        if (videoView != null) {
            view = videoView.getView();
            videoView.fetchData();
        }
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.d("ContentPlayletFragment", "onViewCreated start.");
        super.onViewCreated(view, savedInstanceState);
        if (pendingInit) {
            this.externalInitFragment();
        }
    }

    @Override
    public final void externalInitFragment() {
        Logger.d("ContentPlayletFragment", "externalInitFragment start.");
        // Once the view exists the call does nothing; before that it only records pendingInit.
        if (viewReady) {
            return;
        }
        pendingInit = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.d("ContentPlayletFragment", "onResume");
        if (playing) {
            ((IServicePlayer) Framework.getInstance().findService("player.IServicePlayer")).startShortVideoPlay();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.d("ContentPlayletFragment", "onPause");
        if (playing) {
            ((IServicePlayer) Framework.getInstance().findService("player.IServicePlayer")).pauseShortVideoPlay();
        }
    }

    @Override
    public final void onFragmentSelected() {
        String TAG = this.getTag();
        StringBuilder sb = new StringBuilder();
        sb.append("enter fragment, my category id is ");
        sb.append(categoryId);
        Logger.i(TAG, sb.toString());
        // playing is set before the init call, so a later onResume restarts playback even if the
        // view is not ready yet.
        this.playing = true;
        this.externalInitFragment();
        if (videoView != null) {
            videoView.switchView(false);
        }
        Logger.d("ContentPlayletFragment", "onFragmentSelected");
        super.onFragmentSelected();
    }

    @Override
    public final void onFragmentUnSelected() {
        String TAG = this.getTag();
        StringBuilder sb = new StringBuilder();
        sb.append("leave fragment, my category id is ");
        sb.append(categoryId);
        Logger.i(TAG, sb.toString());
        // wasPlaying holds the state from before the reset, so clearCurrentShortVideoView runs
        // only if the page had been selected; it is called both before and after switchView.
        boolean wasPlaying = this.playing;
        if (wasPlaying) {
            ((IServicePlayer) Framework.getInstance().findService("player.IServicePlayer")).clearCurrentShortVideoView();
        }
        this.playing = false;
        if (videoView != null) {
            videoView.switchView(false);
        }
        if (wasPlaying) {
            ((IServicePlayer) Framework.getInstance().findService("player.IServicePlayer")).clearCurrentShortVideoView();
        }
        Logger.d("ContentPlayletFragment", "onLeaveFragment");
        super.onFragmentUnSelected();
    }
}
