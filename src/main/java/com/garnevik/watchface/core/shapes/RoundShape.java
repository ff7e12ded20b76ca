/*
 * Draws a single circle with a given centre and radius, filled or outlined in one colour.
 * ShapeBuilder takes the centre and radius, with an optional colour and fill flag. build() copies
 * them into a shape that has no setters and whose type is always CIRCULAR. drawShape makes a new
 * anti-aliased Paint on every call.
 */
package com.garnevik.watchface.core.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garnevik.watchface.core.types.TypeCollection;
import com.garnevik.watchface.core.types.TypeCollection.SHAPE_TYPE;

/**
 * Class to draw round shape
 */
public class RoundShape implements GeneralShape {
	
	private float centreX;
    private float centreY;
    private float radius;
    private int baseColor;
    private boolean isFill;
    private TypeCollection.SHAPE_TYPE type;
    
    private RoundShape(ShapeBuilder builder) {
    	this.centreX = builder.centreX;
        this.centreY = builder.centreY;
        this.radius  = builder.radius;
        this.baseColor = builder.baseColor;
        this.isFill = builder.isFill;
        this.type = builder.type ;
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
	public void drawShape(Canvas canvas){
		Paint paintBase = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBase.setStyle(isFill ? Paint.Style.FILL : Paint.Style.STROKE);
        paintBase.setColor(baseColor);
        // No stroke width is set, so a STROKE circle uses the Paint's default width.
        canvas.drawCircle(centreX, centreY, radius, paintBase);
        
	}
	
	/**
     * Builder Model to Build RoundShape
     *
     */
    public static class ShapeBuilder {
        private final float centreX;
        private final float centreY;
        private final float radius;
        private final TypeCollection.SHAPE_TYPE type;
        private int baseColor;
        private boolean isFill;
        
        
        /**
         * Defaults give a white filled circle. RoundProgressShape reports the same CIRCULAR type.
         */
        public ShapeBuilder(float centreX, float centreY, float radius) {
            this.centreX = centreX;
            this.centreY = centreY;
            this.radius = radius;
            this.type = SHAPE_TYPE.CIRCULAR;
            this.baseColor = Color.WHITE;
            this.isFill = true;
        }
        
        public ShapeBuilder baseColor(int baseColor) {
            this.baseColor = baseColor;
            return this;
        }
        
        public ShapeBuilder isFill(boolean isFill) {
            this.isFill = isFill;
            return this;
        }
        
        public RoundShape build() {
            return new RoundShape(this);
        }
    	
    }

}
