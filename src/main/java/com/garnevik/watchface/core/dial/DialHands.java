/*
 * Draws the hour, minute and optional second hand of an analog dial, each rotated about the centre
 * for the given time. updateHandRotation computes the three angles at the start of every draw
 * call. onDraw stretches each hand over a w×h box centred on (cX, cY), while onCustomDraw sizes
 * and offsets each hand from its DialHandPositionConfig. Bitmap-backed hands are drawn directly
 * with the shared paint, and other drawables are drawn through their bounds. The box and the
 * bounds are recomputed only when sizeChanged is true, so the first call must pass true.
 */
package com.garnevik.watchface.core.dial;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.Time;

import com.garnevik.watchface.core.model.DialHandPositionConfig;

public class DialHands implements IDial {

    private final Drawable mHour;
    private final Drawable mMinute;
    /**
     * Null when the hands are built from resource ids; in that case no second hand is ever drawn.
     */
    private Drawable mSecond;
    private boolean mShowSeconds;
    private float mSecondRot;
    private float mMinRot;
    private float mHourRot;
    /**
     * Shared paint for bitmap hands; only the three-drawable constructor turns on bitmap
     * filtering.
     */
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read only by onCustomDraw, where a null config skips that hand.
     */
    private DialHandPositionConfig secondHandConfig;
    private DialHandPositionConfig minuteHandConfig;
    private DialHandPositionConfig hourHandConfig;
    /**
     * Read by AnalogH24Clock to choose onCustomDraw over onDraw.
     */
    private boolean isCustomDraw;
    /**
     * Destination box for bitmap hands in onDraw; it is set only on a sizeChanged call.
     */
    private Rect rect;

    /**
     * Loads the hour and minute hands from resources; the second hand stays null.
     */
    public DialHands(Context context, int handHourResId, int handMinuteResId) {
        Resources r = context.getResources();
        mHour = r.getDrawable(handHourResId);
        mMinute = r.getDrawable(handMinuteResId);
    }

    public DialHands(Drawable hourHand, Drawable minuteHand, Drawable secondHand) {
        mHour = hourHand;
        mMinute = minuteHand;
        mSecond = secondHand;
        p.setFilterBitmap(true);
    }

