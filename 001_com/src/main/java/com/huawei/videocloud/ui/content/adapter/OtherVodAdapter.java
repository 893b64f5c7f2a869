/*
 * Binds Vod items into poster cards for a RecyclerView, in either a vertical or a horizontal form
 * fixed by the constructor flag. The flag picks the layout, the card size in the holder, the
 * default image, which picture (poster or title) is loaded, and whether the awards subtitle is
 * shown. Each bind also fills an episode badge from the sitcom number and serialTotalNum, a charge
 * badge from the price, and a click that opens the Vod detail through VodUtil with sourceTag.
 * Items live in the adapter's own list, which the constructor fills and setData replaces.
 */
package com.huawei.videocloud.ui.content.adapter;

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

import com.bumptech.glide.Glide;
import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class OtherVodAdapter extends RecyclerView.Adapter {
    List<Vod> vodList = new ArrayList<>();
    private boolean vertical;
    private LayoutInflater inflater;
    Context context;
    String sourceTag;

    /**
     * Copies a non-empty list into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter. A null or empty list leaves it empty.
     */
    public OtherVodAdapter(List<Vod> vodList, Context context, boolean vertical, String sourceTag) {
        this.context = context;
        this.vertical = vertical;
        if (vodList != null && !vodList.isEmpty()) {
            this.vodList.clear();
            this.vodList.addAll(vodList);
        }
        this.sourceTag = sourceTag;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(
                vertical ? R.layout.list_item_for_phone_vertical : R.layout.list_item_for_phone_horizontal, null);

        return new SeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SeriesViewHolder viewHolder = (SeriesViewHolder) holder;

        final Vod vod = vodList.get(position);
        if (vod != null) {
            // The press overlay is always hidden in this adapter.
            viewHolder.clickColorView.setVisibility(View.GONE);
            String updateText = null;

            int updateNum = vod.getSitcomNumber();
            // The episode badge and its mask appear only for a positive sitcom number; zero or
            // less hides both.
            if (updateNum <= 0) {
                viewHolder.updateText.setVisibility(View.GONE);
                viewHolder.seriesMask.setVisibility(View.GONE);
            } else {

                String seriesTotalNum = StaticClass.getNamedParameterValue(vod.getExtensionInfo(), "serialTotalNum");
                viewHolder.updateText.setVisibility(View.VISIBLE);
                viewHolder.seriesMask.setVisibility(View.VISIBLE);
                // Example: sitcom number 20 with serialTotalNum "20", or any number above the
                // total, shows the all-episodes string with 20, while 8 of "20" shows the updating
                // string with 8. A total that fails to parse stays 0, so any positive number takes
                // the all-episodes branch.
                if (!TextUtils.isEmpty(seriesTotalNum)) {
                    int seriesTotal = 0;
                    try {
                        seriesTotal = Integer.parseInt(seriesTotalNum);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Logger.d("VodOtherAdapter", "NumberFormatException");
                    }
                    if (updateNum >= seriesTotal) {
                        if (context != null) {
                            String update = context.getString(R.string.m_his_all_episodes, updateNum);
                            viewHolder.updateText.setText(update);
                        }
                    } else if (updateNum < seriesTotal) {
                        if (context != null) {
                            updateText = context.getString(R.string.m_detail_updateserials, updateNum);
                            viewHolder.updateText.setText(updateText);
                        }
                    }
                } else {
                    // Without a total, the count is shown as all episodes, formatted with the
                    // sitcom number.
                    if (context != null) {
                        String update = context.getString(R.string.m_his_all_episodes, updateNum);
                        viewHolder.updateText.setText(update);
                    }
                }
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Uses the position captured at bind time, guarded against a list that setData
                    // has since shortened. Items with an empty or single-space name open nothing.
                    if (position < vodList.size()) {
                        if (!StringUtils.isEmpty(vodList.get(position).getName())
                                && !" ".equals(vodList.get(position).getName())) {
                            Vod vod = vodList.get(position);
                            vod.setTitleOrPoster(false);
                            VodUtil.getInstance().goToVodDetail(context, vod, sourceTag, null, null);
                        }
                    }
                }
            });
            //收费角标
            if (!StringUtils.isBlank(vod.getPrice())) {
                viewHolder.chargeIcon.setVisibility(View.VISIBLE);
                VodUtil.getInstance().setChargeIcon(vod.getPrice(), viewHolder.chargeIcon);
            } else {
                viewHolder.chargeIcon.setVisibility(View.GONE);
            }

            String name = "", mUrl = "", subTitle = "";
            name = vod.getName();
            viewHolder.nameText.setText(name);

            // Vertical cards never show the subtitle; horizontal ones show the awards text only
            // when it is present.
            if (vertical) {
                viewHolder.subtitleText.setVisibility(View.GONE);
            } else {
                subTitle = vod.getAwards();
                if (TextUtils.isEmpty(subTitle)) {
                    viewHolder.subtitleText.setVisibility(View.GONE);
                } else {
                    viewHolder.subtitleText.setVisibility(View.VISIBLE);
                    viewHolder.subtitleText.setText(subTitle);
                }
            }

            // Cancels any load still pending on this recycled view and resets it to the form's
            // default image, so an item with no usable picture does not show the previous item's
            // poster.
            Glide.clear(viewHolder.posterImage);
            viewHolder.posterImage.setImageResource(
                    vertical ? R.mipmap.common_248x369_img : R.mipmap.common_750x424_img);
            if (vod.getPicture() != null) {

                if (vertical) {
                    // Vertical cards load the original-size poster picture, and horizontal ones
                    // load the title picture at size S. If the chosen picture is missing, no load
                    // is made and the default image set above stays.
                    if (vod.getPicture().getPoster() != null) {
                        mUrl = vod.getPicture().getPosterOfSize(Picture.PictureSize.ORIGINAL);
                        Glide.with(context).load(mUrl).placeholder(R.mipmap.common_248x369_img)
                                .into(viewHolder.posterImage);

                    }
                } else {
                    if (null != vod.getPicture().getTitle()) {
                        mUrl = vod.getPicture().getTitleOfSize(Picture.PictureSize.S);
                        Glide.with(context)
                                .load(mUrl)
                                .placeholder(R.mipmap.common_750x424_img)
                                .into(viewHolder.posterImage);
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return vodList.size();
    }

    /**
     * Follows the same replace-and-redraw rule as the constructor, except that an empty list does
     * clear the items. Null is ignored and keeps the current ones.
     */
    public void setData(List<Vod> data) {
        if (data == null) {
            Logger.d("VodOtherAdapter", "OTHER==setData is empty, return.");
            return;
        }
        vodList.clear();
        vodList.addAll(data);
        notifyDataSetChanged();
        Logger.d("VodOtherAdapter", "OTHER==setData===data" + data);
    }

    /**
     * Looks up the card's views and fixes their size at creation from the adapter's vertical flag.
     */
    final class SeriesViewHolder extends RecyclerView.ViewHolder {
        /**
         * 海报
         */
        ImageView posterImage;
        RelativeLayout menbanLayout;
        TextView nameText;
        //点击效果
        ImageView clickColorView;
        /**
         * 收费角标
         */
        ImageView chargeIcon;

        /**
         * 副标题
         */
        TextView subtitleText;
        private View seriesMask;
        private RelativeLayout horizontalLayout;
        private TextView updateText;

        public SeriesViewHolder(View view) {
            super(view);
            RelativeLayout.LayoutParams params;
            RelativeLayout.LayoutParams layoutparams;
            posterImage = (ImageView) view.findViewById(R.id.menban_iv_icon);

            menbanLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_menban);

            nameText = (TextView) view.findViewById(R.id.tv_poster_name);
            subtitleText = (TextView) view
                    .findViewById(R.id.tv_poster_subtitle_name);
            chargeIcon = (ImageView) view.findViewById(R.id.charge_icon);

            clickColorView = (ImageView) view.findViewById(R.id.item_click_color_item);
            horizontalLayout = (RelativeLayout) view.findViewById(R.id.rl_horizontal);
            updateText = (TextView) view.findViewById(R.id.tv_series_update);
            seriesMask = view.findViewById(R.id.view_series_mask);

            int width, height;
            if (vertical) {
                // Worked example on a 1080-pixel display: vertical gives 1080 / 3 = 360 wide, with
                // getAdbannerHeight argument 1. Horizontal gives 1080 / 2 = 540 wide, with
                // argument 2.
                width = StaticClass.getDisplayMetricsWidth() / 3;
                height = StaticClass.getAdbannerHeight(width, 1);
            } else {
                width = StaticClass.getDisplayMetricsWidth() / 2;
                height = StaticClass.getAdbannerHeight(width, 2);
            }
            Logger.d("VodOtherAdapter", "OTHERADAPTER==" + StaticClass.getDisplayMetricsWidth() + "width" + width + "height" + height);
            // Below API 21 the update label gets a 2 dp bottom margin, converted to pixels by
            // ScreenUtils and set on its existing layout params.
            if (Build.VERSION.SDK_INT < 21) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) updateText.getLayoutParams();
                params1.bottomMargin = ScreenUtils.dip2px(2.0F);

                updateText.setLayoutParams(params1);

            }
            // The poster and the mask share one fixed-size params object, so the mask is the
            // poster's size. The outer container matches that width but wraps its height.
            params = new RelativeLayout.LayoutParams(width, height);
            layoutparams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);

            posterImage.setLayoutParams(params);
            menbanLayout.setLayoutParams(params);
            horizontalLayout.setLayoutParams(layoutparams);
        }

    }

}
