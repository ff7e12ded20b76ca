/*
 * Stand-in for Google Play services' Wearable API (see Wearable and GoogleApiClient): a device of the data
 * layer.
 */
package com.google.android.gms.wearable;

public class Node {
    private final String id;

    Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
