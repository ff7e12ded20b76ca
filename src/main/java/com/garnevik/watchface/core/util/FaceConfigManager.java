/*
 * Holds one process-wide ConfigParam in a static field and sends config values to connected
 * Wearable nodes. sendMessage runs on its own thread. It blocks while listing the connected nodes,
 * packs one typed value into a DataMap chosen by option, then sends the serialized map to each
 * node on the given path.
 */
package com.garnevik.watchface.core.util;

import com.garnevik.watchface.core.CONFIG_TYPE;
import com.garnevik.watchface.core.faceconfig.ConfigParam;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

/**
 * Controls watchface configuration
 */
public class FaceConfigManager {

    // Stores all watch face config parameters
    private static ConfigParam configParam;

    /**
     * Replaces the shared instance that every later getConfigParam call returns.
     */
    public static void setConfigParam(ConfigParam configParam) {
        FaceConfigManager.configParam = configParam;
    }

    /**
     * Returns null until setConfigParam has been called.
     */
    public static ConfigParam getConfigParam() {
        return configParam;
    }

    /**
     * Sends a config value to all connected nodes on a background thread
     */
    public static void sendMessage(final GoogleApiClient googleApiClient, final CONFIG_TYPE option, final String val, final String path){
        // Each await() blocks, so the work runs on a new thread rather than the caller's.
        new Thread( new Runnable() {
            @Override
            public void run() {
                //1. discover all of the connected devices.

                NodeApi.GetConnectedNodesResult connectedDevices = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                //2. Create a dataMap, put the data in.
                DataMap config = new DataMap();
                // Only these four options add a key; any other option sends an empty map.
                // Integer.valueOf throws on non-numeric text, ending the thread before any send.
                if(option.equals(CONFIG_TYPE.BATTERY_CHARGE))
                    config.putInt("mobileBattery", Integer.valueOf(val));
                else if(option.equals(CONFIG_TYPE.STEPS))
                    config.putInt("steps", Integer.valueOf(val));
                else if(option.equals(CONFIG_TYPE.STEPS_FIT))
                    config.putBoolean("steps_fit", Boolean.valueOf(val));
                else if(option.equals(CONFIG_TYPE.TEMPERATURE))
                    config.putString("temperature", val);

                //3. Send the rpc
                for (Node node : connectedDevices.getNodes()) {
                    // Sends go one after another, each waiting for the last; with no connected
                    // nodes nothing is sent.
                    Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), path, config.toByteArray()).await();
                }
            }
        }).start();
    }
}
