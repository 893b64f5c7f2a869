/*
 * Shows recent search keywords in a grid, hides itself when there are none, and reports taps to a
 * listener. The constructor inflates the layout, binds the adapter and loads the stored history
 * once through the SQLite helper. It then wires the grid taps and the clear button. The clear
 * button deletes every row of the RecentSearchHistory table and reloads the list, which hides the
 * view.
 */
package com.huawei.videocloud.ui.content.secondary.search.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.android.cmpak.R;
import com.huawei.himovie.search.SearchHistoryDbHelper;
import com.huawei.videocloud.ui.content.secondary.search.adapter.SearchHistoryAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近搜索历史记录列表
 */
public class SearchHistoryView extends FrameLayout {

    private Context context;
    private List<String> historyList;
    private SearchHistoryAdapter historyAdapter;
    private MyGridView historyGrid;
    private ImageView clearButton;
    private OnHistoryItemClickListener historyClickListener;
    private SearchHistoryDbHelper dbHelper;

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The third argument attaches the inflated layout to this FrameLayout, so the child views
        // are found in the returned root.
        View view = LayoutInflater.from(this.context).inflate(R.layout.custom_search_history, this, true);
        historyGrid = (MyGridView) view.findViewById(R.id.gv_search_history);
        clearButton = (ImageView) view.findViewById(R.id.iv_clear);
        historyList = new ArrayList<>();
        historyAdapter = new SearchHistoryAdapter(this.context, historyList);
        historyGrid.setAdapter(historyAdapter);
        dbHelper = new SearchHistoryDbHelper(this.context);
        // Stored history is loaded at construction, so the view starts hidden when the table is
        // empty.
        updateHistory(dbHelper.getRecentSearches());
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until a listener is set. The keyword is read from the adapter
                // at the tapped position.
                if (historyClickListener != null) {
                    historyClickListener.onHistoryItemSelected(
                            (String) historyAdapter.getItem(position));
                }
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing wipes the whole table, not one entry, then reloads from the same helper
                // so the grid and the visibility match the now empty history.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.execSQL("DELETE FROM RecentSearchHistory;");
                db.close();
                updateHistory(dbHelper.getRecentSearches());
            }
        });
    }

    /**
     * Returns the same helper this view reads from and clears.
     */
    public SearchHistoryDbHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * 更新最近搜索历史记录
     *
     * @param data 历史搜索关键词列表
     */
    public final void updateHistory(List<String> data) {
        // Replaces the adapter's keyword list in place and notifies it, then sets visibility. An
        // empty list uses GONE, so the view takes no layout space.
        historyAdapter.keywords.clear();
        historyAdapter.keywords.addAll(data);
        historyAdapter.notifyDataSetChanged();
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void setOnHistoryItemClickListener(OnHistoryItemClickListener listener) {
        this.historyClickListener = listener;
    }

    public interface OnHistoryItemClickListener {
        /**
         * 历史记录点击回调函数
         *
         * @param item 点击的条目(即历史记录关键词)
         */
        void onHistoryItemSelected(String item);
    }


}
