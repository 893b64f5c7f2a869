/*
 * Keeps the paging state shared by the search result lists: the results gathered so far, the
 * offset for the next page and the search's total. Its load listener is handed to an AutoListView.
 * When the list asks for more, the listener sets offset to the current count and passes it to the
 * count listener.
 */
package com.huawei.videocloud.ui.content.secondary.search.fragment;

import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.secondary.search.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class BaseSearchResultFragment extends BaseFragment
{
	protected List<Vod> vodList = new ArrayList<Vod>();
	protected int offset;
	public int totalCount;
	protected AutoListView.OnLoadListener loadListener = new AutoListView.OnLoadListener()
	{
		@Override
		public final void onLoad()
		{
			offset = vodList.size();
			if (countListener != null)
			{
				countListener.onCountChanged(offset);
			}
		}
		
		@Override
		public final boolean hasMore()
		{
			boolean has = vodList.size() >= totalCount;
			if (has)
			{
				offset = 0;
			}
			return has;
		}
	};
	
	private ResultCountListener countListener;
	
	public final void setCountListener(ResultCountListener countListener)
	{
		// The first non-null listener wins, and later calls leave it unchanged.
		if (this.countListener == null)
		{
			this.countListener = countListener;
		}
	}

	public interface ResultCountListener
	{
		public void onCountChanged(int offset);
	}
}
