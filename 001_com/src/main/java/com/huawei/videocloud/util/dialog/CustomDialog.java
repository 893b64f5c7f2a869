/*
 * Builds a styled dialog with an optional title, a message or custom content view, and up to two
 * buttons. Builder collects texts, listeners and sizes, and create copies them into a new
 * CustomDialog. onCreate applies them to the custom_dialog layout, so they must be set before the
 * dialog is first shown. Button clicks run the matching listener and then dismiss. In
 * single-button mode only the positive button shows, and it dismisses without calling any
 * listener.
 */
package com.huawei.videocloud.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.elrotec.framework.plugable.Logger;

/**
 * 自定义Dialog
 */
public final class  CustomDialog extends Dialog {


    //上下文句柄
    private Context context;
    // 标题
    private String title;
    // 消息内容
    private String message;
    // 左边按钮
    private String negativeText;
    // 右边按钮
    private String positiveText;
    /**
     * Optional view that replaces the children of the scrollable content area.
     */
    private View contentView;
    private DialogInterface.OnClickListener positiveListener = null;
    private DialogInterface.OnClickListener negativeListener = null;
    /**
     * When true, the positive button uses the play_from_book text appearance.
     */
    private boolean highlightPositive = false;
    private boolean singleButton = false;
    /**
     * -1 keeps the layout's own background; any other value is applied as a background resource.
     */
    private int backgroundResId = -1;
    /**
     * Pixel sizes for the background layout; only values above zero override the layout's own
     * size.
     */
    private int width;
    private int height;

