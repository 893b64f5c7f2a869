package com.huawei.clientplayer;

import android.os.Parcelable;
import android.view.View;

import com.huawei.playerinterface.parameter.HASetParam;

/**
 * Stand-in for the client player's overlay controller (subtitle and fingerprint windows over the
 * video): the stand-in renderer decodes nothing, so there is nothing to draw and every call is
 * taken and ignored.
 */
public class DisPlayController {

    public DisPlayController(DmpListener client) {
    }

    public void setView(View view) {
    }

    public void show() {
    }

    public void hide() {
    }

    public void setWindowEnabled(WindowType type, boolean on) {
    }

    public void setAttachments(Parcelable[] attachments) {
    }

    public void setProperties(HASetParam param, Object value) {
    }

    public void release() {
    }
}
