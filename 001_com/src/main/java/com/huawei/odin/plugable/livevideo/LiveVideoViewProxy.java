/*
 * Builds the Live tab as a channel list with a centered status text over it, loads every channel
 * of the configured live category in pages on an AsyncLoadTask, and plays a tapped channel full
 * screen. The category id is read from the owning LiveVideoService on each fetch. The worker fills
 * fresh channel and programme lists that replace the fields, together with the adapter rows, only
 * when an answer arrives, so one row position indexes all three. A failed or empty load shows a
 * status text, and a failure shows one only when no rows are listed yet.
 */
package com.huawei.odin.plugable.livevideo;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.adapter.player.play.PlayCallback;
import com.huawei.videocloud.adapter.player.play.PlayController;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.logic.impl.player.right.data.UIPlayType;
import com.huawei.videocloud.logic.impl.player.right.mapper.PlayTypeMapper;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.request.ChannelListRequest;
import com.huawei.videocloud.sdk.mem.response.ChannelListResponse;
import com.huawei.videocloud.sdk.mem.response.PlayResponse;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Live tab: the channels of the live category, each with the programme on air when the server
 * names one. The list is fetched again whenever the tab is shown, so the programmes stay current.
 * A chosen channel plays full screen: its play URL is asked for with the channel's id and the
 * player gets it as a channel playable, with the programme on air.
 */
final class LiveVideoViewProxy extends BaseViewProxy
{
    private static final String TAG = "LiveVideoViewProxy";

    /**
     * Channels asked for per ChannelList request; the pages are joined into one list.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Play type of a Play request for a live channel.
     */
    private static final int PLAY_TYPE_CHANNEL = 2;

    private final LiveVideoService service;

    /**
     * Holds the registered load task, so a new load or onDestroy can cancel it.
     */
    private final BaseController controller = new BaseController();

    private TwoLineAdapter adapter;

    /**
     * The listed channels and their programmes on air (null for none), in the rows' order.
     */
    private final List<Channel> channels = new ArrayList<Channel>();

    /**
     * Parallel to channels: index i holds the programme on air for channels.get(i), or null.
     */
    private final List<PlayBill> programmes = new ArrayList<PlayBill>();

    private TextView statusText;

    /**
     * Set by the first onFetchData, so onViewSwitch reloads only after that first load has been
     * asked for.
     */
    private boolean fetched = false;

    LiveVideoViewProxy(Activity activity, LiveVideoService service)
    {
        super(activity);
        this.service = service;
    }

