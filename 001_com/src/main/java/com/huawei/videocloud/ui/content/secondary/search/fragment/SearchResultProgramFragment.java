/*
 * Shows program search results through a view proxy from the live video service, which is found by
 * name in the Framework service registry. Search keys pass through flushResult. It remembers the
 * latest key, so a key set before the view exists is searched once onCreateView has built the
 * proxy.
 */
package com.huawei.videocloud.ui.content.secondary.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.videocloud.ui.base.BaseFragment;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;

public class SearchResultProgramFragment extends BaseFragment
{

	private String TAG = "SearchResultProgramFragment";
	
	private IServiceLiveVideo serviceLiveVideo;
	private ISearchViewProxy viewProxy;
	private String waitingKey = "";
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		serviceLiveVideo = (IServiceLiveVideo) Framework.getInstance()
				.findService("livevideo.IServiceLiveVideo");
		// mContext is cast to Activity, so the fragment must be hosted where that cast holds.
		viewProxy = serviceLiveVideo
				.createSearchProgramView((Activity) mContext);

		View view = viewProxy.getView();

		flushResult(waitingKey);
		Logger.d(TAG, " SearchResultProgramFragment init");
		
		return view;
	}

	/**
	 * Null or empty keys are ignored. A key that arrives before onCreateView has created the proxy
	 * waits and is searched there.
	 */
	public void flushResult(String key)
	{
		if ((null == key) || (key.length() == 0))
		{
			Log.d(TAG, "Key = null");
			return;
		}
		// The key is stored even when the search runs at once, so a later onCreateView repeats the
		// last search on its new proxy.
		waitingKey = key;
		if (null == viewProxy)
		{
			Logger.d(TAG, "viewProxy is null;");
			waitingKey = key;
			return;
		}
		Logger.d(TAG, "program search key is : " + key);
		viewProxy.search(key);
	}

}
