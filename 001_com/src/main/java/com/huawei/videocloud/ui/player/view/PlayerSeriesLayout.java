/*
 * Series picker panel that inflates a layout holding a music-video list, an episode grid and an
 * episode label. It also declares OnSeriesChangedListener, which PlayerDocumentaryLayout reuses.
 * Picks reported through onItemSelected are forwarded with the Vod at that index of vodList. Any
 * click or touch hides the panel. An offline flag is stored through setIsOffLine.
 */
package com.huawei.videocloud.ui.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.player.adapter.EpisodeListAdapter;
import com.huawei.videocloud.ui.player.listener.OnItemSelectedListener;

import java.util.List;

public class PlayerSeriesLayout extends RelativeLayout implements View.OnClickListener,
        OnItemSelectedListener {

    /**
     * 系列剧列表
     */
    EpisodeListAdapter adapter;
    ListView musicVideoList;
    GridView seriesGrid;
    RelativeLayout musicVideoLayout;
    RelativeLayout normalSeriesLayout;
    TextView episodeText;
    List<Vod> vodList;
    Vod vod;
    Context context;
    /**
     * Starts false and changes only through setIsOffLine.
     */
    boolean offline = false;
    private OnSeriesChangedListener listener;

    public PlayerSeriesLayout(Context context) {
        super(context);
        initView(context);
    }

    public PlayerSeriesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerSeriesLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Keeps the context passed in, and skips inflation in edit mode. In edit mode every child view
     * field stays null.
     */
    private void initView(final Context context) {
        this.context = context;
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.player_series_layout, this);
            normalSeriesLayout = (RelativeLayout) findViewById(R.id.rl_normal_series);
            musicVideoList = (ListView) findViewById(R.id.lv_music_video);
            musicVideoLayout = (RelativeLayout) findViewById(R.id.rl_music_video);
            // Zero divider height removes the gaps between music-video rows.
            musicVideoList.setDividerHeight(0);
            musicVideoList.setVerticalScrollBarEnabled(true);
            seriesGrid = (GridView) findViewById(R.id.player_series_grideview);
            // Gives the grid a fixed string tag, which lets it be found by tag lookup.
            seriesGrid.setTag("playerSeriesGrideView");
            episodeText = (TextView) findViewById(R.id.player_series_episod);
        }
    }

    /**
     * Looks up vodList at index i, so i must be inside the list that backs the adapter. With no
     * listener set, the pick is ignored.
     */
    @Override
    public final void onItemSelected(int i) {
        if (null != listener) {
            listener.onSeriesSelected(vodList.get(i), i);
        }
    }

    public void setOnSeriesChangedListener(OnSeriesChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by whoever needs to react to an episode choice. It receives the chosen Vod and
     * its position in the list.
     */
    public interface OnSeriesChangedListener {

        /**
         * 监听器回调函数
         * 
         * @param vod
         *            点播
         * @param position
         *            所选剧集在列表中的位置
         */
        void onSeriesSelected(Vod vod, int position);
    }

    @Override
    public void onClick(View v) {
        setVisibility(View.GONE);
    }

    /**
     * Hides the panel on any touch event, then lets RelativeLayout handle the event as usual.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    public void setIsOffLine(boolean isOffLine) {
        this.offline = isOffLine;
    }

}
