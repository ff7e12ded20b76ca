/*
 * Stand-in for Google Play services' Wearable API (see Wearable and GoogleApiClient): the events a data
 * listener is told of.
 */
package com.google.android.gms.wearable;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    DataEventBuffer(DataEvent event) {
        events = Collections.singletonList(event);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }

    /**
     * The events hold no shared memory here, so there is nothing to release.
     */
    public void close() {
    }
}
