/*
 * Merges one page of live search results into the live fragment, copies the whole list into the
 * adapter and ends the list's loading state. Offset 0 clears earlier results first, and when that
 * first page is empty the no-data layout is shown.
 */
package com.huawei.videocloud.ui.content.secondary.search.fragment;

import android.view.View;

import java.util.List;

public final class SearchLiveLoadTask implements Runnable
{

	final List results;

	final SearchResultLiveFragment fragment;

	public SearchLiveLoadTask(SearchResultLiveFragment fragment, List results)
	{
		this.fragment = fragment;
		this.results = results;
	}

	@Override
	public final void run()
	{
		if (fragment.offset == 0)
		{
			fragment.vodList.clear();
		}
		if ((results != null) && !results.isEmpty())
		{
			fragment.vodList.addAll(results);
			fragment.noDataLayout.setVisibility(View.GONE);
		}
		else if (fragment.offset == 0)
		{
				fragment.noDataLayout.setVisibility(View.VISIBLE);
		}
		fragment.adapter.vods.clear();
		fragment.adapter.vods.addAll(fragment.vodList);
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.finishLoad();
	}

}
