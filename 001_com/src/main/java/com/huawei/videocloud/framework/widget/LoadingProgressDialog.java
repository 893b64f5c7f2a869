/*
 * A progress dialog that shows a frame-animated spinner in place of the stock one. onCreate picks
 * the layout from the constructor state and loads the animation, and show and dismiss start and
 * stop it. The window behind is dimmed only lightly. The back key cancels the dialog, but touching
 * outside it does not.
 */
package com.huawei.videocloud.framework.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.videocloud.framework.R;
import com.elrotec.framework.plugable.Logger;

public class LoadingProgressDialog extends ProgressDialog {

    private static final String TAG = "LoadingProgressDialog";

    private Context mContext;

    private ImageView iv;

    private AnimationDrawable animation;

    /**
     * -1 means no custom layout; the one-argument and Boolean constructors keep this value.
     */
    private int mLayoutID = -1;

    /**
     * Set by the Boolean constructor. When true, the detail layout is used even if a custom layout
     * id was given.
     */
    private Boolean isFromDetail = false;

    public LoadingProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LoadingProgressDialog(Context context, int resID) {
        super(context);
        mContext = context;
        mLayoutID = resID;
    }

    public LoadingProgressDialog(Context context, Boolean state) {
        super(context);
        mContext = context;
        isFromDetail = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFromDetail) {
            setContentView(R.layout.loading_progress_detail_dialog);
        } else if (-1 == mLayoutID) {
            setContentView(R.layout.loading_progress_dialog);
        } else {
            // A custom layout must contain an ImageView with id iv_loading, because it is looked
            // up right after this.
            setContentView(mLayoutID);
        }
        iv = (ImageView) findViewById(R.id.iv_loading);
        try {
            animation = (AnimationDrawable) mContext.getResources().getDrawable(
                    R.drawable.loadingview_anim);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, e.toString());
        }
        iv.setImageDrawable(animation);
        setScreenBrightness();
        setCanceledOnTouchOutside(false);

        setCancelable(true);
    }

    @Override
    public void show() {
        // On the first show, super.show() creates the dialog and runs onCreate, which loads the
        // animation, so start must come after it.
        super.show();
        animation.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss that happens before onCreate has ever run.
        if (animation != null) {
            animation.stop();
        }
    }

    private void setScreenBrightness() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Dim amount ranges from 0 (no dimming) to 1 (fully dark); 0.1 leaves the screen behind
        // nearly at full brightness.
        lp.dimAmount = 0.1f;
        mWindow.setAttributes(lp);
    }
}
