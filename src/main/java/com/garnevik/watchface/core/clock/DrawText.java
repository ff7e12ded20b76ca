/*
 * Defines what both clock views need from a face text: a replaceable string, a draw call and its
 * type.
 */
package com.garnevik.watchface.core.clock;

import android.graphics.Canvas;

import com.garnevik.watchface.core.types.TypeCollection;

public interface DrawText {
    void updateText(String txt);
    void drawText(Canvas gc);
    TypeCollection.FACE_TEXT_TYPE getType();
}
