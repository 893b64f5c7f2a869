package com.huawei.odin.plugable.livevideo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.request.ChannelListRequest;
import com.huawei.videocloud.sdk.mem.response.ChannelListResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Live tab: the channels of the live category, each with the programme on air when the server
 * names one. The list is fetched again whenever the tab is shown, so the programmes stay current.
 * Channels cannot be played from here: the app has no play path for channels.
 */
final class LiveVideoViewProxy extends BaseViewProxy
{
    private static final String TAG = "LiveVideoViewProxy";

    /**
     * Channels asked for per ChannelList request; the pages are joined into one list.
     */
    private static final int PAGE_SIZE = 50;

    private final LiveVideoService service;

    private final BaseController controller = new BaseController();

    private TwoLineAdapter adapter;

    private TextView statusText;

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
        Object categoryId = service.getProperty(LiveVideoService.PROPERTY_CATEGORY_ID);
        loadChannels(categoryId == null ? null : categoryId.toString());
    }

    @Override
    protected void onViewSwitch(boolean isVisibleToUser)
    {
        if (isVisibleToUser && fetched)
        {
            onFetchData();
        }
    }

    @Override
    protected void onDestroy()
    {
        controller.cancelAllTask();
    }

    private void loadChannels(final String categoryId)
    {
        Logger.d(TAG, "loadChannels of category " + categoryId);
        controller.cancelAllTask();
        if (adapter != null && adapter.getCount() == 0)
        {
            showStatus(R.string.m_loading);
        }
        AsyncLoadTask<List<String[]>> task = new AsyncLoadTask<List<String[]>>(activity)
        {
            @Override
            public List<String[]> call() throws Exception
            {
                return fetchRows(categoryId);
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
                adapter.setRows(rows);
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
     * programme on air; null when the server gives no answer.
     */
    private static List<String[]> fetchRows(String categoryId)
    {
        List<String[]> rows = new ArrayList<String[]>();
        int offset = 0;
        while (true)
        {
            ChannelListResponse response = MemService.getInstance().getChannelList(
                    new ChannelListRequest(categoryId, PAGE_SIZE, offset));
            if (response == null || !response.isSuccess())
            {
                return offset == 0 ? null : rows;
            }
            List<Channel> channels = response.getChannelList();
            if (channels == null || channels.isEmpty())
            {
                return rows;
            }
            Map<String, String> programmes = new HashMap<String, String>();
            if (response.getPlayBillList() != null)
            {
                for (PlayBill playBill : response.getPlayBillList())
                {
                    programmes.put(playBill.getChannelId(), playBill.getName());
                }
            }
            for (Channel channel : channels)
            {
                rows.add(new String[] {channel.getName(), programmes.get(channel.getId())});
            }
            offset += channels.size();
            if (offset >= response.getChannelCount())
            {
                return rows;
            }
        }
    }

    private void showStatus(int textId)
    {
        if (statusText != null)
        {
            statusText.setText(textId);
            statusText.setVisibility(View.VISIBLE);
        }
    }
}
