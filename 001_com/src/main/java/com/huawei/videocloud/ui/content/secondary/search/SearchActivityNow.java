package com.huawei.videocloud.ui.content.secondary.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.himovie.search.SearchHistoryDbHelper;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.secondary.search.view.HotKeywordRefresher;
import com.huawei.videocloud.ui.content.secondary.search.view.SearchHistoryView;
import com.huawei.videocloud.ui.content.secondary.search.view.SearchHotView;
import com.huawei.videocloud.ui.content.secondary.search.view.SearchResultView;
import com.huawei.videocloud.ui.content.view.NetworkExceptionView;
import com.huawei.videocloud.util.NetWorkUtils;
import com.elrotec.framework.plugable.Logger;

/**
 * Search screen. Before a search it shows the recent searches and the hot keywords; a search runs
 * through the movie, series, playlet and program categories of SearchResultView, and the words
 * searched are kept as recent searches.
 */
public class SearchActivityNow extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SearchActivityNow";

    /**
     * What a tap on the network error view retries.
     */
    public enum TouchRefreshType {
        /**
         * the search that failed
         */
        SEARCHR,
        /**
         * the hot keyword list
         */
        HOTKEYWORD
    }

    /**
     * Sort order of a new search: the first sort filter, most popular first.
     */
    private static final String DEFAULT_ORDER = "8";

    private EditText searchEdit;

    private View clearButton;

    private View defaultLayout;

    private SearchHistoryView historyView;

    private SearchHotView hotView;

    private SearchResultView resultView;

    private View noDataView;

    private NetworkExceptionView networkErrorView;

    private TouchRefreshType refreshType = TouchRefreshType.HOTKEYWORD;

    private String keyword;

    private String keywordFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchEdit = (EditText) findViewById(R.id.et_search);
        clearButton = findViewById(R.id.search_clear);
        defaultLayout = findViewById(R.id.search_default_layout);
        historyView = (SearchHistoryView) findViewById(R.id.search_history_view);
        hotView = (SearchHotView) findViewById(R.id.search_hot_view);
        resultView = (SearchResultView) findViewById(R.id.search_result_view);
        noDataView = findViewById(R.id.search_no_data);
        networkErrorView = (NetworkExceptionView) findViewById(R.id.search_network_error);

        findViewById(R.id.search_back).setOnClickListener(this);
        findViewById(R.id.search_go).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        networkErrorView.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchInput();
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Emptying the box goes back to the recent searches and hot keywords.
                boolean empty = TextUtils.isEmpty(text);
                clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
                if (empty) {
                    showSearchDefaultView();
                }
            }
        });
        historyView.setOnHistoryItemClickListener(new SearchHistoryView.OnHistoryItemClickListener() {
            @Override
            public void onHistoryItemSelected(String item) {
                startSearch(item, "history");
            }
        });
        hotView.setOnHotItemClickListener(new SearchHotView.OnHotItemClickListener() {
            @Override
            public void onKeywordSelected(String item) {
                startSearch(item, "hot");
            }
        });
        showSearchDefaultView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_go:
                searchInput();
                break;
            case R.id.search_clear:
                searchEdit.setText("");
                break;
            case R.id.search_network_error:
                retry();
                break;
            default:
                break;
        }
    }

    public EditText getEtSearch() {
        return searchEdit;
    }

    /**
     * Recent searches and hot keywords.
     */
    public void showSearchDefaultView() {
        defaultLayout.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
    }

    /**
     * The search found nothing in any category: a note above the recent searches and hot keywords.
     */
    public void showSearchDefaultNoDataView() {
        defaultLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
    }

    public void showSearchResultView() {
        resultView.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
    }

    /**
     * A request failed; a tap on the error view retries what the type names.
     */
    public void showNetworkErrorView(TouchRefreshType type) {
        refreshType = type;
        networkErrorView.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        // Connectivity picks which message the error view shows.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            networkErrorView.showNetworkErrorView();
        } else {
            networkErrorView.showNetworkNoView();
        }
    }

    private void retry() {
        Logger.d(TAG, "retry " + refreshType);
        if (TouchRefreshType.SEARCHR == refreshType && !TextUtils.isEmpty(keyword)) {
            startSearch(keyword, keywordFrom);
        } else {
            showSearchDefaultView();
            new HotKeywordRefresher(hotView).run();
        }
    }

    /**
     * Searches the typed word or, when nothing is typed, the hint once the first hot keyword has
     * come and become it; the layout's own hint is no keyword, and an empty box searches nothing.
     */
    private void searchInput() {
        String word = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(word) && searchEdit.getHint() != null
                && !getString(R.string.search_hint).contentEquals(searchEdit.getHint())) {
            word = searchEdit.getHint().toString().trim();
        }
        startSearch(word, "input");
    }

    private void startSearch(String word, String from) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        keyword = word;
        keywordFrom = from;
        if (!word.equals(searchEdit.getText().toString())) {
            searchEdit.setText(word);
            searchEdit.setSelection(word.length());
        }
        hideKeyboard();
        saveRecentSearch(word);

        // The result pages are made when the result view is first laid out: it shows from the
        // start of the search, so its pages exist before results or errors reach them.
        showSearchResultView();
        // A new search starts again at the movie category and may fall through to the others.
        resultView.searchStage = 0;
        resultView.categoryType = "6";
        resultView.noMovieData = false;
        resultView.noSeriesData = false;
        resultView.noPlayletData = false;
        resultView.noProgramData = false;
        resultView.setIsAutoSearch(true);
        resultView.setSearchWordFrom(from);
        resultView.search(word, LoginConfig.getInstance().getAllMoviesCategoryId(), DEFAULT_ORDER);
    }

    /**
     * Keeps the word as the most recent search.
     */
    private void saveRecentSearch(String word) {
        SearchHistoryDbHelper dbHelper = historyView.getDbHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("RecentSearchHistory", "word = ?", new String[] {word});
        db.execSQL("INSERT INTO RecentSearchHistory (word) VALUES (?);", new Object[] {word});
        db.close();
        historyView.updateHistory(dbHelper.getRecentSearches());
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }
}
