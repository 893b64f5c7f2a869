/*
 * Binds a list of Vod items to RecyclerView rows that show a poster, a name, an optional subtitle,
 * a charge icon and an episode badge, and a tap on a row opens that item's detail page. The
 * vertical flag given to the constructor picks the row layout, and it also picks which image,
 * placeholder and subtitle rule onBindViewHolder applies. ItemViewHolder looks up the row's views
 * once. For a non-null Vod, onBindViewHolder then sets or hides each of them, which matters
 * because holders are recycled. A tap calls the ClickCallback, then the ItemClickListener (each
 * only if set), and then navigates.
 */
package com.huawei.videocloud.ui.content.secondary.vod.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.callback.ClickCallback;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

public final class VodRecommendAdapter extends RecyclerView.Adapter {
    /**
     * Comes from the constructor and may be null; the click handler checks it before calling it.
     */
    ClickCallback clickCallback;
    Context context;
    /**
     * Public and set through setOnItemClickListener; it may stay null, and the click handler
     * checks for that.
     */
    public ItemClickListener listener;
    private LayoutInflater inflater;
    private boolean vertical;
    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read it directly, so it
     * must be non-null, and changes to it need the usual RecyclerView notify calls.
     */
    private List<Vod> vods;

    public VodRecommendAdapter(List<Vod> vods, Context context, boolean vertical, ClickCallback clickCallback) {
        this.context = context;
        this.vertical = vertical;
        this.vods = vods;
        // The inflater is built once here so that onCreateViewHolder does not look it up for every
        // row.
        this.inflater = LayoutInflater.from(context);
        this.clickCallback = clickCallback;
    }

    @Override
    public final int getItemCount() {
        return this.vods.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both layouts must contain every id that ItemViewHolder looks up, because binding uses
        // each of those views without a null check.
        return new ItemViewHolder(this.inflater.inflate(this.vertical ? R.layout.list_item_for_phone_recommend_vertical : R.layout.list_item_for_phone_recommend, null));
    }

