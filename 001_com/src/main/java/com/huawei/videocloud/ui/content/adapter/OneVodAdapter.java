/*
 * Binds Vod items into full-width cards for a RecyclerView in one of two modes, chosen by the
 * viewType given to the constructor. In mode 8 each card shows the adapter's public category (its
 * name and picture) with a touch highlight. A tap there either opens DiscoverNormalMoreActivity
 * for that category or notifies the LoadFailListener. In any other mode each card shows the Vod's
 * own poster, name, awards subtitle and charge badge, and a click opens the Vod detail page
 * through VodUtil. The list starts empty and is filled through setData, while category and
 * sourceTag are public fields the owner sets before binding.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.huawei.videocloud.ui.content.listener.LoadFailListener;
import com.huawei.videocloud.ui.content.secondary.DiscoverNormalMoreActivity;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class OneVodAdapter extends RecyclerView.Adapter {
    Context context;
    List<Vod> vodList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Set once by the constructor and read by onCreateViewHolder, onBindViewHolder and the holder.
     * It is used in place of RecyclerView's per-item view type; getItemViewType is not overridden
     * here, so that parameter is always 0.
     */
    private int viewType;

    /**
     * 是否跳转分栏发现更多页面标识
     */
    boolean showCategoryOnTap = false;

    /**
     * 点击无效回调通知
     */
    LoadFailListener itemClickListener;

    /**
     * 分栏
     */
    public Category category;
    /**
     * Passed to VodUtil as the source tag when a mode other than 8 opens a Vod detail; it stays
     * null until the owner assigns it.
     */
    public String sourceTag;

    public OneVodAdapter(Context context,
                         int viewType,
                         boolean showCategoryOnTap,
                         LoadFailListener itemClickListener) {
        this.viewType = viewType;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
        this.showCategoryOnTap = showCategoryOnTap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the discover layout for mode 8 and the general layout otherwise. Inflating with no
        // parent drops the root's layout attributes, and CategoryViewHolder sets the sizes
        // instead.
        View view = inflater.inflate(
                (this.viewType == 8 ? R.layout.list_item_for_phone_recommended_sub_layout_discover8 : R.layout.list_item_for_phone_recommended_sub_layout_one_other), null);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        final Vod vod = vodList.get(position);
        if (vod != null) {
            // Mode 8 uses a touch listener that returns true for every event, so the item consumes
            // the whole gesture and no click listener is involved.
            if (this.viewType == 8) {
                viewHolder.clickColorView.setVisibility(View.VISIBLE);
                //点击事件【探索】
                viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Wraps the touched item view in a fresh holder just to reach its
                        // highlight overlay. Building it also re-runs the holder's sizing and
                        // divider setup on that view.
                        CategoryViewHolder holder = new CategoryViewHolder(view);
                        holder.clickColorView = (ImageView) view.findViewById(R.id.item_click_color);

                        int action = motionEvent.getActionMasked();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                // Pressing hides the overlay as press feedback; UP and CANCEL both
                                // restore it.
                                holder.clickColorView.setVisibility(View.GONE);
                                break;

                            case MotionEvent.ACTION_UP:
                                Logger.d("VodOneAdapter", "ACTION_UP" + position + "mData" + String.valueOf(vodList));
                                holder.clickColorView.setVisibility(View.VISIBLE);
                                // The check uses the position captured at bind time. The
                                // navigation that follows depends only on the category, not on the
                                // Vod at that position.
                                if (position < vodList.size()) {
                                    if (showCategoryOnTap) {
                                        goToDiscoverNormalMoreActivity(category);
                                    } else {
                                        if (itemClickListener != null) {
                                            itemClickListener.onLoadFailed();
                                        }
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                holder.clickColorView.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
            } else {
                // Other modes hide the overlay and rely on an ordinary click, which opens the Vod
                // detail for names that are neither empty nor a single space.
                viewHolder.clickColorView.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Guards against a stale position if setData has since replaced the list
                        // with a shorter one.
                        if (position < vodList.size()) {
                            if (!StringUtils.isEmpty(vodList.get(position).getName())
                                    && !" ".equals(vodList.get(position).getName())) {
                                Vod vod = vodList.get(position);
                                vod.setTitleOrPoster(false);
                                VodUtil.getInstance().goToVodDetail(context, vod,
                                        sourceTag, null, null);
                            }
                        }
                    }
                });
            }

            //收费角标
            if (viewType != 8) {
                // Here any non-null price, even an empty one, shows the badge. Mode 8 leaves the
                // badge's visibility as the layout set it.
                if (vod.getPrice() != null) {
                    viewHolder.chargeIcon.setVisibility(View.VISIBLE);
                    VodUtil.getInstance().setChargeIcon(vod.getPrice(), viewHolder.chargeIcon);
                } else {
                    viewHolder.chargeIcon.setVisibility(View.GONE);
                }
            }

            String name, mUrl, subTitle;
            // Mode 8 reads the name and the original-size picture from the category for every
            // item, so category and its picture must be non-null before any such item is bound. In
            // this mode the Vod supplies nothing that is shown.
            if (viewType == 8) {
                name = category.getName();
                mUrl = category.getPicture().getTitleOfSize(Picture.PictureSize.ORIGINAL);

                viewHolder.subtitleText.setVisibility(View.GONE);
            } else {
                name = vod.getName();
                // In other modes a Vod without a picture gives a null URL, which falls through to
                // the placeholder-only load below.
                mUrl = vod.getPicture() != null
                        ? vod.getPicture().getTitleOfSize(Picture.PictureSize.ORIGINAL) : null;
                subTitle = vod.getAwards();
                if (TextUtils.isEmpty(subTitle)) {
                    viewHolder.subtitleText.setVisibility(View.GONE);
                } else {
                    viewHolder.subtitleText.setVisibility(View.VISIBLE);
                    viewHolder.subtitleText.setText(subTitle);
                }
            }
            Logger.d("VodOneAdapter", "name" + name + "mUrl" + mUrl);
            viewHolder.nameText.setText(name);
            // The URL is loaded only when one was found; in viewType 8 mUrl comes from the category.
            if (mUrl != null) {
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
     * Opens the category's discover page. A null category only logs and returns, and a null
     * context skips both the report and the activity start.
     */
    private void goToDiscoverNormalMoreActivity(Category vodCategory) {
        if (vodCategory == null) {
            Logger.d("VodOneAdapter", "goToDiscoverNormalMoreActivity() null == vodCategory,return...");
            return;
        }
        String categoryName = vodCategory.getName();
        String categoryId = vodCategory.getCategoryId();
        Logger.d("VodOneAdapter",
                "goToDiscoverNormalMoreActivity() categoryName:" + categoryName + ",categoryId:" + categoryId);
        if (context != null) {
            // Records the open through VodUtil with the source "discover" before the activity is
            // started.
            VodUtil.getInstance().topicsDetailBuyPoints("discover", categoryId, categoryName);
            Intent intent = new Intent(context, DiscoverNormalMoreActivity.class);
            Bundle bundle = new Bundle();
            // The id and name travel as Serializable extras under the keys vod_category_id and
            // vod_category_name.
            bundle.putSerializable("vod_category_id", categoryId);
            bundle.putSerializable("vod_category_name", categoryName);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Its constructor sizes the card and shows or hides the divider from the adapter's viewType,
     * so these choices are fixed per holder at creation.
     */
    final class CategoryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        ImageView posterImage;
        TextView nameText;

        //点击效果
        ImageView clickColorView;
        ImageView chargeIcon;// 收费角标

        /**
         * 副标题
         */
        TextView subtitleText;

        private View dividerView;

        public CategoryViewHolder(View view) {
            super(view);
            RelativeLayout.LayoutParams params;
            mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);

            posterImage = (ImageView) view.findViewById(R.id.iv_icon);

            nameText = (TextView) view.findViewById(R.id.tv_poster_name);
            subtitleText = (TextView) view
                    .findViewById(R.id.tv_poster_subtitle_name);
            chargeIcon = (ImageView) view.findViewById(R.id.charge_icon);

            clickColorView = (ImageView) view.findViewById(R.id.item_click_color);

            dividerView = view.findViewById(R.id.mian_layout_jiange);

            int width, height;
            // Uses the full display width: on a 1080-pixel display the card, poster and overlay
            // are all 1080 wide. Their height is what StaticClass.getAdbannerHeight gives for that
            // width with argument 2.
            width = StaticClass.getDisplayMetricsWidth();
            height = StaticClass.getAdbannerHeight(width, 2);
            Logger.d("VodOneAdapter", "QUAN" + width + "height" + height);
            params = new RelativeLayout.LayoutParams(width, height);
            // One params object is shared by the layout, the poster and the overlay, so all three
            // get the same size.
            mainLayout.setLayoutParams(params);
            posterImage.setLayoutParams(params);
            clickColorView.setLayoutParams(params);

            // The divider shows only in modes 2, 7, 9 and 10; every other mode, including 8, hides
            // it.
            if (viewType == 2 || viewType == 7 || viewType == 9 || viewType == 10) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Replaces the contents of the adapter's own list and redraws all items. Null is ignored and
     * keeps the current items, while an empty list clears them. Items are copied in with addAll,
     * so later changes to the caller's list do not reach the adapter.
     */
    public void setData(List<Vod> data) {
        if (data == null) {
            Logger.d("VodOneAdapter", "OTHER==setData is empty, return.");
            return;
        }
        vodList.clear();
        vodList.addAll(data);
        notifyDataSetChanged();
        Logger.d("VodOneAdapter", "OTHER==setData===data" + data);
    }


}
