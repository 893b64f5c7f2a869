/*
 * ScrollView that reports position changes and detects when scrolling has stopped. Touch moves and
 * scroll changes set a scrolling flag. On finger lift, a timer samples getScrollY every 150 ms;
 * once two samples match, it fires onScrollStopped through HandlerUtil and stops itself. The
 * intercept logic leaves gestures that travel further horizontally than vertically to child views.
 */
package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.huawei.videocloud.util.handler.HandlerUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MyScrollView extends ScrollView {
	
	private OnScrollListener scrollListener;
	private OnTouchActionListener touchActionListener ;
	/**
	 * Last scrollY seen by the timer; it is set to -1 after a stop, so the next timer cannot match
	 * on its first tick.
	 */
	private float lastScrollY = 0 ;
	private Timer scrollTimer ;
	private boolean scrolling ;
	private int lastAction = 789 ;
	
	private HandlerUtil.HandlerCallBack scrollCallBack = new HandlerUtil.HandlerCallBack() {
		
		@Override
		public void handleMessage(Object[] messages) {
			
			if(scrollListener != null){
				scrollListener.onScrollStopped(MyScrollView.this);
			}
		}
	};
	
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}
	

	/**
	 * 监听事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			
			if(touchActionListener != null){
			}
			
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	
	/**
	 * Distances summed since the last ACTION_DOWN, used to tell horizontal gestures from vertical
	 * ones.
	 */
	private float accumulatedY ;
	private float accumulatedX ;
	private float lastX ;
	private float lastY ;

	/**
	 * 拦截事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		boolean intercept = false ;
		
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN :
			
			accumulatedY = 0 ;
			accumulatedX = 0 ;
			lastX = ev.getX(); 
			lastY = ev.getY(); 

			break;
			
		case MotionEvent.ACTION_MOVE:
			
			float currentX = ev.getX();
		    float currentY = ev.getY();
		    // Example: moves of (10, 2) then (8, 3) give accumulatedX 18 and accumulatedY 5, so
		    // false is returned and the child keeps the gesture.
		    float diffX = Math.abs(currentX - lastX);
		    float diffY = Math.abs(currentY - lastY);
		    accumulatedX += diffX;
		    accumulatedY += diffY;
		    lastX = currentX ;
		    lastY = currentY ;
		    // 水平移动多于垂直移动时不拦截
		    if (accumulatedX > accumulatedY)
		      return intercept;
			
			break;
			
			
			default:
				break;
		}
		
		
		
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Assigned before the checks, so in the non-scrolling branch lastAction equals the current
		// action: ACTION_UP starts the timer, ACTION_CANCEL does not.
		lastAction = ev.getAction() ;
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			this.scrolling = true ;
		}else if((ev.getAction() == MotionEvent.ACTION_UP) || (ev.getAction() == MotionEvent.ACTION_CANCEL)){
			if(this.scrolling){
				startScrollTimer() ;
			}else{
				if(lastAction == MotionEvent.ACTION_UP){
					//手指抬起
					startScrollTimer() ;
				}
			}
		}
		return super.onTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		// scrolling is set only when a listener is present.
		if(scrollListener != null){
			scrollListener.onScrollPositionChanged(this, t, oldt);
			this.scrolling = true ;
		}
	}
	
	private void startScrollTimer(){
		// Cancelling first keeps at most one sampling timer alive.
		cancelScrollTimer() ;
		
		scrollTimer = new Timer() ;
		// The first sample comes after 150 ms, then one every 150 ms. Example: scrollY 400 against
		// lastScrollY 0 stores 400; the next tick reads 400 again and counts as stopped. The task
		// runs on the Timer's own background thread.
		scrollTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				
				int scrollY = MyScrollView.this.getScrollY() ;
				if(Math.abs(scrollY-lastScrollY) < 0.0000001){
					//滑动停止
					lastScrollY = -1f ;

					HandlerUtil.handleMessage(scrollCallBack) ;
					
					scrolling = false ;
					// Cancelling from inside the task ends further ticks once a stop is reported.
					cancelScrollTimer() ;
				}else{
					lastScrollY = scrollY ;
				}
				
			}
		}, 150, 150) ;
	}
	
	private void cancelScrollTimer() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
	}

	/**
	 * @return the scrollListener
	 */
	public OnScrollListener getOnScrollListener() {
		return scrollListener;
	}

	/**
	 * @param scrollListener the scrollListener to set
	 */
	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	/**
	 * @param touchActionListener the touchActionListener to set
	 */
	public void setOnTouchActionEventListener(OnTouchActionListener touchActionListener) {
		this.touchActionListener = touchActionListener;
	}

	
	public interface OnTouchActionListener{
		
	}

	/**
	 * 自定义滑动Listener
	 */
	public interface OnScrollListener{
		
		/**
		 * 移动停止回调
		 * @param v
		 */
		void onScrollStopped(ScrollView v);
		
		/**
		 * 位置更新回调
		 * @param v
		 * @param t
		 * @param oldt
		 */
		void onScrollPositionChanged(ScrollView v, int t, int oldt) ;
	}

}
