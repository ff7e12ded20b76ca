/*
 * Stand-in for Google Play services' Wearable API (see Wearable and GoogleApiClient): a message sent to the
 * local node reaches this app's live WearableListenerServices on the main looper.
 */
package com.google.android.gms.wearable;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class MessageApi {
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;

    /**
     * Keeps only the status; the real result also gives a request id through getRequestId.
     */
    public static class SendMessageResult implements Result {
        private final Status status;

        SendMessageResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
                                                        String path, byte[] data) {
        if (!NodeApi.LOCAL_NODE.getId().equals(nodeId)) {
            return new PendingResult<>(new SendMessageResult(
                    new Status(TARGET_NODE_NOT_CONNECTED, "not connected: " + nodeId)));
        }
        final MessageEvent messageEvent = new MessageEvent(path, data);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (WearableListenerService service : WearableListenerService.LIVE) {
                    service.onMessageReceived(messageEvent);
                }
            }
        });
        return new PendingResult<>(new SendMessageResult(Status.SUCCESS));
    }
}
