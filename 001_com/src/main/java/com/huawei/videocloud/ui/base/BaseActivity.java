/*
 * Base class for the app's screens. It refuses to run until the framework is initialized, records
 * a lifecycle status code and applies portrait orientation and a translucent status bar. It also
 * registers a local broadcast receiver and an event-bus subscriber that can finish the activity.
 * onCreate sets up the receiver, immersive background and subscription, and onDestroy dismisses
 * the waiting dialog and guide popup and undoes those registrations, so the two must stay paired.
 * HTTP network errors reach handleNetworkException and are shown as toasts, and login completion
 * is passed on to visible BaseFragment children.
 */
package com.huawei.videocloud.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.google.inject.Key;
import com.huawei.android.cmpak.R;
import com.huawei.himovie.check.Checkable;
import com.huawei.videocloud.ability.http.NetworkExceptionHandler;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.MemoryTrace;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.conf.error.ErrorMapper;
import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.logic.impl.player.PlayerSession;
import com.huawei.videocloud.logic.impl.player.core.guide.GuideListStore;
import com.huawei.videocloud.logic.push.GcmRegistration;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.download.b.AutoDownloader;
import com.huawei.videocloud.ui.content.util.blur.ImmersiveBackground;
import com.huawei.videocloud.ui.player.view.GuidePopupWindow;
import com.huawei.videocloud.util.ActivityStack;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.util.dialog.LoadingProgressDialog;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.activity.RoboFragmentActivity;
import roboguice.util.RoboContext;

/**
 * 窗体基类，统一处理生命周期状态、广播、沉浸模式、引导页及等待框等
 */
