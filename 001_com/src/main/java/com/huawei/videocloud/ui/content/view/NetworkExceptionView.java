/*
 * Compound view holding two panels, one for a network error and one for no network, with methods
 * that show one panel and hide the other.
 */
package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.android.cmpak.R;

/***
 * 
 * 网络异常view
 * 
 * */
public class NetworkExceptionView extends FrameLayout{
	private Context context;
	private LinearLayout linNetworkError;
	private LinearLayout linNetworkNo;
	
	public NetworkExceptionView(Context context) {
		this(context, null);
	}
	
	public NetworkExceptionView(Context context, AttributeSet attrs){
		super(context,attrs);

		this.context = context;
		
		// context must be assigned first, since init inflates through this.context.
		init();
	}
	
	
	private void init(){
		final LayoutInflater inflater = LayoutInflater.from(this.context);
		inflater.inflate(R.layout.custom_network_exception, this, true);

		this.linNetworkError = (LinearLayout)findViewById(R.id.network_error_layout);
		this.linNetworkNo = (LinearLayout)findViewById(R.id.network_no_layout);
	}
	
	/**
	 * After either show call only one panel is visible; before any call, visibility is whatever
	 * the inflated layout declares.
	 */
	public void showNetworkErrorView(){
		this.linNetworkNo.setVisibility(View.GONE);
		this.linNetworkError.setVisibility(View.VISIBLE);
	}
	
	public void showNetworkNoView(){
		this.linNetworkError.setVisibility(View.GONE);
		this.linNetworkNo.setVisibility(View.VISIBLE);
	}
}
