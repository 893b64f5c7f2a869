package com.google.android.gms.cast.framework;

/**
 * Stand-in for Cast's session provider (name as the app calls it): makes sessions for a kind of
 * receiver. The stand-in knows no receivers that could run a session.
 */
public abstract class h {
}
