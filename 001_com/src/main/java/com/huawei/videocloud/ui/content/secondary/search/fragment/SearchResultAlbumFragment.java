/*
 * Shows album search results in an AutoListView backed by a SearchPlayletAdapter, with a no-data
 * layout that starts hidden. SearchAlbumLoadTask fills vodList and the adapter from outside, then
 * calls finishLoad to end the list's loading state.
 */
package com.huawei.videocloud.ui.content.secondary.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ui.content.secondary.search.adapter.SearchPlayletAdapter;
import com.huawei.videocloud.ui.content.secondary.search.view.AutoListView;

public final class SearchResultAlbumFragment extends BaseSearchResultFragment
{
    /**
     * Package-visible so SearchAlbumLoadTask can show it when the first page is empty.
     */
    RelativeLayout noDataLayout;

    /**
     * On each page the load task replaces its vods with a copy of vodList.
     */
    SearchPlayletAdapter adapter;

    private TextView noDataText;

    private AutoListView listView;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_search_result, container, false);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        noDataLayout.setVisibility(View.GONE);

        noDataText = (TextView) view.findViewById(R.id.tv_no_data);
        noDataText.setText(this.getString(R.string.m_his_find_no_result));

        listView = (AutoListView) view.findViewById(R.id.lv_search_result);
        adapter = new SearchPlayletAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnLoadListener(loadListener);
        return view;
    }

    /**
     * Ends the list's load state, and does nothing if onCreateView has not yet created the list.
     */
    public final void finishLoad()
    {
        if (listView != null)
        {
            listView.finishLoad();
        }
    }

}
