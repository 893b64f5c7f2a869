/*
 * Floating panel that shows the last played item from a HistoryRecord: setHistory fills the name
 * and progress text and installs one click listener on the panel and its close button. Each
 * setVisibility(VISIBLE) restarts a 5-second timer. When the timer fires, a Scroller runs from 0
 * to 100 over one second and computeScroll maps its position to alpha, fading the panel out before
 * hiding it. Drawing is routed through BlurCalculate, which draws onto the canvas before the
 * children.
 */
package com.huawei.videocloud.ui.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.bean.PlayItemInfo;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.content.util.blur.BlurCalculate;
import com.huawei.videocloud.ui.mine.history.model.HistoryRecord;

/**
 * 显示上次播放历史记录的悬浮panel
 */
public class MainHistoryLayout extends LinearLayout {
    /**
     * 关闭按钮
     */
    private View closeView;

    /**
     * 是否有历史播放记录
     */
    public boolean hasHistory;
    
    /**
     * Created only by the two-argument constructor, the one LayoutInflater uses when the layout
     * comes from XML; setRadius tolerates it being null.
     */
    private BlurCalculate blurCalculate;
    
    public MainHistoryLayout(Context context) {
        super(context);
    }
    
    public MainHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        blurCalculate = new BlurCalculate(this);
    }
    
    public MainHistoryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * set radius
     * @param radius
     */
    public void setRadius(int radius) {
        if(blurCalculate != null) {
            blurCalculate.setRadius(radius);
        }
        //refresh the layout when changed.
        this.invalidate();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        blurCalculate.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        blurCalculate.bluronDetachedFromWindow();
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When isCanvasChanged reports true, only blurCanvas2 runs and the children are not drawn
        // in that pass; otherwise drawCanvas2 draws first and the children are drawn on top.
        if(blurCalculate.isCanvasChanged(canvas)) {
            blurCalculate.blurCanvas2();
        } else {
            blurCalculate.drawCanvas2(canvas);
            super.dispatchDraw(canvas);
        }
    }
    
    /**
     * 设置历史bookmark信息
     * @param history
     */
    public void setHistory(HistoryRecord history) {
        // A missing record or bookmark hides the panel and leaves the text and listeners from any
        // earlier call unchanged.
        if ((history == null) || history.bookmark == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        hasHistory = true;
        
        //获取vod
        ComboBookmark comboBookmark = history.bookmark;
        Vod vod = comboBookmark.myself;
        Vod parentVod = comboBookmark.parent;
        
        //获取不同控件
        TextView nameTxt = (TextView) this.findViewById(R.id.main_history_name);  //名称 
        TextView timeTxt = (TextView) this.findViewById(R.id.main_history_time);  //播放时间/总时间
        closeView = this.findViewById(R.id.main_history_close);  //关闭
        
        //设置监听器
        HistoryClickListener clickListener = new HistoryClickListener(comboBookmark);  //单击history
        this.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        
        //设置名称/播放时间/总时间
        PlayItemInfo itemInfo = comboBookmark.localItemInfo;
        String showName = "";
        // The local item's name wins. Without it the name comes from the Vod, and the panel is
        // hidden when there is no Vod either. For Vod types 0 and 1, or when there is no parent,
        // only the item's own name is shown; any other type with a parent gives the parent name, a
        // space, then the item name.
        if (itemInfo != null) {//处理itemInfo
            showName = itemInfo.name;
        } else {
            if (vod == null) {
                setVisibility(View.GONE);
                return;
            } else {
                //类型为0或1,或没有父节目时只显示自身名称
                if ((vod.getVodType() == 0)
                    || (parentVod == null) || (vod.getVodType() == 1)) {
                    showName = vod.getName();
                } else {
                    showName = parentVod.getName() + " " + vod.getName();
                }
            }
        }
        nameTxt.setText(showName);
        
        // Units differ by source: the local item path treats index and totalDuration as
        // milliseconds, and the Vod path treats index and getElpseSeconds as seconds. vod is
        // non-null here because the branch above returned when both itemInfo and vod were missing.
        String strTime = "";
        if (itemInfo != null) {
            strTime = formatDuration(history.index, true) + " / " + formatDuration(itemInfo.totalDuration, true);
        } else {
            strTime = formatDuration(history.index, false) + " / " + formatDuration(vod.getElpseSeconds(), false);
        }
        timeTxt.setText(strTime);
    }
    
    /**
     * 将时间转换为mm:ss的格式
     * @param time 时间
     * @param ifPlaying 为true时time单位为毫秒,否则为秒
     * @return mm:ss格式的字符串
     */
    private static String formatDuration(int time, boolean ifPlaying) {
        // Minutes are not wrapped into hours: 125000 ms gives 02:05, and 3725 seconds gives 62:05.
        if (ifPlaying) {
            return twoDigits(time / 60 / 1000) + ":" + twoDigits(time / 1000 % 60);
        } else {
            return twoDigits(time / 60) + ":" + twoDigits(time % 60);
        }
    }
    
    /**
     * 将值m转换为两位数的字符串
     * @param m 转换的值
     * @return 两位数的字符串
     */
    private static String twoDigits(int m) {
        String strTwoDigit = "";
        // Negative values print 00, 0 to 9 get a leading zero (7 gives 07), and values of 100 or
        // more keep all their digits (123 gives 123).
        if (m < 0) {
            strTwoDigit = "00";
        } else if (m < 10) {
            strTwoDigit = "0" + m;
        } else {
            strTwoDigit = String.valueOf(m);
        }
        return strTwoDigit;
    }
    
    /**
     * 历史记录单击监听器
     */
    private final class HistoryClickListener implements OnClickListener {
        private ComboBookmark bookmark;
        
        public HistoryClickListener(final ComboBookmark bk) {
            bookmark = bk;
        }
        
        @Override
        public final void onClick(final View vw) {
            // The panel itself and the close button share this listener. A click from the close
            // button only hides the panel; a click from a view with id main_history_layout opens
            // the bookmark's detail page and then hides it; other ids do nothing.
            switch (vw.getId()) {
                case R.id.main_history_close:  //关闭按钮单击事件
                    setVisibility(View.GONE);
                    break;
                case R.id.main_history_layout:  //展示历史记录单击事件
                    VodUtil.getInstance().goToComboBookmarkDetail(getContext(), bookmark);
                    setVisibility(View.GONE);
                    break;
            }
        }
    }

    private Scroller scroller = new Scroller(getContext());   
    
    private Handler handler = new Handler();
    
    private Runnable hideRunnable;
    
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        
        // Any earlier pending hide is removed first, so repeated VISIBLE calls push the fade back
        // to 5 seconds after the latest one. Other visibility values leave a pending hide in
        // place.
        if (visibility == View.VISIBLE) {
            setAlpha(1f);
            //一段时间后自动消失
            if (hideRunnable != null) {
                handler.removeCallbacks(hideRunnable);
                hideRunnable = null;
            }
            
            hideRunnable = new HideRunnable();
            handler.postDelayed(hideRunnable, 5000);
        }
    }
    
    /**
     * 自动隐藏
     */
    private final class HideRunnable implements Runnable {
        @Override
        public final void run() {
            // x runs from 0 to 100 over 1000 ms, and computeScroll turns it into alpha 1 - x/100,
            // so x 25 gives alpha 0.75.
            scroller.startScroll(0, 0, 100, 0, 1000);
            postInvalidate();
        }
    }

    @Override
    public void computeScroll() {
        if(scroller.computeScrollOffset())
        {
            setAlpha(1 - scroller.getCurrX() / 100.0f);
            postInvalidate();
            // The call that ends the scroll still returns true from computeScrollOffset, so this
            // branch sees isFinished and sets the panel GONE at alpha 0.
            if(scroller.isFinished())
            {
                setVisibility(View.GONE);
            }
        }
        
        super.computeScroll();
    }
}
