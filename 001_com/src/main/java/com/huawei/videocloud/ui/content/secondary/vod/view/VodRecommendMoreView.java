package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.GridSpacingDecoration;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.VodRecommendAdapter;

import java.util.List;

/**
 *
 * 推荐选单
 */
public class VodRecommendMoreView extends LinearLayout {
    /**
     * The recommendation panel; bindOnCloseListener fills it and wires its close button.
     */
    private LayoutInflater inflater;
    public ImageView closeButton;
    public RecyclerView recyclerView;

    public VodRecommendMoreView(Context context) {
        super(context);
        initView();
    }

    public VodRecommendMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VodRecommendMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @SuppressLint("UseSparseArrays")
    private void initView() {
        inflater = LayoutInflater.from(getContext());
        // Attached to this view, so the layout's children become this view's children.
        View view = inflater.inflate(R.layout.activity_phone_vod_detail_recommend_more, this, true);
        closeButton = (ImageView) view.findViewById(R.id.activity_vod_recommend_iv_close);
        recyclerView = (RecyclerView) view.findViewById(R.id.rl_recommend_more_gridview);

    }

    /**
     * Shows all the recommendations in a grid, three columns of vertical posters or two of
     * landscape ones, and lets the close button send message 1 to the handler.
     */
    public void bindOnCloseListener(List<Vod> vods, PhoneVodDetailActivity activity, boolean vertical, Handler handler) {
        int columns = vertical ? 3 : 2;
        recyclerView.setLayoutManager(new GridLayoutManager(activity, columns));
        // Bound again on every open, so the spacing of the last open is removed first.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new GridSpacingDecoration(columns));
        recyclerView.setAdapter(new VodRecommendAdapter(vods, activity, vertical, null));
        closeButton.setOnClickListener(new CloseClickListener(this, handler));
    }

}
