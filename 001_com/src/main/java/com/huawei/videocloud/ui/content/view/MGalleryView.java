/*
 * Gallery that turns each fling into one D-pad key press, so a swipe moves a single item rather
 * than scrolling by velocity.
 */
package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MGalleryView extends Gallery{

	public MGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		// A rightward swipe (end x greater) maps to DPAD_LEFT; an equal x goes right.
		if (e2.getX() > e1.getX())
		     keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		else 
		     keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		this.onKeyDown(keyCode, null);
		return true;
	}
}
