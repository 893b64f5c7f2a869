/*
 * Shows a full-width, wrap-height popup holding two horizontal tab lists, each backed by its own
 * SearchTabAdapter (built with 1 and with 2). A tap in the first list resets every tab it
 * currently holds to the plain color, highlights the tapped tab, and passes the position to the
 * OnFilterSelectedListener if one is set. The popup takes focus and closes on touches outside it.
 */
package com.huawei.videocloud.ui.content.secondary.search.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ui.content.secondary.search.adapter.SearchTabAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.view.HorizontalListView;

public final class SearchFilterPopup extends PopupWindow
{
	public interface OnFilterSelectedListener
	{
		public void onFilterSelected(int position);
	}

	/**
	 * Package-visible and null until set from outside; onItemClick skips the callback while it is
	 * null.
	 */
	OnFilterSelectedListener listener;
	private SearchTabAdapter sortFilterAdapter;
	private HorizontalListView sortFilterList;
	private SearchTabAdapter languageFilterAdapter;
	private HorizontalListView languageFilterList;
	private Context context;

	public SearchFilterPopup(Context context)
	{
		super(context);

		this.context = context;

		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_search_filter, null);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);

		// 设置PopupWindow可触摸
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// Setting a background drawable is what lets setOutsideTouchable close the popup on an
		// outside tap.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setContentView(view);

		sortFilterList = (HorizontalListView) view.findViewById(R.id.hlv_sort_filter);
		sortFilterAdapter = new SearchTabAdapter(this.context, 1);
		sortFilterList.setAdapter(sortFilterAdapter);

		languageFilterList = (HorizontalListView) view.findViewById(R.id.hlv_language_filter);
		languageFilterAdapter = new SearchTabAdapter(this.context, 2);
		languageFilterList.setAdapter(languageFilterAdapter);

		sortFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Clears the highlight from every child the list holds before the tapped one is
				// highlighted; reversing the order would reset the tapped tab as well.
				for (int i = 0; i < parent.getChildCount(); i++)
				{
					TextView textView = (TextView)parent.getChildAt(i);
					textView.setTextColor(SearchFilterPopup.this.context.getResources().getColor(R.color.c2));
				}

				if (view instanceof TextView)
				{
					TextView textView = (TextView)view;
					textView.setTextColor(SearchFilterPopup.this.context.getResources().getColor(R.color.videocloud_color));
				}

				if (null != listener)
				{
					listener.onFilterSelected(position);
				}
			}
		});
	}
}
