/*
 * Shows the viewing history in three grids, for today, yesterday and earlier, and lets the user
 * select and delete entries. loadHistory rebuilds the lists after resume, a refresh broadcast or a
 * delete. If the user is logged in, it asks the bookmark controller and the result arrives in
 * getBookmarkSucceed, which merges it with local database records. Otherwise it builds the lists
 * from the database alone. Both paths sort records by update date, keep at most 100 and refresh
 * the layout. The three adapters share selectedItems by reference and report taps through
 * historyHandler. deleteSelected changes the database directly or calls the controller, whose
 * success callbacks clear the selection and reload.
 */
package com.huawei.videocloud.ui.mine.history;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.util.AesCryptUtils;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.adapter.database.dao.HistoryDao;
import com.huawei.videocloud.adapter.database.entity.HistoryEntity;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.controller.personal.a.BookmarkControllerInterface;
import com.huawei.videocloud.controller.personal.b.BookmarkCallbackInterface;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.c.BookmarkController;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.mem.bean.BookmarkType;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.mine.history.download.HistoryGridAdapter;
import com.huawei.videocloud.util.SerializeUtil;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.util.dialog.LoadingProgressDialog;
import com.huawei.videocloud.util.dialog.MessageDialogHelper;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The class displays the viewing history of local users. It supports editing and deleting the history.
 */
