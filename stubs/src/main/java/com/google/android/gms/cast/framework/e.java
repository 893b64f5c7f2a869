package com.google.android.gms.cast.framework;

/**
 * Stand-in for Cast's session with a receiver (name as the app calls it). A session with the
 * stand-in receiver never starts, so none is made.
 */
public abstract class e {
}
