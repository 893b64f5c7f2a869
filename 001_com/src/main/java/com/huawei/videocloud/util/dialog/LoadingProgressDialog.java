/*
 * Progress dialog that shows a frame animation instead of the default spinner. onCreate picks the
 * layout and loads the animation; show starts the animation and dismiss stops it. The back key or
 * an outside touch cancels it, and the window dim is lowered to 0.1.
 */
package com.huawei.videocloud.util.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.android.cmpak.R;
import com.elrotec.framework.plugable.Logger;

public class LoadingProgressDialog extends ProgressDialog {

    private static final String TAG = "LoadingProgressDialog";

    private ImageView iv;

    private AnimationDrawable animation;

    /**
     * -1 means the default loading_progress_dialog layout is used.
     */
    private int mLayoutID = -1;

    private Context mContext;

    private Boolean isFromDetail = false;

    public LoadingProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LoadingProgressDialog(Context context, int layoutId) {
        super(context);
        mContext = context;
        mLayoutID = layoutId;
    }

    public LoadingProgressDialog(Context context, Boolean fromDetail) {
        super(context);
        mContext = context;
        isFromDetail = fromDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isFromDetail takes precedence over a custom layout id; otherwise mLayoutID is used when
        // it is not -1. Whichever layout is chosen needs an iv_loading ImageView.
        if (isFromDetail) {
            setContentView(R.layout.loading_progress_detail_dialog);
        } else {
            if (-1 == mLayoutID) {
                setContentView(R.layout.loading_progress_dialog);
            } else {
                setContentView(mLayoutID);
            }
        }

        iv = (ImageView) this.findViewById(R.id.iv_loading);
        try {
            // If the drawable is missing, the error is logged and animation stays null.
            animation = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.loadingview_anim);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, e.toString());
        }
        iv.setImageDrawable(animation);
        setScreenBrightness();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, and onCreate loads animation, so start has
        // to come after it.
        super.show();
        animation.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Guarded because dismiss can run before onCreate has loaded the animation, or after
        // loading failed.
        if (animation != null) {
            animation.stop();
        }
    }

    private void setScreenBrightness() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.dimAmount = 0.1f;
        mWindow.setAttributes(lp);
    }
}
