/*
 * Attaches a global-layout listener to the activity's content view. Whenever the visible window
 * height changes, it sets the view's height to the visible area when the keyboard appears to be
 * open, or to the full root height otherwise, and then requests a new layout.
 */
package com.huawei.videocloud.ui.mine;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 用于处理Activity中的小键盘默认挡住EditView等的问题
 */
public final class KeyboardLayoutFixer {
    View contentView;

    int lastVisibleHeight;

    FrameLayout.LayoutParams contentParams;

    KeyboardLayoutFixer(Activity act) {
        contentView = ((FrameLayout) act.findViewById(android.R.id.content)).getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        notifyVisibleBottomChanged();
                    }
                });
        contentParams =(FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void notifyVisibleBottomChanged() {
    	Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        // Notify only when visible height changes
        int visibleHeight = r.bottom - r.top;
        // lastVisibleHeight starts at 0, so the first layout always applies a height. A gap of
        // more than a quarter of the screen counts as a keyboard: with a 2000 px root and 1200 px
        // visible, the gap is 800, which is over 500, so the height becomes 1200; with 1950
        // visible, the gap of 50 restores 2000.
        if (visibleHeight != lastVisibleHeight) {

            // Calculate keyboard height (= screen height - visible height)
            View rootView = contentView.getRootView();
            int screenHeight = rootView.getHeight();
            int keyboardHeight = screenHeight - visibleHeight;
            if (keyboardHeight > screenHeight / 4) {
                // Keyboard visible
                contentParams.height = screenHeight - keyboardHeight;
                
            } else {
                // Keyboard invisible
                contentParams.height = screenHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
           
        }
    }
}
