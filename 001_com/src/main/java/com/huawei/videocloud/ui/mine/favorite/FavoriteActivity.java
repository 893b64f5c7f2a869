/*
 * Shows the user's favorite videos in a list and lets them select and delete entries in an edit
 * mode. The list starts from a JSON array passed in the launching intent, and the common event bus
 * can replace it later. When the adapter reports a finished delete, the activity asks the mine
 * service for the list again and applies the answer on the UI thread. It then switches between the
 * content and empty layouts and posts the refreshed list as a "delete_favorite" event. The
 * activity and the adapter share the `favorites` list and the adapter's `selectionMode` and
 * `selectedIds`. All views must be bound in onCreate before any listener or event can touch them.
 */
package com.huawei.videocloud.ui.mine.favorite;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.eventbus.data.EventValue;
import com.huawei.videocloud.framework.component.parser.JSONParser;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.widget.LoadingProgressDialog;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.mine.favorite.adapter.FavoriteAdapter;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A single onClick serves the title's end text, the back area, the select-all button and the
 * delete button, and tells them apart by view id.
 */
public class FavoriteActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FavoriteActivity";
    View buttonLayout;
    private Button selectAllButton;
    private Button deleteButton;
    /**
     * This one list instance is cleared and refilled in place and never reassigned, so the same
     * object is handed to the adapter and to the posted event each time.
     */
    List<Vod> favorites = new ArrayList<>();
    private ListView listView;
    FavoriteAdapter favoriteAdapter;
    private View contentLayout;
    private View noDataLayout;

    private View statusBar;
    private TextView titleCenterText;
    private View backLayout;
    TextView titleEndText;

    IServiceMine mineService;

    /**
     * The subscriber is built when the activity is constructed but receives nothing until
     * register() at the end of onCreate. It acts only on messages whose type equals the simple
     * class name "FavoriteActivity".
     */
    private Subscriber eventSubscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new IEventListener() {
        @Override
        public final void handlerMessage(EventMessage eventMessage) {
            if (FavoriteActivity.class.getSimpleName().equals(eventMessage.getType())) {
                handleFavoriteChangeEvent(eventMessage);
            }
        }
    });
    /**
     * This replaces the shown list with the list carried in the event. A missing value or a null
     * list leaves everything unchanged. It does not switch between the empty and content layouts
     * and does not touch the selection.
     */
    private void handleFavoriteChangeEvent(EventMessage eventMessage) {
        Logger.d(TAG,"handleFavoriteChangeEvent start.");
        EventValue eventValue = eventMessage.getValue();
        if (eventValue == null) {
            return;
        }
        // The cast is unchecked, so a value object that is not a list throws ClassCastException
        // here.
        List<Vod> lists = (List<Vod>) eventValue.getObj();
        if (lists != null) {
            favorites.clear();
            favorites.addAll(lists);
            favoriteAdapter.setVods(favorites);
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created on the first delete-all confirmation and reused afterwards.
     */
    AlertDialog deleteDialog;
    private Button cancelButton;
    private Button okButton;

    /**
     * Created on the first delete click and dismissed by the delete-result and query-result
     * callbacks.
     */
    LoadingProgressDialog loadingDialog;

    /**
     * Also shows the title's end text, which is the Edit/Cancel toggle.
     */
    final void showContentView() {
        Logger.d(TAG,"showContentView start.");
        noDataLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        titleEndText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the Edit/Cancel toggle too, since an empty list has nothing to edit.
     */
    final void showNoDataView() {
        Logger.d(TAG,"showNoDataView start.");
        noDataLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        titleEndText.setVisibility(View.GONE);
    }
    /**
     * The count is formatted into the delete label. A count of zero makes the button unclickable
     * and greys it out. For example, count 3 gives a label containing 3 in color c1 that can be
     * clicked. selectAll only chooses between the "unselect all" and "select all" captions.
     */
    final void updateDeleteButton(boolean selectAll, int count) {
        String str = String.format(getString(R.string.oper_del_num), (count));
        deleteButton.setText(str);
        if (count == 0 ) {
            deleteButton.setClickable(false);
            deleteButton.setTextColor(getResources().getColor(R.color.col_edit_color));
        } else {
            deleteButton.setClickable(true);
            deleteButton.setTextColor(getResources().getColor(R.color.c1));
        }

        if(selectAll){
            selectAllButton.setText(R.string.oper_unselect_all);
        }else {
            selectAllButton.setText(R.string.oper_select_all);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        Logger.d(TAG,"initView start.");

        statusBar = findViewById(R.id.system_status_bar);
        titleCenterText = (TextView) findViewById(R.id.common_title_center_tv);
        titleEndText = (TextView) findViewById(R.id.common_title_end_tv);
        backLayout = findViewById(R.id.common_back_layout);
        ImageView backImg = (ImageView) findViewById(R.id.common_back_iv);
        // setAutoMirrored needs API 19; it lets the back arrow flip in right-to-left layouts.
        if (Build.VERSION.SDK_INT >= 19) {
            Drawable drawable = backImg.getDrawable();
            if (drawable != null) {
                drawable.setAutoMirrored(true);
            }
        }
        titleCenterText.setText(R.string.m_my_favorite);
        titleEndText.setText(R.string.oper_edt);

        titleCenterText.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.VISIBLE);
        titleEndText.setVisibility(View.VISIBLE);

        contentLayout = findViewById(R.id.content_layout);
        noDataLayout = findViewById(R.id.no_data_layout);
        buttonLayout = findViewById(R.id.button_layout);
        selectAllButton = (Button) findViewById(R.id.col_select_all);
        deleteButton = (Button) findViewById(R.id.col_delete);
        listView = (ListView) findViewById(R.id.favorite_vod_lv);
        favoriteAdapter = new FavoriteAdapter(this);
        listView.setAdapter(favoriteAdapter);
        // The content layout is the default; initData below switches to the empty layout if no
        // favorites arrive.
        showContentView();

        Logger.d(TAG,"initListener start.");
        titleEndText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        favoriteAdapter.listener = new FavoriteAdapter.SelectionListener() {
            @Override
            public final void onSelectionStarted() {
                buttonLayout.setVisibility(View.VISIBLE);
                titleEndText.setText(R.string.oper_cancel);
            }

            @Override
            public final void onSelectionChanged(boolean isAllSelected, int count) {
                updateDeleteButton(isAllSelected, count);
            }

            @Override
            public final void onDeleteResult(boolean isSuccess) {
                if (isSuccess) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            updateDeleteButton(false, 0);
                        }
                    });
                    Logger.d(TAG,"queryFavorite start.");
                    // The service is looked up by name after every successful delete and kept in a
                    // field.
                    mineService = (IServiceMine) Framework.getInstance().findService("mine.IServiceMine");
                    mineService.queryFavorites(new IQueryFavoritesCallback() {
                        // The flag belongs to this one callback object, so each new query starts
                        // with it false.
                        private boolean networkResultReceived = false;

                        @Override
                        public final void onQueryResult(final boolean isSuccess, final List<Vod> result, final Map<String, String> infos) {
                            // Once a non-cached result has arrived, later cached results are ignored.
                            if (infos != null && infos.containsKey("EXT_GET_FAVORITE_FROM_CACHE")) {
                                Logger.d(TAG, "ext infos: " + infos);
                                // Boolean.valueOf is true only for "true", ignoring case. Suppose
                                // a network answer ("false") arrives first: it sets the flag, and
                                // a later cached answer ("true") is dropped. If the cached answer
                                // comes first, both are applied and the second overwrites the
                                // first. Answers without the key are always applied and never set
                                // the flag.
                                if (Boolean.valueOf(infos.get("EXT_GET_FAVORITE_FROM_CACHE"))) {
                                    if (networkResultReceived) {
                                        return;
                                    }
                                } else {
                                    networkResultReceived = true;
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    // A null result counts as empty, so a successful null answer
                                    // shows the empty layout.
                                    List<Vod> lists = result;
                                    if (lists == null) {
                                        Logger.d(TAG, "the query list is null.");
                                        lists = new ArrayList<Vod>();
                                    }
                                    Logger.d(TAG, "handleQueryResult start.");
                                    // The loading dialog is dismissed on success and failure
                                    // alike; on failure the list and views stay as they were.
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    if (isSuccess) {
                                        favorites.clear();
                                        favorites.addAll(lists);
                                        if (favoriteAdapter != null) {
                                            // An empty list hides the delete bar and the Edit
                                            // toggle. A non-empty list shows both, so the delete
                                            // bar stays visible after a refresh.
                                            if (ArrayUtils.isEmpty(favorites)) {
                                                buttonLayout.setVisibility(View.GONE);
                                                titleEndText.setVisibility(View.GONE);
                                                showNoDataView();
                                            } else {
                                                buttonLayout.setVisibility(View.VISIBLE);
                                                titleEndText.setVisibility(View.VISIBLE);
                                                showContentView();
                                            }
                                            favoriteAdapter.setVods(favorites);
                                            favoriteAdapter.notifyDataSetChanged();
                                            // The refreshed list goes out to other listeners on
                                            // the common bus as the same instance this activity
                                            // keeps using.
                                            EventMessage eventMessage = new EventMessage("delete_favorite");
                                            EventValue eventValue = new EventValue();
                                            eventValue.setObj(favorites);
                                            eventMessage.setValue(eventValue);
                                            EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
                                        }
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // On failure only the loading dialog is closed; the selection and delete label
                    // are kept so the user can retry.
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }
            }
        };

        Logger.d(TAG,"initData start.");
        // A missing or empty extra leaves the list empty, which leads to the empty layout below.
        String favoriteListStr = getIntent().getStringExtra("favoriteList");
        if (!StringUtil.isEmpty(favoriteListStr)) {
            List<Vod> data = JSONParser.fromJSONArray(Vod.class, favoriteListStr);
            favorites.clear();
            favorites.addAll(data);
            Logger.d(TAG,"the count of favorite vod is : "+favorites.size());
        }
        favoriteAdapter.setVods(favorites);
        favoriteAdapter.notifyDataSetChanged();

        if (favorites.size() <= 0) {
            showNoDataView();
        }
        // Registration comes last because handleFavoriteChangeEvent uses the adapter, which must
        // already exist.
        eventSubscriber.register();
    }



    @Override
    protected void setTranslucentStatus(boolean isTranslucent) {
        super.setTranslucentStatus(isTranslucent);
        Logger.d(TAG,"setTranslucentStatus");
        RelativeLayout.LayoutParams statusBarParam = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarParam.width = ScreenUtils.getDisplayWidth();
            statusBarParam.height = ScreenUtils.getStatusBarHeight();
            statusBar.setLayoutParams(statusBarParam);
        } else {
            statusBarParam.width = ScreenUtils.getDisplayWidth();
            statusBarParam.height = 0;
            statusBar.setLayoutParams(statusBarParam);
        }
    }

    @Override
    public void onClick(View v) {
        // This is the selection state before the click; both the select-all and delete branches
        // decide on this earlier value.
        boolean isAll = this.favoriteAdapter.isAllSelected();
        switch (v.getId()) {
            case R.id.common_title_end_tv:
                // Each tap flips edit mode; changeEditStatus also clears any selection.
                changeEditStatus(!this.favoriteAdapter.selectionMode);
                break;
            case R.id.common_back_layout:
                handleBack();
                break;
            case R.id.col_select_all:
                FavoriteAdapter favoriteAdapter = this.favoriteAdapter;
                // This toggles the selection. If all are selected, it clears them; otherwise it
                // marks every vod id as selected. For example, with 5 items and none selected, all
                // 5 ids are added and the label then shows 5 with an "unselect all" caption.
                if(favoriteAdapter.isAllSelected()){
                    favoriteAdapter.selectedIds.clear();
                } else {
                    for (Vod vod : favoriteAdapter.vods) {
                        favoriteAdapter.selectedIds.put(vod.getId(), true);
                    }
                }

                favoriteAdapter.notifyDataSetChanged();
                if(!isAll){
                    updateDeleteButton(true, this.favoriteAdapter.getCount());
                } else {
                    updateDeleteButton(false, 0);
                }
                break;
            case R.id.col_delete:
                Logger.d(TAG,"deleteFavorite start.");
                if (loadingDialog == null) {
                    loadingDialog = new LoadingProgressDialog(this);
                }
                // A partial selection is deleted at once. When everything is selected, a
                // confirmation dialog is shown first.
                if(!isAll){
                    this.favoriteAdapter.deleteSelected();
                    loadingDialog.show();
                } else {
                    if (deleteDialog == null) {
                        deleteDialog = new AlertDialog.Builder(this).create();
                    }

                    // The layout is set after show() so it replaces the alert's default content.
                    // The two buttons are looked up again on each click because the content is set
                    // anew every time.
                    deleteDialog.show();
                    deleteDialog.setContentView(R.layout.dialog_history_delete_all);
                    deleteDialog.setCanceledOnTouchOutside(false);
                    deleteDialog.setCancelable(false);

                    cancelButton = (Button) deleteDialog.getWindow().findViewById(R.id.delete_btn_cancle);
                    okButton = (Button) deleteDialog.getWindow().findViewById(R.id.delete_btn_ok);

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });

                    // The delete result comes back later through onDeleteResult, which hides the
                    // loading dialog.
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            FavoriteActivity.this.favoriteAdapter.deleteSelected();
                            deleteDialog.dismiss();
                            loadingDialog.show();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through handleBack so it leaves edit mode before
        // closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // This pairs with register() in onCreate so the bus stops calling into a destroyed
        // activity.
        eventSubscriber.unregister();
        super.onDestroy();
    }

    /**
     * In edit mode the first back press only leaves edit mode; the next one finishes the activity.
     */
    private void handleBack() {
        Logger.d(TAG,"doBack start.");
        if (favoriteAdapter.selectionMode) {
            changeEditStatus(false);
        } else {
            finish();
        }
    }

    /**
     * The selection is cleared in both directions. Entering edit mode also resets the delete label
     * to zero, so the button starts unclickable.
     */
    private void changeEditStatus(boolean isEdit) {
        Logger.d(TAG,"changeEditStatus start, isEdit == " + isEdit);
        FavoriteAdapter favoriteAdapter = this.favoriteAdapter;
        favoriteAdapter.selectedIds.clear();
        favoriteAdapter.selectionMode = isEdit;
        favoriteAdapter.notifyDataSetChanged();

        if (isEdit) {
            titleEndText.setText(R.string.oper_cancel);
            buttonLayout.setVisibility(View.VISIBLE);
            updateDeleteButton(false, 0);
        } else {
            buttonLayout.setVisibility(View.GONE);
            titleEndText.setText(R.string.oper_edt);
        }

    }
}
