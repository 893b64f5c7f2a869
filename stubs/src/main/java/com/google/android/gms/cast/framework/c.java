package com.google.android.gms.cast.framework;

/**
 * Stand-in for Cast's session with a Cast device (name as the app calls it). A session with the
 * stand-in receiver never starts, so none is made.
 */
public abstract class c extends e {
    /**
     * @return the session's remote media client
     */
    public abstract com.google.android.gms.cast.framework.media.b a();
}
