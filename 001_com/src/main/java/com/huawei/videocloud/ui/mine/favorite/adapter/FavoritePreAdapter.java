/*
 * Binds favorite VODs to a RecyclerView preview showing poster, name and a series marker, and
 * opens the VOD detail page when an item is tapped. The adapter itself is the single click
 * listener for every item view. Each bind stores the item's position in the view's tag, and
 * onClick reads that tag back to find the VOD in vods.
 */
package com.huawei.videocloud.ui.mine.favorite.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.ArrayList;
import java.util.List;

public final class FavoritePreAdapter extends RecyclerView.Adapter implements View.OnClickListener
{

    private List<Vod> vods = new ArrayList<Vod>();

    private Context context;

    public FavoritePreAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Replaces the contents of vods in place; no change notification is sent here.
     */
    public void setVods(List<Vod> list)
    {
        vods.clear();
        vods.addAll(list);
    }

    @Override
    public int getItemCount()
    {
        return vods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        FavoritePreViewHolder viewHolder = (FavoritePreViewHolder) holder;

        Vod vod = vods.get(position);
        Integer vodType = vod.getVodtype();
        String vodImgUrl = vod.getPicture().getPoster();
        Logger.d("FavoritePreAdapter", "vodImgUrl===" + vodImgUrl);
        String imgUrl = StaticClass.spliteString(vodImgUrl, ",");
        Logger.d("FavoritePreAdapter", "imgUrl===" + imgUrl);
        String vodName = vod.getName();
        Logger.d("FavoritePreAdapter", "vodName===" + vodName);
        viewHolder.name.setText(vodName);
        ImageLoader.getImageLoader().loadImage(viewHolder.poster, imgUrl,
                R.mipmap.common_256x256_img);

        // Only VOD type 1 shows the series marker. Other or missing types hide it as INVISIBLE,
        // which keeps its layout space.
        if (vodType != null
                && 1 == vodType.intValue())
        {
            viewHolder.posterTop.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.posterTop.setVisibility(View.INVISIBLE);
        }
        // onClick uses the position stored here to pick the VOD, so the tag is refreshed on every
        // bind.
        viewHolder.itemView.setTag(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1)
    {
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.favorite_pre_view_item, null);
        FavoritePreViewHolder viewHolder = new FavoritePreViewHolder(view);

        // One shared listener serves every item and relies on the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    final class FavoritePreViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView poster;

        private ImageView posterTop;

        private TextView name;

        public FavoritePreViewHolder(View itemView)
        {
            super(itemView);
            // Child views are looked up once here and reused for every later bind of this holder.
            poster = (ImageView) itemView.findViewById(R.id.vod_poster);
            posterTop = (ImageView) itemView.findViewById(R.id.series_poster_top);
            name = (TextView) itemView.findViewById(R.id.vod_name);
        }

    }

    @Override
    public void onClick(View view)
    {
        // Converts the tag written during binding back to an index into vods.
        int index = (Integer) view.getTag();
        Vod vod = vods.get(index);

        VodUtil.getInstance().goToVodDetail(context, vod.getId());
    }

}
