/*
 * A full-screen, half-transparent prompt that offers an app upgrade, with the download URL and a
 * forced-upgrade flag taken from intent extras. OK hides the prompt, opens a non-cancelable
 * progress dialog and starts DownloadTask2 with progressHandler. That handler understands four
 * message codes: progress percent, downloaded file path to install, failure, and close. Cancel
 * finishes the activity, or kills the process when the upgrade is forced. onResume and onStop
 * toggle a flag so progress is drawn only while the screen is visible.
 */
package com.huawei.videocloud.ui.mine.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.mine.setting.update.DownloadTask2;
import com.elrotec.framework.plugable.Logger;

import java.io.File;

public class UpgradeActivityDialog extends BaseActivity implements View.OnClickListener {
	Button okButton;

	Button cancelButton;
	
	RelativeLayout updateLayout;
	
	String downloadUrl;
	
	AlertDialog progressDialog;
	private TextView progressPercentView;
	private TextView resultView;
    private SeekBar progressBar;
    private int progressBarWidth;

	private String tag = this.getClass().getSimpleName();
	
	/**
	 * "1" marks a forced upgrade. A missing extra makes this null, and Cancel then simply
	 * finishes.
	 */
	String needUpgrade = "0";
	
	/**
	 * While false (after onStop), progress messages are dropped, though install and close messages
	 * still run.
	 */
	boolean canUpgradeProgress = true;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_upgrade);
		initUI();
		initData();
	}
	
	private void initUI() {
		okButton = (Button) findViewById(R.id.ok_btn);
		cancelButton = (Button) findViewById(R.id.cancle_btn);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		updateLayout = (RelativeLayout)findViewById(R.id.update_layout);
	}
	
	private void initData() {
		Intent intent = getIntent();
		getWindow().setBackgroundDrawableResource(R.color.black_50_opacity);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		if (intent != null) {
			downloadUrl = intent.getStringExtra("upgrade_download_url");
			needUpgrade = intent.getStringExtra("need_upgrade");
		}
	}
	
	@Override
        protected void onResume() {
	    canUpgradeProgress = true;
	    Logger.d(tag, "onResume->canUpgradeProgress="+canUpgradeProgress);
            super.onResume();
        }

	@Override
        protected void onStop() {
	    super.onStop();
	    canUpgradeProgress = false;
	    Logger.d(tag, "onStop->canUpgradeProgress="+canUpgradeProgress);
        }

        @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:{
		    downLoad();
			break;
		}
		case R.id.cancle_btn:{
		    // a forced upgrade kills the app when declined
		    if ("1".equals(needUpgrade)) {
                        Process.killProcess(Process.myPid());
                    } else {
                        finish();
                    }
			
			break;
		}
		default:
			break;
		}
	}
	
	private int lastProgress = 0;
	private int currentProgress = 0;
	/**
	 * Built with no Looper argument, so it binds to the thread that creates the activity. It also
	 * reads the dialog views set up in downLoad, so only messages sent after downLoad can be
	 * shown.
	 */
	private Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
			    if(canUpgradeProgress){
	                        // The offset keeps the percent label over the bar's position. Example:
	                        // an inner width of 500 px at 40% gives 500*40/100+20 = 220 px of left
	                        // padding; multiplying before dividing avoids integer truncation to 0.
	                        currentProgress = (Integer)msg.obj;
	                        Logger.d(tag, "download->curProgress="+currentProgress);
	                        progressBar.setProgress(currentProgress);
	                        ViewGroup.LayoutParams para = progressBar.getLayoutParams();
	                        progressBarWidth = progressBar.getMeasuredWidth() - progressBar.getPaddingLeft() - progressBar.getPaddingRight();
	                        progressPercentView.setText(currentProgress + "%");
	                        progressPercentView.setPadding(progressBarWidth * currentProgress / 100 + 20,0,0,0);
			    }
				break;
			case 1:
				String url = (String)msg.obj;
				Logger.d(tag, "installNewVersion->filePath="+url);
				Log.i("autoInstall", "autoInstall start");
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					uri = Uri.fromFile(new File(url));
				} else {
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					uri = FileProvider.getUriForFile(UpgradeActivityDialog.this, getPackageName() + ".FileProvider", new File(url));
				}
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				startActivity(intent);
				if(progressDialog != null){
				    progressDialog.dismiss();
				}
				finish();
				break;
			case 2:
				Logger.d(tag, "download->failed");
				// A failed download leaves the dialog up for 3000 ms, then message 4 dismisses it
				// and finishes the activity.
				sendEmptyMessageDelayed(4, 3000);
				break;
			case 4:
				if(progressDialog != null){
				    progressDialog.dismiss();
				}
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	private void downLoad() {
	    // Hides the prompt buttons so only the progress dialog is left.
	    updateLayout.setVisibility(View.GONE);
	    String path = downloadUrl;
	    if (progressDialog == null) {
	        progressDialog = new AlertDialog.Builder(UpgradeActivityDialog.this, R.style.updateDialogCustom)
	                .create();
	    }
	    // As in the settings logout dialog, show() precedes setContentView so the custom layout
	    // replaces the default content. The bar is capped at 100 to match percent values and
	    // disabled so it cannot be dragged.
	    progressDialog.show();
	    progressDialog.setContentView(R.layout.update_mydialog_new);
	    progressDialog.setCanceledOnTouchOutside(false);
	    progressDialog.setCancelable(false);
	    progressDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnimLeftIn);
	    
	    progressBar = (SeekBar) progressDialog.getWindow().findViewById(R.id.content_view_progress);
	    progressBar.setMax(100);
	    progressBar.setEnabled(false);
	    progressPercentView = (TextView)progressDialog.getWindow().findViewById(R.id.download_progress_percentage);
	    resultView = (TextView)progressDialog.getWindow().findViewById(R.id.upgrade_result);
	    
	    // A new task is created on every OK click; the views above must be bound first because
	    // progress messages update them.
	    DownloadTask2 downloadTask = new DownloadTask2(path, progressHandler, this);
	    downloadTask.start();
	}
}
