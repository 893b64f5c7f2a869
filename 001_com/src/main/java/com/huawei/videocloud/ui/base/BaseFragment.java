/*
 * Base fragment for the app's screens. It records itself in MemoryTrace when constructed and
 * removes itself on finalize, stores its activity as mContext in onCreate, and offers a loading
 * dialog that showDialog and dismissDialog reuse. Subclasses override the empty hooks for
 * selection, back, key and login events.
 */
package com.huawei.videocloud.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.videocloud.adapter.cache.MemoryTrace;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.util.dialog.LoadingProgressDialog;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.IServicePlayer;

import roboguice.fragment.RoboFragment;

public class BaseFragment extends RoboFragment {
	
	private static final String TAG = "BaseFragment";
	public Context mContext = null;
	
	private LoadingProgressDialog loadingProgressDialog;
	
    public BaseFragment(){
        super();
        MemoryTrace.addLog(this);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext stays null until onCreate runs, so code in the constructor or before attachment
		// cannot use it.
		mContext = getActivity();
		}
	
	@Override
	public void onResume() {
		Logger.d(TAG, "BaseFragment, onResume.");
		AsyncLoadTask.clearLatNetworkErrorHint();

		// A new dialog is made on resume unless the old one is still showing, which is kept so
		// dismissDialog can close it. showDialog and dismissDialog do nothing before the first onResume.
		if (loadingProgressDialog == null || !loadingProgressDialog.isShowing()) {
			loadingProgressDialog = new LoadingProgressDialog(getActivity());
		}
	
		super.onResume();
	}

	@Override
	public void onPause() {
		Logger.d(TAG, "BaseFragment, onPause.");

		super.onPause();
	}


	@Override
	protected void finalize() throws Throwable {
		MemoryTrace.removeLog(this);
		super.finalize();
	}
	
	public void externalInitFragment() {
		Logger.d(TAG, "BaseFragment externalInitFragment start.");
		
	}
	
	public void onFragmentSelected(){
		
	}
	
	/**
	 * Resets the player service's short VOD position to -1; overriding subclasses should call
	 * super to keep that reset.
	 */
	public void onFragmentUnSelected(){
		
		((IServicePlayer) Framework.getInstance().findService("player.IServicePlayer")).setCurShortVodPosition(-1);
		
	}
	
	/**
	 * False means the back press is not consumed, so the caller handles it.
	 */
	public boolean onBackClick(){
		
		return false;
	}
	
	/**
	 * Shows the dialog only when it exists and is not already visible, so repeated calls show it
	 * once.
	 */
	protected void showDialog() {
		if (loadingProgressDialog != null && !loadingProgressDialog.isShowing()) {
			loadingProgressDialog.show();
		}
	}

	protected void dismissDialog() {
		if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
			loadingProgressDialog.dismiss();
		}

	}

    /**
     * Fragment收到键盘事件，默认不处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return false;
    }
	
	/**
	 * BaseActivity.loginFinish calls this only for visible fragments; the default only logs both
	 * arguments.
	 */
	public void loginFinish(String cases ,boolean relogin) {
		Logger.d(TAG, "loginFinish : " + relogin +" loginOccasion " + cases);
	}
}
