/*
 * Backs a list of favorite VODs where each row shows name, poster and either an episode count or a
 * visit count, with a multi-select mode for deletion. A long press on a row turns selectionMode on
 * and selects that row; after that, taps toggle IDs in selectedIds instead of opening the VOD
 * detail page. getView, the row listeners, isAllSelected and deleteSelected all share vods,
 * selectedIds and selectionMode, and SelectionListener is told of each change. deleteSelected
 * sends the selected IDs to the mine service and passes its result back through the listener.
 */
package com.huawei.videocloud.ui.mine.favorite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;
import com.elrotec.plugable.api.videosdk.data.NamedParameter;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏列表Adapter
 */
public final class FavoriteAdapter extends BaseAdapter
{
    /**
     * 选择监听接口。
     */
    public interface SelectionListener
    {
        /**
         * 在进入选择模式时回调
         */
        void onSelectionStarted();

        /**
         * 在选择的对象发生变化时回调
         * 
         * @param allSelected 是否被全选
         * @param selectCount 被选择的项数量
         */
        void onSelectionChanged(final boolean allSelected, final int selectCount);

        /**
         * 删除操作的结果的回调
         * 
         * @param success 是否成功
         */
        void onDeleteResult(final boolean success);
    }

    /**
     * VOD信息集合
     */
    public List<Vod> vods = new ArrayList<Vod>();

    /**
     * Keys are VOD IDs. An ID is put with true when selected and removed when deselected, so the
     * map's size is the selection count.
     */
    public Map<String, Boolean> selectedIds = new HashMap<String, Boolean>();// 被选择的项ID集合

    public SelectionListener listener;// 选择监听实例

    public boolean selectionMode = false;// 是否是选择模式

    private Context context;// 上下文

    private IServiceMine service;// Service接口

    /**
     * 构造方法
     */
    public FavoriteAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * 设置VOD信息集合
     * 
     * @param list
     */
    public void setVods(List<Vod> list)
    {
        // Replaces the list contents in place rather than the reference. No change notification is
        // sent here, and selectedIds is left untouched.
        vods.clear();
        vods.addAll(list);
    }

    public boolean isAllSelected()
    {
    	// True only when something is selected and the number of selected IDs equals the row
    	// count. Three rows with three IDs gives true; three rows with two IDs, or an empty map,
    	// gives false.
    	return selectedIds.size() == 0 ? false : (getCount() == selectedIds.size() && getCount() > 0);
    }

    /**
     * 删除选中的VOD信息集合
     */
    public void deleteSelected()
    {
		// The keys are copied out first because the map is cleared before the delete request is
		// made.
		List<String> ids = new ArrayList<String>();
        for (Map.Entry<String, Boolean> entry : selectedIds.entrySet())
        {
            ids.add(entry.getKey());
        }

        // The selection is cleared at once, whatever the outcome of the delete; vods itself is
        // left unchanged here.
        selectedIds.clear();// 清空列表

        if (service == null)
        {
            // The service is looked up by name on first use and cached in the field for later
            // deletes.
            service = (IServiceMine) Framework.getInstance().findService("mine.IServiceMine");
        }

        // 删除操作
        service.deleteFavorites(ids, new IManagerFavoriteCallback()
        {
			@Override
            public void onManagerResult(boolean success, Map<String, String> result)
            {
                // The listener may be unset, so the result is forwarded only when one is present.
                if (listener != null)
                {
                    listener.onDeleteResult(success);
                }
            }
        });
    }

    @Override
    public int getCount()
    {
        return vods.size();
    }

