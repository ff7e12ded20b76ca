/*
 * Draws a Drawable rotated about a fixed centre, with the angle taken from currentValue out of
 * maxValue and mapped onto the minRot to maxRot range. ShapeBuilder collects the geometry, the
 * drawable, the rotation limits and the offset. build() copies them into an instance whose type is
 * always CUSTOM_DRAWABLE. Callers move it by calling setCurrentValue and then drawing again; each
 * drawProgress call rotates the canvas, places the drawable to the left of the centre, draws it
 * and restores the canvas.
 */
package com.garnevik.watchface.core.shapes;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.garnevik.watchface.core.types.TypeCollection;
import com.garnevik.watchface.core.types.TypeCollection.SHAPE_TYPE;

public class DrawableProgressShape implements ProgressShape {
    private int percentage;//percentage to fill the shape
    private int width;
    private int height;
    private int centreX;
    private int centreY;
    private int initPosY;
    private TypeCollection.SHAPE_TYPE type;
    private Drawable mDrawable;
    private int minRot;
    private int maxRot;

    private int maxValue;
    private int currentValue;

    private DrawableProgressShape(ShapeBuilder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.centreX = builder.centreX;
        this.centreY = builder.centreY;
        this.mDrawable = builder.mDrawable;
        this.percentage = builder.percentage;
        this.type = builder.type;
        this.minRot = builder.minRotation;
        this.maxRot = builder.maxRotation;
        this.initPosY = builder.initPosY;
        // Starts at 0 out of 100, so the drawable stays at minRot until setCurrentValue is called.
        this.currentValue = 0;
        // maxValue must stay nonzero because calculateRotation divides by it; setMaxValue can
        // rescale it, for example to 60 so that currentValue 15 maps to a quarter of the rotation
        // range.
        this.maxValue = 100;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    @Override
    public TypeCollection.SHAPE_TYPE getType() {
        return this.type;
    }

    @Override
    public void drawProgress(Canvas canvas) {
        // save and restore confine the rotation to this drawable, so anything drawn afterwards on
        // the same canvas is not rotated.
        canvas.save();
        canvas.rotate(calculateRotation(currentValue), centreX, centreY);
        // Bounds are width pixels wide ending at centreX + initPosY and height pixels tall centred
        // on centreY. For example, centreX 200, centreY 200, width 100, height 20 and initPosY 10
        // give left 110, top 190, right 210 and bottom 210, and the rotation pivots on (200, 200).
        mDrawable.setBounds(centreX - width + initPosY, (centreY - (height / 2)), centreX + initPosY, (centreY + (height / 2)));
        mDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Runs from minRot to maxRot, in integer arithmetic: minRot 0, maxRot 360, currentValue 25 and
     * maxValue 100 give 90 degrees. A currentValue above maxValue returns 0 rather than maxRot.
     */
    private int calculateRotation(int currentValue) {
        if (maxValue >= currentValue) {
            return minRot + ((maxRot - minRot) * currentValue) / maxValue;
        }
        return 0;
    }


    public int getMaxValue() {
        return maxValue;
    }

    /**
     * The new value becomes the divisor in calculateRotation. Any currentValue larger than it
     * makes the drawable draw at 0 degrees instead of at maxRot.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * Builder Model to Build DrawableProgressShape
     */
    public static class ShapeBuilder {
        private final int width;
        private final int height;
        private final SHAPE_TYPE type;
        private final int centreX;
        private final int centreY;
        private int percentage;//percentage to fill the shape
        private Drawable mDrawable;
        private int minRotation;
        private int maxRotation;
        private int initPosY;

        /**
         * The type is fixed to CUSTOM_DRAWABLE, and rotation defaults to a full 0 to 360 sweep
         * with no offset. drawable() must be set before the built shape is drawn, because
         * drawProgress calls setBounds on it directly.
         */
        public ShapeBuilder(int width, int height, int centreX, int centreY) {
            this.width = width;
            this.height = height;
            this.type = SHAPE_TYPE.CUSTOM_DRAWABLE;
            this.minRotation = 0;
            this.maxRotation = 360;
            this.centreX = centreX;
            this.centreY = centreY;
            this.initPosY = 0;
        }

        public ShapeBuilder minRotation(int minRotation) {
            this.minRotation = minRotation;
            return this;
        }

        public ShapeBuilder maxRotation(int maxRotation) {
            this.maxRotation = maxRotation;
            return this;
        }

        public ShapeBuilder percentage(int percentage) {
            this.percentage = percentage;
            return this;
        }

        public ShapeBuilder drawable(Drawable mDrawable) {
            this.mDrawable = mDrawable;
            return this;
        }

        public ShapeBuilder initPosY(int initPosY) {
            this.initPosY = initPosY;
            return this;
        }

        public DrawableProgressShape build() {
            return new DrawableProgressShape(this);
        }
    }

}
