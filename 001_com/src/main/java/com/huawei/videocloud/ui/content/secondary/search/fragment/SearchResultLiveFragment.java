/*
 * Shows live search results in an AutoListView backed by a SearchResultSeriesAdapter. The no-data
 * layout starts hidden, and SearchLiveLoadTask shows it when a first page is empty. The list,
 * adapter and layout are left open for that task to update after each page.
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
import com.huawei.videocloud.ui.content.secondary.search.adapter.SearchResultSeriesAdapter;
import com.huawei.videocloud.ui.content.secondary.search.view.AutoListView;

public final class SearchResultLiveFragment extends BaseSearchResultFragment
{
	RelativeLayout noDataLayout;
	SearchResultSeriesAdapter adapter;
	
	private TextView noDataText;
	public AutoListView listView;

	@Override
	@Nullable
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState)
	{
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_result, container, false);
		noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_no_data);
		noDataLayout.setVisibility(View.GONE);
		
		noDataText = (TextView) view.findViewById(R.id.tv_no_data);
		noDataText.setText(this.getString(R.string.m_his_find_no_result));
		
		listView = (AutoListView) view.findViewById(R.id.lv_search_result);
		adapter = new SearchResultSeriesAdapter(getActivity());
		listView.setAdapter(adapter);
		// Paging goes through the base class's shared listener, which updates offset whenever the
		// list asks for more.
		listView.setOnLoadListener(loadListener);
		return view;
	}

}
