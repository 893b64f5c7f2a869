/*
 * Adapter for a video's episode list, in one of two row layouts depending on whether the Vods are
 * music videos. Episode rows show the sitcom number. Music-video rows show "n.name", falling back
 * to the number when the name is empty. The row at selectedPosition is highlighted with different
 * colors, and for episodes with a background image.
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
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

public final class EpisodeAdapter extends BaseAdapter {
    private List<Vod> vods;

    private LayoutInflater inflater;
    
    /**
     * Index of the highlighted row; set only through setSelectedPosition, and read on each getView
     * call.
     */
    private int selectedPosition;
    
    private Context context; 
    
    private boolean isMusicVideo=false;

    public EpisodeAdapter(List<Vod> vods, Context activity,boolean isMusicVideo) {
        this.vods = vods;
        inflater = LayoutInflater.from(activity);
        this.context=activity;
        this.isMusicVideo=isMusicVideo;
    }

    /**
     * Clamps out-of-range input: a negative value becomes 0, and a value above the list size
     * becomes the last index, e.g. 12 with 10 episodes gives 9. It does not refresh the views
     * itself; the highlight changes when getView next runs.
     */
    public void setSelectedPosition(int position) {
        if(position < 0){
            selectedPosition = 0;
        }
        else if(position > vods.size()){
            selectedPosition = vods.size() - 1;
        }
        else{
            selectedPosition = position;
        }
    }

    @Override
    public int getCount() {
        return vods.size();
    }

    @Override
    public Object getItem(int i) {
        return vods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Both layouts must contain the view with id vod_detail_episod_gride_tv_tv, since the
            // same lookup follows either inflation.
            if(!isMusicVideo){
                view = inflater.inflate(R.layout.vod_detail_episode_gridview, viewGroup, false);
            }else{
                view = inflater.inflate(R.layout.vod_detail_music_video_listview_item, viewGroup, false);
            }
            holder.titleView = (TextView) view.findViewById(R.id.vod_detail_episod_gride_tv_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Vod vod = vods.get(i);
        // A null entry is logged, and the row is returned without being rebound.
        if (vod == null) {
            Logger.w("EpisodGridViewAdapter", "initViews, no vod info in position " + i);
            return view;
        }
        
        //如果不是MUSIC VIDEO,直接取剧集号
        if(!isMusicVideo){
            holder.titleView.setText("" + vod.getSitcomNumber());
        }else{
            if(TextUtils.isEmpty(vod.getName())){
                holder.titleView.setText("" + vod.getSitcomNumber());
            }else{
                // Music-video rows number from 1 by list position, e.g. index 0 named "Intro"
                // shows "1.Intro".
                holder.titleView.setText((i+1)+"."+vod.getName());
            }
        }
        
        // Colors and backgrounds are set on every call, because recycled rows may still carry the
        // previous highlight.
        if(isMusicVideo){
            if (i == selectedPosition) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.c1));
            }else{
                holder.titleView.setTextColor(context.getResources().getColor(R.color.c6));
            }
        }else{
            if (i == selectedPosition) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.c3));
                // Selected episode cells get the vod_episodes image as background; the rest get
                // the plain c3 color.
                holder.titleView.setBackground(context.getResources().getDrawable(
                        R.mipmap.vod_episodes));
            } else{
                holder.titleView.setTextColor(context.getResources().getColor(R.color.c2));
                holder.titleView.setBackgroundResource(R.color.c3);
            }
        }
        
        return view;
    }

    private static final class ViewHolder {
        TextView titleView;
    }
}
