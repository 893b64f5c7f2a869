/*
 * Shows one non-cancelable progress dialog that blocks user input, held in the static field
 * current. showProgress dismisses any previous dialog first, then skips showing when the context
 * is null or a finishing Activity. Both entry points synchronize on the class. The back key closes
 * the dialog through dismissProgress, so current is cleared along with it.
 */
package com.huawei.videocloud.util.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.cmpak.R;
import com.elrotec.framework.plugable.Logger;

import java.lang.ref.WeakReference;

/**
 * 带阻塞的进度条,为了禁止用户操作
 *
 */
public final class BlockedProgressDialog  extends ProgressDialog{
	/**
	 * Weak so that the static current does not keep the Context strongly reachable.
	 */
	private WeakReference<Context> contextRef;
	private static BlockedProgressDialog current = null;
	
	private static String TAG = BlockedProgressDialog.class.getSimpleName();
	
	private BlockedProgressDialog(Context context){
		super(context);
		contextRef = new WeakReference<Context>(context);
	}
	
	public static synchronized void showProgress(Context context){
		Logger.d(TAG, "showProgress...");
		// Ensures at most one blocking dialog exists before a new one is made.
		dismissProgress();
		if (!isContextAlive(context)){
			return;
		}
		current = new BlockedProgressDialog(context);
		current.show();
		Logger.d(TAG, "showProgress...");
	}
	
	private static boolean isContextAlive(Context context){
		if (context == null){
			return false;
		}
		
		return !(context instanceof Activity && ((Activity)context).isFinishing());
	}
	
	/**
	 * Dismisses the dialog while it is showing, also when the owning Activity is finishing but
	 * not yet destroyed. current is always cleared.
	 */
	public static synchronized void dismissProgress(){
		Logger.d(TAG, "dismissProgress...");
		if (current != null){
			Context context = null;
			if (current.contextRef != null){
				context = current.contextRef.get();
			}
			// Dismissing is skipped when the context was collected or the Activity is destroyed,
			// but current is still cleared below.
			if (context != null && !(context instanceof Activity && ((Activity)context).isDestroyed())){
				if (current.isShowing()){
					current.contextRef = null;
					current.dismiss();
				}
			}
			current = null;
		}
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blocked_progress_dialog);
		
		Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.dimAmount = 0.1f;
        mWindow.setAttributes(lp);
        // Outside touches and the default cancel path do not close it; only dismissProgress does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
	}
	
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event){
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Goes through dismissProgress so the static reference is cleared, then passes the
			// event on to the dialog.
			dismissProgress();
		}
		return super.dispatchKeyEvent(event);
	}
	
}
