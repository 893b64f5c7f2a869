/*
 * A ScrollView that reports touch down and up, reports every scroll change, and detects when
 * scrolling has stopped. Each release starts a Timer that samples getScrollY every 150 ms. When
 * two samples in a row match, it sends a message to mHandlerCallBack, which calls onScorllStop on
 * the thread that built the view, not on the timer thread. isScrolling and lastY are shared
 * between the touch thread and the timer thread. Drags that are more horizontal than vertical are
 * left to child views.
 */
package com.huawei.videocloud.framework.widget.scrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义可滚动的ScrollView
 */
public class MyScrollView extends ScrollView {

	// 滚动回调
	private OnScrollListener mOnScrollListener;

	// 定时器
	private Timer mTimer;

	/**
	 * 滚动停止时检测时间间隔
	 */
	private static final long checkStopDelayTime = 150;

	/**
	 * Written by touch and scroll callbacks and cleared by the timer thread, so it is volatile.
	 */
	private volatile boolean isScrolling;
	// DOWN/UP事件回调
	private OnTouchActionEventListener touchActionEventListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The listener runs before super for every event, so it still sees DOWN and UP/CANCEL when
		// a child view ends up handling the gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (null != touchActionEventListener) {
				touchActionEventListener.onActionDown(ev);
			}
		} else {
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				if (null != touchActionEventListener) {
					touchActionEventListener.onActionUp(ev);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private float xDistance, yDistance, xLast, yLast;
	
	@Override    
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Distances add up the absolute steps since DOWN. For example, moves of (+10,+3) then
		// (-6,+4) give xDistance 16 and yDistance 7, so the drag is not intercepted and stays with
		// the children.
		switch (ev.getAction()) {                
        case MotionEvent.ACTION_DOWN:                
        	xDistance = yDistance = 0f;                
        	xLast = ev.getX();                
        	yLast = ev.getY();                
        	break;                
        case MotionEvent.ACTION_MOVE:                
        	final float curX = ev.getX();                
        	final float curY = ev.getY();                
        	xDistance += Math.abs(curX - xLast);                
        	yDistance += Math.abs(curY - yLast);                
        	xLast = curX;                
        	yLast = curY;                
        	// 横向滑动距离更大时不拦截
        	if(xDistance > yDistance){                    
        		return false;                
        	}            
        }        
		return super.onInterceptTouchEvent(ev);    
	}
	
	private int lastMotionEvent = 789;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The action is stored before the checks, so in the else branch below lastMotionEvent
		// equals this event's action. A plain UP starts the timer even without a prior move, but a
		// CANCEL without scrolling does not.
		this.lastMotionEvent = ev.getAction();
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			isScrolling = true;
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (isScrolling) {
				createTimer();
			}else {
				if (lastMotionEvent == MotionEvent.ACTION_UP) {
					createTimer();
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (null != mOnScrollListener) {
			mOnScrollListener.onScrolling(this, l, t, oldl, oldt);
			// isScrolling is set here only when a scroll listener exists.
			isScrolling = true;
		}
	}

	/**
	 * 创建定时器
	 */
	private void createTimer() {
		// The previous timer is cancelled first, so only one timer polls at a time.
		cancelTimer();
		final Timer timer = new Timer();
		mTimer = timer;
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				final int scrollY = getScrollY();
				// A stop needs two equal samples. If scrolling settles at 300 and lastY is -1, the
				// first tick stores 300 and the next tick 150 ms later matches, which sends the
				// stop message.
				if (Math.abs(scrollY - lastY) < 0.0000001) {
					// Resetting lastY to -1 makes sure the first tick of the next timer can never
					// count as a match.
					lastY = -1;
					mHandlerCallBack.sendEmptyMessage(0);
					isScrolling = false;
					timer.cancel();
				} else {
					lastY = scrollY;
				}
			}
		}, checkStopDelayTime, checkStopDelayTime);
	}

	/**
	 * 取消定时器
	 */
	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	private float lastY = 0;

	/**
	 * The Handler is tied to the looper of the thread that constructs the view, which moves the
	 * stop callback off the Timer thread.
	 */
	private Handler mHandlerCallBack = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mOnScrollListener != null) {
				mOnScrollListener.onScorllStop(MyScrollView.this);
			}
		}
	};

	public OnScrollListener getOnScrollListener() {
		return mOnScrollListener;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.mOnScrollListener = onScrollListener;
	}

	public interface OnScrollListener {
		void onScorllStop(ScrollView scrollView);
		
		void onScrolling(ScrollView scrollView, int l, int t, int oldl, int oldt);
	}

	/**
	 * 设置DOWN/UP事件回调
	 */
	public void setOnTouchActionEventListener(OnTouchActionEventListener onTouchActionEventListener) {
		this.touchActionEventListener = onTouchActionEventListener;
	}

	public interface OnTouchActionEventListener {
		void onActionDown(MotionEvent ev);
		
		void onActionUp(MotionEvent ev);
	}

}
