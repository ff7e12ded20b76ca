/*
 * Packs one watch-face setting into a DataMap and sends its bytes as a Wearable message to the
 * paired watch nodes, and also reads the phone's battery level and wraps int arrays as lists. Both
 * sendMessage overloads share one static GoogleApiClient: initGoogleApiClient builds it once on
 * the caller's thread, and a new thread then waits for the connected nodes and sends to each.
 * sendConfigUpdateMessage instead uses a client and node id that the caller supplies, and sends
 * only once. The value strings are parsed according to the CONFIG_TYPE, so a value that doesn't
 * parse throws inside whichever thread is doing the packing.
 */
package com.garnevik.watchface.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;

import com.garnevik.watchface.core.CONFIG_TYPE;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.AbstractList;
import java.util.List;

public class Util {
    private final static String TAG = "UTIL_MOBILE";

    private static Context context;
    /**
     * Built lazily by initGoogleApiClient and kept for the life of the process, so every call to
     * either sendMessage overload goes through this same client.
     */
    private static GoogleApiClient googleApiClient;

    private Util() {}

    /**
     * Does nothing unless both nodeId and client are non-null. The value is parsed per type, for
     * example COLOR with "16711680" gives the int 16711680 under "faceColor", and OUTLINE with
     * "true" gives the boolean under "faceOutline". STEPS_FIT and TEMPERATURE have no branch here,
     * so for them an empty DataMap is sent.
     */
    public static void sendConfigUpdateMessage(CONFIG_TYPE configType, String nodeId,
                                               GoogleApiClient client, String value, String path) {

        if (nodeId != null && client != null) {

            DataMap config = new DataMap();

            if (configType.equals(CONFIG_TYPE.COLOR)) {
                config.putInt("faceColor", Integer.valueOf(value));
            } else if (configType.equals(CONFIG_TYPE.OUTLINE)) {
                config.putBoolean("faceOutline", Boolean.valueOf(value));
            } else if (configType.equals(CONFIG_TYPE.BATTERY_CHARGE)) {
                config.putInt("mobileBattery", Integer.valueOf(value));
            } else if (configType.equals(CONFIG_TYPE.STEPS)) {
                config.putInt("steps", Integer.valueOf(value));
            } else if (configType.equals(CONFIG_TYPE.FACE_TEXT)) {
                config.putString("face_text", value);
            }

            // connect() only starts connecting and returns at once, so the client may still be
            // connecting when the message is sent below.
            if (!client.isConnected()) {
                client.connect();
            }

            byte[] rawData = config.toByteArray();
            Wearable.MessageApi.sendMessage(client, nodeId, path, rawData);
        }
    }


    /**
     * The client is set up on the caller's thread, while node lookup and sending happen on a new
     * thread because each await() blocks until its result arrives. Every connected node gets the
     * same bytes; with no connected nodes nothing is sent. Unlike sendConfigUpdateMessage, this
     * overload also handles STEPS_FIT (a boolean) and TEMPERATURE (a string).
     */
    public static void sendMessage(final CONFIG_TYPE configType, Context context,
                                               final String value, final String path) {

        initGoogleApiClient(context);

        new Thread(new Runnable() {
            @Override
            public void run() {

                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                DataMap config = new DataMap();

                if (configType.equals(CONFIG_TYPE.COLOR)) {
                    config.putInt("faceColor", Integer.valueOf(value));
                } else if (configType.equals(CONFIG_TYPE.OUTLINE)) {
                    config.putBoolean("faceOutline", Boolean.valueOf(value));
                } else if (configType.equals(CONFIG_TYPE.BATTERY_CHARGE)) {
                    config.putInt("mobileBattery", Integer.valueOf(value));
                } else if (configType.equals(CONFIG_TYPE.STEPS)) {
                    config.putInt("steps", Integer.valueOf(value));
                } else if (configType.equals(CONFIG_TYPE.STEPS_FIT)) {
                    config.putBoolean("steps_fit", Boolean.valueOf(value));
                }
                else if (configType.equals(CONFIG_TYPE.FACE_TEXT)) {
                    config.putString("face_text", value);
                }
                else if (configType.equals(CONFIG_TYPE.TEMPERATURE)) {
                    config.putString("temperature", value);
                }

                for (Node node : nodes.getNodes()) {
                    // Each send is awaited before the next, so nodes receive the message one after
                    // another.
                    Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), path, config.toByteArray()).await();
                }

            }
        }).start();

    }

    /**
     * Same thread and per-node sending as the overload above, but the caller builds the DataMap,
     * so any keys can be sent.
     */
    public static void sendMessage(Context context, final DataMap data, final String path) {

        initGoogleApiClient(context);

        new Thread(new Runnable() {
            @Override
            public void run() {

                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                for (Node node : nodes.getNodes()) {
                    Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), path, data.toByteArray()).await();

                }
            }
        }).start();

    }


    /**
     * Scales the raw level to a percentage, for example level 45 with scale 50 gives 90. A
     * negative level or a scale of 0 returns the raw level unchanged. If the intent lacks both
     * extras, the defaults of 0 and 100 give 0.
     */
    public static int getBatteryStatus(Context context) {

        // Sticky broadcast: a null receiver just returns the last battery intent
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int percent = level;
        if (level >= 0 && scale > 0) {
            percent = (level * 100) / scale;
        }

        return percent;
    }

    /**
     * Creates the client only on the first call, and on every call starts a connection if it isn't
     * connected. The callbacks only log, so a failed connection shows up only in the log and in
     * the later awaited results.
     */
    private static void initGoogleApiClient(Context context) {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle connectionHint) {

                            Log.d(TAG, "onConnected: " + connectionHint);

                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            Log.d(TAG, "onConnectionSuspended: " + cause);
                        }
                    })

                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.d(TAG, "onConnectionFailed: " + result);
                        }
                    })

                    .addApi(Wearable.API)
                    .build();
        }

        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }

    }

    /**
     * Keeps the given context in a static field, so it stays referenced for the life of the
     * process.
     */
    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Returns a read-only view backed by the array itself, so later writes to the array show
     * through it. get() boxes on each call, and add or set throw UnsupportedOperationException,
     * since AbstractList provides those by default.
     */
    public static List<Integer> asList(final int[] values) {

        return new AbstractList<Integer>() {
            @Override
            public Integer get(int index) {
                return values[index];
            }

            @Override
            public int size() {
                return values.length;
            }
        };
    }
}