    @Override
    public final void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        final Vod vod = this.vods.get(i);
        // A null entry binds nothing, so the recycled holder keeps whatever it showed before.
        if (vod != null) {
            int totalNum;
            int sitcomNumber = vod.getSitcomNumber();
            // With no positive episode count, the badge text and its mask are both set to GONE
            // (8).
            if (sitcomNumber <= 0) {
                itemViewHolder.seriesUpdate.setVisibility(8);
                itemViewHolder.seriesMask.setVisibility(8);
            } else {
                // The total episode count is read from the Vod's extension info under the
                // "serialTotalNum" key, and it may be empty.
                String namedParameterValue = StaticClass.getNamedParameterValue(vod.getExtensionInfo(), "serialTotalNum");
                itemViewHolder.seriesUpdate.setVisibility(0);
                itemViewHolder.seriesMask.setVisibility(0);
                // With no total known, the badge shows the all-episodes text built from
                // sitcomNumber.
                if (TextUtils.isEmpty(namedParameterValue)) {
                    if (this.context != null) {
                        String string = this.context.getString(R.string.m_his_all_episodes, Integer.valueOf(sitcomNumber));
                        itemViewHolder.seriesUpdate.setText(string);
                    }
                } else {
                    // Text that cannot be parsed counts as a total of 0, which sends the badge to
                    // the all-episodes text below.
                    try {
                        totalNum = Integer.parseInt(namedParameterValue);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Logger.d("VodRecommendRecyclerViewAdapter", "NumberFormatException");
                        totalNum = 0;
                    }
                    // For example, sitcomNumber 20 with total 20 gives the all-episodes text,
                    // while sitcomNumber 12 with total 20 gives the updated-to-episode-12 text. If
                    // context is null, the text is left unchanged.
                    if (sitcomNumber >= totalNum) {
                        if (this.context != null) {
                            String string = this.context.getString(R.string.m_his_all_episodes, Integer.valueOf(sitcomNumber));
                            itemViewHolder.seriesUpdate.setText(string);
                        }
                    } else if (sitcomNumber < totalNum && this.context != null) {
                        String string = this.context.getString(R.string.m_detail_updateserials, Integer.valueOf(sitcomNumber));
                        itemViewHolder.seriesUpdate.setText(string);
                    }
                }
            }
            // The listener captures this position's vod as a final local, so every rebound holder
            // gets a fresh listener that opens the right item.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (VodRecommendAdapter.this.clickCallback != null) {
                        VodRecommendAdapter.this.clickCallback.onClicked();
                    }
                    if (VodRecommendAdapter.this.listener != null) {
                        VodRecommendAdapter.this.listener.onItemClicked();
                    }
                    VodUtil.getInstance().goToVodDetail(VodRecommendAdapter.this.context, vod, "recommend", "", "");
                }
            });
            // The charge icon is only set when a price is present. Otherwise its image is cleared.
            if (!StringUtils.isBlank(vod.getPrice())) {
                VodUtil.getInstance().setChargeIcon(vod.getPrice(), itemViewHolder.chargeIcon);
            } else {
                itemViewHolder.chargeIcon.setImageDrawable(null);
            }
            itemViewHolder.name.setText(vod.getName());
            // Vertical rows never show a subtitle. Horizontal rows show the awards text, or hide
            // the subtitle when it is empty.
            if (this.vertical) {
                itemViewHolder.subtitle.setVisibility(8);
            } else {
                String awards = vod.getAwards();
                if (TextUtils.isEmpty(awards)) {
                    itemViewHolder.subtitle.setVisibility(8);
                } else {
                    itemViewHolder.subtitle.setVisibility(0);
                    itemViewHolder.subtitle.setText(awards);
                }
            }
            // Vertical rows load the original-size poster and horizontal rows load the small title
            // image, each with a placeholder that matches its aspect.
            if (vod.getPicture() != null && vod.getPicture().getPoster() != null) {
                if (this.vertical) {
                    String posterOfSize = vod.getPicture().getPosterOfSize(Picture.PictureSize.ORIGINAL);
                    UrlImageViewHelper.setUrlDrawable(itemViewHolder.poster, posterOfSize, R.mipmap.common_248x369_img);
                } else {
                    String titleOfSize = vod.getPicture().getTitleOfSize(Picture.PictureSize.S);
                    UrlImageViewHelper.setUrlDrawable(itemViewHolder.poster, titleOfSize, R.mipmap.common_750x424_img);
                }
            } else {
                // Passing a null URL lets the helper show only the placeholder for this
                // orientation.
                UrlImageViewHelper.setUrlDrawable(itemViewHolder.poster, null, this.vertical ? R.mipmap.common_248x369_img : R.mipmap.common_750x424_img);
            }
            // Both casts need the poster and the icon layout to sit inside a RelativeLayout. The
            // icon layout copies the poster's declared width and height so the overlay icons cover
            // the same area.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemViewHolder.poster.getLayoutParams();
            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) itemViewHolder.iconLayout.getLayoutParams();
            iconLayoutParams.width = layoutParams.width;
            iconLayoutParams.height = layoutParams.height;
            itemViewHolder.iconLayout.setLayoutParams(iconLayoutParams);
            RelativeLayout.LayoutParams seriesLayoutParams = (RelativeLayout.LayoutParams) itemViewHolder.seriesUpdate.getLayoutParams();
            // The badge sits 2dp above the bottom below API 21 and 7dp above it from API 21 on.
            if (Build.VERSION.SDK_INT < 21) {
                seriesLayoutParams.bottomMargin = ScreenUtils.dip2px(2.0f);
            } else {
                seriesLayoutParams.bottomMargin = ScreenUtils.dip2px(7.0f);
            }
            itemViewHolder.seriesUpdate.setLayoutParams(seriesLayoutParams);
        }
    }

    /**
     * This replaces any earlier listener, and null turns off the listener call.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClicked();
    }

    /**
     * It caches the row's child views so that binding does not search the view tree again.
     */
    final class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView name;
        TextView subtitle;
        TextView seriesUpdate;
        RelativeLayout iconLayout;
        ImageView chargeIcon;
        View seriesMask;

        public ItemViewHolder(View view) {
            super(view);
            poster = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_poster_name);
            subtitle = (TextView) view.findViewById(R.id.tv_subtitle_name);
            seriesUpdate = (TextView) view.findViewById(R.id.tv_series_update);
            iconLayout = (RelativeLayout) view.findViewById(R.id.rl_icon);
            chargeIcon = (ImageView) view.findViewById(R.id.charge_icon);
            seriesMask = view.findViewById(R.id.view_series_mask);
        }
    }
}
