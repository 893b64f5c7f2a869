/*
 * Fills a player list of bitrate choices. Items may be Integer string-resource ids, where 0 shows
 * the automatic label, or plain Strings shown as given; the constructor copies the passed Integer
 * list, and a null list leaves it empty. getView colours the entry matching selectedBitrate (or
 * selectedText for String items) with c1 and the others with c3. When allow2k is false, an
 * unselected 2k entry gets colour c6 and is made unclickable. The divider under the last row is
 * hidden.
 */
package com.huawei.videocloud.ui.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bitrate adapter.
 * <p>
 * 
 *
 */
public final class BitrateAdapter extends BaseAdapter {
    /**
     * Selected bitrate.
     */
    public int selectedBitrate;
    
    /**
     * Items list.
     */
    public List<Object> items = new ArrayList<Object>();

    /**
     * Selected text.
     */
    private String selectedText = "";
    
    /**
     * Whether to enable 2k resolution ratio.
     */
    public boolean allow2k = false;
    
    /**
     * Kept for LayoutInflater and for resolving colours in getView.
     */
    private Context context;

    /**
     * Constructor.
     * @param context Context
     * @param bList Bitrate list
     */
    public BitrateAdapter(Context context,List<Integer> bList) {
        this.context = context;
        // items is already empty at declaration; clearing here makes sure the list holds exactly
        // the constructor's values.
        items.clear();
        if(bList != null){
            items.addAll(bList);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.play_radio_item_layout, parent, false);

            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.auto_birate_textview);
            viewHolder.dividerView = (ImageView) convertView
                    .findViewById(R.id.birate_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The runtime type of each item picks the branch, so Integer and String items differ in
        // both how the label is set and how selection is matched.
        if(items.get(position) instanceof Integer){
            int freq = (Integer) items.get(position);
            // 0 stands for automatic bitrate, other values are string resource ids
            if (freq == 0) {
                viewHolder.textView.setText(R.string.m_player_auto);
            } else {
                // setText(int) resolves the value as a resource id, so an Integer item must be a
                // string resource id, not a numeric rate.
                viewHolder.textView.setText(freq);
            }
            // selectedBitrate holds the same resource id as the item it selects, or 0 for auto;
            // for example, selectedBitrate 0 highlights the automatic row.
            if (selectedBitrate == freq) {
                viewHolder.textView.setTextColor(context.getResources().getColor(
                        R.color.c1));
            } else {
                viewHolder.textView.setTextColor(context.getResources().getColor(
                        R.color.c3));

                // The 2k restriction applies only on the unselected path, so a 2k entry that is
                // already selected keeps colour c1 and stays clickable.
                if (freq == R.string.m_detail_2k_sx) {
                    if (!allow2k) {
                        viewHolder.textView.setClickable(false);
                        viewHolder.textView.setTextColor(context.getResources()
                                .getColor(R.color.c6));
                    }
                }
            }
        }else if(items.get(position) instanceof String){
            String text = (String) items.get(position);
            viewHolder.textView.setText(text);
            // String items are matched against selectedText by value, not by position.
            if (selectedText.equals(text)) {
                viewHolder.textView.setTextColor(context.getResources().getColor(
                        R.color.c1));
            } else {
                viewHolder.textView.setTextColor(context.getResources().getColor(
                        R.color.c3));
            }
            
        }
        
        
        // With three items, positions 0 and 1 show the divider and position 2 hides it; visibility
        // is set on both branches because row views are recycled.
        if (position == items.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * ViewHolder class.
     * <p>
     * 
     * 
     */
    static final class ViewHolder {

        /**
         * TextView.
         */
        TextView textView;

        /**
         * ImageView.
         */
        ImageView dividerView;
    }

}
