/*
 * Draws a horizontal progress bar made of three parts. The first is a base rectangle centred on
 * (centreX, centreY). The second is a progress rectangle in a second colour covering percentage
 * hundredths of the width. The third is a small tab on one end that takes the progress colour once
 * percentage reaches 100. directionLeft decides whether progress grows from the right edge with
 * the tab on the left, or from the left edge with the tab on the right. ShapeBuilder sets the
 * geometry, colours, fill style and type; direction is set afterwards with setDirectionLeft, and
 * each drawProgress call builds fresh Paint objects from the current fields.
 */
package com.garnevik.watchface.core.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.garnevik.watchface.core.types.TypeCollection.SHAPE_TYPE;

/**
 * Class to draw Rectangle with progress base shape
 */
public class RectangleProgressShape implements ProgressShape {
    private float centreX;
    private float centreY;
    private int percentage;//percentage to fill the shape
    private float height;
    private float width;
    private int baseColor;
    private int progressColor;
    private boolean isFill;
    private SHAPE_TYPE type;
    /**
     * Not copied from the builder, so it stays false (fill from the left edge) until
     * setDirectionLeft is called.
     */
    private boolean directionLeft;

    private RectangleProgressShape(ShapeBuilder builder) {
    	this.centreX = builder.centreX;
        this.centreY = builder.centreY;
        this.height = builder.height;
        this.width = builder.width;
        this.baseColor = builder.baseColor;
        this.progressColor = builder.progressColor;
        this.isFill = builder.isFill;
        this.percentage = builder.percentage;
        this.type = builder.type;
    }
    /**
     * @see {@link com.garnevik.watchface.core.shapes.ProgressShape#setPercentage(int)}
     */
    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    /**
     * @see {@link com.garnevik.watchface.core.shapes.ProgressShape#getType()}
     */
    @Override
    public SHAPE_TYPE getType() {
        return this.type;
    }

    /**
     * @see {@link com.garnevik.watchface.core.shapes.ProgressShape#drawProgress(android.graphics.Canvas)}
     */
    @Override
    public void drawProgress(Canvas canvas) {
        Paint paintProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintProgress.setStyle(Paint.Style.FILL);
        paintProgress.setColor(progressColor);

        Paint paintBase = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBase.setStyle(isFill ? Paint.Style.FILL : Paint.Style.STROKE);
        paintBase.setColor(baseColor);
        // The 2-pixel width only shows when isFill is false. This paint draws both the base
        // outline and the tab while percentage is below 100.
        paintBase.setStrokeWidth(2f);
        RectF tabRect;

        RectF rect = new RectF();
        // Width and height are full sizes: centre (100, 50), width 80 and height 20 give left 60,
        // top 40, right 140 and bottom 60.
        rect.set(centreX - (width / 2), centreY - (height / 2), centreX + (width / 2), centreY + (height / 2));
        canvas.drawRect(rect, paintBase);

        if (directionLeft) {
            RectF progressRect = new RectF();
            // The fill is anchored at the right edge and extends left by width / 100 * percentage,
            // so with the example above, percentage 25 spans x 120 to 140.
            progressRect.set(((centreX + (width / 2)) - ((width / 100) * percentage)), centreY + (height / 2), centreX + (width / 2), centreY - (height / 2));
            canvas.drawRect(progressRect, paintProgress);
            tabRect = new RectF();
            // A 4-pixel-wide tab sits just outside the left edge, half the bar's height and
            // vertically centred: x 56 to 60 and y 45 to 55 for the example.
            tabRect.set(centreX - 4 - (width / 2), centreY - (height / 4), centreX - (width / 2), centreY + (height / 4));

        } else {
            RectF progressRect = new RectF();
            // The fill is anchored at the left edge, so percentage 25 spans x 60 to 80. Values
            // above 100 extend past the right edge because nothing here clamps them.
            progressRect.set((centreX - (width / 2)), centreY - (height / 2), (centreX - (width / 2)) + ((width / 100) * percentage), centreY + (height / 2));
            canvas.drawRect(progressRect, paintProgress);
            tabRect = new RectF();
            // The tab sits just outside the right edge, x 140 to 144 for the example, with the
            // same vertical span as on the left.
            tabRect.set((centreX + (width / 2)), centreY - (height / 4), (centreX + (width / 2)) + 4, centreY + (height / 4));
        }
        // The tab switches to the progress paint only at 100 or above; below that it keeps the
        // base paint and its fill style.
        if (percentage >= 100) {
            canvas.drawRoundRect(tabRect, 0, 2, paintProgress);
        } else {
            canvas.drawRoundRect(tabRect, 0, 2, paintBase);
        }
    }

    public boolean isDirectionLeft() {
        return directionLeft;
    }

    public void setDirectionLeft(boolean directionLeft) {
        this.directionLeft = directionLeft;
    }

    /**
     * Builder Model to Build RectangleProgressShape
     */
    public static class ShapeBuilder {
        private final float centreX;
        private final float centreY;
        private int percentage;//percentage to fill the shape
        private final float height;
        private final float width;
        private int baseColor;
        private int progressColor;
        private boolean isFill;
        private SHAPE_TYPE type;

        /**
         * Defaults are type RECTANGLE, a grey filled base, white progress, and percentage 0 from
         * Java's field default.
         */
        public ShapeBuilder(float centreX, float centreY, float width, float height) {
            this.centreX = centreX;
            this.centreY = centreY;
            this.width = width;
            this.height = height;
            this.type = SHAPE_TYPE.RECTANGLE;
            this.baseColor = Color.GRAY;
            this.progressColor = Color.WHITE;
            this.isFill = true;
        }

        public ShapeBuilder percentage(int percentage) {
            this.percentage = percentage;
            return this;
        }

        public ShapeBuilder baseColor(int baseColor) {
            this.baseColor = baseColor;
            return this;
        }

        public ShapeBuilder progressColor(int progressColor) {
            this.progressColor = progressColor;
            return this;
        }

        public ShapeBuilder isFill(boolean isFill) {
            this.isFill = isFill;
            return this;
        }

        /**
         * This only replaces the value getType reports; drawProgress draws the same bar whatever
         * the type is.
         */
        public ShapeBuilder setType(SHAPE_TYPE type) {
            this.type = type;
            return this;
        }

        public RectangleProgressShape build() {
            return new RectangleProgressShape(this);
        }

    }
}