    /**
     * @param context Context实例
     */
    public CustomDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        // Reads the configured system language and writes the same value back when it is non-null
        // and non-empty; Builder does the same.
        String language = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        if (language != null && !"".equalsIgnoreCase(language)){
            ConfigCenterWrapper.getInstance().set(
                    "cfg_app_system_lang",language);
        }
    }

    /**
     * 按钮点击事件
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        // Runs the listener matching the clicked id with BUTTON_NEGATIVE or BUTTON_POSITIVE, then
        // dismisses in every case, including when no listener is set or the id matches neither
        // button.
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.negativeButton:
                    if (negativeListener != null) {
                        negativeListener.onClick(CustomDialog.this,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                    break;

                case R.id.positiveButton:
                    if (positiveListener != null) {
                        positiveListener.onClick(CustomDialog.this,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                    break;

                default:
                    break;
            }
            dismiss();
        }
    };

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        // Single-button mode returns early, so the content view, size and background settings
        // further down are not applied in it.
        if (singleButton) {
            findViewById(R.id.negativeButton).setVisibility(View.GONE);
            findViewById(R.id.between_btn_line).setVisibility(View.GONE);
            Button okButton = (Button) findViewById(R.id.positiveButton);
            if (highlightPositive) {
                okButton.setTextAppearance(context, R.style.play_from_book);
            }
            okButton.setText(positiveText);
            // Only dismisses; positiveListener is not called in single-button mode.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            TextView titleView = (TextView) findViewById(R.id.title);
            titleView.setVisibility(View.VISIBLE);
            // Here a null title leaves the title area visible with the layout's own text, and only
            // an empty title hides it; in the two-button path both null and empty hide it.
            if (title != null) {
                if (title.equals("")) {
                    findViewById(R.id.title_layout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }
            } else {
                findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
            }
            if (message != null) {
                ((TextView) findViewById(R.id.message)).setText(message);
            }
            return;
        }

        // set the buttons
        if (negativeText != null) {
            // Reached when negativeText is set: the button gets the c2 color and the shared click
            // handler, while the else branch hides it and the divider.
            Button negativeBtn = (Button) findViewById(R.id.negativeButton);
            negativeBtn.setText(negativeText);
            negativeBtn.setTextColor(context.getResources().getColor(R.color.c2));
            negativeBtn.setOnClickListener(buttonClickListener);
        } else {
            findViewById(R.id.negativeButton).setVisibility(View.GONE);
            findViewById(R.id.between_btn_line).setVisibility(View.GONE);
        }

        if (positiveText != null) {
            Button positiveBtn = (Button) findViewById(R.id.positiveButton);
            if (highlightPositive) {
                positiveBtn.setTextAppearance(context, R.style.play_from_book);
            }
            positiveBtn.setText(positiveText);
            positiveBtn.setOnClickListener(buttonClickListener);
        } else {
            // Hiding either button also hides the divider, so a single visible button stands
            // alone.
            findViewById(R.id.positiveButton).setVisibility(View.GONE);
            findViewById(R.id.between_btn_line).setVisibility(View.GONE);
        }

        // set the dialog title
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        if (title != null && !title.equals("")) {
            findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            findViewById(R.id.title_layout).setVisibility(View.GONE);
        }

        // set the message text
        if (message != null) {
            final TextView tvMessage = (TextView) findViewById(R.id.message);
            tvMessage.setText(message);
            ViewTreeObserver vto = tvMessage.getViewTreeObserver();
            // Gravity is chosen after layout, once the line count is known: more than one line
            // gets CENTER_VERTICAL, one line gets CENTER. The listener stays registered, so this
            // runs again on every layout pass.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (tvMessage.getLineCount() > 1) {
                        tvMessage.setGravity(Gravity.CENTER_VERTICAL);
                    } else {
                        tvMessage.setGravity(Gravity.CENTER);
                    }
                }
            });
        }

        // The view is added with a width of 284 dp converted to pixels and wrap-content height,
        // after any existing children of the scroll view are removed.
        if (null != contentView) {
            // set content view to dialog body
            ((ScrollView) findViewById(R.id.content)).removeAllViews();
            ((ScrollView) findViewById(R.id.content)).addView(contentView,
                    new WindowManager.LayoutParams(
                            ScreenUtils.dip2px(getContext(), 284.0F),
                            WindowManager.LayoutParams.WRAP_CONTENT));
        }

        RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.custom_dialog_bg);
        // The cast requires the background layout's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }

        if (backgroundResId != -1) {
            bgLayout.setBackgroundResource(backgroundResId);
        }

    }

    @Override
    public void show() {
        try {
            // Any exception thrown while showing is logged and not rethrown, so callers get no
            // signal that the dialog did not appear.
            super.show();
        } catch (Exception e) {
            Logger.e(getClass().getSimpleName(), e.toString());
        }
    }


    @Override
    public void onBackPressed() {
        Logger.d("customDialog", "onBackPressed");
        // When the message equals the d_up_update string, backing out also calls
        // setShowUpGradeDialog(false) on the app before normal back handling closes the dialog.
        if (context != null && message != null) {
            if (context.getResources().getString(
                    R.string.d_up_update).equals(message)) {
                App.getContext().setShowUpGradeDialog(false);
            }
        }
        super.onBackPressed();

    }

    /**
     * 生成自定义Dialog 构建类
     */
    public static final class Builder {
        private View contentView;
        private String title;
        /**
         * message, negativeText and negativeListener are public and can be set directly, as
         * MessageDialogHelper does for message.
         */
        public String message;
        private String positiveText;
        public String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        private Boolean highlightPositive = false;
        private boolean singleButton = false;
        /**
         * -1 means no background override, matching CustomDialog's default.
         */
        private int backgroundResId = -1;
        public final Context context;
        /**
         * Handed to setOnDismissListener in create, even when null.
         */
        private DialogInterface.OnDismissListener dismissListener;
        private int height = 0;

        private int width = 0;

        public Builder(Context context) {
            this.context = context;
            String language = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
            if (null != language && !"".equalsIgnoreCase(language)) {
                ConfigCenterWrapper.getInstance().set(
                        "cfg_app_system_lang", language);
            }
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // The resource text is resolved now with the builder's context and stored as a String;
            // with a null listener a click only dismisses.
            this.positiveText = String.valueOf(context
                    .getText(positiveButtonText));
            this.positiveListener = listener;
            return this;
        }

        /**
         * Like setPositiveButton, for the left button.
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = String.valueOf(context
                    .getText(negativeButtonText));
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current state. Width and height are
         * copied only when above zero, so otherwise the dialog keeps 0, which onCreate treats as
         * no override. Touching outside never cancels the result.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.title = title;
            dialog.message = message;
            dialog.positiveText = positiveText;
            dialog.negativeText = negativeText;
            dialog.contentView = contentView;
            dialog.highlightPositive = highlightPositive;
            dialog.positiveListener = positiveListener;
            dialog.negativeListener = negativeListener;
            dialog.singleButton = singleButton;
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(dismissListener);
            if (height > 0) {
                dialog.height = height;
            }
            if (width > 0) {
                dialog.width = width;
            }
            dialog.backgroundResId = backgroundResId;
            return dialog;
        }
    }
}
