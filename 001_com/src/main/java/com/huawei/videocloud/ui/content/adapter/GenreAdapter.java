/*
 * A RecyclerView adapter that shows CategoryBean names as tappable text items, working on its own
 * copy of the list. The first item gets a 12 dp icon and wider left padding. A tap reports the
 * item's position to the LoadCountListener.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ui.content.listener.LoadCountListener;
import com.huawei.videocloud.ui.content.bean.CategoryBean;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class GenreAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    List<CategoryBean> genres = new ArrayList<>();
    LoadCountListener listener;

    public GenreAdapter(Context context, List<CategoryBean> genres, LoadCountListener loadCountListener) {
        this.context = context;
        this.genres.clear();
        this.listener = loadCountListener;
        // A null list gives an empty adapter; the items are copied, so later changes to the
        // caller's list do not show here.
        if (genres != null) {
            this.genres.addAll(genres);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GenreViewHolder viewHolder = (GenreViewHolder) holder;
        CategoryBean genreInfo = genres.get(position);
        // An empty name skips setText, so a recycled holder keeps the text it showed before.
        if (!genreInfo.categoryName.isEmpty()) {
            Logger.d("","genreInfo.getValue()"+genreInfo.categoryName);
            viewHolder.genreTextView.setText(genreInfo.categoryName);
        }
        Drawable drawable = context.getResources().getDrawable(R.mipmap.home_screen);
        // setCompoundDrawables uses the drawable's bounds, so the icon is sized here to 12 by 12
        // dp.
        drawable.setBounds(0,0, ScreenUtils.dip2px
                (context,12),ScreenUtils.dip2px
                (context,12));
        // Both branches set the icon and the padding, because a holder used at position 0 can be
        // recycled for other positions; only the first item gets the icon and 12 dp left padding
        // instead of 4.
        if(position == 0)
        {
            viewHolder.genreTextView.setCompoundDrawables(drawable, null, null,  null);
            viewHolder.genreContainer.setPadding(ScreenUtils.dip2px
                    (context,12), ScreenUtils.dip2px
                    (context,14),ScreenUtils.dip2px
                    (context,4),ScreenUtils.dip2px
                    (context,14));
        }
        else
        {
            viewHolder.genreContainer.setPadding(ScreenUtils.dip2px
                    (context,4), ScreenUtils.dip2px
                    (context,14),ScreenUtils.dip2px
                    (context,4),ScreenUtils.dip2px
                    (context,14));
            viewHolder.genreTextView.setCompoundDrawables(null, null, null,  null);
        }
        // A new listener is set on each bind and captures the position at bind time; it does
        // nothing when no listener was given.
        viewHolder.genreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                {
                    listener.onCountLoaded(position);
                    Logger.d("","onPause==generTV.setOnClickListener");
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the item layout's root are not
        // applied.
        View convertView = inflater.inflate(R.layout.item_video_geners, null);
        GenreViewHolder holder = new GenreViewHolder(convertView);
        return holder;
    }

    /**
     * Caches the text view and its container, so each bind avoids a findViewById lookup.
     */
    class GenreViewHolder extends RecyclerView.ViewHolder {

        TextView genreTextView;
        LinearLayout genreContainer;

        public GenreViewHolder(View view) {
            super(view);
            genreTextView = (TextView) view.findViewById(R.id.textview_video_gener);
            genreContainer = (LinearLayout) view.findViewById(R.id.ll_video_gener);
        }
    }
}
