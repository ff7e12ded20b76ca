/*
 * Stand-in for Google Play services' client library (see GoogleApiClient): what a call answers.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
