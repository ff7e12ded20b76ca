/*
 * Draws progress as a circular arc around a centre point, sweeping 3.6 degrees per percent so that
 * 100 draws a full circle. ShapeBuilder supplies the centre, radius, colour and fill style.
 * percentage is set there or later through setPercentage. Each drawProgress call rebuilds its
 * Paint and bounds from the current fields.
 */
package com.garnevik.watchface.core.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.garnevik.watchface.core.types.TypeCollection.SHAPE_TYPE;

/**
 * Class to draw round progress shape
 */
public class RoundProgressShape implements ProgressShape {
    private float centreX;
    private float centreY;
    private int percentage;//percentage to fill the shape
    private float radius;
    private int progressColor;
    private boolean isFill;
    private SHAPE_TYPE type;

    private RoundProgressShape(ShapeBuilder builder) {
        this.centreX = builder.centreX;
        this.centreY = builder.centreY;
        this.radius  = builder.radius;
        this.progressColor = builder.progressColor;
        this.isFill = builder.isFill;
        this.percentage = builder.percentage;
        this.type = builder.type ;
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
     * @see {@link com.garnevik.watchface.core.shapes.ProgressShape#drawProgress(Canvas) }
     */
    @Override
    public void drawProgress(Canvas canvas) {
        RectF rectF=new RectF();        
        
        Paint paintProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintProgress.setStyle(isFill ? Paint.Style.FILL : Paint.Style.STROKE);
        paintProgress.setColor(progressColor );
        
        // This is the bounding square of the circle: centre (100, 100) and radius 50 give 50, 50,
        // 150, 150.
        rectF.set(centreX-radius, centreY-radius, centreX+radius, centreY+radius);

        // Percentage 0 draws nothing at all, not even an empty track.
        if(percentage!=0){
            // A start of -35 lies 35 degrees counterclockwise from 3 o'clock because Android
            // angles run clockwise, so percentage 25 sweeps 90 degrees to end at 55. With
            // useCenter false, FILL closes the arc with a chord rather than a wedge, and STROKE
            // uses the Paint's default stroke width.
            canvas.drawArc(rectF, -35, 3.6f*percentage, false, paintProgress);
        }
    }
    
    
    /**
     * Builder Model to Build RoundProgressShape
     *
     */
    public static class ShapeBuilder {
    	private final float centreX;
        private final float centreY;
        private int percentage;//percentage to fill the shape
        private final float radius;
        private int progressColor;
        private boolean isFill;
        private final SHAPE_TYPE type;
        
        /**
         * The type is fixed to CIRCULAR, the same as RoundShape. Defaults are white and filled,
         * with percentage 0, so nothing is drawn until a percentage is given.
         */
        public ShapeBuilder(float centreX, float centreY, float radius) {
        	this.centreX = centreX;
            this.centreY = centreY;
            this.radius = radius;
            this.type = SHAPE_TYPE.CIRCULAR;
            this.progressColor = Color.WHITE;
            this.isFill = true;
        }
        
        public ShapeBuilder percentage(int percentage) {
            this.percentage = percentage;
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
        
        public RoundProgressShape build() {
            return new RoundProgressShape(this);
        }
    	
    }
}
