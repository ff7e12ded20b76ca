/*
 * Stand-in for Google Play services' client library (see GoogleApiClient): names an API that a
 * client is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
}
