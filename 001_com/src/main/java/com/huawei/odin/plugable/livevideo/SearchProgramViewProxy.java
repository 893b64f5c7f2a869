/*
 * Builds a list with a centred status text over it the first time getView runs, and keeps the
 * list's adapter and that text in fields for later calls. search cancels earlier requests, shows
 * the loading text and asks the SearchController for programmes. The controller answers through
 * onSearchedSuccess or onSearchedException, which refill the adapter, set or hide the status text
 * and broadcast whether anything was found. The adapter and status text exist only after getView,
 * so search calls it before touching them.
 */
package com.huawei.odin.plugable.livevideo;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.controller.content.bean.ContentPage;
import com.huawei.videocloud.controller.content.callback.SearchCallback;
import com.huawei.videocloud.controller.content.impl.SearchController;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The live-programme tab of the search page: the programmes whose name matches the key, each with
 * its time. Every result is told to the search page with the local broadcast
 * "search_program_success" and its "hasContent" extra.
 */
final class SearchProgramViewProxy implements ISearchViewProxy, SearchCallback
{
    private static final String TAG = "SearchProgramViewProxy";

    /**
     * Programmes shown for a key at most.
     */
    private static final int RESULT_COUNT = 50;

    private final Activity activity;

    /**
     * Built with this object as its callback, so every result of searchController.search comes
     * back to onSearchedSuccess or onSearchedException.
     */
    private final SearchController searchController;

    /**
     * Stays null until the first getView; adapter and statusText are created in the same step, and
     * the callbacks use them without a check.
     */
    private View view;

    private TwoLineAdapter adapter;

    private TextView statusText;

    SearchProgramViewProxy(Activity activity)
    {
        this.activity = activity;
        this.searchController = new SearchController(activity, this);
    }

    @Override
    public View getView()
    {
        // The layout is built once and the same instance is returned on later calls.
        if (view == null)
        {
            FrameLayout layout = new FrameLayout(activity);
            ListView listView = new ListView(activity);
            adapter = new TwoLineAdapter(activity);
            listView.setAdapter(adapter);
            layout.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the list, so it is drawn on top of it, centred; it stays hidden until
            // showStatus.
            statusText = new TextView(activity);
            statusText.setGravity(Gravity.CENTER);
            statusText.setVisibility(View.GONE);
            layout.addView(statusText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view = layout;
        }
        return view;
    }

    @Override
    public void search(String key)
    {
        Logger.d(TAG, "search programmes: " + key);
        // Makes sure statusText exists before showStatus, even when search comes before the page
        // asked for the view.
        getView();
        // Only the newest key's result is shown.
        searchController.cancelAllTask();
        showStatus(R.string.m_loading);
        // Asks for programme results with RESULT_COUNT, 50, as the count argument.
        searchController.search(key, "PROGRAM", null, RESULT_COUNT, 0, null, null);
    }

    @Override
    public void onSearchedSuccess(String contentType, ContentPage contentPage)
    {
        List<String[]> rows = new ArrayList<String[]>();
        if (contentPage != null && contentPage.playBills != null)
        {
            // The start shows day and time and the end only the time: a programme from 20:00 to
            // 21:30 on 14 March reads "03-14 20:00 - 21:30".
            SimpleDateFormat dayTime = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
            for (PlayBill playBill : contentPage.playBills)
            {
                // Null entries give no row, so a page with only null entries counts as no result.
                if (playBill == null)
                {
                    continue;
                }
                String period = dayTime.format(playBill.getStartTimeAsDate()) + " - "
                        + time.format(playBill.getEndTimeAsDate());
                rows.add(new String[] {playBill.getName(), period});
            }
        }
        // The rows are replaced even when empty, so the previous key's programmes never stay under
        // the no-result text.
        adapter.setRows(rows);
        if (rows.isEmpty())
        {
            showStatus(R.string.m_his_find_no_result);
        }
        else
        {
            statusText.setVisibility(View.GONE);
        }
        // hasContent is true only when at least one row was built.
        reportResult(!rows.isEmpty());
    }

    @Override
    public void onSearchedException(Exception e)
    {
        Logger.e(TAG, "programme search failed: " + e);
        // The old rows are cleared so the error text is not shown over a previous key's list.
        adapter.setRows(new ArrayList<String[]>());
        showStatus(R.string.m_network_error);
        reportResult(false);
    }

    @Override
    public void onException(int type)
    {
    }

    @Override
    public void onQueryHotKeyException(Exception e)
    {
    }

    @Override
    public void onQueryHotKeySuccess(List<String> result)
    {
    }

    @Override
    public void onGetHotKeywordsSuccess(int addFlag, List<String> result)
    {
    }

    private void reportResult(boolean hasContent)
    {
        Intent intent = new Intent("search_program_success");
        intent.putExtra("hasContent", hasContent);
        BroadcastManagerUtil.sendBroadcast(activity, intent);
    }

    /**
     * Only shows the text; the list keeps its current rows, so in search the previous key's rows
     * stay visible under the loading text until a result replaces them.
     */
    private void showStatus(int textId)
    {
        statusText.setText(textId);
        statusText.setVisibility(View.VISIBLE);
    }
}
