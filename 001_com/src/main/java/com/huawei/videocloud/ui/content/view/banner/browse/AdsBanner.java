package com.huawei.videocloud.ui.content.view.banner.browse;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.huawei.videocloud.sdk.mem.bean.Vod;

/**
 * Big poster banner: an endless pager of posters (see {@link PosterAdapter}) that slides on by
 * itself every few seconds and stops sliding while it is touched. Positions given to the
 * listener are poster indexes, from 0 to the poster count less one.
 */
public class AdsBanner extends FrameLayout {

    /**
     * Told which poster is shown and which one is tapped.
     */
    public interface OnBannerListener {
        void onBannerSelected(int position);

        void onBannerClicked(int position);
    }

    /** Time each poster stays before the next slides in, in milliseconds. */
    private static final long SLIDE_DELAY = 5000;

    /** Dot row to keep on the shown poster; set by the owner, may stay null. */
    public AdsBannerPoint.PointAdapter pointAdapter;

    private final ViewPager viewPager;

    private final PosterAdapter posterAdapter;

    private final GestureDetector tapDetector;

    private OnBannerListener listener;

    private int posterSize;

    private final Runnable slideTask = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            postDelayed(this, SLIDE_DELAY);
        }
    };

    public AdsBanner(Context context) {
        this(context, null);
    }

    public AdsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        posterAdapter = new PosterAdapter(context, viewPager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (posterSize <= 0) {
                    return;
                }
                if (pointAdapter != null) {
                    pointAdapter.select(position % posterSize);
                }
                if (listener != null) {
                    listener.onBannerSelected(position % posterSize);
                }
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (listener != null && posterSize > 0) {
                    listener.onBannerClicked(viewPager.getCurrentItem() % posterSize);
                }
                return false;
            }
        });
    }

    /**
     * @param posterSize number of posters the next data holds
     * @param listener   told of shown and tapped posters
     */
    public void initBanner(int posterSize, OnBannerListener listener) {
        this.posterSize = posterSize;
        this.listener = listener;
    }

    /**
     * Shows the posters, all three arrays keyed by poster index, and starts on the first one.
     *
     * @param vods the vods behind the posters, for their price and awards; may be null
     */
    public void setBannerData(SparseArray<String> imageUrls, SparseArray<String> names, SparseArray<Vod> vods) {
        posterAdapter.imageUrls = imageUrls;
        posterAdapter.names = names;
        posterAdapter.vods = vods;
        viewPager.setAdapter(posterAdapter);
        // The adapter counts far more pages than posters; starting in the middle, on a page that
        // shows poster 0, lets the user swipe either way.
        int middle = posterAdapter.getCount() / 2;
        viewPager.setCurrentItem(posterSize > 0 ? middle - middle % posterSize : 0, false);
        restartSliding();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(slideTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                restartSliding();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartSliding();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slideTask);
        super.onDetachedFromWindow();
    }

    private void restartSliding() {
        removeCallbacks(slideTask);
        if (posterSize > 1) {
            postDelayed(slideTask, SLIDE_DELAY);
        }
    }
}