    @Override
    public void onDraw(Canvas canvas, int cX, int cY, int w, int h, Time mTime, boolean sizeChanged) {
        // Draw the hands.
        updateHandRotation(mTime);
        // Use graphic support offered by drawable to avoid caching just the one
        // rotation which would require significant memory

        // first draw the hour hand:
        canvas.save();
        // Hour and minute angles are truncated to whole degrees, so 105.5 becomes 105; the second
        // hand keeps its fraction.
        canvas.rotate((int) mHourRot, cX, cY);
        if (sizeChanged) {
            // Box of w×h centred on the dial centre. With cX=cY=200, w=40 and h=300 it spans
            // (180,50)-(220,350), and every bitmap hand is scaled to fill it.
            rect = new Rect(cX - w / 2, cY - h / 2, w / 2 + cX, h / 2 + cY);
        }
        // Bitmap hands draw straight into rect with the shared paint; other drawables rely on
        // bounds set during a sizeChanged call.
        if (mHour != null && mHour instanceof BitmapDrawable && ((BitmapDrawable) mHour).getBitmap() != null) {
            canvas.drawBitmap(((BitmapDrawable) mHour).getBitmap(), null, rect, p);
        } else {
            if (sizeChanged)
                mHour.setBounds(cX - w / 2, cY - h / 2, cX + w / 2, cY + h / 2);
            mHour.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        canvas.rotate((int) mMinRot, cX, cY);
        if (mMinute != null && mMinute instanceof BitmapDrawable && ((BitmapDrawable) mMinute).getBitmap() != null) {
            canvas.drawBitmap(((BitmapDrawable) mMinute).getBitmap(), null, rect, p);
        } else {
            if (sizeChanged)

                mMinute.setBounds(cX - w / 2, cY - h / 2, cX + w / 2, cY + h / 2);

            mMinute.draw(canvas);
        }
        canvas.restore();


        // Hands built without a second drawable draw no second hand.
        if (mShowSeconds && mSecond != null) {
            canvas.save();
            canvas.rotate(mSecondRot, cX, cY);
            if (mSecond != null && mSecond instanceof BitmapDrawable && ((BitmapDrawable) mSecond).getBitmap() != null) {
                canvas.drawBitmap(((BitmapDrawable) mSecond).getBitmap(), null, rect, p);
            } else {
                if (sizeChanged)

                    mSecond.setBounds(cX - w / 2, cY - h / 2, cX + w / 2, cY + h / 2);
                mSecond.draw(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * Like onDraw, but places each hand from its config: the hand's width is centred across the
     * dial centre, and its bottom edge sits the start position below the centre. With cX=cY=200,
     * width 20, height 120 and start 10, the bounds are (190,90)-(210,210), so 110 px point
     * outward and 10 px trail behind the centre.
     */
    public void onCustomDraw(Canvas canvas, int cX, int cY, Time mTime, boolean sizeChanged) {
        // Draw the hands.
        updateHandRotation(mTime);
        // Use graphic support offered by drawable to avoid caching just the one
        // rotation which would require significant memory

        // first draw the hour hand:
        canvas.save();
        canvas.rotate((int) mHourRot, cX, cY);
        // With no config there is no hour hand, but the save/restore pair still runs.
        if (hourHandConfig != null) {
            if (sizeChanged)
                mHour.setBounds(cX - hourHandConfig.getHandWidth() / 2,
                        cY - hourHandConfig.getHandHeight() + hourHandConfig.getHandStartPosition(), cX + hourHandConfig.getHandWidth() / 2,
                        cY + hourHandConfig.getHandStartPosition());
            if (mHour != null && mHour instanceof BitmapDrawable && ((BitmapDrawable) mHour).getBitmap() != null) {
                // Bitmap hands are drawn at their own pixel size with the top-left at the config
                // position; they are not scaled to the bounds.
                canvas.drawBitmap(((BitmapDrawable) mHour).getBitmap(), cX - hourHandConfig.getHandWidth() / 2,
                        cY - hourHandConfig.getHandHeight() + hourHandConfig.getHandStartPosition(), p);
            } else
                mHour.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        canvas.rotate((int) mMinRot, cX, cY);
        if (minuteHandConfig != null) {
            if (sizeChanged)
                mMinute.setBounds(cX - minuteHandConfig.getHandWidth() / 2,
                        cY - minuteHandConfig.getHandHeight() + minuteHandConfig.getHandStartPosition(), cX + minuteHandConfig.getHandWidth() / 2,
                        cY + minuteHandConfig.getHandStartPosition());
            if (mMinute != null && mMinute instanceof BitmapDrawable && ((BitmapDrawable) mMinute).getBitmap() != null) {
                canvas.drawBitmap(((BitmapDrawable) mMinute).getBitmap(),
                        cX - minuteHandConfig.getHandWidth() / 2,
                        cY - minuteHandConfig.getHandHeight() + minuteHandConfig.getHandStartPosition(), p);
            } else
                mMinute.draw(canvas);
        }
        canvas.restore();


        // Needs a config, showSeconds and a second drawable.
        if (secondHandConfig != null && mShowSeconds && mSecond != null) {
            canvas.save();
            canvas.rotate(mSecondRot, cX, cY);
            if (sizeChanged)
                mSecond.setBounds(cX - secondHandConfig.getHandWidth() / 2, cY - secondHandConfig.getHandHeight() + secondHandConfig.getHandStartPosition(),
                        cX + secondHandConfig.getHandWidth() / 2, cY + secondHandConfig.getHandStartPosition());
            if (mSecond != null && mSecond instanceof BitmapDrawable && ((BitmapDrawable) mSecond).getBitmap() != null) {
                canvas.drawBitmap(((BitmapDrawable) mSecond).getBitmap(), cX - secondHandConfig.getHandWidth() / 2,
                        cY - secondHandConfig.getHandHeight() + secondHandConfig.getHandStartPosition(), p);
            } else
                mSecond.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Takes effect on the next draw call.
     */
    public void setShowSeconds(boolean showSeconds) {
        mShowSeconds = showSeconds;
    }

    /**
     * Hours 13–23 fold to 1–11, and minutes advance the hour hand: 15:30 gives (3 + 0.5)/12·360 =
     * 105°. Hour 12 gives 360°, which looks the same as 0. Minute and second hands move 6° per
     * unit with no motion in between, so 30 minutes is 180°.
     */
    private void updateHandRotation(Time mTime) {
        /*
         * These calculate the rotation required to display the hands. We divide
         * circle up into 360 degrees, divide that by 12 or 60 to represent the
         * hours or minutes hand position and multiple by the number of minutes
         * or hours elapsed.
         */
        mHourRot = (((mTime.hour > 12 ? mTime.hour - 12 : mTime.hour) + mTime.minute / 60.0f) / 12) * 360.0f;
        mMinRot = (mTime.minute / 60.0f) * 360.0f;
        mSecondRot = (mTime.second / 60.0f) * 360.0f;
    }

    public DialHandPositionConfig getSecondHandConfig() {
        return secondHandConfig;
    }

    public void setSecondHandConfig(DialHandPositionConfig secondHandConfig) {
        this.secondHandConfig = secondHandConfig;
    }

    public DialHandPositionConfig getMinuteHandConfig() {
        return minuteHandConfig;
    }

    public void setMinuteHandConfig(DialHandPositionConfig minuteHandConfig) {
        this.minuteHandConfig = minuteHandConfig;
    }

    public DialHandPositionConfig getHourHandConfig() {
        return hourHandConfig;
    }

    public void setHourHandConfig(DialHandPositionConfig hourHandConfig) {
        this.hourHandConfig = hourHandConfig;
    }

    public boolean isCustomDraw() {
        return isCustomDraw;
    }

    public void setCustomDraw(boolean isCustomDraw) {
        this.isCustomDraw = isCustomDraw;
    }
}