    @Override
    protected View onViewCreated()
    {
        FrameLayout layout = new FrameLayout(activity);
        ListView listView = new ListView(activity);
        adapter = new TwoLineAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Guards positions outside the channel list; channels and programmes have the same
                // size, so the same index is valid for both.
                if (position < channels.size())
                {
                    playChannel(channels.get(position), programmes.get(position));
                }
            }
        });
        layout.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        statusText = new TextView(activity);
        statusText.setGravity(Gravity.CENTER);
        statusText.setVisibility(View.GONE);
        layout.addView(statusText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    @Override
    protected void onViewInit(View v)
    {
    }

    @Override
    protected void onFetchData()
    {
        fetched = true;
        // A missing property passes a null category id to the request.
        Object categoryId = service.getProperty(LiveVideoService.PROPERTY_CATEGORY_ID);
        loadChannels(categoryId == null ? null : categoryId.toString());
    }

    @Override
    protected void onViewSwitch(boolean isVisibleToUser)
    {
        // Showing the tab again reloads the list and its programmes, but never before the first
        // fetch.
        if (isVisibleToUser && fetched)
        {
            onFetchData();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancels registered loads when the view is destroyed.
        controller.cancelAllTask();
    }

    private void loadChannels(final String categoryId)
    {
        Logger.d(TAG, "loadChannels of category " + categoryId);
        // Earlier loads are cancelled first, so repeated tab switches do not pile up loads.
        controller.cancelAllTask();
        // The loading text covers only an empty list; a reload over listed channels keeps them
        // visible.
        if (adapter != null && adapter.getCount() == 0)
        {
            showStatus(R.string.m_loading);
        }
        // Filled by the worker and copied into the fields only in onSuccess, so a failed load
        // leaves the shown channels and rows untouched.
        final List<Channel> foundChannels = new ArrayList<Channel>();
        final List<PlayBill> foundProgrammes = new ArrayList<PlayBill>();
        AsyncLoadTask<List<String[]>> task = new AsyncLoadTask<List<String[]>>(activity)
        {
            @Override
            public List<String[]> call() throws Exception
            {
                return fetchRows(categoryId, foundChannels, foundProgrammes);
            }

            @Override
            protected void onSuccess(List<String[]> rows)
            {
                if (adapter == null)
                {
                    return;
                }
                if (rows == null)
                {
                    // No answer: the list shown stays.
                    if (adapter.getCount() == 0)
                    {
                        showStatus(R.string.m_network_error);
                    }
                    return;
                }
                // Channels, programmes and rows are replaced at the same point, keeping click
                // positions in step with the rows.
                channels.clear();
                channels.addAll(foundChannels);
                programmes.clear();
                programmes.addAll(foundProgrammes);
                adapter.setRows(rows);
                // An empty answer clears the list and shows the no-data text.
                if (rows.isEmpty())
                {
                    showStatus(R.string.m_no_date);
                }
                else
                {
                    statusText.setVisibility(View.GONE);
                }
            }

            @Override
            protected void handleOnException(Exception exception)
            {
                Logger.e(TAG, "loadChannels failed: " + exception);
                // An exception from a request in fetchRows shows the error only over an empty
                // list.
                if (adapter != null && adapter.getCount() == 0)
                {
                    showStatus(R.string.m_network_error);
                }
            }
        };
        controller.registeTask(task);
        task.execute();
    }

    /**
     * All channels of the category, page by page, as rows of the channel name and the name of its
     * programme on air; null when the server gives no answer. The channels and their programmes
     * (null for none) go into the given lists in the same order.
     */
    private static List<String[]> fetchRows(String categoryId, List<Channel> channelsFound,
            List<PlayBill> programmesFound)
    {
        List<String[]> rows = new ArrayList<String[]>();
        int offset = 0;
        while (true)
        {
            // Each page starts after the channels already received, e.g. with 120 channels the
            // offsets are 0, 50 and 100, and the loop ends once offset reaches 120.
            ChannelListResponse response = MemService.getInstance().getChannelList(
                    new ChannelListRequest(categoryId, PAGE_SIZE, offset));
            if (response == null || !response.isSuccess())
            {
                // A failure on the first page returns null, which keeps the shown list; a failure
                // on a later page returns the channels gathered so far.
                return offset == 0 ? null : rows;
            }
            List<Channel> channels = response.getChannelList();
            if (channels == null || channels.isEmpty())
            {
                // An empty page ends the loop, even when the server's channel count promised more.
                return rows;
            }
            Map<String, PlayBill> programmes = new HashMap<String, PlayBill>();
            if (response.getPlayBillList() != null)
            {
                for (PlayBill playBill : response.getPlayBillList())
                {
                    // Programmes are keyed by channel id; a second one for the same channel
                    // replaces the first.
                    programmes.put(playBill.getChannelId(), playBill);
                }
            }
            for (Channel channel : channels)
            {
                PlayBill onAir = programmes.get(channel.getId());
                // The programme name is null for a channel with nothing on air.
                rows.add(new String[] {channel.getName(), onAir == null ? null : onAir.getName()});
                channelsFound.add(channel);
                programmesFound.add(onAir);
            }
            offset += channels.size();
            if (offset >= response.getChannelCount())
            {
                return rows;
            }
        }
    }

    /**
     * Asks for the channel's play URL and plays it full screen as the current channel.
     */
    private void playChannel(final Channel channel, final PlayBill onAir)
    {
        Logger.d(TAG, "playChannel " + channel.getId());
        new PlayController(activity, new PlayCallback()
        {
            @Override
            public void onResponse(PlayResponse response)
            {
                // Runs once the play request answers; the channel and programme come from the
                // tapped row, not from the response.
                Playable playable = new Playable();
                playable.videoType = PlayTypeMapper.toVideoEnum(UIPlayType.CHANNEL);
                playable.channel = channel;
                playable.playBill = onAir;
                playable.title = response.getUrl();
                // The App context records this channel as current before the player opens.
                App.getContext().setCurrentChannel(channel);
                activity.startActivity(new Intent(activity, PlayerFullActivity.class).putExtra("Playable", playable));
            }

            // An error code and no answer both end with the same network-error toast and no
            // playback.
            @Override
            public void onErrorCode(String interfaceName, long errorCode)
            {
                Logger.e(TAG, "no play URL for channel " + channel.getId() + ": " + errorCode);
                ToastUtil.showToast(activity, R.string.m_network_error);
            }

            @Override
            public void onNoResponse()
            {
                ToastUtil.showToast(activity, R.string.m_network_error);
            }
        }).play2(channel.getId(), channel.getId(), PLAY_TYPE_CHANNEL);
    }

    private void showStatus(int textId)
    {
        // statusText is null before onViewCreated, and then the call does nothing.
        if (statusText != null)
        {
            statusText.setText(textId);
            statusText.setVisibility(View.VISIBLE);
        }
    }
}
