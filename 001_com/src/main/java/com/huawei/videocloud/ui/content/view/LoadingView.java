/*
 * Compound view that inflates the loading layout into itself and starts its image's frame
 * animation in the constructor, so the animation runs as soon as the view is created, with no
 * further call.
 */
package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.android.cmpak.R;

/***
 * 
 * 网络加载loading
 * 
 * */
public class LoadingView extends FrameLayout{
	private Context context;
	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;
	
	public LoadingView(Context context) {
		this(context, null);
	}
	
	public LoadingView(Context context, AttributeSet attrs){
		super(context,attrs);

		this.context = context;
		final LayoutInflater inflater = LayoutInflater.from(this.context);
		inflater.inflate(R.layout.custom_loading_layout, this, true);

		this.loadingImage = (ImageView)findViewById(R.id.iv_loading);
		// The cast requires the iv_loading drawable to be an AnimationDrawable; any other drawable
		// throws here.
		this.loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();

		loadingAnimation.start();
	}
}
