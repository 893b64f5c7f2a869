/*
 * Supplies the episode list shown in the player, in one of two layouts chosen by musicVideoMode.
 * In the grid layout each row also shows a download status icon read from DownloadDbHelper, and
 * its label is the episode's sitcom number or its position; in music-video mode the label is the
 * numbered name. The selected row is found by getSelectedPosition, which matches selectedVod
 * against vods by id, and is styled according to the mode. Clicks pass the row position to the
 * OnItemSelectedListener after a TimeThrottle check.
 */
package com.huawei.videocloud.ui.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.player.listener.OnItemSelectedListener;
import com.huawei.videocloud.util.TimeThrottle;

import java.util.List;

/**
 * EpisodeListAdapter class.
 * <p>
 * 
 * 
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public final class EpisodeListAdapter extends BaseAdapter {
    private Context context;

    private OnItemSelectedListener listener;

    /**
     * Selected Vod.
     */
    public Vod selectedVod;

    private List<Vod> vods;
    
    // Fixed at construction; it decides both which layout is inflated and which ViewHolder fields
    // are set, so only grid rows have a statusView.
    private boolean musicVideoMode = false;
    
    /**
     * Constructor.
     * <p>
     * @param context Context
     * @param vods Vod list
     * @param listener OnItemSelectedListener
     * @param musicVideoMode MusicVideo mode
     */
    public EpisodeListAdapter(Context context, List<Vod> vods,
            OnItemSelectedListener listener,boolean musicVideoMode) {
        this.context = context;
        this.vods = vods;
        this.listener = listener;
        this.musicVideoMode = musicVideoMode;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list counts as empty.
        return vods == null ? 0 : vods.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Vod.
        return position;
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

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is picked only when a row view is first created; reuse stays consistent
            // because musicVideoMode does not change after construction.
            if (musicVideoMode) {
                convertView = LayoutInflater
                        .from(context)
                        .inflate(
                                R.layout.vod_detail_episode_fullscreen_musicvideo_item,
                                parent, false);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.tv_music_video_item_fullscreen);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.vod_detail_episode_gridview, parent, false);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.vod_detail_episod_gride_tv_tv);
                holder.statusView = (ImageView) convertView
                        .findViewById(R.id.vod_download_status_iv);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int listPostion = position;
        Vod vod = vods.get(position);
        if (vod != null) {
            if (!musicVideoMode) {
                // Initialize download status
                DownloadDbHelper downloadDBClient = DownloadDbHelper
                        .getInstance(App.getContext());
                List<String> completeList = downloadDBClient
                        .getCompletedVodIds();
                List<String> downloadingList = downloadDBClient
                        .getDownloadingVodIds();

                // Completed takes precedence: a Vod id in both lists shows the success icon, and
                // one in neither list hides the icon.
                if (completeList != null && completeList.contains(vod.getId())) {
                    holder.statusView.setImageResource(R.mipmap.success);
                    holder.statusView.setVisibility(View.VISIBLE);
                } else if (downloadingList != null
                        && downloadingList.contains(vod.getId())) {
                    holder.statusView.setImageResource(R.mipmap.download);
                    holder.statusView.setVisibility(View.VISIBLE);
                } else {
                    holder.statusView.setVisibility(View.GONE);
                }
            }

            // Rebound on each getView so the click reports this row's position; the listener
            // receives the index, not the Vod.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isFastClick = TimeThrottle
                            .isWithinInterval(800L);
                    // A click that TimeThrottle reports as within the 800 interval is dropped.
                    if (!isFastClick) {
                        if (listener != null) {
                            listener.onItemSelected(position);
                        }
                    }
                }
            });
            
            String name = vod.getName();
            // For position 2 and the name "News" the music-video label is "3.News"; with an empty
            // name the code falls through to the grid numbering below.
            if (musicVideoMode && !TextUtils.isEmpty(name)) {
                holder.textView.setText(position + 1 + "." + name);
            } else {
                // A nonzero sitcom number wins, for example 12 shows "12"; otherwise position 4
                // shows "5".
                if (vod.getSitcomNumber() != 0) {
                    holder.textView.setText(vod.getSitcomNumber() + "");
                } else {
                    holder.textView.setText((listPostion + 1) + "");
                }
            }

            // The default colour is set first, so the unselected grid case needs no colour branch
            // of its own.
            holder.textView
            .setTextColor(context.getResources().getColor(R.color.c3));
            // getSelectedPosition scans the whole list on each row bind; with no selectedVod or no
            // id match it returns 0, so the first row is drawn as selected.
            if (this.getSelectedPosition() == position) {
                if (musicVideoMode) {
                    holder.textView.setTextColor(context.getResources()
                            .getColor(R.color.c1));
                    int colorInt = context.getResources().getColor(R.color.c17);
                    holder.textView.setBackgroundColor(colorInt);
                } else {
                    holder.textView.setBackground(context.getResources()
                            .getDrawable(R.mipmap.vod_episodes));
                }
            } else {
                if (musicVideoMode) {
                    holder.textView.setTextColor(context.getResources()
                            .getColor(R.color.c3));
                }
                // Colour 0 is fully transparent and replaces the background, clearing both the
                // music-video highlight colour and the grid selection drawable left on a recycled
                // row.
                holder.textView.setBackgroundColor(0);
            }
        }

        return convertView;
    }

    /**
     * Get selected position.
     * <p>
     * @return int
     */
    public int getSelectedPosition() {
        // Linear search by id in which the first match wins; 0 is also the result for a null list,
        // a null selectedVod or no match, so callers cannot tell the first row from no selection.
        int selectPos = 0;
        if (vods != null) {
            for (int i = 0; i < vods.size(); i++) {
                if (selectedVod != null
                        && selectedVod.getId().equals(vods.get(i).getId())) {
                    selectPos = i;
                    break;
                }
            }
        }
        return selectPos;
    }

    /**
     * ViewHolder class.
     * <p>
     * 
     * 
     */
    final static class ViewHolder {
        /**
         * Status.
         */
        ImageView statusView;

        /**
         * TextView.
         */
        TextView textView;
    };
}
