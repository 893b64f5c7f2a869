/*
 * Provides tab labels for a horizontal tab strip: type 1 yields two labels from string resources,
 * and any other type leaves the adapter empty. Each getView builds a new TextView and never reuses
 * convertView. The first tab is drawn in videocloud_color and the rest in c2.
 */
package com.huawei.videocloud.ui.content.secondary.search.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.android.cmpak.R;

/**
 * list adapter of search tab labels
 */

public final class SearchTabAdapter extends BaseAdapter
{
    private Context context;
    /**
     * The array is empty unless type 1 replaces it with its two labels, so getCount matches the
     * number of labels.
     */
    private String[] labels = new String[0];

    public SearchTabAdapter(Context context, int type)
    {
        this.context = context;

        if (type == 1)
        {
            // Label order fixes tab order, so index 0, the m_his_hot string, is the one getView
            // colors differently.
            labels = new String[] {context.getResources().getString(R.string.m_his_hot),
                context.getResources().getString(R.string.m_his_new)};
        }
    }

    @Override
    public final int getCount()
    {
        return labels == null ? 0 : labels.length;
    }

    @Override
    public final Object getItem(int position)
    {
        return labels == null ? null : labels[position];
    }

    @Override
    public final long getItemId(int position)
    {
        return labels == null ? 0 : position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        TextView tab = new TextView(context);
        // fix sub-tab width: 200 pixel per tab
        tab.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
        tab.setGravity(Gravity.CENTER_VERTICAL);
        tab.setTextColor(context.getResources().getColor(R.color.c2));

        // Only position 0 gets the highlight color, because the adapter keeps no selection state
        // to follow.
        if (position == 0)
        {
            tab.setTextColor(context.getResources().getColor(R.color.videocloud_color));
        }
        tab.setText(labels[position]);

        return tab;
    }
}
