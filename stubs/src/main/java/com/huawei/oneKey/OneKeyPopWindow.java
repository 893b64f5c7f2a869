package com.huawei.oneKey;

import android.content.Context;
import android.view.View;

import com.huawei.clientplayer.ClientBinder;

/**
 * Stand-in for the player SDK's one-key pop-up over the video: the player service offers no
 * one-key content, so it is never showable.
 */
public class OneKeyPopWindow {

    public OneKeyPopWindow(Context context, View anchor, ClientBinder binder, int playerHandle, int mode) {
    }

    public boolean isShowable() {
        return false;
    }

    public void show() {
    }

    public void dismiss() {
    }

    public void release() {
    }
}
