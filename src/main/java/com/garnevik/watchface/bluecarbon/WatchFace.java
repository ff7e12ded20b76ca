/*
 * Runs an analog wall-clock watch face that redraws itself on a timer and shows the month, day of
 * month, time text and, in interactive mode, a battery bar. Lifecycle callbacks set the redraw
 * interval, start or stop a self-rescheduling handler, and register or unregister a battery
 * receiver. Layout is built by initUI from the centre point that onDraw stores, so the first
 * layout happens inside the first onDraw, when reqInit is true. Each frame, onDraw pushes the
 * stored battery level and freshly formatted time strings into the clock's parts and then hands
 * the canvas to the clock. The outer fields and the two static values are shared by every engine
 * this service creates.
 */
package com.garnevik.watchface.bluecarbon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.garnevik.watchface.core.clock.AnalogH24Clock;
import com.garnevik.watchface.core.clock.DrawText;
import com.garnevik.watchface.core.clock.RegularText;
import com.garnevik.watchface.core.dial.DialHands;
import com.garnevik.watchface.core.dial.MFaces;
import com.garnevik.watchface.core.model.FaceText;
import com.garnevik.watchface.core.shapes.GeneralShape;
import com.garnevik.watchface.core.shapes.ProgressShape;
import com.garnevik.watchface.core.shapes.RectangleProgressShape;
import com.garnevik.watchface.core.shapes.RectangleShape;
import com.garnevik.watchface.core.types.TypeCollection;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Main Watch Face Service Engine
 */
public class WatchFace extends CanvasWatchFaceService {
    /**
     * Interval between redraw ticks, in milliseconds: 1000 while interactive and 60 000 in ambient
     * mode. It is static, so all engines share it. The handler also uses it as a divisor to line
     * ticks up with whole seconds or minutes.
     */
    private static long UPDATE_TIME_MS;

    /**
     * One minute, 60 000 ms, used as the tick interval while ambient.
     */
    private static final long AMBIENT_UPDATE_RATE_MS = 1000 * 60;
    private static final long INTERACTIVE_UPDATE_RATE_MS = 1000; // once in a sec

    /**
     * Half the width and height of the bounds from the latest onDraw. initUI reads these, so they
     * stay zero until the first frame has been drawn.
     */
    private int centreX;
    private int centreY;

    /**
     * Set in onCreate and cleared by initUI, so that the first onDraw builds the layout once the
     * real bounds are known.
     */
    private boolean reqInit;
    /**
     * Last battery level reported by the receiver, reset to 0 in onCreate. onDraw reads it each
     * frame, so the bar shows the newest value without a new layout.
     */
    private static int mBatteryLevel;
    /**
     * Set from the window insets. It picks initForRound or initForSquare the next time initUI
     * runs, and it stays false until insets arrive.
     */
    private boolean isRound;

    @Override
    public Engine onCreateEngine() {
        // Each engine gets its own handler, receiver and clock, but all engines share the outer
        // fields.
        return new WatchFaceEngine();
    }

    private class WatchFaceEngine extends CanvasWatchFaceService.Engine {
        /**
         * Handler for updating frequency
         */

        static final int MSG_UPDATE_TIME = 0;
        /**
         * Inset in pixels used in the row offset (centreY - margin) / 2. With centreY 160, this
         * gives (160 - 40) / 2 = 60, so the upper text row sits near y 100 and the lower row near
         * y 220.
         */
        int margin = 40;
        /**
         * Width and height of the battery progress bar, passed to its builder in each interactive
         * layout.
         */
        int batteryWidth = 25;
        int batteryHeight = 15;

        boolean isSquare;
        // Per engine, like mBatInfoReceiver: a preview engine and the active one each register
        // their own receiver.
        private boolean isRegisterBroadcast;

