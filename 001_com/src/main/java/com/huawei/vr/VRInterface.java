/*
 * Declares native calls for 360-degree VR rendering to a Surface; the static block loads both
 * native libraries, Vr360 first, when the class initialises.
 */
package com.huawei.vr;

import android.view.Surface;

public class VRInterface {

    static final String TAG = "VRInterface";
    static {
        System.loadLibrary("Vr360");
        System.loadLibrary("VrInterface");
    }

    public static native void create(Surface surface);

    public static native Object addCallbackAndStart();

    public static native void setFov(float x, float y);

    public static native void setRotate(float deltaAgnleX, float deltaAgnleY);

    public static native void destroy();
}
