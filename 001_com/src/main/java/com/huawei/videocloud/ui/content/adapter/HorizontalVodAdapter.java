/*
 * Binds a list of Vod items into wide poster cards for a RecyclerView. Each card shows a poster, a
 * name, an optional subtitle taken from the awards field, a charge badge and an episode-progress
 * line. The constructor keeps the caller's list, and onCreateViewHolder inflates one fixed layout
 * whose holder sizes the poster from the screen width. onBindViewHolder fills the card and
 * attaches a click that opens the detail page through VodUtil with the adapter's sourceTag.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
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
import com.huawei.videocloud.sdk.mem.bean.Category;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class HorizontalVodAdapter extends RecyclerView.Adapter {
    /**
     * Set by the constructor to the caller's list object itself rather than a copy. It must be
     * non-null, because getItemCount and every bind read it directly, and changes made to it only
     * appear once the owner calls a notify method.
     */
    public List<Vod> vodList = new ArrayList<>();
    private List<Category> categoryList = new ArrayList<>();
    private LayoutInflater inflater;
    Context context;
    String sourceTag;

    public HorizontalVodAdapter(List<Vod> vodList, Context context, String sourceTag, List<Category> categoryList) {
        this.context = context;
        this.vodList = vodList;
        this.categoryList = categoryList;
        this.sourceTag = sourceTag;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the layout's own root layout attributes are not applied;
        // PosterViewHolder sets the poster and container sizes instead.
        View view = inflater.inflate(
                R.layout.list_item_for_phone_horizontal, null);

        return new PosterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        PosterViewHolder viewHolder = (PosterViewHolder) holder;
        final Vod vod = vodList.get(position);
        if (vod != null) {
            // The episode line only appears when the extension info carries a serialTotalNum
            // value; without one the view is GONE.
            String seriesTotalNum = StaticClass.getNamedParameterValue(vod.getExtensionInfo(), "serialTotalNum");
            if (!TextUtils.isEmpty(seriesTotalNum)) {
                viewHolder.updateText.setVisibility(View.VISIBLE);
                int updateNum = vod.getSitcomNumber();
                // A zero or negative sitcom number hides the line but keeps its space, and the
                // text below is still set.
                if (updateNum <= 0) {
                    viewHolder.updateText.setVisibility(View.INVISIBLE);
                }
                int seriesTotal = 0;
                // A value that does not parse leaves seriesTotal at 0, so serialTotalNum "abc"
                // with sitcom number 0 takes the all-episodes branch while the line stays
                // invisible.
                try {
                    seriesTotal = Integer.parseInt(seriesTotalNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Logger.d("VodHorizalAdapter", "NumberFormatException");
                }
                // Example: sitcom number 12 with serialTotalNum "12" shows the all-episodes string
                // formatted with 12, while sitcom number 8 with "12" shows the literal text
                // "Update new episodes 8".
                if (updateNum == seriesTotal) {
                    if (context != null) {
                        String update = context.getString(R.string.m_his_all_episodes, seriesTotal);
                        viewHolder.updateText.setText(update);
                    }
                } else {
                    String update = "Update new episodes " + updateNum;
                    viewHolder.updateText.setText(update);
                }
            } else {
                viewHolder.updateText.setVisibility(View.GONE);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // position is the one captured at bind time; the size check stops a stale
                    // click from reading past the end if the list has shrunk since. Items whose
                    // name is empty or a single space are not opened.
                    if (position < vodList.size()) {
                        if (!StringUtils.isEmpty(vodList.get(position).getName())
                                && !" ".equals(vodList.get(position).getName())) {
                            Vod vod = vodList.get(position);
                            // Clears the title-or-poster flag on the Vod before it is handed to
                            // VodUtil's detail navigation.
                            vod.setTitleOrPoster(false);
                            VodUtil.getInstance().goToVodDetail(context, vod, sourceTag, null, null);
                        }
                    }
                }
            });
            //收费角标
            if (!StringUtils.isBlank(vod.getPrice())) {
                // A non-blank price shows the badge, and VodUtil picks its image from that price;
                // a blank or null price hides it.
                viewHolder.chargeIcon.setVisibility(View.VISIBLE);
                VodUtil.getInstance().setChargeIcon(vod.getPrice(), viewHolder.chargeIcon);
            } else {
                viewHolder.chargeIcon.setVisibility(View.GONE);
            }

            String name = vod.getName();
            String subTitle = vod.getAwards();

            // The name view is only ever made visible here, never hidden, so a null name leaves it
            // with the visibility from the layout or from an earlier bind.
            if (vod.getName() != null) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(subTitle)) {
                viewHolder.subtitleText.setVisibility(View.GONE);
            } else {
                viewHolder.subtitleText.setVisibility(View.VISIBLE);
                viewHolder.subtitleText.setText(subTitle);
            }
            viewHolder.nameText.setText(name);
            Logger.d("", "PICTURE" + (vod.getPicture() != null
                    ? vod.getPicture().getTitleOfSize(Picture.PictureSize.ORIGINAL) : null));
            // The original-size title picture is used only when the Vod has a picture with a
            // title. Otherwise a load is still issued with the placeholder, so the new request
            // replaces the one a recycled view held for its previous item.
            if (vod.getPicture() != null && vod.getPicture().getTitle() != null) {
                String mUrl = vod.getPicture().getTitleOfSize(Picture.PictureSize.ORIGINAL);
                Glide.with(context).load(mUrl).placeholder(R.mipmap.common_750x424_img)
                        .into(viewHolder.posterImage);
            } else {
                Glide.with(context).load("").placeholder(R.mipmap.common_750x424_img)
                        .into(viewHolder.posterImage);
            }
        }
    }

    @Override
    public int getItemCount() {
        return vodList.size();
    }


    /**
     * Created once per recycled view: it looks up the card's views and sizes them, so the sizing
     * work happens at creation and not on each bind.
     */
    final class PosterViewHolder extends RecyclerView.ViewHolder {
        /**
         * 海报
         */
        ImageView posterImage;
        TextView nameText;

        /**
         * 收费角标
         */
        ImageView chargeIcon;

        /**
         * 副标题
         */
        TextView subtitleText;
        /**
         * 序列集更新信息
         */
        TextView updateText;
        /**
         * 横版海报背景
         */
        RelativeLayout horizontalLayout;

        public PosterViewHolder(View view) {
            super(view);
            RelativeLayout.LayoutParams params;
            RelativeLayout.LayoutParams layoutparams;
            posterImage = (ImageView) view.findViewById(R.id.menban_iv_icon);
            nameText = (TextView) view.findViewById(R.id.tv_poster_name);
            subtitleText = (TextView) view
                    .findViewById(R.id.tv_poster_subtitle_name);
            chargeIcon = (ImageView) view.findViewById(R.id.charge_icon);
            updateText = (TextView) view
                    .findViewById(R.id.tv_series_update);
            horizontalLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_horizontal);
            // Integer math: on a 1080-pixel-wide display, 1080 / 5 = 216, times 4 gives 864
            // pixels. The height is what StaticClass.getAdbannerHeight returns for that width with
            // argument 2.
            int width = StaticClass.getDisplayMetricsWidth() / 5 * 4;
            int height = StaticClass.getAdbannerHeight(width, 2);

            Logger.d("VodHorizalAdapter", "QUAN==" + StaticClass.getDisplayMetricsWidth() + "width" + width + "height" + height);
            /***海报图片**/
            params = new RelativeLayout.LayoutParams(width, height);
            // The poster gets a fixed width and height, while its container takes the same width
            // but wraps its content height.
            layoutparams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);

            posterImage.setLayoutParams(params);
            horizontalLayout.setLayoutParams(layoutparams);

        }
    }

}
