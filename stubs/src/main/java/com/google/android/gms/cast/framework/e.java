package com.google.android.gms.cast.framework;

/**
 * Stand-in for Cast's session with a receiver (name as the app calls it). No device is ever
 * found, so no session is made.
 */
public abstract class e {
}
