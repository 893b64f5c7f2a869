package com.huawei.videocloud.ui.content.secondary.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.util.ViewUtil;

import java.util.List;

/**
 * Adapter for a grid that mixes media files and still pictures from one list of Objects. A
 * VodMediaFile that has a picture shows its original-size poster with a play icon. A Picture shows
 * its still image with no icon. Each new row and its two images are scaled by ViewUtil before use.
 */
public final  class StillAdapter extends BaseAdapter {

    private Context context;

    private List<Object> items;
    
    /**
     * The list size captured in the constructor; getCount reports this value even if the list
     * changes later.
     */
    private int count ;

    public StillAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        this.count = items.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the element at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vod_detail_grideview_still_item,
                    parent, false);

            // 查找控件
            holder.imageView =
                    (ImageView)convertView.findViewById(R.id.vod_phone_detail_grideview_still_item_iv);
            holder.playIcon =
                    (ImageView)convertView
                            .findViewById(R.id.vod_phone_detail_grideview_still_item_iv_play);
            
            //适配分辨率
            ViewUtil.getInstance().scaleView(convertView);
            // The row and both images are scaled only when a row is first created; recycled rows
            // keep that scaling.
            ViewUtil.getInstance().scaleView(holder.imageView);
            ViewUtil.getInstance().scaleView(holder.playIcon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Guards the list lookups in case position reaches past the current list size.
        if (position < items.size()) {
            if ((items.get(position) instanceof VodMediaFile)
                    && (((VodMediaFile)items.get(position)).getPicture() != null)) {
                // Uses the ORIGINAL size from the file's picture as the poster URL.
                String urlPath =
                        ((VodMediaFile)items.get(position)).getPicture().getPosterOfSize(
                                Picture.PictureSize.ORIGINAL);
                
                UrlImageViewHelper.setUrlDrawable(holder.imageView, urlPath,
                        R.mipmap.common_256x256_img);
                // The play icon is shown for media files and hidden for pictures, set on each bind
                // because rows are reused.
                holder.playIcon.setVisibility(View.VISIBLE);
            } else if ((items.get(position) instanceof Picture)
                    && ((Picture)items.get(position)) != null) {
                // Picture items use their still URL, with the same 256x256 placeholder as media
                // files.
                String urlPath = ((Picture)items.get(position)).getStill();
                UrlImageViewHelper.setUrlDrawable(holder.imageView, urlPath,
                        R.mipmap.common_256x256_img);
                holder.playIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static final class ViewHolder {
        ImageView imageView;

        ImageView playIcon;

    }
}