        /**
         * Each MSG_UPDATE_TIME redraws the face and, while the timer should run, schedules the
         * next message at the next multiple of UPDATE_TIME_MS in wall-clock time. For example, at
         * 12 345 ms with a 1000 ms rate the delay is 1000 - 345 = 655, so the next tick lands on
         * 13 000. At 90 000 ms with the ambient rate it is 30 000, landing on 120 000.
         */
        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        invalidate();
                        // When this check fails, the chain stops; only updateTimer starts it
                        // again.
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            long delayMs = UPDATE_TIME_MS
                                    - (timeMs % UPDATE_TIME_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(
                                    MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        /**
         * Holds the time that is formatted into the text items. It is refreshed in onTimeTick, in
         * onVisibilityChanged and in onDraw just before formatting, and initUI passes this same
         * instance to the clock.
         */
        Time mTime;
        Time tmpTime;
        AnalogH24Clock mAnalogClock;

        /**
         * Stores the raw EXTRA_LEVEL value from each battery broadcast, or 0 if the extra is
         * missing. onDraw later hands it to every progress shape as its percentage.
         */
        private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                mBatteryLevel = intent.getIntExtra(
                        BatteryManager.EXTRA_LEVEL, 0);
            }
        };

        boolean mLowBitAmbient;
        /**
         * Whether the display supports burn in protection
         */
        boolean mBurnInProtection;
        boolean mMute;

