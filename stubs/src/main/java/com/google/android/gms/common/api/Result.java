package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' result of a request.
 */
public interface Result {
}
