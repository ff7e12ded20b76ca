/*
 * Stand-in for Google Play services' Wearable API (see Wearable and GoogleApiClient): a service of the app
 * that receives the data layer's messages while it is alive (created and not yet destroyed).
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class WearableListenerService extends Service {
    static final Set<WearableListenerService> LIVE = new CopyOnWriteArraySet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        LIVE.add(this);
    }

    @Override
    public void onDestroy() {
        LIVE.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
