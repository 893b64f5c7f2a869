/*
 * Hosts a live-video view supplied by a service looked up through Framework, and drives it from
 * the tab and lifecycle callbacks. onCreateView creates the view; externalInitFragment may be
 * called before that, in which case it is deferred through needExternalInit until onViewCreated,
 * and then it sets the live id property and starts fetchData. Selecting or unselecting the tab
 * resumes or pauses the view, switches it on or off and records isSelected, which onPause and
 * onResume check. When the service or its view is missing, the callbacks return without touching
 * the player.
 */
package com.huawei.videocloud.ui.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;

public class LiveFragment extends BaseFragment
{
    private static final String TAG = "LiveFragment";
    
    private boolean isSelected = false;
    
    private boolean hasInitView = false;
    
    private boolean needExternalInit = false;
    
    private IViewProxy liveVideoView;
    
    private IServiceLiveVideo iServiceLiveVideo;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState)
    {
        Logger.d(TAG, "onCreateView start.");
        // If no service is registered under this name, liveVideoView stays null and onCreateView
        // returns a null view.
        iServiceLiveVideo = (IServiceLiveVideo) Framework.getInstance().findService("livevideo.IServiceLiveVideo");
        
        if (iServiceLiveVideo != null)
        {
            liveVideoView = iServiceLiveVideo.createLiveVideoView((Activity) mContext);
        }
        
        // Set even when no view was created, so a later externalInitFragment runs at once and
        // stops at the null check instead of being deferred again.
        hasInitView = true;
        
        return liveVideoView != null ? liveVideoView.getView() : null;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Logger.d(TAG, "onViewCreated start.");
        super.onViewCreated(view, savedInstanceState);
        if (needExternalInit)
        {
            externalInitFragment();
        }
    }
    
    @Override
    public void externalInitFragment()
    {
        Logger.d(TAG, "externalInitFragment start.");
        // Called before onCreateView: the request is remembered so that onViewCreated repeats it
        // once the view exists.
        if (!hasInitView)
        {
            needExternalInit = true;
            return;
        }
        if (liveVideoView == null)
        {
            return;
        }
        
        // The category id property is set on the service before fetchData is called on the view.
        String liveId = LoginConfig.getInstance().getLiveId();
        Logger.d(TAG, "get liveId : " + liveId);
        iServiceLiveVideo.addProperty("property_key_live_video_category_id", liveId);
        
        //开始fetchData
        liveVideoView.fetchData();
    }
    
    @Override
    public void onFragmentSelected()
    {
        if (liveVideoView == null)
        {
            return;
        }
        liveVideoView.resume();
        liveVideoView.switchView(true);
        isSelected = true;
        
        Logger.d(TAG, "onFragmentSelected");
    }
    
    @Override
    public void onFragmentUnSelected()
    {
        if (liveVideoView == null)
        {
            return;
        }
        liveVideoView.pause();
        liveVideoView.switchView(false);
        isSelected = false;
        Logger.d(TAG, "onFragmentUnSelected");
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Only the selected tab's player is paused or resumed with the activity; an unselected one
        // was already paused by onFragmentUnSelected and stays paused.
        if (isSelected && liveVideoView != null)
        {
            liveVideoView.pause();
            Logger.d(TAG, "LiveFragment onPause");
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        if (isSelected && liveVideoView != null)
        {
            liveVideoView.resume();
            Logger.d(TAG, "LiveFragment onResume.");
        }
    }
    
    @Override
    public boolean onBackClick()
    {
        // Returns true only when the view exists and reports that it handled the back press;
        // otherwise the caller handles back itself.
        return liveVideoView != null && liveVideoView.doBackClick();
    }
    
}
