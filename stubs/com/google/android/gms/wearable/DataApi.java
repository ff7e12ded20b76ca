/*
 * Stand-in for Google Play services' Wearable data API (see Wearable): data items stored under
 * wear://<local node><path>; each put tells the added listeners on the main looper.
 */
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public static class DataItemResult implements Result {
        private final DataItem dataItem;

        DataItemResult(DataItem dataItem) {
            this.dataItem = dataItem;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }

        /**
         * Null when no item is stored under the asked uri.
         */
        public DataItem getDataItem() {
            return dataItem;
        }
    }

    private final Map<Uri, DataItem> dataItems = new ConcurrentHashMap<>();
    private final List<DataListener> listeners = new CopyOnWriteArrayList<>();

    DataApi() {
    }

    /**
     * The client is ignored and nothing is returned, unlike the real addListener, which gives a
     * PendingResult of Status.
     */
    public void addListener(GoogleApiClient client, DataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        listeners.remove(listener);
    }

    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        return new PendingResult<>(new DataItemResult(dataItems.get(uri)));
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        Uri uri = new Uri.Builder().scheme("wear").authority(NodeApi.LOCAL_NODE.getId())
                .path(request.getPath()).build();
        final DataItem dataItem = new DataItem(uri, request.getData());
        dataItems.put(uri, dataItem);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : listeners) {
                    listener.onDataChanged(new DataEventBuffer(new DataEvent(DataEvent.TYPE_CHANGED, dataItem)));
                }
            }
        });
        return new PendingResult<>(new DataItemResult(dataItem));
    }
}
