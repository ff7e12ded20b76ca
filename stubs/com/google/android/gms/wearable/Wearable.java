/*
 * Stand-in for Google Play services' Wearable API: the data layer between a watch and its phone,
 * which the Google Play services app keeps on each device. This one keeps one device's data layer
 * in process: data items stored by path, with data listeners told on each put; the local node,
 * which is also the connected node here; and messages delivered to this app's live
 * WearableListenerServices. Results and events arrive on the main looper.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {
    public static final Api API = new Api();
    public static final DataApi DataApi = new DataApi();
    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();

    private Wearable() {
    }
}
