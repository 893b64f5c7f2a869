/*
 * Supplies a list view with search history keywords, one text row per entry, reusing recycled rows
 * through a holder kept in each row's tag.
 */
package com.huawei.videocloud.ui.content.secondary.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.android.cmpak.R;

import java.util.ArrayList;
import java.util.List;

/**
 * list adapter of histories
 */

public final class SearchHistoryAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Public and held by reference, so callers may change this list directly. There is no setter,
     * so they notify the adapter themselves after a change.
     */
    public List<String> keywords;

    public SearchHistoryAdapter(Context context, List<String> keywords)
    {
        this.context = context;
        // The passed list is stored, not copied. A null one is replaced by an empty list so
        // getCount returns 0.
        this.keywords = keywords;
        if (this.keywords == null)
        {
            this.keywords = new ArrayList<String>();
        }
    }

    @Override
    public int getCount()
    {
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public Object getItem(int position)
    {
        return keywords == null ? null : keywords.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HistoryViewHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
            holder = new HistoryViewHolder();
            holder.wordView = (TextView)convertView.findViewById(R.id.tv_word);

            convertView.setTag(holder);
        }
        else
        {
            holder = (HistoryViewHolder)convertView.getTag();
        }

        // Only the keyword text is rebound, since a row holds nothing else.
        holder.wordView.setText(keywords.get(position));

        return convertView;
    }

    final class HistoryViewHolder
    {
        TextView wordView;
    }
}
