/*
 * Shows a list of ComboBookmark entries as RecyclerView rows, each with a name and a poster image.
 * onBindViewHolder prefers the entry's local play info (name and icon URI); without it, it falls
 * back to the bookmarked Vod and takes the poster from the parent Vod when there is one. Each
 * bound row view stores its position as a tag, and onClick reads that tag back to report the
 * position to onItemClickListener, if one has been set.
 */
package com.huawei.videocloud.ui.mine.history.download;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.bean.PlayItemInfo;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

public final class BookmarkAdapter
        extends RecyclerView.Adapter
        implements View.OnClickListener
{
    private LayoutInflater inflater;

    private Context context;

    /**
     * Holds the caller's list reference as given, not a copy, so changes the caller makes to that
     * list appear in the rows once the adapter is notified.
     */
    public List<ComboBookmark> bookmarks;

    /**
     * Stays null until the caller assigns it, and until then clicks on rows are ignored.
     */
    public OnItemClickListener onItemClickListener = null;

    public BookmarkAdapter(Context context, List<ComboBookmark> bookmarks)
    {
        this.context = context;
        this.bookmarks = bookmarks;
        inflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    @Override
    public final int getItemCount()
    {
        return this.bookmarks.size();
    }

    @Override
    public final void onClick(View view)
    {
        if (onItemClickListener != null) {
            // The tag is the Integer position written by onBindViewHolder, so this reports the
            // row's list index as of its last bind.
            onItemClickListener.onItemClick((Integer)view.getTag());
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // With a null parent, the layout parameters declared on the XML root are not applied to
        // the inflated view.
        View view = this.inflater.inflate(R.layout.history_pre_view_item, null);
        BookmarkViewHolder viewHolder = new BookmarkViewHolder(view);
        // The adapter itself is the one listener for every row, and rows are told apart by their
        // tag rather than by a captured position because holders are reused.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        BookmarkViewHolder viewHolder = (BookmarkViewHolder)holder;
        // A position past the end of the list leaves the reused holder's old text and image in
        // place, but the tag below is still updated.
        if (position < this.bookmarks.size())
        {
            ComboBookmark comboBookmark = this.bookmarks.get(position);
            PlayItemInfo playItemInfo = comboBookmark.localItemInfo;
            String poster;
            if (playItemInfo != null)
            {
                viewHolder.nameText.setText(playItemInfo.name);
                poster = playItemInfo.iconUri;
                // When the icon URI is empty, the else branch still calls the loader with an empty
                // URL, so the 750x424 placeholder replaces whatever image a reused holder was
                // showing.
                if ((viewHolder != null) && (viewHolder.posterImage != null) && (!poster.isEmpty())) {
                    ImageLoader.getImageLoader().loadImage(viewHolder.posterImage, poster, R.mipmap.common_750x424_img);
                } else if (viewHolder.posterImage != null) {
                    ImageLoader.getImageLoader().loadImage(viewHolder.posterImage, "", R.mipmap.common_750x424_img);
                }
            }
            else if (comboBookmark != null)
            {
                Bookmark bookmark = comboBookmark.bookmark;
                Vod vod = comboBookmark.myself;
                Vod parentVod = comboBookmark.parent;
                String imageUrl = "";
                if ((vod != null) && (bookmark != null))
                {
                    TextView nameView = viewHolder.nameText;
                    if ((vod != null) && (vod.getName() != null)) {
                        nameView.setText(vod.getName());
                    } else {
                        nameView.setText("");
                    }
                    ImageView posterView = viewHolder.posterImage;
                    // An episode takes its poster from the parent Vod, and without a parent the
                    // Vod's own picture is used, at size S.
                    if (parentVod == null) {
                        parentVod = vod;
                    }
                    if ((parentVod.getPicture() != null) && (parentVod.getPicture().getPoster() != null)) {
                        imageUrl = parentVod.getPicture().getPosterOfSize(Picture.PictureSize.S);
                    }
                    UrlImageViewHelper.setUrlDrawable(posterView, imageUrl, R.mipmap.common_256x256_img);
                }
                else
                {
                    // With no Vod or no bookmark, the name is blanked and the 256x256 placeholder
                    // is shown, so no content from an earlier bind stays visible.
                    viewHolder.nameText.setText("");
                    UrlImageViewHelper.setUrlDrawable(viewHolder.posterImage, "", R.mipmap.common_256x256_img);
                }
            }
        }
        // Save the actual index of this item, for use when an item is clicked
        viewHolder.itemView.setTag(Integer.valueOf(position));
    }

    /**
     * Looks up the row's poster and name views once, when the holder is created.
     */
    final class BookmarkViewHolder
            extends RecyclerView.ViewHolder
    {
        ImageView posterImage;
        TextView nameText;

        public BookmarkViewHolder(View itemView)
        {
            super(itemView);
            posterImage = ((ImageView)itemView.findViewById(R.id.vod_image));
            nameText = ((TextView)itemView.findViewById(R.id.vod_name));
        }
    }
}
