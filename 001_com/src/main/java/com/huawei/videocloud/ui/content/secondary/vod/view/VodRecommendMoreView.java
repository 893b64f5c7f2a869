package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.android.cmpak.R;

/**
 *
 * 推荐选单
 */
public class VodRecommendMoreView extends LinearLayout {
    /**
     * Only inflates the recommendation panel. closeButton and recyclerView are public so the owner
     * attaches the adapter and a close listener such as CloseClickListener.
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

}
