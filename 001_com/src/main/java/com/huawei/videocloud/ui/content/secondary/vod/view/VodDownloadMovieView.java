/*
 * Shows a download panel for one vod, keeps track of the chosen definition and, when the download
 * button is tapped, asks a VodDetailController for the download URL. The chosen index (0, 1 or 2)
 * is stored in the preference "cacheDefinition" and mapped to the definition field, which
 * DownloadUrlCallback later copies into the download record. bindVodAndHandler must run before any
 * click that uses context, handler or vodController; its handler hides the panel and unregisters
 * the storage receiver. Tapping the storage bar opens DownloadActivity.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.controller.content.ContentPresenterFactory;
import com.huawei.videocloud.controller.content.impl.VodDetailController;
import com.huawei.videocloud.logic.impl.player.core.playback.BitrateSelector;
import com.huawei.videocloud.logic.impl.player.core.playback.MediaFileSelector;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.view.StorageView;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.StorageUtil;
import com.huawei.videocloud.framework.utils.ToastUtil;

/**
 * Download panel for one vod: the user picks standard (480), high (600) or super (900) definition
 * and starts a download. bindVodAndHandler sets vod, context, vodController and handler; clicks
 * read the context field, not getContext().
 */
public class VodDownloadMovieView extends LinearLayout implements View.OnClickListener{
	public Vod vod;
	private TextView superDefinitionView;//超清
	private VodMediaFile mediaFile = null;
	private TextView highDefinitionView;//高清
	private TextView standardDefinitionView;//标清
	private LayoutInflater inflater;
	private Button downloadButton;
	private ImageView closeButton;
	public Handler handler;
	public Context context;
	/**
	 * Holds 480, 600 or 900, set only by updateDefinition from index 0, 1 or 2; onClick compares
	 * against it so tapping the current choice does nothing.
	 */
	int definition = 480;//当前默认清晰度
    public VodDetailController vodController;
    /**
     * Non-null only while registered: bindVodAndHandler sets it and unRegisterStorageReceiver
     * clears it, so a second bind or a second unregister does nothing.
     */
    public BroadcastReceiver receiver; 
    public StorageView storageView;//存储
    private DownloadDialogListener dialogListener;

	/**
	 * Told before the panel leaves the page for the download list.
	 */
	public interface DownloadDialogListener {
		/**
		 * @param index id of the tapped view
		 */
		void onClick(int index);
	}

