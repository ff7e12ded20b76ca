/*
 * Stand-in for Google Play services' client library (see GoogleApiClient): called with a call's
 * result on the main looper.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
