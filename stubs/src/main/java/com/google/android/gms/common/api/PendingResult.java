package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' result that is still to come.
 */
public interface PendingResult<R extends Result> {
    void setResultCallback(ResultCallback<? super R> callback);
}
