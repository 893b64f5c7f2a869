/*
 * Binds a list of Vod entries to search result rows, each with a poster, name, summary line,
 * director and actor lines, a charge icon, an update badge and a strip of episode buttons. getView
 * inflates a row once and caches its child views in a ViewHolder stored as the row's tag. On every
 * call it then resets each view's text, visibility and click listener from vods.get(position), so
 * a recycled row does not keep the previous item's state. The summary line comes from
 * buildInfoText, which reads the serialTotalNum extension parameter through parseIntSafely. Clicks
 * open the VOD detail screen through VodUtil with a zero-based episode index and the "search"
 * source.
 */
package com.huawei.videocloud.ui.content.secondary.search.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultSeriesAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, looking up string resources and launching the detail screen.
     */
    private Context context;
    /**
     * Backing list read by every adapter method; it starts empty and is exposed for the caller to
     * fill.
     */
    public List<Vod> vods;

    /**
     * 构造函数
     * @param context 上下文
     */
    public SearchResultSeriesAdapter(Context context) {
        this.context = context;
        vods = new ArrayList<>();
    }

    /**
     * 获取数量
     * @return 数量
     */
    @Override
    public int getCount() {
        return vods.size();
    }

    /**
     * 获取项
     * @param position 索引值
     * @return 实例
     */
    @Override
    public Object getItem(int position) {
        return vods.get(position);
    }

    /**
     * 获取项id
     * @param position 索引值
     * @return 项id
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id is not tied to a particular Vod once the
        // list changes.
        return position;
    }

    /**
     * 构造View
     * @param position 索引值
     * @param convertView 实例
     * @param parent 父容器
     * @return view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_series, null);
            // Child views are looked up only on first inflation; the holder keeps them for later
            // binds of the same row.
            holder = new ViewHolder();
            holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.lin_details);
            holder.episodeLayout = (LinearLayout) convertView.findViewById(R.id.lin_episode);

            holder.posterImage = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.infoText = (TextView) convertView.findViewById(R.id.tv_info);
            holder.directorText = (TextView) convertView.findViewById(R.id.tv_director);
            holder.actorText = (TextView) convertView.findViewById(R.id.tv_actor);
            holder.chargeIcon = (ImageView) convertView.findViewById(R.id.charge_icon);

            holder.seriesUpdateText = (TextView) convertView.findViewById(R.id.tv_series_update);
            holder.seriesMask = convertView.findViewById(R.id.view_series_mask);

            // 适配 Android 5.0 以下版本
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // On pre-Lollipop devices the update badge gets a 2dp bottom margin; the cast
                // requires the badge's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.seriesUpdateText.getLayoutParams();
                param.bottomMargin = ScreenUtils.dip2px(2.0F);
                holder.seriesUpdateText.setLayoutParams(param);
            }

            // Storing the holder as the tag lets a recycled row in the else branch skip every
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 项更新
        UrlImageViewHelper.setUrlDrawable(holder.posterImage, vods.get(position).picture().getPosterOfSize(Picture.PictureSize.ORIGINAL), R.mipmap.common_248x369_img);

        // A positive sitcom number shows the badge and its mask, and the text compares it with
        // serialTotalNum. For example, sitcomNumber 8 with total 20 uses m_detail_updateserials.
        // Sitcom number 20 with total 20 uses m_his_all_episodes, and so does any count whose
        // total fails to parse and falls back to 0. A zero or negative count hides both views,
        // which also clears a badge left on a recycled row.
        Vod vod = vods.get(position);
        int sitcomNumber = vod.getSitcomNumber();
        if (sitcomNumber <= 0) { // vod没有剧集信息
            holder.seriesUpdateText.setVisibility(View.GONE);
            holder.seriesMask.setVisibility(View.GONE);
        } else {
            String serialTotalNum = StaticClass.getNamedParameterValue(vod.getExtensionInfo(), "serialTotalNum");
            holder.seriesUpdateText.setVisibility(View.VISIBLE);
            holder.seriesMask.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(serialTotalNum)) {
                int intTotalNum;
                try {
                    intTotalNum = Integer.parseInt(serialTotalNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Logger.d("SearchResultSeriesAdapter", "NumberFormatException");
                    intTotalNum = 0;
                }

                if (sitcomNumber >= intTotalNum) {
                    if (context != null) {
                        String update = context.getString(R.string.m_his_all_episodes, sitcomNumber);
                        holder.seriesUpdateText.setText(update);
                    }
                } else if (sitcomNumber < intTotalNum) {
                    if (context != null) {
                        String totalUpdate = context.getString(R.string.m_detail_updateserials, sitcomNumber);
                        holder.seriesUpdateText.setText(totalUpdate);
                    }
                }
            } else {
                // With no serialTotalNum parameter the count is shown as the complete episode
                // count.
                if (context != null) {
                    String update = context.getString(R.string.m_his_all_episodes, sitcomNumber);
                    holder.seriesUpdateText.setText(update);
                }
            }
        }
        // Each text field is hidden when its value is missing, so a recycled row never shows the
        // previous item's text.
        String nameString = vods.get(position).getName();

        if (!TextUtils.isEmpty(nameString)) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(vods.get(position).getName());
        } else {
            holder.nameText.setVisibility(View.GONE);
        }

        // buildInfoText runs twice here, once for the emptiness test and once for the text.
        if (!TextUtils.isEmpty(buildInfoText(vods.get(position)))) {
            holder.infoText.setVisibility(View.VISIBLE);
            holder.infoText.setText(buildInfoText(vods.get(position)));
        } else {
            holder.infoText.setVisibility(View.GONE);
        }

        // The director and actor lines prefix the value with a localized label and a space. Only
        // null hides a line; an empty string still shows the label alone.
        if (vods.get(position).getCast().getDirector() != null) {
            holder.directorText.setVisibility(View.VISIBLE);
            holder.directorText.setText(context.getResources().getString(
                    R.string.m_his_director)
                    + " " + vods.get(position).getCast().getDirector());
        } else {
            holder.directorText.setVisibility(View.GONE);
        }
        if (vods.get(position).getCast().getActor() != null) {
            holder.actorText.setVisibility(View.VISIBLE);
            holder.actorText.setText(context.getResources().getString(R.string.m_his_actor)
                    + " " + vods.get(position).getCast().getActor());
        } else {
            holder.actorText.setVisibility(View.GONE);
        }

        // Listeners are reassigned on every bind because the row may be recycled. Each one
        // captures the final position and reads vods at click time, so it opens whatever item is
        // at that index when clicked; this one opens episode 0.
        holder.detailsLayout
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        VodUtil.getInstance().goToVodDetail(context, vods.get(position), 0, "search", "", "");
                    }
                });
        // With no price the icon is cleared, so a recycled row does not keep another item's charge
        // icon.
        if (vods.get(position).getPrice() != null) {
            VodUtil.getInstance().setChargeIcon(vods.get(position).getPrice(), holder.chargeIcon);
        } else {
            holder.chargeIcon.setImageDrawable(null);
        }

        // The strip's button count comes from the layout. When the episodes fit, the first
        // sitcomNumber1 children show "01", "02" and so on, each tagged with its zero-based index.
        // The rest become INVISIBLE, so they keep their space in the strip.
        int sitcomNumber1 = vods.get(position).getSitcomNumber();
        int numOfView = holder.episodeLayout.getChildCount();
        if (sitcomNumber1 <= numOfView) { // 小于播放背景个数
            for (int i = 0; i < sitcomNumber1; i++) {
                holder.episodeLayout.getChildAt(i).setVisibility(View.VISIBLE);
                // 处理数字放入
                ((TextView) holder.episodeLayout.getChildAt(i)).setText("0" + (i + 1));

                holder.episodeLayout.getChildAt(i).setTag(R.id.tag_search, i);
                holder.episodeLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int tag = (Integer) v.getTag(R.id.tag_search);
                        VodUtil.getInstance().goToVodDetail(context, vods.get(position), tag, "search", "", "");
                    }
                });
            }

            // 将后续的放为界面消失
            for (int i = sitcomNumber1; i < numOfView; i++) {
                holder.episodeLayout.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        } else if (sitcomNumber1 > numOfView) { // 大于播放背景个数，特殊处理
            // With more episodes than buttons the strip shows the first two episodes, an ellipsis,
            // then the last numOfView - 3 episodes. For example, 6 buttons and 20 episodes give
            // 01, 02, ···, 18, 19, 20.
            for (int i = 0; i < numOfView; i++) {
                holder.episodeLayout.getChildAt(i).setVisibility(View.VISIBLE);
                if (i < 2) {
                    // 小于10集
                    ((TextView) holder.episodeLayout.getChildAt(i)).setText("0" + (i + 1));

                    holder.episodeLayout.getChildAt(i).setTag(R.id.tag_search, i);
                    holder.episodeLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int tag = (Integer) v.getTag(R.id.tag_search);
                            VodUtil.getInstance().goToVodDetail(context, vods.get(position), tag, "search", "", "");
                        }
                    });
                } else if (i == 2) {
                    // 中间需要加入省略号
                    ((TextView) holder.episodeLayout.getChildAt(i)).setText("···");
                    // The ellipsis sets no tag and opens the detail screen at episode 0.
                    holder.episodeLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 打开剧集和详情界面
                            VodUtil.getInstance().goToVodDetail(context, vods.get(position), 0, "search", "", "");
                        }
                    });
                } else if (i > 2) {
                    // Counts back from the last episode, so the final button (i = numOfView - 1)
                    // gets sitcomNumber1. This tag is one-based, unlike the tags set above, which
                    // is why the click subtracts 1; with 20 episodes the last button passes 19.
                    int episodeIndex = sitcomNumber1 - (numOfView - i) + 1;
                    // Numbers below 10 get a leading zero so labels keep two digits.
                    if (episodeIndex < 10) {
                        ((TextView) holder.episodeLayout.getChildAt(i)).setText("0" + episodeIndex);
                    } else {
                        ((TextView) holder.episodeLayout.getChildAt(i)).setText(String.valueOf(episodeIndex));
                    }
                    holder.episodeLayout.getChildAt(i).setTag(R.id.tag_search, episodeIndex);
                    holder.episodeLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int tag = (Integer) v.getTag(R.id.tag_search);
                            // 此处真实的剧集是tag-1
                            VodUtil.getInstance().goToVodDetail(context, vods.get(position), tag - 1, "search", "", "");
                        }
                    });
                }
            }
        }

        return convertView;
    }


    /**
     * 构建显示信息
     * @param vod 实例
     * @return 显示信息
     */
    private String buildInfoText(Vod vod) {
        // Builds the summary as year, episode count and optional language. A produce date starting
        // "2015" with a resolved language name gives "2015  |  <count text> | <language name>".
        String seriesString = "";
        // 加入剧集信息
        String serialTotalString = StaticClass.getNamedParameterValue(vod.getExtensionInfo(), "serialTotalNum"); // 获取事先配置的集数
        int serialTotal = 0; // 最终结果使用参数，默认为0
        boolean isNeedParseString = !TextUtils.isEmpty(serialTotalString); // 非null时需要转换
        // Blank or unparsable text gives 0, and that 0 makes serialValue fall back to the sitcom
        // number.
        serialTotal = isNeedParseString ? parseIntSafely(serialTotalString) == 0 ? 0
                : parseIntSafely(serialTotalString) : 0;

        //如果并没有转成功serialTotal的值就赋成sitomNumber
        int serialValue = (isNeedParseString && serialTotal != 0) ? parseIntSafely(serialTotalString)
                : vod.getSitcomNumber();
        String serialTotal2Value = ""; // 最终显示
        if (context != null) {
            serialTotal2Value = context.getString(R.string.m_his_all_episodes, serialValue);
        }
        String year = ""; // 年份
        // The year is the first four characters of the produce date, taken only when the date has
        // at least four.
        if (vod.getProduceDate() != null && !vod.getProduceDate().equals("") && vod.getProduceDate().length() >= 4) {
            year = vod.getProduceDate().substring(0, 4);
        }

        // With a year the count follows it after a padded bar; without one the count gets an "All
        // " prefix instead.
        if (!TextUtils.isEmpty(year)) {
            seriesString = year + "  |  " + serialTotal2Value;
        } else {
            seriesString = year + "All " + serialTotal2Value;
        }
        // 加上语言信息
        if (vod.getLanguages() != null && !vod.getLanguages().equals("")) {
            // The language code is mapped to a display name through the user-manager service,
            // looked up by name. An empty name leaves the text unchanged.
            String lanName = ((IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr")).getIsoCode1Name(vod.getLanguages());
            if (!TextUtils.isEmpty(seriesString)) { // 已经添加有剧集信息
                if (!TextUtils.isEmpty(lanName)) {
                    seriesString = seriesString + " | " + lanName;
                }
            } else { // 没有剧集信息
                if (!TextUtils.isEmpty(lanName)) {
                    seriesString = seriesString + lanName;
                }
            }
        }

        return seriesString;
    }

    /**
     * 解析int，失败返回0
     * @param value 字符串
     * @return 解析值
     */
    private static int parseIntSafely(String value) {
        // Null, blank, non-numeric or out-of-int-range text all yield 0, so a caller cannot tell a
        // parsed "0" from a failure.
        int intValue = 0;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            intValue = 0;
            e.printStackTrace();
        }
        return intValue;
    }

    /**
     * 适配器View持有者
     *
     */
    final class ViewHolder {
        /**
         * Views found once per inflated row and reused every time the row is recycled.
         */
        ImageView posterImage;
        TextView nameText;
        TextView infoText;
        TextView directorText;
        TextView actorText;
        LinearLayout detailsLayout;
        LinearLayout episodeLayout;
        ImageView chargeIcon;
        TextView seriesUpdateText;
        View seriesMask;
    }
}
