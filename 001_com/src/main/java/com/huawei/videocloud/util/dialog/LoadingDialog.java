/*
 * Dialog with the loading_update_layout content, set up entirely in the constructor. It sets the
 * window's layout gravity to center and passes the outer layout, the toast layout and the message
 * view to ViewUtil for scaling. onWindowFocusChanged is overridden with an empty body, so focus
 * changes trigger nothing here.
 */
package com.huawei.videocloud.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.util.ViewUtil;

/**
 * Toast提示 自定义
 */
public final class LoadingDialog extends Dialog {

    private Context context;

    private RelativeLayout toastLayout;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_DialogCustom);
        this.context = context;
        setContentView(R.layout.loading_update_layout);
        Window toastWindow = getWindow();
        WindowManager.LayoutParams lp = toastWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        toastLayout = (RelativeLayout) findViewById(R.id.loading_toast_layout);
		ViewUtil.getInstance().scaleView(toastLayout);
        View toastView_ = findViewById(R.id.toast_layout);
		ViewUtil.getInstance().scaleView(toastView_);
		View tv = findViewById(R.id.message);
		ViewUtil.getInstance().scaleView(tv);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

}
