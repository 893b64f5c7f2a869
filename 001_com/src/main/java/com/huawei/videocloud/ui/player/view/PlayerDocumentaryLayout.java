/*
 * Episode picker panel for documentary series. setInitStatus takes the series list from whichever
 * activity hosts the view, binds it to an EpisodeAdapter with the given Vod marked selected, and
 * passes this view in as the adapter's selection callback. Selections come back through
 * onItemSelected, which forwards the matching Vod to the OnSeriesChangedListener interface
 * declared in PlayerSeriesLayout. Any click or touch on the panel hides it.
 */
package com.huawei.videocloud.ui.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.adapter.EpisodeAdapter;
import com.huawei.videocloud.ui.player.listener.OnItemSelectedListener;

import java.util.List;

public class PlayerDocumentaryLayout extends RelativeLayout implements View.OnClickListener,
        OnItemSelectedListener {
    
    /**
     * 系列剧列表
     */
    EpisodeAdapter adapter;
    
    Vod vod;
    
    private List<Vod> vodList;
    private ListView listView;
    private PlayerSeriesLayout.OnSeriesChangedListener listener;

    public PlayerDocumentaryLayout(Context context) {
        super(context);
        initView();
    }

    public PlayerDocumentaryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayerDocumentaryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * In edit mode (layout preview) nothing is inflated, so listView stays null there.
     */
    private void initView() {
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.phone_player_documentary_layout, this);
            listView = (ListView) findViewById(R.id.player_documentary_listview);
        }
    }

    /**
     * Only PhoneVodDetailActivity and PlayerFullActivity supply a list. Under any other context
     * vodList keeps its previous value, which is null on the first call, and that value goes to
     * the adapter.
     */
    public void setInitStatus(Vod vod) {
        this.vod = vod;
        if (getContext() instanceof PhoneVodDetailActivity) {
            vodList = ((PhoneVodDetailActivity) getContext()).sitcomList;
        } else if (getContext() instanceof PlayerFullActivity) {
            vodList = ((PlayerFullActivity) getContext()).sitcomList;
        }
        // Builds a new adapter on every call, with this view as its OnItemSelectedListener, so
        // selections route back to onItemSelected below.
        adapter = new EpisodeAdapter(getContext(), vodList, this);
        adapter.selectedVod = this.vod;
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        setVisibility(View.GONE);
    }

    /**
     * The index refers to vodList, the same list handed to the adapter. With no listener set, the
     * selection is dropped.
     */
    @Override
    public final void onItemSelected(int index) {
        if (null != listener) {
            listener.onSeriesSelected(vodList.get(index), index);
        }
    }

    public void setOnSeriesChangedListener(PlayerSeriesLayout.OnSeriesChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the panel on any touch event, including a touch down, and still runs the default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

}