	public VodDownloadMovieView(Context context) {
		super(context);
		initView();
	}
	public VodDownloadMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public VodDownloadMovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	@SuppressLint("UseSparseArrays")
	private void initView() {
		inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.activity_phone_vod_detail_download, this, true);
		closeButton = (ImageView) view.findViewById(R.id.activity_vod_download_iv_close);
		superDefinitionView = (TextView) view.findViewById(R.id.super_definition);
    	highDefinitionView = (TextView) view.findViewById(R.id.high_definition);
    	downloadButton = (Button)view.findViewById(R.id.tv_download);
    	standardDefinitionView = (TextView) view.findViewById(R.id.standard_definition);
    	storageView = (StorageView) view.findViewById(R.id.download_progress);
		downloadButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		storageView.setOnClickListener(this);
		highDefinitionView.setOnClickListener(this);
		standardDefinitionView.setOnClickListener(this);
		superDefinitionView.setOnClickListener(this);
      // With no saved choice, index 0 gives standard definition (480); isInit true keeps the
      // preference from being written back.
      int d = Preferences.getInt("cacheDefinition", 0);
    	updateDefinition(d, true);
	}
	/**
	 * Shows the panel for a vod: download URLs are asked through a controller of its own whose
	 * answer (DownloadUrlCallback) records the download, the storage bar follows media changes,
	 * and closing or starting a download hides the panel and drops the storage receiver.
	 */
	public void bindVodAndHandler(PhoneVodDetailActivity activity, Vod vod, DownloadDialogListener listener) {
		this.context = activity;
		this.vod = vod;
		this.dialogListener = listener;
		// A controller is made on each bind, with a callback that points at this view, so the URL
		// answer reads the current vod and definition.
		this.vodController = ContentPresenterFactory.createVodDetailPresenter(new DownloadUrlCallback(this), activity);
		// The handler ignores msg.what, so message 1001 from both the close button and the
		// download button hides the panel the same way.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit_anim));
				setVisibility(GONE);
				unRegisterStorageReceiver();
			}
		};
		storageView.refreshStorageInfo(activity);
		// Skips registration when a receiver from an earlier bind is still registered, so the same
		// receiver is never registered twice.
		if (receiver == null) {
			IntentFilter mediaFilter = new IntentFilter();
			mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
			mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
			// Media broadcasts carry a file: data URI, and a filter that lists only actions would
			// not match intents that have data.
			mediaFilter.addDataScheme("file");
			// The StorageView's own receiver is used, so mount and eject events refresh the
			// storage bar directly.
			receiver = storageView.storageReceiver;
			context.registerReceiver(receiver, mediaFilter);
		}
	}

	/**
	 * Unregisters the storage receiver that bindVodAndHandler registered, if any.
	 */
	public void unRegisterStorageReceiver() {
		if (receiver != null) {
			// Unregisters through the same context that registered, which bindVodAndHandler
			// stored.
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	   /**
     * 获取下载地址，添加下载任务
     */
    private void getDownloadUrl(){
    	String id = vod.getId();
    	String type = vod.getType();
        // When no media file is selected or no controller exists, no URL is requested and the
        // per-vod storage flag is not written.
        mediaFile = MediaFileSelector.getInstance().selectMediaFile(vod.getMediaFiles());
        if(mediaFile==null || vodController==null)
        	return;
        String mediaId = mediaFile.getId();
        vodController.loadDownloadUrl(id,  type, mediaId);
        // The flag stored under the vod id is reset to false, then set true only when
        // "saveStoragePath" is set and an SD card is mounted.
        Preferences.putBoolean(vod.getId(), false);
        if (Preferences.getBoolean("saveStoragePath") && StorageUtil.isSdCardMounted(App.getContext())) {
			Preferences.putBoolean(vod.getId(), true);
		}
    }
    
   /**
     * 修改默认清晰度
     */
    private void updateDefinition(int defNum, boolean isInit) {
    	// Only a user's choice is stored; the initial call only redraws the saved one.
    	if (!isInit) {
            Preferences.putInt("cacheDefinition", defNum);
		}
		    // Each range the selector lacks greys out and disables its button; with no selector,
		    // colours and enabled state are left as they are.
		    BitrateSelector selector = VodUtil.getInstance().getRateResolution();
			if (null != selector) {
				if (selector.hasLowRange()) {
					standardDefinitionView.setTextColor(getResources().getColor(R.color.c2));
				}else{
					standardDefinitionView.setTextColor(getResources().getColor(R.color.c10));
					standardDefinitionView.setEnabled(false);
				}
				if (selector.hasSdRange()) {
					highDefinitionView.setTextColor(getResources().getColor(R.color.c2));
				} else {
					highDefinitionView.setTextColor(getResources().getColor(R.color.c10));
					highDefinitionView.setEnabled(false);
				}
				if (selector.hasHdRange()) {
				    superDefinitionView.setTextColor(getResources().getColor(R.color.c2));
				} else {
					superDefinitionView.setTextColor(getResources().getColor(R.color.c10));
					superDefinitionView.setEnabled(false);
				}
			}
		        // All three backgrounds are cleared first so only the chosen button shows the
		        // highlight; for example, defNum 1 sets definition 600 and highlights the high
		        // button.
		        superDefinitionView.setBackgroundResource(R.color.c3);
				highDefinitionView.setBackgroundResource(R.color.c3);
				standardDefinitionView.setBackgroundResource(R.color.c3);
		        switch (defNum) {
				case 0:
					definition = 480;
					standardDefinitionView.setTextColor(getResources().getColor(R.color.c3));
					standardDefinitionView.setBackgroundResource(R.mipmap.download1_movie);
					break;
				case 1:
					definition = 600;
					highDefinitionView.setTextColor(getResources().getColor(R.color.c3));
					highDefinitionView.setBackgroundResource(R.mipmap.download1_movie);
					break;	
				case 2:
					definition = 900;
					superDefinitionView.setTextColor(getResources().getColor(R.color.c3));
					superDefinitionView.setBackgroundResource(R.mipmap.download1_movie);
					break;
				// An index outside 0 to 2 leaves definition unchanged and nothing highlighted,
				// although the user path has already stored it.
				default:
					break;
				}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.activity_vod_download_iv_close)://下载关闭按钮
			// Fast repeat taps are dropped; with no handler yet (before bind), close does nothing.
			if(!StaticClass.isFastClick() && handler != null){
			   handler.sendEmptyMessage(1001);
			}		
		break;
		case (R.id.standard_definition)://标清
			if(definition != 480){
				updateDefinition(0, false);
			}
			break;
		case (R.id.high_definition)://高清
			if(definition != 600){
				updateDefinition(1, false);
			}
			break;
		case (R.id.super_definition)://超清
			if(definition != 900){
				updateDefinition(2, false);
			}
			break; 
		case (R.id.tv_download):
		    // Without a network, only a toast is shown: nothing is requested and the panel stays
		    // open.
		    if(!NetWorkUtils.getInstance().isNetworkAvailable(context)){
		    	ToastUtil.showToast(context, context.getResources().getString(R.string.m_network_error));
			}else{
				getDownloadUrl();
				// The panel hides after the request even when getDownloadUrl returned early
				// without asking for a URL.
				if(handler != null){
					handler.sendEmptyMessage(1001);
				}
			}
			break;
		case (R.id.download_progress):
			// The listener hears the storage bar's id before DownloadActivity starts; the panel is
			// not hidden here and the receiver stays registered.
			if (dialogListener != null) {
				dialogListener.onClick(v.getId());
			}
			Intent i = new Intent(context, DownloadActivity.class);
			context.startActivity(i);
			 break;
		default:
			break;
		}
	}
}
