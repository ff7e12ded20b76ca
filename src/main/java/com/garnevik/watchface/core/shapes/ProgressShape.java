package com.garnevik.watchface.core.shapes;

import android.graphics.Canvas;

import com.garnevik.watchface.core.types.TypeCollection;

/**
 * Interface to draw Progress Shape
 */
public interface ProgressShape {

    /**
     * Set progress percentage
     *
     * @param percentage
     */
    public void setPercentage(int percentage);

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
    void drawProgress(Canvas canvas);
}
