/*
 * Fills a two-entry list of screen-scale icons for the player. icons holds one drawable id per
 * entry, and getView rewrites both entries from PlayerCore.getScreenMode() before setting the
 * row's background. As a result the icon pair follows the current mode each time a row is drawn.
 * getCount is the array length, and getItem returns the drawable id.
 */
package com.huawei.videocloud.ui.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;

/**
 * Screen scale adapter.
 * <p>
 * 
 * 
 */
public final class ScreenScaleAdapter extends BaseAdapter {
    /**
     * Selected value.
     */
    public String selectedValue = "-1";

    // 定义数组来存放两种屏幕比例图片
    private int[] icons = { R.mipmap.player_wide_h, R.mipmap.player_narrow_n, };

    private LayoutInflater inflater;

    /**
     * Constructor.
     * <p>
     * 
     * @param context Context
     */
    public ScreenScaleAdapter(Context context) {
        // Only the inflater is kept, because nothing else in the adapter needs the Context.
        inflater = LayoutInflater.from(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return icons.length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows keep their ImageView in a ViewHolder tag, so recycled views skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.player_screenscale_item,
                    parent, false);
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.imageview_screen);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Mode 1 uses player_wide_h with player_narrow_n, and mode 0 switches to player_wide_n
        // with player_narrow_h; any other mode leaves the pair last written, which starts as the
        // mode-1 pair.
        if (PlayerCore.getScreenMode() == 1) {
            icons[0] = R.mipmap.player_wide_h;
            icons[1] = R.mipmap.player_narrow_n;
        } else if (PlayerCore.getScreenMode() == 0) {
            icons[0] = R.mipmap.player_wide_n;
            icons[1] = R.mipmap.player_narrow_h;
        }
        // position is 0 or 1 here because getCount is the array length.
        viewHolder.imageView.setBackgroundResource(icons[position]);

        return convertView;
    }

    /**
     * ViewHolder class.
     * <p>
     * 
     * 
     */
    final class ViewHolder {
        /**
         * ImageView.
         */
        ImageView imageView;
    }

}
