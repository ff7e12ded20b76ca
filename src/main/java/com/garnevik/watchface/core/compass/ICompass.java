/*
 * Receives headings in degrees from Compass and supplies its Context.
 */
package com.garnevik.watchface.core.compass;

import android.content.Context;

public interface ICompass {
    void onSensorChanged(float azimuth);
    Context getContext();
}