public class MyHistoryActivity extends BaseActivity implements View.OnClickListener
		, BookmarkCallbackInterface
{
	/**
	 * Data model for local playing record.
	 */
	private HistoryDao historyDbHelper;

	/**
	 * Loading dialog shown while requesting data.
	 */
	private LoadingProgressDialog loadingDialog;

	/**
	 * System status bar.
	 */
	private View statusBarView;

	/**
	 * Common return layout.
	 */
	private View backLayout;

	/**
	 * Return icon.
	 */
	private ImageView backImage;

	/**
	 * "History" title of the current activity.
	 */
	private TextView titleText;

	/**
	 * Edit text on the upper right corner.
	 */
	private TextView editText;

	/**
	 * Bottom layout.
	 */
	private RelativeLayout bottomLayout;

	/**
	 * No viewing history.
	 */
	private LinearLayout noDataLayout;
	
	/**
	 * Background layout of the playing records.
	 */
	private LinearLayout historyBackLayout;

	/**
	 * "Select All" button.
	 */
	private Button selectAllButton;

	/**
	 * "Delete" button.
	 */
	private Button deleteButton;

	/**
	 * Text format of the Delete button.
	 */
	private String deleteButtonTextFormat;
	
	/**
	 * Created on the first delete-all request and reused afterwards. Its content view and buttons
	 * are set up again after each show().
	 */
	AlertDialog deleteDialog;
	/**
	 * Both buttons are looked up again from the dialog window on every delete-all request, and
	 * each time they get new listeners.
	 */
	private Button cancelButton;
	private Button okButton;
	
	/**
	 * Number of historical records from database.
	 */
	private int historyCount;
	
	/**
	 * Control parameter for local playing history from database.
	 */
	private boolean fromDb = false;
	
	/**
	 * GridView of the viewing history of local users.
	 * Display the viewing history of local users.
	 */
	private GridView historyGridView;
	/**
	 * The yesterday and earlier grids are wired the same way as the today grid, each to its own
	 * list and adapter.
	 */
	private GridView yesterdayGridView;
	private GridView beforeGridView;
	
	/**
	 * View of title layout for today.
	 */
	private View todayLayout;
	/**
	 * Header views shown or hidden by updateVisibility according to whether the matching list is
	 * empty.
	 */
	private View yesterdayLayout;
	private View beforeLayout;
	
	/**
	 * Local playing history list.
	 */
	List<HistoryEntity> localItems;
	
	/**
	 * List of bookmark.
	 */
	private List<ComboBookmark> historyList;
	/**
	 * The adapters hold these list objects directly, so the loaders clear and refill them in place
	 * rather than replacing them.
	 */
	private List<ComboBookmark> yesterdayList;
	private List<ComboBookmark> beforeList;
	
	/**
	 * List data instance of today's viewing history.
	 */
	private HistoryGridAdapter historyAdapter;
	/**
	 * Adapters for the yesterday and earlier grids. Select-all and edit-mode changes are applied
	 * to all three adapters together.
	 */
	private HistoryGridAdapter yesterdayAdapter;
	private HistoryGridAdapter beforeAdapter;
	
	/**
	 * Data instance entry for viewing history.
	 */
	private BookmarkControllerInterface bookmarkController;

	/**
	 * Total number of viewing history items.
	 */
	private int totalCount = 0;

	/**
	 * List of selected history items to be deleted.
	 */
	List<ComboBookmark> selectedItems = new ArrayList<ComboBookmark>();
	
	/**
	 * Read from preferences on each logged-out load. A non-null nickName together with no active
	 * network makes loadHistory ask the controller instead of reading only the database.
	 */
	private String nickName = null;
	private String userName = null;
	private String loginUserName = null;
	
	/**
	 * All items will be deleted if true.
	 */
	boolean deleteAll = false;

	/**
	 * Vods of the locally stored playing records.
	 */
	private List<Vod> matchedVods = new ArrayList<Vod>();
	
	/**
	 * Locally stored playing records used to remove repeated cloud records.
	 */
	private List<ComboBookmark> matchedBookmarks = new ArrayList<ComboBookmark>();
	
	/**
	 * Handles selection, single-delete and edit-mode messages sent by the grid adapters.
	 */
	private ViewHandler historyHandler = new ViewHandler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// msg.what values: 0 adds msg.obj to the selection, 1 removes it, 2 deletes that
			// single item at once, 3 toggles edit mode.
			Logger.d("handleMessage", "historyHandler->msg.what=" + msg.what);
			// Cases 0 to 2 cast msg.obj to ComboBookmark, so senders must attach the bookmark for
			// those codes.
			switch (msg.what)
			{
				case 0:
					selectedItems.add((ComboBookmark)msg.obj);
					break;
				case 1:
					selectedItems.remove((ComboBookmark)msg.obj);
					break;
				// Single delete replaces any current selection with just this item. deleteAll is
				// reset so deleteSelected calls deleteBookmarks rather than clearBookmarks.
				case 2:
					deleteAll = false;
					selectedItems.clear();
					selectedItems.add((ComboBookmark)msg.obj);
					deleteSelected();
					break;
				case 3:
					toggleEditMode();
					break;
				default:
					break;
			}
			// Only selection changes refresh the counter and buttons here. Codes 2 and 3 update
			// them inside deleteSelected or toggleEditMode.
			if (msg.what == 0 || msg.what == 1)
			{
				deleteButton.setText(String.format(deleteButtonTextFormat, selectedItems.size()));
				
				updateButtonState();
				
				// The select-all label flips when the selection count reaches totalCount. For
				// example, with 5 displayed items, selecting the fifth shows the unselect-all
				// text.
				if (selectedItems.size() == totalCount)
				{
					selectAllButton.setText(getResources().getString(R.string.oper_unselect_all));
				}
				else
				{
					selectAllButton.setText(getResources().getString(R.string.oper_select_all));
				}
			}
		}
	};
	

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//Remove application title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before content is set, which is why it comes ahead
		// of super.onCreate and setContentView.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.history_gridview);

		//System status bar
		statusBarView = this.findViewById(R.id.system_status_bar);

		// back button of history
		backLayout = findViewById(R.id.common_back_layout);
		// The back image is fetched so its drawable can be auto-mirrored in right-to-left layouts.
		backImage = (ImageView)findViewById(R.id.common_back_iv);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);

        // Set RTL to auto mirror the back button image.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
            Drawable drawable = backImage.getDrawable();
            if (drawable != null)
            {
                // setAutoMirrored exists only from API 19, hence the KITKAT version check around
                // this call.
                drawable.setAutoMirrored(true);
            }
		}
		
		//"History" title of the current activity
		titleText = (TextView)findViewById(R.id.common_title_center_tv);
		titleText.setText(R.string.m_viewhistory);
		titleText.setVisibility(View.VISIBLE);
		
		//Edit button
		editText = (TextView)findViewById(R.id.common_title_end_tv);
		editText.setText(R.string.oper_edt);
		editText.setVisibility(View.VISIBLE);
		editText.setOnClickListener(this);
		
		//Page layout of bottom history
		bottomLayout = (RelativeLayout)findViewById(R.id.bottom_layout);

		//No viewing history
		noDataLayout = (LinearLayout) findViewById(R.id.noData_layout);

		//Background layout of the playing records
		historyBackLayout = (LinearLayout)findViewById(R.id.history_back);

		//"Select All" button
		selectAllButton = (Button)findViewById(R.id.col_select_all);
		deleteButton = (Button)findViewById(R.id.col_delete);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		//Keep the Delete button text as the format for the selected count
		deleteButtonTextFormat = deleteButton.getText().toString();
		// The layout's original button text is kept as a format string with the count as its
		// argument, so an empty selection shows a count of 0.
		deleteButton.setText(String.format(deleteButtonTextFormat, selectedItems.size()));

		//Disable the delete button when the button is just created.
		updateButtonState();

		//Loading dialog box
		loadingDialog = new LoadingProgressDialog(this);
		
		//Local history database helper
		historyDbHelper = HistoryDao.getInstance(this);
		
        //Read the history count passed by the caller
		Intent intent = getIntent();
		// The caller's count only sets the initial visibility of the Edit label. updateVisibility
		// overrides it once data is loaded.
		historyCount = intent.getIntExtra("HisNum", 0);
		fromDb = intent.getBooleanExtra("isFromDB", false);
		
		//Title layout for today, yesterday and before
		todayLayout = findViewById(R.id.history_today);
		yesterdayLayout = findViewById(R.id.history_yesterday);
		beforeLayout = findViewById(R.id.history_before);
		
		// With no history reported by the caller, Edit stays hidden until a load finds records.
		if (historyCount == 0)
		{
			editText.setVisibility(View.GONE);
		}
		else
		{
			editText.setVisibility(View.VISIBLE);
		}
		
		//Connect with GridView
		historyGridView = (GridView) findViewById(R.id.history_gridView);
		historyList = new ArrayList<ComboBookmark>();
		// Each adapter gets the same handler and the same selectedItems instance. Selection state
		// is therefore shared across all three grids and with this activity.
		historyAdapter = new HistoryGridAdapter(MyHistoryActivity.this, historyHandler);//Pass the handler to obtain the clicked item.
		historyAdapter.bookmarks = historyList;
		historyAdapter.selectedItems = selectedItems;
		historyGridView.setAdapter(historyAdapter);
		// Only the today adapter is invalidated here. All three are refreshed after the first
		// load.
		historyAdapter.notifyDataSetInvalidated();
		
		yesterdayGridView = (GridView) findViewById(R.id.yesterdayHistory_gridView);
		yesterdayList = new ArrayList<ComboBookmark>();
		yesterdayAdapter = new HistoryGridAdapter(MyHistoryActivity.this, historyHandler);//Pass the handler to obtain the clicked item.
		yesterdayAdapter.bookmarks = yesterdayList;
		yesterdayAdapter.selectedItems = selectedItems;
		yesterdayGridView.setAdapter(yesterdayAdapter);

		beforeGridView = (GridView) findViewById(R.id.beforeHistory_gridView);
		beforeList = new ArrayList<ComboBookmark>();
		beforeAdapter = new HistoryGridAdapter(MyHistoryActivity.this, historyHandler);//Pass the handler to obtain the clicked item.
		beforeAdapter.bookmarks = beforeList;
		beforeAdapter.selectedItems = selectedItems;
		beforeGridView.setAdapter(beforeAdapter);
		
		// The controller receives this activity as its callback, so results come back through
		// getBookmarkSucceed, deleteBookmarkSucceed, clearBookmarkSucceed and the failure methods.
		if (bookmarkController == null)
		{
			bookmarkController = new BookmarkController(this, this);
		}
		
		// Any broadcast with this action makes refreshReceiver show the loading dialog and reload
		// the history. onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.huawei.addbookmarksuccess");
		BroadcastManagerUtil.registerReceiver(this, refreshReceiver, filter);
	}
	
	/** {@inheritDoc} */
	@Override
	protected void setTranslucentStatus(boolean on)
	{
		super.setTranslucentStatus(on);
		// Assumes the status bar placeholder sits in a RelativeLayout, otherwise this cast fails.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
		    // From KITKAT the placeholder takes the real status bar height. On older versions its
		    // height is zero, so it takes no space.
		    layoutParams.width = ScreenUtils.getDisplayWidth();
	        layoutParams.height = ScreenUtils.getStatusBarHeight();
	        statusBarView.setLayoutParams(layoutParams);
		}
		else
		{
		    layoutParams.width = ScreenUtils.getDisplayWidth();
	        layoutParams.height = 0;
	        statusBarView.setLayoutParams(layoutParams);
		}
	}
	

	/**
	 * Update the enabled status of the Delete button.
	 */
	public final void updateButtonState()
	{
		//The Delete button is disabled when nothing is selected
		if (selectedItems.size() == 0)
		{
			// Disabling sets focusable, clickable and a muted text colour. The listener stays
			// attached, so clickability is the only gate.
			deleteButton.setFocusable(false);
        	deleteButton.setClickable(false);
        	deleteButton.setTextColor(getResources().getColor(R.color.col_edit_color));
		}
		else if (selectedItems.size() > 0)
		{
			// Mirrors the disabled case with the c1 colour once at least one item is selected.
			deleteButton.setFocusable(true);
        	deleteButton.setClickable(true);
        	deleteButton.setTextColor(getResources().getColor(R.color.c1));
		}
	}
	
    /**
     * Method to handle page operations, for example, click to edit or delete.
     * @param v
     */
    @Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.col_delete:
			// Delete the selected history items.
			if (selectedItems.size()== totalCount)
			{
				deleteAll = true;
	            if (deleteDialog == null)
	            {
	            	deleteDialog = new AlertDialog.Builder(this).create();
	            }
	            deleteDialog.show();
	            
	            // The custom layout is set after show() and cancellation by touch or back is
	            // turned off, so the user must choose one of the two buttons.
	            deleteDialog.setContentView(R.layout.dialog_history_delete_all);
	            deleteDialog.setCanceledOnTouchOutside(false);
	            deleteDialog.setCancelable(false);
	            
	            cancelButton = (Button) deleteDialog.getWindow().findViewById(R.id.delete_btn_cancle);
            	okButton = (Button) deleteDialog.getWindow().findViewById(R.id.delete_btn_ok); 
            	cancelButton.setOnClickListener(new View.OnClickListener()
            	{
            	  @Override  
            	  public void onClick(View v)
            	  {
            		  deleteDialog.dismiss();
            		  // Cancelling also leaves edit mode, which clears the selection and resets
            		  // the buttons.
            		  toggleEditMode();
            	  }
            	});
            	okButton.setOnClickListener(new View.OnClickListener()
            	{
            	  @Override  
            	  public void onClick(View v)
            	  {
            		  // deleteAll is still true here, so a logged-in, online delete calls
            		  // clearBookmarks rather than deleting items one by one.
            		  deleteSelected();
            		  deleteDialog.dismiss();
            	  }
            	});
			}
			else
			{
				deleteAll = false;
				deleteSelected();
			}
			break;
		case R.id.col_select_all:
			// Toggle between selecting and unselecting all items.
			if (selectedItems.size() == totalCount)
			{
				// Deselect path: the selection empties and every adapter's allChecked flag is
				// cleared so the checkboxes redraw unchecked.
				selectedItems.clear();
				
				historyAdapter.allChecked = false;
				yesterdayAdapter.allChecked = false;
				beforeAdapter.allChecked = false;
				selectAllButton.setText(getResources().getString(R.string.oper_select_all));
			}
			else
			{
				// Select path: the three visible lists are copied into the shared selection in
				// order today, yesterday, earlier, so its size then equals totalCount.
				selectedItems.clear();
				
				selectedItems.addAll(historyList);
				selectedItems.addAll(yesterdayList);
				selectedItems.addAll(beforeList);
				historyAdapter.allChecked = true;
				yesterdayAdapter.allChecked = true;
				beforeAdapter.allChecked = true;
				selectAllButton.setText(getResources().getString(R.string.oper_unselect_all));
			}
			// Every grid is invalidated because the allChecked flags changed on all three
			// adapters.
			historyAdapter.notifyDataSetInvalidated();
			yesterdayAdapter.notifyDataSetInvalidated();
			beforeAdapter.notifyDataSetInvalidated();
			
			updateButtonState();
			
			deleteButton.setText(String.format(deleteButtonTextFormat, selectedItems.size()));
			break;
		case R.id.common_back_layout:
			// Back button of history
			finish();
			break;
		case R.id.common_title_end_tv:
			// Edit and end buttons of history
			toggleEditMode();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggle edit mode.
	 */
	final void toggleEditMode()
	{
		// Edit mode is not kept in a separate field. It is read from the label: the Edit text
		// means not editing, and any other text means editing.
		if (editText.getText().equals(getResources().getString(R.string.oper_edt)))
		{
			historyAdapter.inEditMode = true;
			yesterdayAdapter.inEditMode = true;
			beforeAdapter.inEditMode = true;
			
			editText.setText(getResources().getString(R.string.oper_cancel));
			bottomLayout.setVisibility(LinearLayout.VISIBLE);
		}
		else
		{
			// Leaving edit mode drops the selection and clears allChecked, so the next edit
			// session starts with nothing selected.
			selectedItems.clear();
			
			historyAdapter.inEditMode = false;
			yesterdayAdapter.inEditMode = false;
			beforeAdapter.inEditMode = false;
			
			historyAdapter.allChecked = false;
			yesterdayAdapter.allChecked = false;
			beforeAdapter.allChecked = false;
			
			editText.setText(getResources().getString(R.string.oper_edt));			
			bottomLayout.setVisibility(LinearLayout.GONE);
			
		}
		// Both branches reset the select-all label and the delete counter. On entry the counter
		// shows the current selection size, usually 0.
		selectAllButton.setText(getResources().getString(R.string.oper_select_all));
		deleteButton.setText(String.format(deleteButtonTextFormat, selectedItems.size()));
		updateButtonState();
		
		//Refresh the grids
		historyAdapter.notifyDataSetInvalidated();
		yesterdayAdapter.notifyDataSetChanged();
		beforeAdapter.notifyDataSetInvalidated();

	}

	/**
	 * Delete all selected items.
	 */
	@SuppressWarnings("deprecation")
    final void deleteSelected()
	{
	    // isNetWorkValiable is inherited and not shown here. When it reports no network, only a
	    // toast appears and nothing is deleted.
	    boolean networkAvailable = isNetWorkValiable();
        if (!networkAvailable)
        {
            ToastUtil.showToast(this, getResources().getString(R.string.m_network_error));
        }
        else
        {
		
    		// The loading dialog appears only when there is something to delete. It is hidden
    		// later by updateVisibility or a failure callback.
    		if (selectedItems.size() > 0)
    		{
    		    showLoading();
    		}
    		
    		ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    		
    		// Logged out, or logged in with no active network: deletions are applied to the local
    		// database only. Logged in and online: they go through the bookmark controller.
    		if (!LoginTool.getInstance().checkLogin() || activeNetInfo == null)
    		{
    			// Items carrying localItemInfo are dropped from the selection before any deletion,
    			// so this method never deletes them.
    			for (Iterator<ComboBookmark> iterator = selectedItems.iterator(); iterator.hasNext();)
    			{
    				ComboBookmark selectedItem = iterator.next();
    				if (selectedItem.localItemInfo != null)
    				{
    					iterator.remove();
    				}
    			}
    			
    			for (int i = 0; i < selectedItems.size(); i++)
    			{
    				// Database rows are keyed by the parent VOD id when one exists, otherwise by
    				// the item's own id. An episode's deletion therefore targets its series row.
    				String vodId = selectedItems.get(i).myself.getId();
    				if (selectedItems.get(i).parent != null)
    				{
    					vodId = selectedItems.get(i).parent.getId();
    				}
    				// A row whose syncFlag is "1" is only marked with has_delete = "1" for the
    				// current user, and stays in the table. Rows without that flag are removed
    				// outright.
    				if (historyDbHelper.getHistoryByVodId(vodId) != null
    						&& (historyDbHelper.getHistoryByVodId(vodId).syncFlag.equals("1")))
    				{
    					// Mark the record as deleted instead of removing it
    					HistoryDao dao = historyDbHelper;
    					try
    					{
    						String userId = HistoryDao.getUserId();
    						ContentValues values = new ContentValues();
    						values.put("has_delete", "1");
    						// Marked rows are still read by the loaders. Their deleteFlag keeps
    						// them off screen, and getBookmarkSucceed still adds them to
    						// matchedVods, so a matching cloud bookmark stays hidden.
    						dao.database.update("history", values, "vodid= ? and userid=?", new String[]{vodId, userId});
    					}
    					catch (Exception e)
    					{
    						// A failing update is only logged, and the loop goes on with the next
    						// selected item.
    						Logger.e("DatabaseHelper", e.toString());
    					}
    				}
    				else
    				{
    					if (selectedItems.get(i).parent != null)
    					{
    						vodId = selectedItems.get(i).parent.getId();
    					}
    					historyDbHelper.removeHistory(vodId, "vodid");// delete viewing history of local users
    				}
    			}
    			// The selection is cleared before reloading so the counter and delete button show
    			// zero and are disabled.
    			selectedItems.clear();
    			
    			deleteButton.setText(String.format(deleteButtonTextFormat, selectedItems.size()));
    			updateButtonState();
    			
        		// This path calls no controller delete callback, so loadHistory is called here to
        		// rebuild the grids.
        		loadHistory();
    		}
    		else
    		{
    			// Same localItemInfo filter as the offline path, applied before any request is
    			// sent to the controller.
    			for (Iterator<ComboBookmark> iterator = selectedItems.iterator(); iterator.hasNext();)
    			{
    				ComboBookmark selectedItem = iterator.next();
    				if (selectedItem.localItemInfo != null)
    				{
    					iterator.remove();
    				}
    			}
    			if (selectedItems.size() > 0)
    			{
    				// deleteAll is reset before the request, so a later partial delete does not
    				// clear everything.
    				if (deleteAll)
    				{
    					deleteAll = false;
    					bookmarkController.clearBookmarks();
    				}
    				else
    				{
    					bookmarkController.deleteBookmarks(selectedItems);	
    				}
    			}
    			else
    			{
    				// When filtering leaves nothing to send, the success callback is called
    				// directly so the selection is cleared and the list reloads as if the delete
    				// had worked.
    				deleteBookmarkSucceed();
    			}
    		}
        }
		
	}
	
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Any received intent with the registered action shows loading and reloads. The
			// intent's extras are not read.
			if (intent != null)
			{
				showLoading();
				loadHistory();
			}
		}
	};

	/** {@inheritDoc} */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		//Reload the history when not in edit mode.
		if (editText.getText().equals(getResources().getString(R.string.oper_edt)))
		{
			// Reload only when the label shows Edit. During an edit session a resume keeps the
			// current lists and selection unchanged.
			showLoading();
			loadHistory();
		}
	}
	
	/**
	 * Show LoadingDialog.
	 */
	private void showLoading()
	{
		// Guards against showing the dialog twice and against a null dialog after onDestroy has
		// set the field to null.
		if (loadingDialog != null && !loadingDialog.isShowing())
		{
			loadingDialog.show();
		}
	}

	/**
	 * Hide LoadingDialog.
	 */
	private void hideLoading()
	{
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
	}
	
    /** {@inheritDoc} */
	@Override
	public void getBookmarkSucceed(List<ComboBookmark> bookmarks)
	{
	    // Both match lists are rebuilt on every callback so records from an earlier load do not
	    // affect this one.
	    matchedVods.clear();
	    matchedBookmarks.clear();
	    
		hideLoading();
		//Collect the locally stored records so that repeated cloud records are skipped.
		if (localItems != null && localItems.size() > 0)
		{
			// This pass includes rows marked deleted. Their VODs also enter matchedVods, so the
			// cloud copy of a locally deleted record is not shown either.
			for (HistoryEntity item : localItems)
			{
				ComboBookmark localItem = SerializeUtil.deserializeBookmark(item.bookmarkData);
				if (localItem == null)
				{
					continue;
				}
				Vod myself = localItem.myself;
				if (localItem.parent != null)
				{
					myself = localItem.parent;
				}
				// The parent VOD is stored when present, matching the key used by the cloud loop's
				// contains check below.
				matchedVods.add(myself);
				matchedBookmarks.add(localItem);
			}
		}
		
		// Local records go in first, so within each day bucket the local items come before cloud
		// items.
		List<ComboBookmark> todayCombobookmarks = new ArrayList<ComboBookmark>();
		List<ComboBookmark> yesterdayCombobookmarks = new ArrayList<ComboBookmark>();
		List<ComboBookmark> beforeCombobookmarks = new ArrayList<ComboBookmark>();
		//Local records are listed first.
		if (localItems != null && localItems.size() > 0)
		{
			for (HistoryEntity item : localItems)
			{
				//Cannot display the deleted items again
				if (item.deleteFlag.equals("1"))
				{
					// Rows with deleteFlag "1" are skipped for display. They were counted in
					// matchedVods above.
					continue;
				}
				
				ComboBookmark localItem = SerializeUtil.deserializeBookmark(item.bookmarkData);
				if (localItem != null && localItem.myself != null)
				{
					//Added to the list according to the update time
					String updateTime = localItem.bookmark.getUpdateTime();
					if (updateTime != null)
					{
						// Bucketing compares the first eight characters of the update time with
						// today's and yesterday's yyyyMMdd strings, so update times must have at
						// least eight characters. A record from two days ago falls into the
						// earlier bucket.
						if (updateTime.substring(0, 8).equals(getTodayDate()))
						{
							//Added to the today's list to display the record
							todayCombobookmarks.add(localItem);
						}
						else if (updateTime.substring(0, 8).equals(getYesterdayDate()))
						{
							//Added to the yesterday's list to display the record
							yesterdayCombobookmarks.add(localItem);
						}
						else 
						{
							//Added to the before list to display the record
							beforeCombobookmarks.add(localItem);
						}
					}
				}
			}
		}
		
		//Add the cloud records that are not stored locally
		for (int i = 0; i < bookmarks.size(); i++)
		{
			// Null entries and entries without myself are skipped silently.
			if (bookmarks.get(i) != null && bookmarks.get(i).myself != null)
			{
				Vod myself = bookmarks.get(i).myself;
				Vod parent = myself;
				if (bookmarks.get(i).parent != null)
				{
					parent = bookmarks.get(i).parent;
				}
				// Uses Vod equality through contains. A cloud record whose series (or own VOD)
				// matches any local record is left out, so each VOD appears once.
				if (!matchedVods.contains(parent))
				{
					// Cloud records are bucketed by the same eight-character date rule as local
					// ones.
					String updateTime = bookmarks.get(i).bookmark.getUpdateTime();
					if (updateTime != null)
					{
						if (updateTime.substring(0, 8).equals(getTodayDate()))
						{
							todayCombobookmarks.add(bookmarks.get(i));
						}
						else if (updateTime.substring(0, 8).equals(getYesterdayDate()))
						{
							yesterdayCombobookmarks.add(bookmarks.get(i));
						}
						else
						{
							beforeCombobookmarks.add(bookmarks.get(i));
						}
					}
					else
					{
						// Cloud records without an update time are left out of every bucket.
						continue;
					}
				}
			}
		}
		
		//Remove repeated data
		if (matchedBookmarks.size() > 0)
		{
			List<ComboBookmark> duplicates = new ArrayList<ComboBookmark>();
			// Scans the today bucket starting at the index equal to the local record count. Any
			// entry whose parent id equals a local record's parent id is collected for removal.
			// Entries without a parent are never matched here.
			for (int j = matchedBookmarks.size(); j < todayCombobookmarks.size(); j++)
			{
				ComboBookmark cloudBookmark = todayCombobookmarks.get(j);
				for (ComboBookmark localBookmark : matchedBookmarks)
				{
					if (cloudBookmark.parent != null
							&& localBookmark.parent != null)
					{
						if (localBookmark.parent.getId().equals(cloudBookmark.parent.getId()))
						{
							duplicates.add(cloudBookmark);
							break;
						}
					}
				}
			}
			if (duplicates.size() > 0)
			{
				for (int count = 0; count < duplicates.size(); count++)
				{
					// Removal goes by object through List.remove, after the scan, so the scan
					// never sees a list that is changing under it.
					todayCombobookmarks.remove(duplicates.get(count));
				}
			}
		}
		
		// Cleared and refilled in place because the adapters hold these exact list objects.
		historyList.clear();
		yesterdayList.clear();
		beforeList.clear();
		
		historyList.addAll(todayCombobookmarks);
		yesterdayList.addAll(yesterdayCombobookmarks);
		beforeList.addAll(beforeCombobookmarks);
		//Show at most 100 records, dropping the oldest first
		if (todayCombobookmarks.size() + yesterdayCombobookmarks.size()
				+ beforeCombobookmarks.size() > 100)
		{
			// The surplus over 100 is trimmed from the tail of the oldest non-empty buckets. Loop
			// bounds use the temporary lists' sizes, which do not change while the shown lists
			// shrink.
			int deleteNumber = beforeCombobookmarks.size() + yesterdayCombobookmarks.size()
					+ todayCombobookmarks.size() - 100;
			// Example: today 20, yesterday 30, earlier 80 gives a surplus of 30. Earlier (80) is
			// larger, so indices 79 down to 50 are removed, leaving 50 earlier items and 100 in
			// all.
			if (beforeCombobookmarks.size() > deleteNumber)
			{
				for (int i = beforeCombobookmarks.size() - 1; i >= beforeCombobookmarks.size()
								- deleteNumber; i--)
				{
					beforeList.remove(i);
				}
			}
			else if (beforeCombobookmarks.size() + yesterdayCombobookmarks.size() > deleteNumber)
			{
				// Example: today 70, yesterday 40, earlier 5 gives a surplus of 15. Indices 39
				// down to 30 of yesterday are removed (10 items) and earlier is cleared, leaving
				// 100.
				for (int i = yesterdayCombobookmarks.size() - 1; i >= yesterdayCombobookmarks.size()
								- deleteNumber +  beforeCombobookmarks.size(); i--)
				{
					yesterdayList.remove(i);
				}
				beforeList.clear();
			}
			else
			{
				// Example: today 120, yesterday 5, earlier 5 gives a surplus of 30. Today indices
				// 119 down to 100 are removed and both older buckets are cleared, leaving 100.
				for (int i = todayCombobookmarks.size() - 1; i >= todayCombobookmarks.size()
						- deleteNumber + yesterdayCombobookmarks.size() + beforeCombobookmarks.size(); i--)
				{
					historyList.remove(i);
				}
				yesterdayList.clear();
				beforeList.clear();
			}
			
		}
		
		// totalCount is what the handler and onClick compare with the selection size to decide
		// whether everything is selected.
		totalCount = historyList.size() + yesterdayList.size() + beforeList.size();
		updateVisibility();
		historyAdapter.notifyDataSetChanged();
		yesterdayAdapter.notifyDataSetChanged();
		beforeAdapter.notifyDataSetChanged();
		
	}

	/** {@inheritDoc} */
	@Override
	public void deleteBookmarkSucceed()
	{
		// Success of a partial delete: the selection is reset, the list reloads from database and
		// controller, and an event tells other screens that history changed.
		selectedItems.clear();
		
		deleteButton.setText(String.format(deleteButtonTextFormat, selectedItems.size()));
		updateButtonState();
		
		loadHistory();
		//Broadcast deleted historical records
		EventMessage message = new EventMessage("delete_hidtory");
		// Posted on the common event bus after the reload has been started. The event name string
		// is what subscribers must match.
		EventBusFactory.getInstance().getCommon().getPublisher().post(message);
	}
	
	/** {@inheritDoc} */
	@Override
	public void clearBookmarkSucceed()
	{
		selectedItems.clear();
		
		deleteButton.setText(String.format(deleteButtonTextFormat, selectedItems.size()));
		updateButtonState();
		
		loadHistory();
		//Broadcast deleted historical records
		EventMessage message = new EventMessage("delete_hidtory");
		EventBusFactory.getInstance().getCommon().getPublisher().post(message);
	}
	
	@Override
	public void clearBookmarkFailed(int operationId, ErrorResult errorResult)
	{
		// Failure hides loading and shows the error. The selection is kept, so the user can try
		// again.
		hideLoading();
		MessageDialogHelper.showMessage(this, errorResult);
	}

	/** {@inheritDoc} */
	@Override
	public void onException(int operationId)
	{
		// Any other failed operation only hides the loading dialog. The lists stay as they were.
		hideLoading();
	}
	
	/**
	 * Load the viewing history from the database and, when possible, from the cloud.
	 */
	private void loadHistory()
	{
		// The local rows are read first in both branches, because getBookmarkSucceed merges them
		// with the cloud result later.
		localItems = historyDbHelper.getHistoryList();
		// Logged in: the controller fetches VOD bookmarks asynchronously and the grids are rebuilt
		// only when getBookmarkSucceed runs.
		if (LoginTool.getInstance().checkLogin())
		{
			bookmarkController.getBookmarks(BookmarkType.VOD_BOOKMARK, false);
		}
		else
		{
			ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    		
    		// Stored names are read as decrypted preference strings. Only nickName affects the
    		// branch below.
    		userName=AesCryptUtils.decrypt(Preferences.getString("userName_new", null));
    		loginUserName = Preferences.getString("loginUserName_new", null);
        	nickName = AesCryptUtils.decrypt(Preferences.getString("nickName_new", null));
			
			// Logged out with no active network but a stored nickName: the controller is still
			// asked, with true as the second argument, instead of reading local rows alone.
			if (activeNetInfo == null && nickName != null)
			{
				bookmarkController.getBookmarks(BookmarkType.VOD_BOOKMARK, true);
			}
			else
			{
				// Database-only path: same deleteFlag skip, date buckets and 100-item cap as
				// getBookmarkSucceed, without the cloud merge or duplicate removal.
				List<ComboBookmark> todayCombobookmarks = new ArrayList<ComboBookmark>();
				List<ComboBookmark> yesterdayCombobookmarks = new ArrayList<ComboBookmark>();
				List<ComboBookmark> beforeCombobookmarks = new ArrayList<ComboBookmark>();
				
				if (localItems != null)
				{
					for (HistoryEntity item : localItems)
					{
						
						// Soft-deleted rows stay hidden offline too.
						if (item.deleteFlag.equals("1"))
						{
							continue;
						}
						
						ComboBookmark localItem = SerializeUtil.deserializeBookmark(item.bookmarkData);
		
						if (localItem != null && localItem.myself != null)
						{
							String updateTime = localItem.bookmark.getUpdateTime();
							if (updateTime != null)
							{
								if (updateTime.substring(0, 8).equals(getTodayDate()))
								{
									todayCombobookmarks.add(localItem);
								}
								else if (updateTime.substring(0, 8).equals(getYesterdayDate()))
								{
									yesterdayCombobookmarks.add(localItem);
								}
								else
								{
									beforeCombobookmarks.add(localItem);
								}
							}
						}
					}
				}
				
				historyList.clear();
				yesterdayList.clear();
				beforeList.clear();
				
				historyList.addAll(todayCombobookmarks);
				yesterdayList.addAll(yesterdayCombobookmarks);
				beforeList.addAll(beforeCombobookmarks);
				//Show at most 100 records, dropping the oldest first
				if (todayCombobookmarks.size() + yesterdayCombobookmarks.size()
						+ beforeCombobookmarks.size() > 100)
				{
					// Same trimming arithmetic as getBookmarkSucceed: the surplus is taken from
					// the tail of earlier, then yesterday, then today.
					int deleteNumber = beforeCombobookmarks.size() + yesterdayCombobookmarks.size()
							+ todayCombobookmarks.size() - 100;
					if (beforeCombobookmarks.size() > deleteNumber)
					{
						for (int i = beforeCombobookmarks.size() - 1; i >= beforeCombobookmarks.size()
										- deleteNumber; i--)
						{
							beforeList.remove(i);
						}
					}
					else if (beforeCombobookmarks.size() + yesterdayCombobookmarks.size() > deleteNumber)
					{
						for (int i = yesterdayCombobookmarks.size() - 1; i >= yesterdayCombobookmarks.size()
										- deleteNumber +  beforeCombobookmarks.size(); i--)
						{
							yesterdayList.remove(i);
						}
						beforeList.clear();
					}
					else
					{
						for (int i = todayCombobookmarks.size() - 1; i >= todayCombobookmarks.size()
								- deleteNumber + yesterdayCombobookmarks.size() + beforeCombobookmarks.size(); i--)
						{
							historyList.remove(i);
						}
						yesterdayList.clear();
						beforeList.clear();
					}
					
				}
				
				// totalCount is updated here too, so select-all works the same on the
				// database-only path.
				totalCount = historyList.size() + yesterdayList.size() + beforeList.size();
	
				updateVisibility();
				historyAdapter.notifyDataSetChanged();
				yesterdayAdapter.notifyDataSetChanged();
				beforeAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Sets the empty-state and section header visibility from the three lists, then hides the
	 * loading dialog, which ends every load path.
	 */
	private void updateVisibility()
	{
		// With no records at all, the bottom edit bar and the Edit label are hidden as well, so an
		// empty screen cannot stay in edit mode visibly.
		if (historyList.size() == 0 && yesterdayList.size() == 0 && beforeList.size() == 0)
		{
			noDataLayout.setVisibility(View.VISIBLE);
			todayLayout.setVisibility(View.GONE);
			yesterdayLayout.setVisibility(View.GONE);
			beforeLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
			hideLoading();
		}
		else
		{
			editText.setVisibility(View.VISIBLE);
		}
		// Any non-empty list hides the empty-state view. Each header below follows its own list.
		if (historyList.size() != 0 || yesterdayList.size() != 0 || beforeList.size() != 0)
		{
			noDataLayout.setVisibility(View.GONE);
		}
		if (historyList.size() != 0)
		{
			todayLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			todayLayout.setVisibility(View.GONE);
		}
		if (yesterdayList.size() != 0)
		{
			yesterdayLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			yesterdayLayout.setVisibility(View.GONE);
		}
		if (beforeList.size() != 0)
		{
			beforeLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			beforeLayout.setVisibility(View.GONE);
		}
		// Always reached, so every call to updateVisibility dismisses the loading dialog.
		hideLoading();
	}
	
	/**
	 * Obtain current date.
	 * @return
	 */
	private static String getTodayDate()
	{
		Date date = new Date();
		// Uses the device's default time zone and locale, with the same eight-character pattern
		// that is compared against update-time prefixes.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String currentTime = formatter.format(date);
		return currentTime;
	}

	/**
	 * Obtain yesterday's date.
	 * @return
	 */
	private static String getYesterdayDate()
	{
		Calendar calendar = Calendar.getInstance();  
        // Subtracting one day through Calendar handles month and year boundaries, which plain
        // day-number arithmetic would not.
        calendar.add(Calendar.DATE,-1);  
        Date yesterday=calendar.getTime();  
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");  
        String timeYesterday = formatter.format(yesterday);
        return timeYesterday;
	}
	
	/**
	 * Method to destroy activity and is executed when the page closes.
	 * Cancel network requests.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregisters the refresh receiver registered in onCreate, so broadcasts no longer reach a
		// destroyed activity.
		BroadcastManagerUtil.unregisterReceiver(this, refreshReceiver);
		hideLoading();
		loadingDialog = null;

		//Cancel a network request.
		if (bookmarkController != null)
		{
			// Pending controller requests are cancelled so their callbacks do not touch views
			// after destruction.
			bookmarkController.cancelAllTask();
		}
	}
}
