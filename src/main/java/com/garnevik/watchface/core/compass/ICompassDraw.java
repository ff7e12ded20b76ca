/*
 * Draw callback that receives only the canvas to paint onto.
 */
package com.garnevik.watchface.core.compass;

import android.graphics.Canvas;

public interface ICompassDraw {
    void onDraw(Canvas canvas);
}
