package com.google.android.gms.cast.framework;

/**
 * Stand-in for Cast's session provider (name as the app calls it): makes sessions for a kind of
 * receiver. The stand-in has only the session manager's own Cast sessions.
 */
public abstract class h {
}
