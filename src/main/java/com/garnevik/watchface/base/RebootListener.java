/*
 * Starts SensorServices whenever this receiver gets a broadcast, unless SensorServices reports
 * that an instance already exists.
 */
package com.garnevik.watchface.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RebootListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SensorServices.isInstanceCreated()){
            Intent i = new Intent(context, SensorServices.class);
            context.startService(i);
        }
    }
}
