/*
 * Shows a full-screen, focusable popup whose content is the guide layout chosen by layoutForType.
 * The constructor marks that guide as shown in GuideListStore before inflating the layout, and a
 * tap on the content dismisses the popup.
 */
package com.huawei.videocloud.ui.player.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.logic.impl.player.core.guide.GuideListStore;

public final class GuidePopupWindow extends PopupWindow
{
    public View contentView;

    private int layoutId;

    /**
     * Maps a guide type to its layout resource; only type 260 has a layout, and any other type
     * returns 0.
     */
    public static int layoutForType(int type)
    {
        int layoutId = 0;
        
        switch (type)
        {
            // 点播播放引导
            case 260:
                layoutId = R.layout.guide_vod_play_phone;
                break;
        }
        
        return layoutId;
    }

    public GuidePopupWindow(Activity context, int type)
    {
        super(context);

        int resId = layoutForType(type);
        
        // 标识为已显示
        if (type == 260)
        {
            // The store key is the layout resource id turned into a string, not the type. The
            // guide is marked at construction, whether or not the popup is later shown.
            GuideListStore.getInstance().setGuideShown(String.valueOf(resId));
        }
        this.layoutId = resId;

        // 加载布局
        contentView = LayoutInflater.from(context).inflate(layoutId, null);

        // 设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x90000000);
        setBackgroundDrawable(dw);

        // 点击任意地方消失
        contentView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }
}
