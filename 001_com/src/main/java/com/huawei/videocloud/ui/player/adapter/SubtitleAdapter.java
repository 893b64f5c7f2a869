/*
 * Backs the player's subtitle list, where items holds the label text of each row and each label is
 * drawn as given. The row whose index equals selectedPosition is coloured c1 and the others c3.
 * Both fields are public and are read on each getView call, and getItemId is the position.
 */
package com.huawei.videocloud.ui.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.android.cmpak.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Subtitle adapter.
 * <p>
 * 
 * 
 */
public final class SubtitleAdapter extends BaseAdapter {
    /**
     * Selected position.
     */
    public int selectedPosition = 0;
    
    /**
     * Selected id.
     */
    public String selectedId = "-1";

    /**
     * Items.
     */
    public List<String> items;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Constructor.
     * <p>
     * 
     * @param context Context
     */
    public SubtitleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Starts empty; because items is public it may be replaced, and getCount treats a null
        // list as having no rows.
        items = new ArrayList<String>();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items == null ? 0 :items.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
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
        // The first inflate stores a ViewHolder as the tag; recycled views return that holder
        // instead of searching the layout again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.player_subtitle_item,
                    parent, false);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.textview_subtitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String text = items.get(position);
        // Empty text clears the label, so a recycled row does not keep the text last set on it.
        if (!TextUtils.isEmpty(text)) {
            viewHolder.textView.setText(text);
        } else {
            viewHolder.textView.setText("");
        }

        // selectedPosition defaults to 0, so the first row is highlighted until a caller sets
        // another index; a value outside the list highlights no row.
        if (selectedPosition == position) {
            viewHolder.textView.setTextColor(context.getResources().getColor(
                    R.color.c1));
        } else {
            viewHolder.textView.setTextColor(context.getResources().getColor(
                    R.color.c3));
        }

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
         * TextView.
         */
        TextView textView;
    }
}
