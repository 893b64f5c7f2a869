/*
 * Shows the app-update prompt as a non-cancelable dialog and reports the user's choice to the
 * owning ViewHandler. Message 1 means the user declined. Message 0 means the user confirmed and
 * enough storage is free. The owner calls setValues to supply the change log, the package size in
 * bytes and the mode, and it should do so before the dialog is used. That size feeds the
 * free-space check in the confirm handler. Declining, by button or back key, clears the
 * "hasUpdate" preference and sends a cancel broadcast. In forced mode (state 1) the back key
 * leaves the dialog open.
 */
package com.huawei.videocloud.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.StorageUtil;
import com.huawei.videocloud.util.ViewUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

public final class UpdateDialog extends Dialog {

    /**
     * 取消按钮
     */
    public Button cancelButton;

    /**
     * 提示内容
     */
    public TextView contentText;
    
    /**
     * Update size in bytes, set by setValues; the confirm handler adds a 10 MiB margin to it
     * before comparing with free space.
     */
    public double requiredSize = 0;
    private Context context;
    private LinearLayout contentLayout;
    private TextView titleText;
    private TextView updateContentText;
    private TextView updateNumText;
    private LinearLayout sumLayout;
    private View lineView;

    private LinearLayout sonLayout;
    private Button configButton;
    private ImageView closeImage;

    private RelativeLayout updateLayout;
    private String logTag = "UpdateDialog";
    /**
     * Mode from setValues; only the value 1 changes behaviour, making dispatchKeyEvent keep the
     * dialog open on back.
     */
    public int state = 0; //1强制升级
    private ViewHandler handler;

