/*
 * Draws a moon phase as a path built from one half of the moon's circle and one half of a narrower
 * oval, filled or stroked in one colour. The sign of percentage picks the side: positive values
 * use the right half of the circle, and zero or negative values use the left half. Its magnitude
 * sets the oval's width and which way the oval half bulges. ShapeBuilder fixes the centre and
 * radius, and setPercentage changes the phase before the next drawShape call.
 */
package com.garnevik.watchface.core.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.garnevik.watchface.core.types.TypeCollection;
import com.garnevik.watchface.core.types.TypeCollection.SHAPE_TYPE;

/**
 * Class to draw Moon Crescent Dark or Fill
 */
public class MoonCrescent implements GeneralShape {

    private float centreX;
    private float centreY;
    private float radius;
    private int baseColor;
    private boolean isFill;
    private TypeCollection.SHAPE_TYPE type;
    private int percentage;

    private MoonCrescent(ShapeBuilder builder) {
        this.centreX = builder.centreX;
        this.centreY = builder.centreY;
        this.radius = builder.radius;
        this.baseColor = builder.baseColor;
        this.isFill = builder.isFill;
        this.type = builder.type;
        this.percentage = builder.percentage;
    }

    /**
     * @see {@link com.garnevik.watchface.core.shapes.GeneralShape#getType()}
     */
    @Override
    public TypeCollection.SHAPE_TYPE getType() {
        return this.type;
    }

    /**
     * @see {@link com.garnevik.watchface.core.shapes.GeneralShape#drawShape(android.graphics.Canvas)}
     */
    @Override
    public void drawShape(Canvas canvas) {
        Paint paintBase = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBase.setStyle(isFill ? Paint.Style.FILL : Paint.Style.STROKE);
        paintBase.setColor(baseColor);

        Path crescentPath = new Path();
        RectF rectMoon = new RectF(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        // frag is |50 - |percentage|| / 50, the oval's half-width as a fraction of the radius.
        // Percentage 0 or ±100 gives 1, the full circle width; ±50 gives 0, a vertical line; ±25
        // gives 0.5.
        float frag = Math.abs(100 - Math.abs(percentage) - 50) / 50f;
        RectF oval = new RectF(centreX - radius * frag, centreY - radius, centreX + radius * frag, centreY + radius);

        // pct keeps the sign of percentage and holds 100 minus its magnitude, so percentage 0
        // becomes -100 and takes the left-half branch.
        int pct = 0;
        if (percentage > 0) {
            pct = 100 - percentage;
        } else {
            pct = (100 - Math.abs(percentage)) * (-1);
        }
        if (pct > 0) {
            // Android angles run clockwise from 3 o'clock, so a start of -90 with a sweep of 180
            // traces the right half from top to bottom. Percentage 25 gives pct 75, which adds the
            // oval's left half from 90 to 270.
            crescentPath.addArc(rectMoon, -90, 180);
            if (pct > 50) {
                crescentPath.addArc(oval, 90, 180);
            } else {
                crescentPath.addArc(oval, 90, -180);
            }
        } else {
            // This traces the left half from bottom to top. Percentage -25 gives pct -75, which
            // adds the oval's right half starting at 270; percentage -75 gives pct -25, and the
            // negative sweep takes the oval's left half instead.
            crescentPath.addArc(rectMoon, 90, 180);
            if (pct < -50) {
                crescentPath.addArc(oval, 270, 180);
            } else {
                crescentPath.addArc(oval, 270, -180);
            }
        }
        canvas.drawPath(crescentPath, paintBase);
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public static class ShapeBuilder {
        private final float centreX;
        private final float centreY;
        private final float radius;
        private final SHAPE_TYPE type;
        private int baseColor;
        private boolean isFill;
        private int percentage;

        public ShapeBuilder(float centreX, float centreY, float radius) {
            this.centreX = centreX;
            this.centreY = centreY;
            this.radius = radius;
            // The type is fixed to CRESCENT_DARK_ARC, and the defaults are a white, filled shape
            // at percentage 0.
            this.type = SHAPE_TYPE.CRESCENT_DARK_ARC;
            this.baseColor = Color.WHITE;
            this.isFill = true;
            this.percentage = 0;
        }

        public ShapeBuilder baseColor(int baseColor) {
            this.baseColor = baseColor;
            return this;
        }

        public ShapeBuilder isFill(boolean isFill) {
            this.isFill = isFill;
            return this;
        }

        public ShapeBuilder percentage(int percentage) {
            this.percentage = percentage;
            return this;
        }

        public MoonCrescent build() {
            return new MoonCrescent(this);
        }

    }
}
