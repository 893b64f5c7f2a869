/*
 * A LinearLayout that slides its content horizontally with animation. smoothScrollBy starts a
 * Scroller run and requests a redraw. computeScroll is called on each draw: it applies the
 * Scroller's current position and posts another redraw until the run finishes.
 */
package com.huawei.videocloud.ui.mine.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.elrotec.framework.plugable.Logger;

public class MyHistoryItemLinearLayout extends LinearLayout {

    Scroller scroller;
    
    public boolean scrollToLeft = false;
    public MyHistoryItemLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }
    
    public void setIsScrollToLeft(boolean left){
    	scrollToLeft = left;
    }

    public MyHistoryItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public MyHistoryItemLinearLayout(Context context) {
        super(context);
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context);
    }

    /**
     * 根据当前的scrollX、scrollY，计算的相应的距离，然后实现平滑移动 实现原理:通过弹性滑动对象，保存当前的x、y坐标，
     * 慢慢地滑向指定的x、y坐标
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 调用此方法滚动到目标位置
     * 
     * @param dx 即: 此次滑动,划过" dx "这么远的距离
     */
    public final void smoothScrollBy(int dx) {
        Logger.d("smoothScrollto", "action====" + "dx=" + dx);
        // Starts at x 0 rather than the current scrollX, so each call animates from 0 to dx, e.g.
        // dx 150 ends at scrollX 150; y stays at the Scroller's last final y.
        scroller.startScroll(0, scroller.getFinalY(), dx, 0);
        // The redraw calls computeScroll, which drives every later frame of the animation.
        invalidate();// 这句代码要写上腰，否则无法滑动
    }
}
