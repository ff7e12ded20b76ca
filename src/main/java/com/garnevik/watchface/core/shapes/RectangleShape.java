/*
 * Draws one rectangle, with optionally rounded corners, centred on a point and filled or outlined
 * in a single colour. ShapeBuilder holds the centre, the full width and height, the corner radii
 * and the colour. build() copies them into a shape that has no setters and whose type is always
 * RECTANGLE. Each drawShape call creates its Paint and rectangle afresh from these fields, so
 * drawing allocates on every frame it is used.
 */
package com.garnevik.watchface.core.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.garnevik.watchface.core.types.TypeCollection;
import com.garnevik.watchface.core.types.TypeCollection.SHAPE_TYPE;

/**
 * Class to draw Rectangle Shape
 */
public class RectangleShape implements GeneralShape {

    private float centreX;
    private float centreY;
    private float height;
    private float width;
    private float xRound;
    private float yRound;
    private int baseColor;
    private boolean isFill;
    private TypeCollection.SHAPE_TYPE type;

    private RectangleShape(ShapeBuilder builder) {
        this.centreX = builder.centreX;
        this.centreY = builder.centreY;
        this.height = builder.height;
        this.width = builder.width;
        this.xRound = builder.xRound;
        this.yRound = builder.yRound;
        this.baseColor = builder.baseColor;
        this.isFill = builder.isFill;
        this.type = builder.type;
    }

    /**
     * @see {@link com.garnevik.watchface.core.shapes.GeneralShape#getType()}
     */
    @Override
    public TypeCollection.SHAPE_TYPE getType() {
        return this.type;
    }

    /**
     * @see {@link com.garnevik.watchface.core.shapes.GeneralShape#drawShape(Canvas)}
     */
    @Override
    public void drawShape(Canvas canvas) {
        Paint paintBase = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBase.setStyle(isFill ? Paint.Style.FILL : Paint.Style.STROKE);
        paintBase.setColor(baseColor);

        RectF rect = new RectF();
        // Width and height are full sizes split around the centre: centre (100, 100), width 40 and
        // height 20 give left 80, top 90, right 120 and bottom 110.
        rect.set(centreX - (width / 2), centreY - (height / 2), centreX + (width / 2), centreY + (height / 2));
        // xRound and yRound are the corner radii along each axis. At their default of 0 the
        // corners are square, and a radius of half the height turns the short ends into
        // semicircles.
        canvas.drawRoundRect(rect, xRound, yRound, paintBase);
    }


    public static class ShapeBuilder {
        private final float centreX;
        private final float centreY;
        private final float height;
        private final float width;
        private final TypeCollection.SHAPE_TYPE type;
        private float xRound;
        private float yRound;
        private int baseColor;
        private boolean isFill;

        public ShapeBuilder(float centreX, float centreY, float width, float height) {
            this.centreX = centreX;
            this.centreY = centreY;
            this.width = width;
            this.height = height;
            // Defaults are square corners, grey and filled. The type is fixed to RECTANGLE, the
            // same default RectangleProgressShape reports, so getType alone does not separate the
            // two.
            this.xRound = 0;
            this.yRound = 0;
            this.type = SHAPE_TYPE.RECTANGLE;
            this.baseColor = Color.GRAY;
            this.isFill = true;
        }

        public ShapeBuilder xRound(float xRound) {
            this.xRound = xRound;
            return this;
        }

        public ShapeBuilder yRound(float yRound) {
            this.yRound = yRound;
            return this;
        }

        public ShapeBuilder baseColor(int baseColor) {
            this.baseColor = baseColor;
            return this;
        }

        public ShapeBuilder isFill(boolean isFill) {
            this.isFill = isFill;
            return this;
        }

        public RectangleShape build() {
            return new RectangleShape(this);
        }
    }
}
