/*
 * Pager whose swiping is off unless setScanScroll(true) is called. In scan mode touches are
 * handled as usual, except that a touch whose raw screen coordinates fall inside the zone
 * rectangle is not intercepted, so a child there receives it. Programmatic page changes through
 * setCurrentItem work in both modes.
 */
package com.huawei.videocloud.ui.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * {@link ViewPager}子类
 * (1)在ViewPager的基础上禁止滑动,并增加了ScanScroll模式来支持扫描界面中左右滑动
 */
public class CustomViewPager extends ViewPager {

	/**
	 * 扫码的scroll是否启动
	 * 默认情况下未被启动
	 */
	private boolean scanScrollEnabled = false;	
	
	/**
	 * 扫码Scroll可使用的触摸事件矩形数据
	 */
	public float zoneLeft = 0.0f;
	public float zoneTop = 0.0f;
	public float zoneRight = 0.0f;
	public float zoneBottom = 0.0f;
	
	public CustomViewPager(Context context) {
		super(context);
	}
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设置扫描界面滑动的功能是否开启
	 * @param value
	 */
	public void setScanScroll(boolean value) {
		this.scanScrollEnabled = value;
	}

	@Override
    public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
    }
	
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//Scan扫描界面下才支持扫描扫码模式
		if (scanScrollEnabled) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		//扫描界面下才支持扫描扫码模式
		if (scanScrollEnabled) {
			boolean result2 = false;
			float x = ev.getRawX();
			float y = ev.getRawY();
			// Bounds are inclusive and in screen coordinates: with a zone from 0,200 to 1080,800,
			// a touch at 500,400 is left to the child, while one at 500,900 may be taken by the
			// pager. With the default zeros only the point 0,0 is inside.
			if (x >= zoneLeft && x <= zoneRight
					&& y >= zoneTop && y <= zoneBottom) {
				result2 = true;
			} else {
				result2 = false;
			}
			
			if (!result2) {
				result = super.onInterceptTouchEvent(ev);
			}
		}
		return result;
	}
		
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

}
