/*
 * Draw contract for a dial part, given its centre, box size, time and a size-change flag.
 */
package com.garnevik.watchface.core.dial;

import android.graphics.Canvas;
import android.text.format.Time;

public interface IDial {
    void onDraw(Canvas canvas, int cX, int cY, int w, int h, Time mTime, boolean sizeChanged);
}
