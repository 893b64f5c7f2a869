/*
 * Holds a list of string pairs and draws each as a vertical row with a larger title and a smaller
 * grey second line. setRows copies the given rows into the adapter's own list and redraws; getView
 * builds a row once and fills recycled rows by child index.
 */
package com.huawei.odin.plugable.livevideo;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a title and an optional second line, built in code: a channel and its programme on air,
 * or a programme and its time.
 */
final class TwoLineAdapter extends BaseAdapter
{
    /**
     * Converted to pixels for the screen's density in getView and used on all four sides of a row.
     */
    private static final int PADDING_DP = 12;

    private final Context context;

    /**
     * Owned by the adapter: setRows copies the entries in, so later changes to the caller's list
     * do not reach the view.
     */
    private final List<String[]> rows = new ArrayList<String[]>();

    TwoLineAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * @param rows each row's title and second line (null or empty for none)
     */
    void setRows(List<String[]> rows)
    {
        this.rows.clear();
        this.rows.addAll(rows);
        // Without this the ListView would keep showing the old row count and texts.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return rows.size();
    }

    @Override
    public Object getItem(int position)
    {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so they change when rows are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view is a row built below, so child 0 is the title and child 1 the second
        // line.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null)
        {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.addView(title);
            TextView detail = new TextView(context);
            detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            detail.setTextColor(Color.GRAY);
            row.addView(detail);
        }
        // Each row needs at least two entries, as index 1 is always read.
        String[] texts = rows.get(position);
        ((TextView) row.getChildAt(0)).setText(texts[0]);
        TextView detail = (TextView) row.getChildAt(1);
        // {"News", null} and {"News", ""} hide the second line, {"News", "20:00"} shows it; text
        // and visibility are both reset because a recycled row may have shown another row's line.
        boolean hasDetail = texts[1] != null && texts[1].length() > 0;
        detail.setText(hasDetail ? texts[1] : "");
        detail.setVisibility(hasDetail ? View.VISIBLE : View.GONE);
        return row;
    }
}