        @Override
        public void onCreate(SurfaceHolder holder) {
            // Sets up the time objects, clears the battery level and starts at the interactive
            // rate. The layout itself is left for the first onDraw.
            super.onCreate(holder);
            mTime = new Time();
            tmpTime = new Time();
            mBatteryLevel = 0;
            UPDATE_TIME_MS = INTERACTIVE_UPDATE_RATE_MS;

            // The clock is created once per engine; each initUI replaces all of its lists rather
            // than creating a new clock.
            mAnalogClock = new AnalogH24Clock(getApplicationContext());

            // Short card peeks, a background only for interruptive cards, and no system clock
            // overlay, because the face draws its own time text.
            setWatchFaceStyle(new WatchFaceStyle.Builder(WatchFace.this)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setShowSystemUiTime(false).build());


            reqInit = true;
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {

            super.onApplyWindowInsets(insets);
            // Only records the shape. Nothing sets reqInit here, so a change is used at the next
            // initUI, which runs on an ambient change or on the first draw.
            isRound = insets.isRound();
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);

            // Both flags default to false when the property is missing.
            mLowBitAmbient = properties.getBoolean(
                    WatchFaceService.PROPERTY_LOW_BIT_AMBIENT, false);
            mBurnInProtection = properties.getBoolean(
                    WatchFaceService.PROPERTY_BURN_IN_PROTECTION,
                    false);

        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            // Clearing with the current default zone ID makes the next setToNow follow a change of
            // time zone.
            mTime.clear(TimeZone.getDefault().getID());
            mTime.setToNow();
            // Once a minute this drops any pending tick and sends one at once, which restarts the
            // aligned chain.
            updateTimer();

        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // Resets to the interactive rate first, so the ambient branch is the only case that
            // changes it.
            UPDATE_TIME_MS = INTERACTIVE_UPDATE_RATE_MS;
            if (inAmbientMode) {
                UPDATE_TIME_MS = AMBIENT_UPDATE_RATE_MS;
                // In ambient mode the receiver is dropped, so the battery level keeps its last
                // value. The ambient layouts add no progress shapes, so it is not drawn there.
                unRegisterServiceReceiver();
            } else
                registerServiceReceiver();
            // The layout is rebuilt because ambient and interactive use different colours, faces,
            // hands and shapes.
            initUI();
            invalidate();
            // Reschedules at the new rate, so a pending one-minute tick does not hold the
            // one-second ticks back.
            updateTimer();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {

            // The centre is taken from the bounds on every frame and kept for initUI. For 320 x
            // 320 bounds, it is (160, 160).
            centreX = bounds.width() / 2;
            centreY = bounds.height() / 2;

            // Builds the layout only on the first frame after onCreate; after that, initUI runs
            // again only when the ambient mode changes.
            if (reqInit)
                initUI();


            // Progress shapes are drawn onto the canvas before the clock, so anything the clock
            // draws later covers them.
            for (ProgressShape progressPercentage : mAnalogClock.getProgressShapeList()) {
                progressPercentage.setPercentage(mBatteryLevel);
                progressPercentage.drawProgress(canvas);
            }
            // The time is refreshed only when there are text items to fill.
            if (mAnalogClock.getFaceTexts().size() > 0) {
                mTime.setToNow();
                for (DrawText drText : mAnalogClock.getFaceTexts()) {
                    // Fills each text item by its type, and items of any other type keep their
                    // text. TIME uses "%l:%M %p", a space-padded 12-hour clock such as " 9:05 PM".
                    // DAY_NUMERIC uses "%d", such as "07". MONTH uses the short month name in
                    // upper case, such as "MAR".
                    if (drText.getType().equals(TypeCollection.FACE_TEXT_TYPE.TIME))
                        drText.updateText(mTime.format("%l:%M %p"));
                    else if (drText.getType().equals(TypeCollection.FACE_TEXT_TYPE.DAY_NUMERIC))
                        drText.updateText(mTime.format("%d"));
                    else if (drText.getType().equals(TypeCollection.FACE_TEXT_TYPE.MONTH))
                        drText.updateText(mTime.format("%b").toUpperCase());
                }
            }

            // Draws whatever lists the latest initUI gave the clock.
            mAnalogClock.draw(canvas);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Becoming visible registers the receiver and refreshes the time before the redraw;
            // becoming hidden unregisters it. updateTimer then starts or stops the tick chain to
            // match.
            super.onVisibilityChanged(visible);
            // Whether the timer should be running depends on whether we're visible and whether
            // we're in ambient mode), so we may need to start or stop the timer
            if (visible) {
                registerServiceReceiver();
                mTime.clear(TimeZone.getDefault().getID());
                mTime.setToNow();
                invalidate();
            } else {
                unRegisterServiceReceiver();
            }
            updateTimer();
        }

        @Override
        public void onDestroy() {
            // Pending ticks are removed so that no queued message calls invalidate on an engine
            // that is being destroyed.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            unRegisterServiceReceiver();
            super.onDestroy();
        }

        /**
         * Starts/stops the {@link #mUpdateTimeHandler} timer based on
         * visibility and ambient mode
         */
        private void updateTimer() {
            // Removing first keeps only one tick chain alive. The immediate message draws now, and
            // its handler then lines up the following ticks.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        private boolean shouldTimerBeRunning() {
            // True while the face is visible or in ambient mode, and false only when it is hidden
            // and not ambient.
            return isVisible() || isInAmbientMode();
        }

        /**
         * Clears the flag, then builds the layout for the current shape and mode from the stored
         * centre point.
         */
        private void initUI() {
            reqInit = false;
            if (isRound)
                initForRound();
            else
                initForSquare();
        }


        /**
         * Builds new lists on every call and replaces all five of the clock's lists at the end.
         * The ambient branch adds the month text, the ambient dial and hour and minute hands only.
         * The interactive branch adds the month text, a battery bar, two outlined frames for month
         * and day, the full dial and a seconds hand. Both branches then add the day text and the
         * time text.
         */
        private void initForRound() {
            Resources resources = getResources();
            List<DialHands> dialHands = new ArrayList<>();
            List<MFaces> mFacesList = new ArrayList<>();
            List<ProgressShape> progressShapeList = new ArrayList<>();
            List<GeneralShape> generalShapesList = new ArrayList<>();
            List<DrawText> drawTextsList = new ArrayList<>();
            Rect bounds = new Rect();
            // The typeface is loaded from the app assets on each layout build.
            Typeface tf = Typeface.createFromAsset(resources.getAssets(), "roboto/Roboto-Light.ttf");
            if (isInAmbientMode()) {

                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setColor(resources.getColor(R.color.gray_light_text));
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.txtSizeExtraLarge));
                mPaint.setTypeface(tf);

                RegularText regularText = new RegularText();
                regularText.setType(TypeCollection.FACE_TEXT_TYPE.MONTH);

                FaceText faceText = new FaceText();
                // "JAN" is only a sample for measuring. onDraw replaces it with the real month,
                // and the measured bounds also place the day text and the frames.
                faceText.setTxtFace("JAN");

                mPaint.getTextBounds(faceText.getTxtFace(), 0, faceText.getTxtFace().length(), bounds);

                // With centreX 160, centreY 160 and measured bounds of 60 x 20, the month sits at
                // x 130 and y 160 - 60 + 20 + 2 = 122.
                faceText.setPosX(centreX - (bounds.width() / 2));
                faceText.setPosY(centreY - ((centreY - margin) / 2) + bounds.height() + 2);


                MFaces mFaces = new MFaces();
                mFaces.setFaceDrawing(resources.getDrawable(R.drawable.round_ambient_watch_face));
                mFaces.setFaceType(MFaces.TYPE.DIAL);
                mFacesList.add(mFaces);


                DialHands mDialHands = new DialHands(getResources().getDrawable(R.drawable.ambient_hours_hand),
                        getResources().getDrawable(R.drawable.ambient_minutes_hand), null);
                mDialHands.setShowSeconds(false);

                dialHands.add(mDialHands);

                regularText.setFaceText(faceText);
                regularText.setTextPaint(mPaint);

                drawTextsList.add(regularText);


            } else {

                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setColor(resources.getColor(R.color.blue_light));
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.txtSizeExtraLarge));
                mPaint.setTypeface(tf);

