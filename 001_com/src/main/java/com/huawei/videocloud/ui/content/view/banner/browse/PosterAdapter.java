/*
 * Feeds a ViewPager with banner poster pages built from parallel SparseArrays of image URLs, names
 * and VODs, looked up by page position modulo each array's size so that a large fixed page count
 * wraps round the same entries. instantiateItem reuses a page already tagged with the position, or
 * takes one from the recycled list, or inflates a new one. It then tags the page with its position
 * and binds the image, name, charge icon and awards subtitle. The image callback reads that tag to
 * record a loaded flag per position in loadedStates, and destroyItem removes both the page and its
 * flag.
 */
package com.huawei.videocloud.ui.content.view.banner.browse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.ability.image.UrlImageViewReturnInterface;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * poster 适配器.
 */
@SuppressLint("UseSparseArrays")
public final class PosterAdapter extends PagerAdapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 所属viewPager
     */
    private ViewPager viewPager;

    /**
     * 图片URL
     */
    SparseArray<String> imageUrls = new SparseArray<String>();

    /**
     * 名称
     */
    SparseArray<String> names = new SparseArray<String>();

    /**
     * VOD
     */
    SparseArray<com.huawei.videocloud.sdk.mem.bean.Vod> vods = new SparseArray<com.huawei.videocloud.sdk.mem.bean.Vod>();

    /**
     * 关联元素
     */
    SparseArray<List<NamedParameter>> parameterLists = new SparseArray<List<NamedParameter>>();

    /**
     * 图片加载状态
     */
    private SparseArray<Boolean> loadedStates = new SparseArray<Boolean>();

    /**
     * Log tag
     */
    private String logTag = "PosterAdatper";

    /**
     * 图片加载完成回调方法.
     */
    private UrlImageViewReturnInterface imageReturnCallback = new UrlImageViewReturnInterface() {
        @SuppressLint("NewApi")
        @Override
        public void onReturn(final ImageView imgView, final Bitmap drawable, final boolean ifChanged) {
            // Wraps the bitmap with the context's resources so it is scaled for the screen
            // density.
            imgView.setImageDrawable(new BitmapDrawable(context.getResources(), drawable));
            // The page's tag holds its position (set in instantiateItem); if the parent is missing
            // or untagged, no loaded flag is recorded.
            View parent = (View) imgView.getParent();
            if (parent != null) {
                Integer position = (Integer) parent.getTag();
                if (position != null) {
                    loadedStates.put(position, true);
                }
            }
        }

        @Override
        public void onReturn(final ImageView imgView, final Drawable drawable, final boolean ifChanged) {
            imgView.setImageDrawable(drawable);
            View parent = (View) imgView.getParent();
            if (parent != null) {
                Integer position = (Integer) parent.getTag();
                if (position != null) {
                    // Unlike the Bitmap path, which always records the flag, this path records it
                    // only when ifChanged is false.
                    if (!ifChanged) {
                        loadedStates.put(position, true);
                    }
                }
            }
        }
    };

    /**
     * 废弃View
     */
    private List<View> recycledViews;

    /**
     * 获取VOD 数据
     * 
     * @param position
     *            当前位置
     * @return VOD数据
     */
    private Vod getVod(int position) {
        Vod vod = null;
        if (vods != null && vods.size() > 0) {

            // Reduces the pager position to the range 0..size-1 before the lookup; SparseArray.get
            // yields null when no entry has that key.
            vod = vods.get(position % vods.size());
        }
        return vod;
    }

    /**
     * 获取图片URL
     * 
     * @param position
     *            当前位置
     * @return 图片URL
     */
    private String getUrl(int position) {
        String url = null;
        if (imageUrls != null && imageUrls.size() > 0) {
            // Example: with 3 URLs, position 7 looks up key 1 and position 9 looks up key 0.
            url = imageUrls.get(position % imageUrls.size());
        }
        return url;
    }

    /**
     * 获取名称
     * 
     * @param position
     *            当前位置
     * @return 名称
     */
    private String getName2(int position) {
        String url = null;
        if (names != null && names.size() > 0) {
            // Same modulo lookup as getUrl, but against the names array, whose size may differ.
            url = names.get(position % names.size());
        }
        return url;
    }

    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param viewPager
     *            所属viewPager
     */
    public PosterAdapter(final Context context, final ViewPager viewPager) {
        super();
        this.context = context;
        this.viewPager = viewPager;
        // Pages are only taken from this list in instantiateItem.
        this.recycledViews = new ArrayList<View>();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {

        View view = (View) object;

        ViewPager pager = (ViewPager) container;

        // Removes the page from the pager and drops its loaded flag, so a later page at the same
        // position starts out unloaded.
        pager.removeView(view);

        loadedStates.remove(position);
    }

    @Override
    public int getCount() {
        if (imageUrls != null && imageUrls.size() > 0) {
            // A large fixed count lets the user keep swiping while positions wrap round the data
            // through the modulo lookups; an empty URL array gives no pages at all.
            return 100000;
        }
        return 0;
    }

    @Override
    public int getItemPosition(final Object object) {

        int currentItem = viewPager.getCurrentItem();
        // The page's tag is the position it was created for.
        int position = (Integer) ((View) object).getTag();

        // Only pages within one step of the current item are kept. Example: with current item 10,
        // pages 9, 10 and 11 fall through to super, while pages 8 and 12 return POSITION_NONE and
        // are dropped on notifyDataSetChanged.
        if (position >= currentItem + 2) {
            return POSITION_NONE;
        }
        currentItem -= 2;
        if (position <= currentItem) {
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        // The boxed position matches by equals, so a page already created for this position is
        // returned as it is, without being bound again.
        View subView = container.findViewWithTag(position);

        if (subView == null) {
            /**
             * 从废弃使用数组中取得
             */
            if (recycledViews.size() > 0) {
                subView = recycledViews.remove(0);
            } else {
                subView = null;
            }

            if (subView == null) {
                // Passing viewPager as the parent gives correct layout params, while attachToRoot
                // false leaves adding the page to the explicit addView below.
                subView = LayoutInflater.from(context).inflate(R.layout.fragment_recommeng_poster_view_item,
                        viewPager, false);
            }

            ((ViewPager) container).addView(subView);
            // The tag must be set before the image loads, because the image callback and
            // getItemPosition both read it.
            subView.setTag(position);

            /**
             * 获取item崁套件
             */
            ImageView image = (ImageView) subView.findViewById(R.id.image);
            TextView ads_banner_name_browse = (TextView) subView.findViewById(R.id.ads_banner_name_browse);
            TextView ads_banner_subtitle = (TextView) subView.findViewById(R.id.ads_banner_subtitle);
            ImageView chargeIcon = (ImageView) subView.findViewById(R.id.charge_icon);

            /**
             * 设置图片尺寸
             */
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(StaticClass.getDisplayMetricsWidth(),
                    StaticClass.getAdbannerHeight(StaticClass.getDisplayMetricsWidth(), 2));
            // The image is sized to the full display width, with a height from
            // StaticClass.getAdbannerHeight.
            image.setLayoutParams(params);
            Logger.d("BaseBrowseSubFragment", "getName(position)" + getName2(position));

            /**
             * 加载图片
             */
            if (!(imageUrls.size() == 0)) {
                // Shows the placeholder mipmap until the load finishes and imageReturnCallback
                // sets the real image.
                UrlImageViewHelper.setUrlDrawable((ImageView) subView.findViewById(R.id.image), getUrl(position),
                        R.mipmap.common_750x424_img, imageReturnCallback);
            }

            // When there are no VODs, the charge icon is left untouched.
            if (vods != null && vods.size() > 0) {
                Vod vod = getVod(position);

                // The icon is only set when the price is non-blank. Otherwise the charge icon is
                // cleared, as the page may be a recycled one.
                if (vod != null && !StringUtils.isBlank(vod.getPrice())) {
                    VodUtil.getInstance().setChargeIcon(vod.getPrice(), chargeIcon);
                    Logger.d(logTag, "Show the charge icon.");
                } else {
                    Logger.d(logTag, "vod is null, or the price is blank.");
                    chargeIcon.setImageDrawable(null);
                }
            } else {
                Logger.d(logTag, "vodMap is empty, no need to handle charge icon.");
            }

            // The name is null when the names array is empty.
            ads_banner_name_browse.setText(getName2(position));

            String awards = "";
            // Looked up again here because the earlier vod is scoped to the charge-icon branch.
            Vod vod = getVod(position);
            if(vod != null) {
                awards = vod.getAwards();
            }
            // The subtitle is hidden when there is no VOD or its awards are null or empty, so a
            // reused page shows no stale text.
            if(TextUtils.isEmpty(awards)) {
                ads_banner_subtitle.setVisibility(View.GONE);
            } else {
                ads_banner_subtitle.setVisibility(View.VISIBLE);
                ads_banner_subtitle.setText(awards);
            }

        }

        // The page view itself is the key object that isViewFromObject compares against.
        return subView;
    }

    /**
     * 判断对象是否是当前view
     */
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Identity check, since instantiateItem returns the page view itself as the key.
        return view == object;
    }

}