    public UpdateDialog(Context context, ViewHandler handler) {
        super(context, R.style.updateDialogCustom);
        // Resets the "UpdateDialog-isShow" flag to false each time a dialog is built.
        StaticClass.saveSPData(context, "UpdateDialog-isShow", false);
        this.context = context;
        this.handler = handler;
        Window window = getWindow();

        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        setContentView(R.layout.activity_update_mydialog);
        lp.x = 0;
        lp.y = metrics.widthPixels;
        onWindowAttributesChanged(lp);

        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // Because the dialog is neither cancelable nor closed by outside touches, it closes only
        // through the two buttons or the back-key branch in dispatchKeyEvent.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        updateLayout = (RelativeLayout) findViewById(R.id.update_layout);

        contentText = (TextView) findViewById(R.id.mainActivity_tv_content);
        titleText = (TextView) findViewById(R.id.mainActivity_tv_title);
        updateContentText = (TextView) findViewById(R.id.update_content);
        updateNumText = (TextView) findViewById(R.id.update_num);
        sumLayout = (LinearLayout) findViewById(R.id.mainActivity_ll_sum);
        lineView = (View) findViewById(R.id.view_line);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        sonLayout = (LinearLayout) findViewById(R.id.mainActivity_ll_son);
        cancelButton = (Button) findViewById(R.id.mainActivity_btn_cannel);
        configButton = (Button) findViewById(R.id.mainActivity_btn_config);
        closeImage = (ImageView) findViewById(R.id.update_close);
        ViewUtil.getInstance().scaleView(cancelButton);
        ViewUtil.getInstance().scaleView(configButton);
        ViewUtil.getInstance().scaleView(updateLayout);

        ViewUtil.getInstance().scaleView(contentText);
        ViewUtil.getInstance().scaleView(titleText);
        ViewUtil.getInstance().scaleView(updateContentText);
        ViewUtil.getInstance().scaleView(updateNumText);
        ViewUtil.getInstance().scaleView(sumLayout);
        ViewUtil.getInstance().scaleView(lineView);
        ViewUtil.getInstance().scaleView(contentLayout);
        ViewUtil.getInstance().scaleView(sonLayout);
        ViewUtil.getInstance().scaleView(findViewById(R.id.update_rela));
        ViewUtil.getInstance().scaleView(closeImage);
        // Decline path: clears "hasUpdate", broadcasts the cancel action, dismisses, sets "goto"
        // to false and reports message 1 to the owner.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Preferences.putBoolean("hasUpdate", false);
                Intent intent = new Intent("com.huawei.checkversion.cancel");
                BroadcastManagerUtil.sendBroadcast(UpdateDialog.this.context, intent);
                dismiss();

                if (StaticClass.getSPData(UpdateDialog.this.context, "app", "") != null) {
                    StaticClass.saveSPData(UpdateDialog.this.context, "goto", false);
                }
                handler.sendEmptyMessage(1);
            }
        });

        // Confirm path: chooses the storage path to check, sets "goto" to true, then either
        // rejects for lack of space or reports message 0.
        configButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StaticClass.saveSPData(context, "", false);
                String storagePath = StorageUtil.externalStoragePath;
                // The saved SD path is used only when the preference is set and a card is mounted;
                // otherwise the external storage path stays.
                if (Preferences.getBoolean("saveStoragePath")) {
                    // 设置存储路径
                    if (StorageUtil.isSdCardMounted(context)) {
                        storagePath = Preferences.getString("sdPath", "");
                    }
                }
                // "goto" is set to true before the space check, so it stays true even when the
                // check below rejects the update.
                StaticClass.saveSPData(context, "goto", true);

                long storageSize = StorageUtil.getAvailableBytes(storagePath);
                Logger.i(logTag, StorageUtil.getFormattedAvailableSize(context,
                        storagePath) + "");
                Logger.i(logTag, String.valueOf(storageSize));
                Logger.i(logTag, (int) requiredSize + "");

                // Requires free space above size plus 10 MiB (10485760 bytes); e.g. a 50 MiB
                // package (52428800) needs more than 62914560 available bytes, and exactly
                // 62914560 is still rejected.
                if (((int) requiredSize + 10485760) >= storageSize) {
                    // On too little space the dialog only shows a toast and closes; no message
                    // reaches the handler, so the owner is not told to proceed.
                    ToastUtil.showLongToast(context,
                            context.getResources().getString(R.string.d_leak_memory_toast));
                    dismiss();
                } else {
                    StaticClass.saveSPData(context, "", true);
                    dismiss();
                    // Message 0 tells the owner that the user confirmed and space suffices.
                    handler.sendEmptyMessage(0);

                }

            }
        });

    }

    /**
     * Shows the change log and takes the update's size in bytes and its mode: forceRemind 1 is a
     * forced update, which the back key does not close.
     */
    public void setValues(String changeLog, double apkSize, int forceRemind) {
        // If this runs after the user confirms, requiredSize is still 0 and the space check
        // demands only the 10 MiB margin.
        updateContentText.setText(changeLog);
        requiredSize = apkSize;
        state = forceRemind;
    }

    public final void onWindowFocusChanged(boolean hasFocus) {
        
    }
    
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Acting only on ACTION_UP handles each back press once rather than on both the down and
        // up events.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Preferences.putBoolean("hasUpdate", false);

            Intent intent = new Intent("com.huawei.checkversion.cancel");
            BroadcastManagerUtil.sendBroadcast(context, intent);
            // In forced mode the cancel broadcast and the "hasUpdate" reset still happen, but the
            // dialog stays shown.
            if (state != 1) {
                dismiss();
            }
        }
        // Forwarding keeps normal key dispatch; since the dialog is not cancelable, the default
        // back handling does not close it.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Click listener that ends the app's own process; the byte constructor ignores its argument
     * and only delegates to the private one.
     */
    public static final class ProcessKillListener implements View.OnClickListener {

        private ProcessKillListener() {
        }

        public ProcessKillListener(byte b) {
            this();
        }

        public final void onClick(View v) {
            Process.killProcess(Process.myPid());
        }

        
    }
}
