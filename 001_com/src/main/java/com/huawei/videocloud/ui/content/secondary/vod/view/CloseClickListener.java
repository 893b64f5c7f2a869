/*
 * Close-button click handler for the recommendation panel: it sends empty message 1 to the given
 * handler, dropping taps that StaticClass.isFastClick flags and doing nothing when the handler is
 * null.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.os.Handler;
import android.view.View;

import com.huawei.videocloud.util.StaticClass;

public final class CloseClickListener implements View.OnClickListener {
	
	final VodRecommendMoreView recommendView;
	final Handler handler;
	
	public CloseClickListener(VodRecommendMoreView view, Handler handler){
		this.recommendView = view;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
        if (StaticClass.isFastClick() || handler == null)   return;
        this.handler.sendEmptyMessage(1);
	}

}