                RegularText regularText = new RegularText();
                regularText.setType(TypeCollection.FACE_TEXT_TYPE.MONTH);

                FaceText faceText = new FaceText();
                faceText.setTxtFace("JAN");

                mPaint.getTextBounds(faceText.getTxtFace(), 0, faceText.getTxtFace().length(), bounds);

                faceText.setPosX(centreX - (bounds.width() / 2));
                faceText.setPosY(centreY - ((centreY - margin) / 2) + bounds.height() + 2);


                // The bar's top edge is at centreY + 60 + 4 = 224 in the 320 x 320 example, below
                // the time text. It starts at the current level, and onDraw updates it each frame.
                RectangleProgressShape progressBattery =
                        new RectangleProgressShape.ShapeBuilder(centreX, centreY + ((centreY - margin) / 2) + 4, batteryWidth, batteryHeight)
                                .percentage(mBatteryLevel)
                                .baseColor(resources.getColor(R.color.ash_light))
                                .progressColor(resources.getColor(R.color.white))
                                .build();

                progressShapeList.add(progressBattery);

                /**
                 * Rectangle for Month
                 */
                RectangleShape rectangleShape =
                        new RectangleShape.ShapeBuilder(centreX - (bounds.width() / 2),
                                (centreY - ((centreY - margin) / 2)) + bounds.height() - 5,
                                bounds.width() + 10,
                                bounds.height() + 8)
                                .baseColor(resources.getColor(R.color.gray_shape_bg))
                                .xRound(4).yRound(4)
                                .isFill(false)
                                .build();
                // Month frame, outlined with 4 px rounded corners. With bounds of 60 x 20 it
                // starts at (130, 115) and is 70 x 28.
                generalShapesList.add(rectangleShape);

                /**
                 * Rectangle for date
                 */
                rectangleShape =
                        new RectangleShape.ShapeBuilder(centreX + (bounds.width() / 2) + 8,
                                (centreY - ((centreY - margin) / 2)) + bounds.height() - 5,
                                bounds.width() - 4,
                                bounds.height() + 8)
                                .baseColor(resources.getColor(R.color.gray_shape_bg))
                                .xRound(4).yRound(4)
                                .isFill(false)
                                .build();
                // Day frame, placed 8 px to the right of the month's half-width. With bounds 60
                // wide it starts at x 198 and is 56 x 28.
                generalShapesList.add(rectangleShape);

