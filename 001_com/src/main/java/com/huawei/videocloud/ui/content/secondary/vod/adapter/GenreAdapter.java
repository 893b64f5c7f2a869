/*
 * Adapter that shows a list of genre names as one text row each, treating a null list as empty.
 */
package com.huawei.videocloud.ui.content.secondary.vod.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.android.cmpak.R;

import java.util.List;

public final class GenreAdapter extends BaseAdapter {
    private List<String> genres = null;

    private Context context;

    private LayoutInflater inflater;

    public GenreAdapter(Context context, List<String> genres) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.genres = genres;
    }

    @Override
    public int getCount() {
        // A null genre list gives zero rows, so getView is never asked for one.
        return null == genres ? 0 : genres.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of failing when there is no list.
        return null == genres ? null : genres.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the row keeps the layout
            // params from its XML.
            convertView = inflater.inflate(R.layout.item_dialog_synopsis_genres, parent, false);
            
            holder = new ViewHolder();
            // The holder caches the genre view so recycled rows skip the lookup.
            holder.genreView = (TextView) convertView.findViewById(R.id.vod_detail_tv_genre);
            
             
            convertView.setTag(holder);
            
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // An empty or null genre clears the text the view already
        // had.
        if(!TextUtils.isEmpty(genres.get(position))){     
             holder.genreView.setText(genres.get(position));
        } else {
             holder.genreView.setText("");
        }

        return convertView;
    }

    final class ViewHolder {
        TextView genreView = null;

    }
}
