/*
 * Supplies the rows of a player list of audio tracks. items holds one code string per track, and
 * getView turns each code into a display name through the user-manager service found in Framework,
 * keeping only the text before the first ";". The row whose index equals selectedPosition is
 * coloured c1 and every other row c3, and both fields are read again on each getView call.
 * getItemId is simply the position, and row views are reused through a ViewHolder stored as the
 * view's tag.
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
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio adapter.
 * <p>
 * 
 * 
 */
public final class AudioAdapter extends BaseAdapter {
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

    /**
     * Kept to resolve the row text colours in getView.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Constructor.
     * <p>
     * 
     * @param context Context
     */
    public AudioAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Starts with an empty list, so getCount returns 0 until a caller fills items; the field
        // is public and may also be replaced.
        items = new ArrayList<String>();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first inflate of a row stores its ViewHolder as the view's tag; a recycled
        // convertView hands that holder back, so findViewById runs once per row view.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.player_audio_item,
                    parent, false);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.textview_audio);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The title is cleared first, so an empty code or name leaves the row blank.
        viewHolder.titleView.setText("");
        if (!TextUtils.isEmpty(items.get(position))) {
            // The service is looked up for every row that has a code; getIsoCode1Name maps the
            // code to a name, and an empty result leaves the cleared title in place.
            IServiceUserMgr serviceUserMgr = (IServiceUserMgr) Framework
            .getInstance().findService("usermgr.IServiceUserMgr");
            String audioName = serviceUserMgr.getIsoCode1Name(items.get(position));
            if (!TextUtils.isEmpty(audioName)) {

                // Only the first of several ";"-separated names is shown
                if (audioName.contains(";")) {
                    // For example "English;Eng" would be shown as "English".
                    audioName = audioName.split(";")[0];
                }
                viewHolder.titleView.setText(audioName);
            }
        }

        // The colour is set on both branches because a recycled row may still carry the highlight
        // of the position it last showed.
        if (selectedPosition == position) {
            viewHolder.titleView.setTextColor(context.getResources().getColor(
                    R.color.c1));
        } else {
            viewHolder.titleView.setTextColor(context.getResources().getColor(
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
        TextView titleView;
    }

}
