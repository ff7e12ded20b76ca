package com.garnevik.watchface.core.shapes;

import android.graphics.Canvas;

import com.garnevik.watchface.core.types.TypeCollection;

/**
 * Interface to draw standard Shape
 */
public interface GeneralShape {
    /**
     * Method to get type of general shape
     *
     * @see {@link SHAPE_TYPE}
     */
    public TypeCollection.SHAPE_TYPE getType();

    /**
     * To Draw shape in canvas
     *
     * @param canvas canvas reference
     */
    void drawShape(Canvas canvas);
}
