package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' callback that receives a request's result.
 */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
