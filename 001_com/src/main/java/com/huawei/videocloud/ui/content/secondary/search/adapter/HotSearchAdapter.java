/*
 * Feeds a list view with hot search keywords, each row showing a 1-based rank number and the
 * keyword. The keyword list is held by reference and refreshed in place through setData. getView
 * binds recycled rows through a view holder stored as the row's tag. The public rankHidden flag is
 * read on every bind to show or remove the rank number, so callers set it before the list redraws.
 */
package com.huawei.videocloud.ui.content.secondary.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.android.cmpak.R;

import java.util.ArrayList;
import java.util.List;

/**
 * list adapter of hottest searched keywords
 */

public final class HotSearchAdapter extends BaseAdapter
{
    private Context context;

    private List<String> items;

    /**
     * Read on each getView call. When true the rank view is set to GONE, and turning it back to
     * false restores VISIBLE on the next bind.
     */
    public boolean rankHidden = false;

    public HotSearchAdapter(Context context, List<String> items)
    {
        this.context = context;
        // The caller's list is kept, not copied, so setData later clears and refills that same
        // list object.
        this.items = items;
        if (this.items == null)
        {
            this.items = new ArrayList<String>();
        }
    }

    public final void setData(List<String> list)
    {
        // When the caller passes the adapter's own list, a copy is taken first. Otherwise clear()
        // below would empty the source and addAll would then add nothing.
        List<String> temData = (list == items) ? new ArrayList<String>(list) : list;
        // A null argument empties the adapter instead of failing.
        if (list == null)
        {
            temData = new ArrayList<String>();
        }

        items.clear();
        items.addAll(temData);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        HotViewHolder holder = null;
        if (convertView == null)
        {
            // A row is inflated only when no recycled view is offered. Its holder is kept in the
            // tag so later binds skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_hot, null);
            holder = new HotViewHolder();
            holder.numberView = (TextView)convertView.findViewById(R.id.tv_number);
            holder.wordView = (TextView)convertView.findViewById(R.id.tv_word);

            convertView.setTag(holder);
        }
        else
        {
            holder = (HotViewHolder)convertView.getTag();
        }

        // add numbering to the hot keywords
        if (!rankHidden)
        {
            // 1st, 2nd, 3rd, 4th...
            if (position == 0)
            {
                // The four branches differ only in text color: positions 0, 1 and 2 use colors c5,
                // c16 and c9, and every later row uses c2. All show position + 1 in italics, so
                // position 4 reads 5.
                SpannableString spannable = new SpannableString(String.valueOf(position + 1));
                StyleSpan span = new StyleSpan(Typeface.ITALIC);
                spannable.setSpan(span, 0, spannable.length(), 0);
                holder.numberView.setTextColor(context.getResources().getColor(R.color.c5));
                holder.numberView.setText(spannable);
            }
            else if (position == 1)
            {
                SpannableString spannable = new SpannableString(String.valueOf(position + 1));
                StyleSpan span = new StyleSpan(Typeface.ITALIC);
                spannable.setSpan(span, 0, spannable.length(), 0);
                holder.numberView.setTextColor(context.getResources().getColor(R.color.c16));
                holder.numberView.setText(spannable);
            }
            else if (position == 2)
            {
                SpannableString spannable = new SpannableString(String.valueOf(position + 1));
                StyleSpan span = new StyleSpan(Typeface.ITALIC);
                spannable.setSpan(span, 0, spannable.length(), 0);
                holder.numberView.setTextColor(context.getResources().getColor(R.color.c9));
                holder.numberView.setText(spannable);
            }
            else
            {
                SpannableString spannable = new SpannableString(String.valueOf(position + 1));
                StyleSpan span = new StyleSpan(Typeface.ITALIC);
                spannable.setSpan(span, 0, spannable.length(), 0);
                holder.numberView.setTextColor(context.getResources().getColor(R.color.c2));
                holder.numberView.setText(spannable);
            }
            
            // Needed because a recycled row may have been bound while rankHidden was true and left
            // GONE.
            if (holder.numberView.getVisibility() != View.VISIBLE)
            {
                holder.numberView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            holder.numberView.setVisibility(View.GONE);
        }

        // The list is indexed directly, so position must be below getCount.
        holder.wordView.setText(items.get(position));

        return convertView;
    }

    final class HotViewHolder
    {
        TextView numberView;
        TextView wordView;
    }
}
