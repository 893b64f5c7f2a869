package com.google.android.gms.cast.framework;

/**
 * Stand-in for Cast's session with a receiver (name as the app calls it); c is the Cast session.
 */
public abstract class e {
}
