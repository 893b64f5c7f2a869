/*
 * Backs a grid of episodes for the player. vods supplies one row per Vod, and selectedVod marks
 * the current episode by matching ids, which picks series_bg_more over text_white for the row's
 * title and subtitle. Each row gets a click listener that, unless TimeThrottle reports a repeat
 * within the 800 interval, records the clicked Vod and passes the position to the
 * OnItemSelectedListener. getItem and getItemId both return the position rather than the Vod.
 */
package com.huawei.videocloud.ui.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.player.listener.OnItemSelectedListener;
import com.huawei.videocloud.util.TimeThrottle;

import java.util.List;

/**
 * EpisodeAdapter class.
 * <p>
 * 
 * 
 */
public final class EpisodeAdapter extends BaseAdapter {
    private Context context;

    /**
     * May be null; clicks are then still throttled and recorded, but not reported.
     */
    private OnItemSelectedListener listener;

    /**
     * Clicked Vod.
     */
    private Vod clickedVod = null;

    /**
     * Selected Vod.
     */
    public Vod selectedVod;

    private List<Vod> vods;

    /**
     * Constructor.
     * <p>
     * 
     * @param context Context
     * @param vods Vod list
     * @param listener OnItemSelectedListener
     */
    public EpisodeAdapter(Context context, List<Vod> vods,
            OnItemSelectedListener listener) {
        this.context = context;
        this.vods = vods;
        this.listener = listener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so no row views are requested.
        return vods == null ? 0 : vods.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return position;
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
        ViewHolder holder = null;
        // A new row inflates the grid item layout and keeps its views in a ViewHolder tag for
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.vod_detail_episode_gridview, parent, false);
            holder.numberView = (TextView) convertView
                    .findViewById(R.id.vod_detail_episod_gride_tv_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.numberView.setVisibility(View.GONE);
        holder.container.setVisibility(View.VISIBLE);

        // A new listener is attached on every bind so the click refers to this row's current
        // position, not the one the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check comes before any state change, so a rejected click neither updates
                // clickedVod nor calls the listener.
                boolean isFastClick = TimeThrottle
                        .isWithinInterval(800L);
                if (!isFastClick) {
                    clickedVod = vods.get(position);
                    clickedVod = vods.get(position);
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            }
        });

        // Both colour branches set title and subtitle, so a recycled row loses the highlight of
        // its previous position.
        if (selectedVod != null
                && selectedVod.getId().equals(vods.get(position).getId())) {
            holder.titleView.setTextColor(context.getResources().getColor(
                    R.color.series_bg_more));// 设置剧集选择的颜色
            holder.subtitleView.setTextColor(context.getResources().getColor(
                    R.color.series_bg_more));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(
                    R.color.text_white));
            holder.subtitleView.setTextColor(context.getResources().getColor(
                    R.color.text_white));
        }

        holder.subtitleView.setText(vods.get(position).getName());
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
        TextView numberView;

        /**
         * TextView.
         */
        TextView subtitleView;

        /**
         * TextView.
         */
        TextView titleView;

        /**
         * Container view.
         */
        View container;
    }

}
