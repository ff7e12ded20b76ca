/*
 * Applies watch-face configuration changes sent as Wearable messages. setPath and
 * setGoogleApiClientListener store static values that must be set before messages arrive: only
 * messages whose path equals the stored path are handled, and the stored client is connected
 * before use. A matching message's bytes are decoded into a DataMap whose keys overwrite those in
 * the shared FaceConfig.
 */
package com.garnevik.watchface.base;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.concurrent.TimeUnit;

public class WatchFaceConfigListenerService extends WearableListenerService {
    private final String TAG = "WATCH_CONFIG";
    private static String PATH_TO_LISTEN;
    private static GoogleApiClient mGoogleApiClient;

    @Override
    public void onMessageReceived(MessageEvent messageEvent){
        if( messageEvent.getPath().equals(PATH_TO_LISTEN)){
            byte[] rawData = messageEvent.getData();
            DataMap configKeysToOverwrite = DataMap.fromByteArray(rawData);
            if ( Log.isLoggable(TAG, Log.DEBUG ) ){
                Log.d(TAG, "Received watch face config message: " + configKeysToOverwrite );
            }
            if ( !mGoogleApiClient.isConnected() ) {
                // Blocks the calling thread for up to 30 seconds; if the connection fails, the
                // message is logged and dropped without changing the configuration.
                ConnectionResult connectionResult = mGoogleApiClient.blockingConnect(30, TimeUnit.SECONDS);
                if ( !connectionResult.isSuccess() ){
                   Log.e(TAG, "Failed to connect to GoogleApiClient." );
                   return;
                }
            }
            FaceConfig.getInstance().overwriteKeysInConfigDataMap(configKeysToOverwrite);
        }
    }

    public static void setPath(String path){
        PATH_TO_LISTEN = path;
    }

    public static void setGoogleApiClientListener(GoogleApiClient googleApiClient){
        mGoogleApiClient = googleApiClient;
    }
}
