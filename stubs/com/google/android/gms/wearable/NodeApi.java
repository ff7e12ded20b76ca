/*
 * Stand-in for Google Play services' Wearable API (see Wearable and GoogleApiClient): the local node, which
 * is also the only connected node here.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

public class NodeApi {
    static final Node LOCAL_NODE = new Node("local");

    public static class GetLocalNodeResult implements Result {
        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }

        public Node getNode() {
            return LOCAL_NODE;
        }
    }

    public static class GetConnectedNodesResult implements Result {
        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }

        /**
         * The real call lists only other connected devices, not the local node; here the local
         * node is the one answer.
         */
        public List<Node> getNodes() {
            return Collections.singletonList(LOCAL_NODE);
        }
    }

    NodeApi() {
    }

    public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
        return new PendingResult<>(new GetLocalNodeResult());
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        return new PendingResult<>(new GetConnectedNodesResult());
    }
}