                MFaces mFaces = new MFaces();
                mFaces.setFaceDrawing(resources.getDrawable(R.drawable.round_watch_face));
                mFaces.setFaceType(MFaces.TYPE.DIAL);
                mFacesList.add(mFaces);


                DialHands mDialHands = new DialHands(getResources().getDrawable(R.drawable.hours_hand),
                        getResources().getDrawable(R.drawable.minutes_hand),
                        getResources().getDrawable(R.drawable.seconds_hand));
                // Only the interactive hands get a seconds hand; the ambient hands pass null and
                // turn seconds off.
                mDialHands.setShowSeconds(true);

                dialHands.add(mDialHands);

                regularText.setFaceText(faceText);
                regularText.setTextPaint(mPaint);

                drawTextsList.add(regularText);

            }

            /**
             * Date Text
             */
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Day-of-month text, added in both modes. Its x uses the bounds measured inside the
            // branch, so it lines up with the day frame at centreX + 38 when the bounds are 60
            // wide.
            mPaint.setColor(resources.getColor(R.color.gray_light_text));
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.txtSizeExtraLarge));
            mPaint.setTypeface(tf);

            RegularText regularText = new RegularText();
            regularText.setType(TypeCollection.FACE_TEXT_TYPE.DAY_NUMERIC);

            FaceText faceText = new FaceText();
            // Starts empty; onDraw fills it with the day before each draw.
            faceText.setTxtFace("");
            faceText.setPosX(centreX + (bounds.width() / 2) + 8);
            faceText.setPosY(centreY - ((centreY - margin) / 2) + bounds.height() + 2);

            regularText.setFaceText(faceText);
            regularText.setTextPaint(mPaint);

            drawTextsList.add(regularText);


            /**
             * TIME Text
             */
            Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Time text centred on x at centreY + 60 - 10 = 210 in the 320 x 320 example, 14 px
            // above the battery bar.
            timePaint.setColor(resources.getColor(R.color.gray_light_text));
            timePaint.setTextAlign(Paint.Align.CENTER);
            timePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.txtSizeExtraLarge));
            timePaint.setTypeface(tf);

            RegularText timeText = new RegularText();
            timeText.setType(TypeCollection.FACE_TEXT_TYPE.TIME);

            FaceText timeFaceText = new FaceText();
            timeFaceText.setTxtFace("");
            timeFaceText.setPosX(centreX);
            timeFaceText.setPosY((centreY + ((centreY - margin) / 2)) - 10);

            timeText.setFaceText(timeFaceText);
            timeText.setTextPaint(timePaint);

            drawTextsList.add(timeText);


            // Gives the clock the same Time instance that onDraw refreshes.
            mAnalogClock.setTime(mTime);


            // All five lists are replaced together, so shapes from the previous mode do not
            // remain.
            mAnalogClock.setFaceList(mFacesList);
            mAnalogClock.setDialHands(dialHands);
            mAnalogClock.setGeneralShapeList(generalShapesList);
            mAnalogClock.setProgressShapes(progressShapeList);
            mAnalogClock.setFaceTexts(drawTextsList);

        }

        /**
         * Follows the same steps as initForRound, but each mode stacks two dial drawables, a base
         * and a face, in that order. The text rows also drop the extra 2 px, and the frames start
         * half a text height below the upper row rather than 5 px above it.
         */
        private void initForSquare() {

            Resources resources = getResources();
            List<DialHands> dialHands = new ArrayList<>();
            List<MFaces> mFacesList = new ArrayList<>();
            List<ProgressShape> progressShapeList = new ArrayList<>();
            List<GeneralShape> generalShapesList = new ArrayList<>();
            List<DrawText> drawTextsList = new ArrayList<>();
            Rect bounds = new Rect();
            Typeface tf = Typeface.createFromAsset(resources.getAssets(), "roboto/Roboto-Light.ttf");
            if (isInAmbientMode()) {

                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setColor(resources.getColor(R.color.gray_light_text));
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.txtSizeExtraLarge));
                mPaint.setTypeface(tf);

                RegularText regularText = new RegularText();
                regularText.setType(TypeCollection.FACE_TEXT_TYPE.MONTH);

                FaceText faceText = new FaceText();
                faceText.setTxtFace("JAN");

                mPaint.getTextBounds(faceText.getTxtFace(), 0, faceText.getTxtFace().length(), bounds);

                faceText.setPosX(centreX - (bounds.width() / 2));
                // With bounds 20 high, the month's y is 100 + 20 = 120, 2 px higher than on the
                // round layout.
                faceText.setPosY(centreY - ((centreY - margin) / 2) + bounds.height());


                MFaces mFaces = new MFaces();
                mFaces.setFaceDrawing(resources.getDrawable(R.drawable.square_base));
                mFaces.setFaceType(MFaces.TYPE.DIAL);
                mFacesList.add(mFaces);

                mFaces = new MFaces();
                mFaces.setFaceDrawing(resources.getDrawable(R.drawable.square_ambient_watch_face));
                mFaces.setFaceType(MFaces.TYPE.DIAL);
                // Base first, then the ambient face; both have the DIAL type.
                mFacesList.add(mFaces);


                DialHands mDialHands = new DialHands(getResources().getDrawable(R.drawable.ambient_hours_hand),
                        getResources().getDrawable(R.drawable.ambient_minutes_hand), null);
                mDialHands.setShowSeconds(false);

                dialHands.add(mDialHands);

                regularText.setFaceText(faceText);
                regularText.setTextPaint(mPaint);

                drawTextsList.add(regularText);


            } else {

                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setColor(resources.getColor(R.color.blue_light));
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.txtSizeExtraLarge));
                mPaint.setTypeface(tf);

                RegularText regularText = new RegularText();
                regularText.setType(TypeCollection.FACE_TEXT_TYPE.MONTH);

                FaceText faceText = new FaceText();
                faceText.setTxtFace("JAN");

                mPaint.getTextBounds(faceText.getTxtFace(), 0, faceText.getTxtFace().length(), bounds);

                faceText.setPosX(centreX - (bounds.width() / 2));
                faceText.setPosY(centreY - ((centreY - margin) / 2) + bounds.height());


                RectangleProgressShape progressBattery =
                        new RectangleProgressShape.ShapeBuilder(centreX, centreY + ((centreY - margin) / 2) + 4, batteryWidth, batteryHeight)
                                .percentage(mBatteryLevel)
                                .baseColor(resources.getColor(R.color.ash_light))
                                .progressColor(resources.getColor(R.color.white))
                                .build();

                progressShapeList.add(progressBattery);

                /**
                 * Rectangle for Month
                 */
                RectangleShape rectangleShape =
                        new RectangleShape.ShapeBuilder(centreX - (bounds.width() / 2),
                                (centreY - ((centreY - margin) / 2)) + bounds.height() / 2,
                                bounds.width() + 10,
                                bounds.height() + 8)
                                .baseColor(resources.getColor(R.color.gray_shape_bg))
                                .xRound(4).yRound(4)
                                .isFill(false)
                                .build();
                // Frame top at 100 + 20 / 2 = 110 in the example, compared with 115 on the round
                // layout.
                generalShapesList.add(rectangleShape);

                /**
                 * Rectangle for date
                 */
                rectangleShape =
                        new RectangleShape.ShapeBuilder(centreX + (bounds.width() / 2) + 8,
                                (centreY - ((centreY - margin) / 2)) + bounds.height() / 2,
                                bounds.width() - 4,
                                bounds.height() + 8)
                                .baseColor(resources.getColor(R.color.gray_shape_bg))
                                .xRound(4).yRound(4)
                                .isFill(false)
                                .build();
                generalShapesList.add(rectangleShape);


                MFaces mFaces = new MFaces();
                mFaces.setFaceDrawing(resources.getDrawable(R.drawable.square_base));
                mFaces.setFaceType(MFaces.TYPE.DIAL);
                mFacesList.add(mFaces);

                mFaces = new MFaces();
                mFaces.setFaceDrawing(resources.getDrawable(R.drawable.square_watch_face));
                mFaces.setFaceType(MFaces.TYPE.DIAL);
                // Base first, then the interactive face, the same order as in ambient mode.
                mFacesList.add(mFaces);

                DialHands mDialHands = new DialHands(getResources().getDrawable(R.drawable.hours_hand),
                        getResources().getDrawable(R.drawable.minutes_hand),
                        getResources().getDrawable(R.drawable.seconds_hand));
                mDialHands.setShowSeconds(true);

                dialHands.add(mDialHands);

                regularText.setFaceText(faceText);
                regularText.setTextPaint(mPaint);

                drawTextsList.add(regularText);

            }

            /**
             * Date Text
             */
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(resources.getColor(R.color.gray_light_text));
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.txtSizeExtraLarge));
            mPaint.setTypeface(tf);

            RegularText regularText = new RegularText();
            regularText.setType(TypeCollection.FACE_TEXT_TYPE.DAY_NUMERIC);

            FaceText faceText = new FaceText();
            faceText.setTxtFace("");
            faceText.setPosX(centreX + (bounds.width() / 2) + 8);
            // Same row as the month text, so the day and the month share a baseline.
            faceText.setPosY(centreY - ((centreY - margin) / 2) + bounds.height());

            regularText.setFaceText(faceText);
            regularText.setTextPaint(mPaint);

            drawTextsList.add(regularText);


            /**
             * TIME Text
             */
            Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            timePaint.setColor(resources.getColor(R.color.gray_light_text));
            timePaint.setTextAlign(Paint.Align.CENTER);
            timePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.txtSizeExtraLarge));
            timePaint.setTypeface(tf);

            RegularText timeText = new RegularText();
            timeText.setType(TypeCollection.FACE_TEXT_TYPE.TIME);

            FaceText timeFaceText = new FaceText();
            timeFaceText.setTxtFace("");
            timeFaceText.setPosX(centreX);
            // The same position as on the round layout: the centre column, 10 px above the lower
            // row.
            timeFaceText.setPosY((centreY + ((centreY - margin) / 2)) - 10);

            timeText.setFaceText(timeFaceText);
            timeText.setTextPaint(timePaint);

            drawTextsList.add(timeText);


            mAnalogClock.setTime(mTime);


            mAnalogClock.setFaceList(mFacesList);
            mAnalogClock.setDialHands(dialHands);
            mAnalogClock.setGeneralShapeList(generalShapesList);
            mAnalogClock.setProgressShapes(progressShapeList);
            // As on the round layout, every list is replaced at once.
            mAnalogClock.setFaceTexts(drawTextsList);


        }

        /**
         * The flag stops a second registration when the face becomes visible or leaves ambient
         * mode more than once. Battery changes are a sticky broadcast, so registering delivers the
         * current level straight away.
         */
        private void registerServiceReceiver() {
            if (isRegisterBroadcast) {
                return;
            }
            if (mBatInfoReceiver != null) {
                isRegisterBroadcast = true;
                registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
        }


        /**
         * Unregisters only if registered, because unregisterReceiver throws
         * IllegalArgumentException for a receiver that is not registered. The flag is then cleared
         * so that the next registration can happen.
         */
        private void unRegisterServiceReceiver() {
            if (!isRegisterBroadcast) {
                return;
            }
            if (mBatInfoReceiver != null) {
                isRegisterBroadcast = false;
                unregisterReceiver(mBatInfoReceiver);
            }

        }

    }
}
