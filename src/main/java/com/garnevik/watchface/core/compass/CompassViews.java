package com.garnevik.watchface.core.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The compass a clock draws: a Compass feeds it headings, and it draws its drawable, within the
 * bounds the caller gave the drawable, turned back by the last heading about the drawable's
 * centre, so that the drawable's top points north.
 */
public class CompassViews implements ICompass, ICompassDraw {

    private final Context context;
    private final Drawable compassDrawable;
    private float azimuth;

    public CompassViews(Context context, Drawable compassDrawable) {
        this.context = context;
        this.compassDrawable = compassDrawable;
    }

    @Override
    public void onSensorChanged(float azimuth) {
        this.azimuth = azimuth;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect bounds = compassDrawable.getBounds();
        canvas.save();
        canvas.rotate(-azimuth, bounds.exactCenterX(), bounds.exactCenterY());
        compassDrawable.draw(canvas);
        canvas.restore();
    }
}
