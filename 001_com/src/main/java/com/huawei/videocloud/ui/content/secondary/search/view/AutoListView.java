/*
 * A ListView that pages in more items when the user pulls past the end. A footer with a progress
 * animation sits below the items. When scrolling stops at the bottom with more than half the
 * footer showing and the listener's hasMore false, the list settles on the whole footer, calls
 * onLoad and stays loading until finishLoad scrolls the footer back out. Scrolls are animated in
 * 20 px steps by a posted runnable, and a new touch cancels them.
 */
package com.huawei.videocloud.ui.content.secondary.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ui.content.view.PullProgressView;
import com.elrotec.framework.plugable.Logger;

public class AutoListView extends ListView implements AbsListView.OnScrollListener
{
	private View footer;
	/**
	 * Set when onLoad is called and cleared by finishLoad; while it is set, stopping at the bottom
	 * starts no new load.
	 */
	private boolean loading;
	
	private OnLoadListener loadListener;
	private TextView loadingText;
	private PullProgressView loadProgress;
	private LayoutInflater inflater;
	
	private boolean atBottom = false;
	private int firstVisible = 0;
	
	/**
	 * State of the current stepwise scroll: the distance done, the target, the per-step amount and
	 * the delay in milliseconds between steps.
	 */
	private int scrolledDistance;
	private int scrollTarget;
	private int scrollStep;
	private int scrollDelay;
	
	private float lastX;
	private float lastY;
	private float totalDx;
	private float totalDy;
	
	public AutoListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public AutoListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	public AutoListView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public void setOnLoadListener(OnLoadListener loadListener)
	{
		this.loadListener = loadListener;
	}
	
	private void initView(Context context)
	{
		inflater = LayoutInflater.from(context);
		footer = inflater.inflate(R.layout.foot, null);
		loadProgress = (PullProgressView) footer.findViewById(R.id.search_load);
		loadingText = (TextView) loadProgress.findViewById(R.id.loading_text);
		
		this.addFooterView(footer);
		this.setOnScrollListener(this);
		
		setloadVisable(false);
		loadingText.setText(R.string.m_loading);
		loadingText.setVisibility(View.GONE);
		
		loadProgress.stopAnimation();
		loadProgress.startAnimation(false);
		loadingText.setText(R.string.m_loading);
		loadingText.setVisibility(View.VISIBLE);
	}
	
	public final void finishLoad()
	{
		// Negative when the footer's top is above the parent's bottom, that is when that many
		// pixels of footer show. Scrolling by it brings the footer top back to the parent's
		// bottom.
		int toScroll = getFootTopLocation();
		loading = false;
		if(toScroll < 0)
		{
			startScroll(toScroll);
		}
	}
	
	private void setloadVisable(boolean hide)
	{
		// The argument means hide, so true gives GONE. The animation and the text change only when
		// the visibility actually changes.
		int visibility = hide ? View.GONE : View.VISIBLE;
		if (footer.getVisibility() != visibility)
		{
			footer.setVisibility(visibility);
			if (visibility == View.GONE)
			{
				loadProgress.stopAnimation();
				loadingText.setVisibility(View.GONE);
			}
			else
			{
				loadProgress.startAnimation(false);
				loadingText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		firstVisible = firstVisibleItem;
		// The footer counts as an item, so this holds once the footer is reached. The footer is
		// then hidden when hasMore reports true.
		if (firstVisibleItem + visibleItemCount == totalItemCount)
		{
			atBottom = true;
			setloadVisable(hasMore());
		}
		else
		{
			atBottom = false;
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && !loading && atBottom && !hasMore())
		{
			int toScroll = getFootTopLocation();
			if(toScroll < 0)
			{
				// Example: with a 100 px footer and 70 px showing (toScroll -70), the list scrolls
				// by 30 so all of the footer shows and a load starts. With 30 px showing, it
				// scrolls by -30 to hide the footer.
				if (-toScroll > footer.getHeight() / 2)
				{
					startScroll(toScroll + footer.getHeight());
					loadListener.onLoad();
					loading = true;
				}
				else
				{
					startScroll(toScroll);
				}
			}
		}
	}
	
	private int getFootTopLocation()
	{
		final View parent = (View) getParent();
		// Needs the list to be attached, since it measures against the parent's height.
		final int footTop = footer.getTop() - parent.getHeight();
		return footTop;
	}
	
	private boolean hasMore()
	{
		return loadListener != null && loadListener.hasMore();
	}
	
	/**
	 * Starts a stepwise scroll of 20 px per step toward toScroll, in place of one still running.
	 * Zero leaves the previous scroll state as it was.
	 */
	private void startScroll(int toScroll)
	{
		if(toScroll != 0)
		{
			scrolledDistance = 0;
			scrollTarget = toScroll;
			if(toScroll > 0)
			{
				scrollStep = 20;
			}
			else
			{
				scrollStep = -20;
			}
			scrollDelay = 2;
			removeCallbacks(scrollRunnable);
			post(scrollRunnable);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch(ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// A new touch stops any running auto scroll, so that scroll does not move the list
				// under the finger.
				totalDx = totalDy = 0;
				lastX = ev.getX();
				lastY = ev.getY();
				removeCallbacks(scrollRunnable);
				break;
			case MotionEvent.ACTION_MOVE:
				float x = ev.getX();
				float y = ev.getY();
				totalDx += Math.abs(x - lastX);
				totalDy += Math.abs(y - lastY);
				lastX = x;
				lastY = y;
				
				// a mostly horizontal gesture is not intercepted by the list
				if (totalDx > totalDy)
				{
					return false;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private Runnable scrollRunnable =  new Runnable()
	{
		@SuppressLint("NewApi")
		@Override
		public void run()
		{
			// The last step is clamped to land exactly on the target: for -70 the steps are -20,
			// -20, -20, then -10.
			if(Math.abs(scrolledDistance + scrollStep) > Math.abs(scrollTarget))
			{
				scrollStep = scrollTarget - scrolledDistance;
			}
			scrollListBy(scrollStep);
			scrolledDistance += scrollStep;
			Logger.d("scroll", "delay:"+scrollStep+",,scrollByY:"+scrolledDistance+",,start:"+scrollTarget);
			// Reposts until the target is reached; startScroll resets scrolledDistance and
			// scrollStep before each new run.
			if(Math.abs(scrolledDistance) < Math.abs(scrollTarget))
			{
				postDelayed(this, scrollDelay);
			}
		}
	};

	public interface OnLoadListener
	{
		void onLoad();

		/** Returns true once every result has been loaded, which hides the footer. */
		boolean hasMore();
	}
}