    @Override
    public Object getItem(int position)
    {
        return vods.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,ViewGroup parent)
    {
        final FavoriteItemHolder itemHolder;
        // Rows are recycled. A new view is inflated and its child views cached in a holder only
        // when none is passed in; otherwise the holder is read back from the view's tag.
        if (convertView == null)
        {
            itemHolder = new FavoriteItemHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.favorite_vods_item, null);
            itemHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.select_check_box);
            itemHolder.poster = (ImageView) convertView
                    .findViewById(R.id.vod_image);
            itemHolder.posterTop = (ImageView) convertView
                    .findViewById(R.id.vod_image_top);
            itemHolder.viewCount = (ImageView) convertView
                    .findViewById(R.id.view_count_iv);
            itemHolder.name = (TextView) convertView
                    .findViewById(R.id.vod_name);
            itemHolder.description = (TextView) convertView
                    .findViewById(R.id.description);
            convertView.setTag(itemHolder);
        }
        else
        {
            itemHolder = (FavoriteItemHolder) convertView.getTag();
        }

        Logger.d("FavoriteAdapter", "initItemData start.");

        Vod vod = vods.get(position);
        String id = vod.getId();
        // A VOD without a type is treated as non-series below.
        Integer vodType = vod.getVodtype();

        Boolean check = null;
        // In selection mode every row shows its checkbox, checked only when its ID maps to true in
        // selectedIds; a missing entry counts as unchecked. Outside selection mode the checkbox is
        // hidden.
        if (selectionMode)
        {
            check = selectedIds.get(id);
            if (null != check && check)
            {
                itemHolder.checkBox.setChecked(true);
            }
            else
            {
                itemHolder.checkBox.setChecked(false);
            }
            itemHolder.checkBox.setVisibility(View.VISIBLE);
        }
        else
        {
            itemHolder.checkBox.setVisibility(View.GONE);
        }

        // 设置显示的名称
        itemHolder.name.setText(vod.getName());
        
        // 当前VOD为连续剧
        if (vodType != null && 1 == vodType.intValue())
        {
            // Series rows show the corner marker and the total episode count, formatted into the
            // m_his_all_episodes string, in place of a visit count.
            Integer total = vod.getSitcomnum();

            // 设置海报角标
            itemHolder.posterTop.setVisibility(View.VISIBLE);
            itemHolder.viewCount.setVisibility(View.GONE);
            String desc = String.format(
                    this.context.getString(R.string.m_his_all_episodes), total);
            itemHolder.description.setText(desc);
        }
        // 非连续剧
        else
        {
            int times = vod.getVisittimes();
            String customizedValue = null;

            // 获取额外扩展属性信息，查找visitAdjustTimes属性的值
            List<NamedParameter> additionInfo = vod.getExtensionInfo();
            if (additionInfo != null && !additionInfo.isEmpty()
                    && !"".equals("visitAdjustTimes"))
            {
                // Takes the value of the first extension parameter whose key is visitAdjustTimes.
                for (NamedParameter parameter : additionInfo)
                {
                    if ("visitAdjustTimes".equals(parameter.getKey()))
                    {
                        customizedValue = parameter.getValue();
                        break;
                    }
                }
            }
            
            // 查找自定义参数配置
            String configValue = (String) ConfigCenterWrapper.getInstance()
                    .get("cfg_top_base_visit_times");

            /*---访问量---开始---*/
            int customizedConfigTimes = 0;
            // The shown count is config base plus per-VOD adjustment plus real visits, and each
            // added term counts only if it is a non-empty number. For example, config 100,
            // adjustment 20 and visittimes 5 give 125; with a non-numeric config the same VOD
            // gives 25.
            if (!StringUtil.isEmpty(configValue) && StringUtil.isNumber(configValue))
            {
                int configTimes = Integer.valueOf(configValue);
                customizedConfigTimes = configTimes;// 计算后的虚拟访问量1
            }
            int customizedDbTimes = customizedConfigTimes;
            if (!StringUtil.isEmpty(customizedValue) && StringUtil.isNumber(customizedValue))
            {
                int vodTimes = Integer.valueOf(customizedValue);
                customizedDbTimes = customizedConfigTimes + vodTimes;// 计算后的虚拟访问量2
            }
            int totalTimes = customizedDbTimes + times;
            /*---访问量---结束---*/

            // 设置海报角标
            itemHolder.posterTop.setVisibility(View.GONE);
            itemHolder.viewCount.setVisibility(View.VISIBLE);

            itemHolder.description.setText(String.valueOf(totalTimes));
        }

        // 设置显示图片
        String imgUrl = StaticClass.spliteString(vod.getPicture().getPoster(), ",");
        ImageLoader.getImageLoader().loadImage(itemHolder.poster, imgUrl,
                R.mipmap.common_256x256_img); 
        final FavoriteItemHolder itemHolder1 = itemHolder;
        // Listeners are set again on every bind, so a recycled view always acts on its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener()
        {
			@Override
            public void onClick(View v)
            {
                // 当前条目被选中的Vod的ID
                String id = vods.get(position).getId();
                if (!selectionMode)
                {
                    VodUtil.getInstance().goToVodDetail(context, id);
                }
                else
                {
                    // The checkbox state decides the toggle: a checked row's ID is removed, an
                    // unchecked one is added, then the box is flipped to match.
                    boolean select = itemHolder1.checkBox.isChecked();
                    // 如果已经选中则需要移除
                    if (select)
                    {
                        selectedIds.remove(id);
                    }
                    else
                    {
                        selectedIds.put(id, true);
                    }
                	
                    itemHolder1.checkBox.setChecked(!select);
                    // 触发选择改变事件
                    if (listener != null)
                    {
                        // Reports the selection after each toggle; for example, checking the last
                        // of three rows gives (true, 3).
                        listener.onSelectionChanged(isAllSelected(),
                                selectedIds.size());
                    }
                }
            }
        });
        
        convertView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View arg0)
            {
                boolean select = false;// 默认不需要被选中
                // 如果已经进入选择模式则长按不优先执行
                if (selectionMode)
                {
                    // Returning false leaves the long press unconsumed once selection mode is
                    // already on.
                    return false;
                }

                // 获取当前条目的ID
                String id = vods.get(position).getId();

                // 进入编辑模式
                selectionMode = true;
                // select is false, so the pressed row is stored as true, meaning selected.
                selectedIds.put(id, !select);

                // 触发选择开始事件
                if (listener != null)
                {
                    listener.onSelectionStarted();
                    // The count passed is the literal 1, for the pressed row.
                    listener.onSelectionChanged(isAllSelected(), 1);
                }

                // Redraws all rows so each one shows its checkbox now that selectionMode is true.
                notifyDataSetChanged();
                return true;
            }
        });

        return convertView;
    }

    /**
     * 收藏Item持有类
     */
    final class FavoriteItemHolder
    {
        /**
         * Child views are looked up once per inflated row and reused on later binds of that view.
         */
        CheckBox checkBox;

        ImageView poster;

        ImageView posterTop;

        ImageView viewCount;

        TextView name;

        TextView description;
    }
}
