package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of page titles bound to a {@link ViewPager}: one text tab per page, an indicator line under
 * the current tab that follows the pager while it scrolls, an underline across the strip and
 * dividers between tabs. Tapping a tab tells the {@link OnTabClickListener} and turns the pager
 * to that page. The row scrolls sideways when the tabs do not fit.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Told of a tap on a tab, before the pager turns to it.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final LinearLayout tabsContainer;

    private final PageListener pageListener = new PageListener();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float density;

    private ViewPager pager;

    private ViewPager.OnPageChangeListener delegatePageListener;

    private OnTabClickListener tabClickListener;

    /** Page at the left of the pager's scroll, and how far the pager is scrolled past it (0..1). */
    private int currentPosition;

    private float currentPositionOffset;

    private int selectedPosition;

    private int indicatorColor = 0xFF666666;

    private int underlineColor = 0x1A000000;

    private int dividerColor = 0x1A000000;

    private int indicatorHeight;

    private int underlineHeight;

    private int dividerWidth;

    private int dividerPadding;

    /** Space left and right of each tab's text, in pixels. */
    private int tabPadding;

    /** How far the indicator stays in from each side of its tab, in pixels. */
    private int indicatorInset;

    /** How far from the left edge the current tab is kept when the row scrolls, in pixels. */
    private final int scrollOffset;

    /** Text sizes in dp. */
    private int textSize = 14;

    private int selectedTextSize = 14;

    private int textColor = 0xFF666666;

    private int selectedTextColor = 0xFF666666;

    private Typeface typeface;

    private int typefaceStyle = Typeface.NORMAL;

    private int lastScrollX;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        density = getResources().getDisplayMetrics().density;
        indicatorHeight = dp(2);
        underlineHeight = Math.max(1, dp(0.5f));
        dividerWidth = Math.max(1, dp(1));
        dividerPadding = dp(12);
        tabPadding = dp(12);
        scrollOffset = dp(52);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    /**
     * Binds the strip to the pager and makes one tab per page of its adapter, which must be set.
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        selectedPosition = currentPosition;
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        updateTabStyles();
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
                setSelectedPosition(position);
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selected ? selectedTextSize : textSize);
            tab.setTextColor(selected ? selectedTextColor : textColor);
        }
    }

    /**
     * Keeps the tab at position, moved on by offset pixels, scrollOffset in from the left edge.
     */
    private void scrollToChild(int position, int offset) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        if (tabCount == 0) {
            return;
        }
        int height = getHeight();
        int left = tabsContainer.getLeft();

        paint.setColor(underlineColor);
        canvas.drawRect(getScrollX(), height - underlineHeight, getScrollX() + getWidth(), height, paint);

        // The indicator slides from the current tab towards the next as the pager scrolls.
        View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, tabCount - 1));
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft += currentPositionOffset * (nextTab.getLeft() - lineLeft);
            lineRight += currentPositionOffset * (nextTab.getRight() - lineRight);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left + lineLeft + indicatorInset, height - indicatorHeight,
                left + lineRight - indicatorInset, height, paint);

        paint.setColor(dividerColor);
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(left + tab.getRight(), dividerPadding, left + tab.getRight() + dividerWidth,
                    height - dividerPadding, paint);
        }
    }

    /**
     * Turns the pager to the page and marks its tab.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        if (pager != null) {
            pager.setCurrentItem(position);
        }
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * @param size text size of the tabs, in dp
     */
    public void setTextSize(int size) {
        textSize = size;
        updateTabStyles();
    }

    /**
     * @param size text size of the current tab, in dp
     */
    public void setSelectedTextSize(int size) {
        selectedTextSize = size;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        typefaceStyle = style;
        updateTabStyles();
    }

    /**
     * @param padding space left and right of each tab's text, in pixels
     */
    public void setTabpaddingLeftRight(int padding) {
        tabPadding = padding;
        updateTabStyles();
    }

    /**
     * @param inset how far the indicator stays in from each side of its tab, in pixels; with the
     *              tab padding it makes the indicator as wide as the title
     */
    public void setisSet(int inset) {
        indicatorInset = inset;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * @param height indicator height in pixels
     */
    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * @param color divider colour as a colour value
     */
    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /**
     * @param padding space above and below each divider, in pixels
     */
    public void setDividerPadding(int padding) {
        dividerPadding = padding;
        invalidate();
    }

    /**
     * Follows the pager and passes each event on to the listener set by setOnPageChangeListener.
     */
    private final class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