public abstract class BaseActivity extends RoboFragmentActivity implements
		NetworkExceptionHandler, RoboContext {

	private static final String TAG = "BaseActivity";
	
	/**
	 * Backs getScopedObjectMap, which RoboGuice's RoboContext uses to keep this activity's
	 * context-scoped injected objects for its lifetime.
	 */
	protected Map<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();
	
	/**
	 * 消息广播内部类实例
	 */
	protected FlushBroadcastReceiver flushBroad = null;

	/**
	 * Holds one of the ACTIVITY_STATUS_* codes. Each lifecycle override writes it after calling
	 * super, so the value reflects the last callback that completed.
	 */
	private int activityStatus = ACTIVITY_STATUS_UNINITIAL;

	private Checkable mLoginService = null;

	private ImmersiveBackground mImmersiveBackground;

	// 是否需要自动处理关闭通知框
	private boolean dismissUpdateDialog = true;

	public static final String REMINDER_ACTION = "com.huawei.ott.ui.reminder";

	/**
	 * When true, the next handleNetworkException call with a displayable description skips its
	 * toast and resets this back to false.
	 */
	public boolean isBackPressed = false;

	/**
	 * 是否支持沉浸模式
	 */
	private boolean mSupportImmersive = true;
    /**
     * When true, onResume skips the push registration check.
     */
    public boolean noNeedPush = false;
	
	/**
	 * Finishes this activity when an event of type "netchange_exit" arrives on the common event
	 * bus; it is registered at the end of onCreate and unregistered in onDestroy.
	 */
	private Subscriber mSubscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new IEventListener() {

		@Override
		public void handlerMessage(EventMessage message) {
			if ("netchange_exit".equals(message.getType())) {
				Logger.d(TAG, "NETCHANGE_EXIT FINISH");
				finish();
			}
		}
	});
	
	public boolean isPlayPush = false;

	public static final int ACTIVITY_STATUS_UNINITIAL = 0;

	public static final int ACTIVITY_STATUS_CREATED = 1;

	public static final int ACTIVITY_STATUS_RESUMED = 2;

	public static final int ACTIVITY_STATUS_PAUSED = 3;

	public static final int ACTIVITY_STATUS_STOPED = 4;

	public static final int ACTIVITY_STATUS_DESTROIED = 5;

	public static final int ACTIVITY_STATUS_SAVE_INSTANCE = 6;
	
	/**
	 * 消息执行类
	 */
	private ViewHandler handler;
	
	/**
	 * 引导页以及引导页的视图
	 */
	private GuidePopupWindow guidePopupWindow;
	
	protected PlayerSession instance = null;
	
	/**
	 * 登录成功回调，通知当前可见的子Fragment登录完成
	 * @param loginOccasion 登录场景
	 * @param needDownload 传给子Fragment的登录标志
	 */
	public void loginFinish(String loginOccasion,boolean needDownload) {

		// Pre-downloading runs on a new background thread so it does not block the caller, while
		// fragment notification below runs on the calling thread.
		Logger.d(TAG, "loginFinish : ");
		// 1.预下载对应栏目的点播
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				AutoDownloader autoDownloadUtil = new AutoDownloader(BaseActivity.this.getApplicationContext());
				autoDownloadUtil.startDownLoad();
				
			}
			
		}).start();
		
		
		// 2.通知各个监听该事件的视图登录成功
		List<Fragment> mFrList = getSupportFragmentManager().getFragments();
		// getFragments may return null; only direct fragments that are BaseFragment instances and
		// currently visible receive the callback.
		if (mFrList != null && mFrList.size() > 0) {
			for (Fragment fragment : mFrList) {
				if (fragment instanceof BaseFragment && fragment.isVisible()) {
					((BaseFragment)fragment).loginFinish(loginOccasion, needDownload);
				}
			}
		}
	}
	
	/**
	 * 判断是否需要登录：未登录且有网络连接信息时需要登录
	 * @return true为需要登录false反之
	 */
	public boolean needLogin() {
		// Returns true only when the session is not logged in and an active NetworkInfo exists.
		// The info need not be connected, so a logged-out session with a connecting network still
		// gives true, while no network info gives false.
		boolean ret = false;
		//1.获取网络连接信息
		ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (!SessionService.getInstance().getSession().isLoginSuccess() && info!=null) {
			Logger.d(TAG, "login isLoginSuccess false ");
			ret = true;
		}else{
			Logger.d(TAG, "login isLoginSuccess true  or no netinfo ");
			ret = false;
		}
		
		return ret;
	}

	/**
	 * 判断是否正在登录中
	 */
	public boolean isLogining() {
		// Returns false when there is no login service or when its check throws RemoteException.
		boolean isLogining = false;
		if (mLoginService != null) {
			try {
				isLogining = mLoginService.check();
			} catch (RemoteException e1) {
				isLogining = false;
			}
		}

		return isLogining;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 判断APP是否在后台运行
	 * 
	 * @param context
	 * @return true 当前进程处于后台
	 */
	public static boolean isBackground(Context context) {
		// The first running process whose name equals the package name decides the result:
		// IMPORTANCE_BACKGROUND gives true and any other importance gives false. A null process
		// list or no matching process also gives false.
		Logger.i(TAG, "isBackground");
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses != null) {
			for (RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(context.getPackageName())) {

					if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
						Logger.i(TAG,
								String.format("Background App: %s", appProcess.processName));
						return true;
					} else {
						Logger.i(TAG,
								String.format("Foreground App: %s", appProcess.processName));
						return false;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 是否需要初始化Framework，子类可覆盖
	 * @return true 校验Framework状态
	 */
	protected boolean needFrameworkInit() {
		return true;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an initialized framework the package's launch intent is started with CLEAR_TOP
		// and this activity finishes, returning before any receiver, subscription or status is
		// set, so the status stays ACTIVITY_STATUS_UNINITIAL.
		if (this.needFrameworkInit() && !Framework.getInstance().isInitialized()) {
			Logger.d(TAG,"needFrameworkInit is true, framework unInit, reboot.");
			
			Intent intent = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
			finish();
			return;
		}
		
		this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		setOrientation();
		initFlushStackBroadcast();
		MemoryTrace.addLog(this);
		activityStatus = ACTIVITY_STATUS_CREATED;
		final IntentFilter filter = new IntentFilter();
		filter.addAction(REMINDER_ACTION);
		
		if (mSupportImmersive) {
			mImmersiveBackground = new ImmersiveBackground(this);
		}

		// Registration must match the unregister in onDestroy.
		mSubscriber.register();
	}
	
	/**
	 * 
	 * 设置沉浸模式
	 * SDK支持版本	Android 4.4
	 */
	protected void setTranslucentStatus(boolean on) {
	    // On API 21 and up the argument is ignored: the translucent flag is cleared, content is
	    // laid out behind the status bar and the bar is drawn with color 0 (fully transparent). On
	    // API 19–20 `on` sets or clears FLAG_TRANSLUCENT_STATUS, and below 19 nothing changes.
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        Window window = getWindow();
	        // Clear the translucent status bar flag
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        // Lay the content out behind the status bar
	        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	        // Let the window draw the system bar backgrounds
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(0);
	    } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
	    	final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		    if (on) {
		            winParams.flags |= bits;
		    } else {
		        winParams.flags &= ~bits;
		    }
		    win.setAttributes(winParams);
	    }
	}

	@Override
	protected void onResume() {
		// The push check and the AsyncLoadTask network-error hint reset both run on every resume,
		// before super.onResume.
		if (!noNeedPush) {
		    GcmRegistration.getInstance().checkAndRegister(this);
		}
		AsyncLoadTask.clearLatNetworkErrorHint();
		super.onResume();
		// Reapplied on every resume with `on` true, so on API 19–20 the status bar is translucent
		// again after each return to this screen.
		setTranslucentStatus(true);
		activityStatus = ACTIVITY_STATUS_RESUMED;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		activityStatus = ACTIVITY_STATUS_PAUSED;
	}
	

	public boolean isTopActivity() {
		// Substring match on the simple class name, so an activity named "Main" also counts as top
		// when the top activity is "MainDetail".
		return App.getContext().getTopActivityName().contains(this.getClass().getSimpleName());
	}

	@Override
	protected void onStop() {
	    
		super.onStop();
		// onStop时发送关闭更新对话框的广播
		if (dismissUpdateDialog) {
			// Sent on every stop unless setDismissUpdateDialog(false) was called.
			Intent intent = new Intent();
			intent.setAction("com.huawei.himovie.upfatedialog");
			BroadcastManagerUtil.sendBroadcast(BaseActivity.this, intent);
		}
		activityStatus = ACTIVITY_STATUS_STOPED;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(TAG, "=======BaseActivity onDestroy");
		// The waiting dialog and guide popup are dismissed before teardown. The receiver is
		// unregistered from the same Application context it was registered with, and the field is
		// cleared so initFlushStackBroadcast would register a fresh one.
		dismissWaiting();
		getGuideview();
		if (flushBroad != null) {
			BroadcastManagerUtil.unregisterReceiver(BaseActivity.this.getApplication(), flushBroad);
		}
		flushBroad = null;
		activityStatus = ACTIVITY_STATUS_DESTROIED;
		StaticClass.recycleAll(this);
		mSubscriber.unregister();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Overwrites the lifecycle status, so after a state save getActivityStatus returns 6
		// rather than a paused or stopped code.
		activityStatus = ACTIVITY_STATUS_SAVE_INSTANCE;
	}
	
	@Override
	public Map<Key<?>, Object> getScopedObjectMap() {
		return scopedObjects;
	}

	protected int getActivityStatus() {
		return activityStatus;
	}
	/**
	 * Called from onCreate before the receiver and subscriber are set up; subclasses override it
	 * to allow other orientations.
	 */
	protected void setOrientation() {
		// 默认实现：竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private void initFlushStackBroadcast() {
		// The null check keeps a single registration per activity; it is registered on the
		// Application context and is undone in onDestroy.
		if (flushBroad == null) {
			Logger.d("", "=======baseActivity initFlus");
			flushBroad = new FlushBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.zbc.sessionout");
			intentFilter.addAction("com.zbc.acfinish");
			BroadcastManagerUtil.registerReceiver(getApplication(), flushBroad, intentFilter);
		}
	}

	/**
	 * 屏幕变化时刷新通知对话框，默认空实现
	 */
	public void refreshNoticeDialogForScreenChange() {
	}
	/**
	 * 消息广播内部类
	 * 
	 */
	final class FlushBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "com.zbc.acfinish" finishes this activity and "com.zbc.sessionout" is ignored.
			// MemoryTrace.exit still runs for every non-null intent, including ignored ones.
			if (intent == null) {
				return;
			}

			String action = intent.getAction();
			if ("com.zbc.acfinish".equals(action)) {
				BaseActivity.this.finish();
			} else if ("com.zbc.sessionout".equals(action)) {
				// 会话超时广播不做处理
			} else {
				onReciveLogout();
			}
			MemoryTrace.exit();
			
		}
	}
	
	/**
	 * 
	 * 重登录引起的退出操作放在此处处理，其他情况请谨慎重写
	 * 
	 */
	public void onReciveLogout() {
		this.finish();
	}
	

	@Override
	protected void finalize() throws Throwable {
		// Removes the entry added by MemoryTrace.addLog in onCreate once the activity is garbage
		// collected.
		MemoryTrace.removeLog(this);
		super.finalize();
	}
	
	@Override
    public void handleNetworkException(String errorCode) {
		// The ErrorResult is looked up before the "H403" check. A description is toasted only when
		// it is non-null and does not start with "java" or "android", so a text like
		// "java.net.SocketTimeoutException" is never shown. isBackPressed is reset only when a
		// description passes this filter.
		final String LOCALERROECODE = "H403";//直接过滤掉本地错误码
		ErrorResult error = ErrorMapper.getErrorByHttpCode(errorCode);
		if(!LOCALERROECODE.equals(errorCode)){
			
			String errorDesc =  error.description;
			if (errorDesc != null && !(errorDesc.startsWith("java") || errorDesc.startsWith("android"))) {
				if (!isBackPressed) {
					ToastUtil.showLongToast(BaseActivity.this, errorDesc);
				}
				isBackPressed = false;
			}
		}
		
    }
	
	
	public void setGuideMessage(Integer message, long delayMillis){
		
		// Posts what=0 with the guide type as obj after the delay, for example
		// setGuideMessage(259, 500) shows guide 259 half a second later on guideHandler.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = message;
		guideHandler.sendMessageDelayed(msg, delayMillis);	
	}
	

	/**
	 * Only dismisses the current guide popup; the reference is kept, and a later guideView call
	 * replaces it.
	 */
	public void getGuideview() {
		if(guidePopupWindow != null) {
			guidePopupWindow.dismiss();
		}
	
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that built the activity. obj is parsed through its string form back to an Integer, and when
	 * the activity is finishing all pending what=0 messages are removed instead.
	 */
	private Handler guideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				Logger.i(TAG, "[guideHandler][handleMessage]-->msg.what = " + msg.what);
				Integer guideType = Integer.valueOf(String.valueOf(msg.obj));
				if(BaseActivity.this.isFinishing()) {
					Logger.i(TAG, "Activity is Null !");
					
					// 移除未执行的所有消息，防止内存泄漏
					guideHandler.removeMessages(0);
				} else {
					guideView(guideType);
				}
			}
		}
	};
	
	/**
	 * Nothing happens when GuideListStore says this type's layout was already shown. Type 259
	 * queues 261 immediately on dismiss, 262 gets a transparent background, and 261 is constructed
	 * but not shown, so 259 dismissed leads to guideView(261), which replaces guidePopupWindow
	 * without displaying it.
	 */
	private void guideView(Integer guideType) {
		if (!GuideListStore.getInstance().isGuideShown(String.valueOf(GuidePopupWindow.layoutForType(guideType)))) {
			guidePopupWindow = new GuidePopupWindow(this, guideType);
			if (guideType == 259) {
				guidePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						BaseActivity.this.setGuideMessage(261, 0);
					}
				});
			} else if (guideType == 262) {
				guidePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			if (guideType != 261) {
				guidePopupWindow.showAtLocation(guidePopupWindow.contentView, Gravity.NO_GRAVITY,0,0);
			}
		}
	}
	
	/**
	 * True between showWaitting and dismissWaiting, which keeps repeated showWaitting calls from
	 * showing the dialog twice.
	 */
	private boolean mLoadingShow = false;
	private LoadingProgressDialog mWaitingDialog = null;

	
	/**
	 * @return the handler
	 */
	public ViewHandler getHandler() {
		return handler;
	}



	/**
	 * @param handler the handler to set
	 */
	public void setHandler(ViewHandler handler) {
		this.handler = handler;
	}



	public void showWaitting() {
        if(!mLoadingShow){
        	if(mWaitingDialog == null){
        		// Created lazily once and reused for later calls.
        		mWaitingDialog = new LoadingProgressDialog(this,R.layout.waitting_loading);
        	}
        	
        	mWaitingDialog.setCancelable(true);
        	mWaitingDialog.setCanceledOnTouchOutside(true);
        	mWaitingDialog.show();
        	
            mLoadingShow = true;
        }
	}

	public void dismissWaiting() {
		if(mLoadingShow){
			mLoadingShow = false;
			mWaitingDialog.dismiss();
		}
	}
    
	public void setDismissUpdateDialog(boolean dismissUpdateDialog) {
		this.dismissUpdateDialog = dismissUpdateDialog;
	}

	/**
	 * Appends to the shared ActivityStack list without a duplicate check.
	 */
	public void addActivityToList(Activity act) {
		ActivityStack.getInstance().activities.add(act);
	}

	public void removeActivityFromList(Activity act) {
		ActivityStack stack = ActivityStack.getInstance();
		// List.remove removes only the first occurrence, so an activity added twice stays in the
		// list once.
		if (stack.activities.contains(act)) {
			stack.activities.remove(act);
		}
	}

    
    
    /**
     * Requires a connected network, unlike needLogin, which only needs a non-null NetworkInfo.
     */
    public boolean isNetWorkValiable() {
    	ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = connManager.getActiveNetworkInfo();
        if (net != null && net.isConnected()) {
            return true;
         }
        return false;
    }
}
