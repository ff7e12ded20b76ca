/*
 * Puts together the core drawing parts (clocks, faces, shapes, texts, hands and compass) the way a
 * face's caller would, and records every draw call on a RecordingCanvas. Each recorded op is a
 * string made of a kind and its arguments. Tests check the order of the kinds, chosen argument
 * strings, and the bounds the clocks set on the faces' drawables. Helpers build a blank 20x20
 * drawable, a dial face with given edges, a plain text and a small box. quarterPastThree pins the
 * shared clock before an analog clock reads its time. The compass test feeds shadow accelerometer
 * and magnetic events through Robolectric's SensorManager.
 */
package com.garnevik.watchface.core;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.text.format.Time;

import com.garnevik.watchface.RecordingCanvas;
import com.garnevik.watchface.bluecarbon.R;
import com.garnevik.watchface.core.clock.AnalogH24Clock;
import com.garnevik.watchface.core.clock.CurveText;
import com.garnevik.watchface.core.clock.DigitalH24Clock;
import com.garnevik.watchface.core.clock.DrawText;
import com.garnevik.watchface.core.clock.RegularText;
import com.garnevik.watchface.core.compass.Compass;
import com.garnevik.watchface.core.compass.CompassViews;
import com.garnevik.watchface.core.dial.DialHands;
import com.garnevik.watchface.core.dial.MFaces;
import com.garnevik.watchface.core.model.DialHandPositionConfig;
import com.garnevik.watchface.core.model.FaceText;
import com.garnevik.watchface.core.shapes.DrawableProgressShape;
import com.garnevik.watchface.core.shapes.GeneralShape;
import com.garnevik.watchface.core.shapes.MoonCrescent;
import com.garnevik.watchface.core.shapes.ProgressShape;
import com.garnevik.watchface.core.shapes.RectangleProgressShape;
import com.garnevik.watchface.core.shapes.RectangleShape;
import com.garnevik.watchface.core.shapes.RoundProgressShape;
import com.garnevik.watchface.core.shapes.RoundShape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The core drawing parts, joined as a clock's caller joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockPartsTest {
    /**
     * Robolectric's application, shared by every helper for resources and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Drawable picture() {
        // The pixels and 20x20 size play no part in the checks, which look only at call kinds and
        // at the bounds the clocks assign.
        return new BitmapDrawable(app.getResources(), Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
    }

    /**
     * Builds a DIAL face; the four edges are passed as given, and whether they are used depends on
     * the custom-position flag and on the clock that draws it.
     */
    private MFaces face(boolean customPosition, int left, int top, int right, int bottom) {
        MFaces face = new MFaces();
        face.setFaceDrawing(picture());
        face.setFaceType(MFaces.TYPE.DIAL);
        face.setCustomPosition(customPosition);
        face.setLeft(left);
        face.setTop(top);
        face.setRight(right);
        face.setBottom(bottom);
        return face;
    }

    /**
     * A text part wrapping the string in a FaceText, drawn with a default Paint.
     */
    private static RegularText text(String value) {
        FaceText faceText = new FaceText();
        faceText.setTxtFace(value);
        RegularText text = new RegularText();
        text.setFaceText(faceText);
        text.setTextPaint(new Paint());
        return text;
    }

    /**
     * Centre 100,100, 20 wide and 10 high, recorded as the rounded rect 90,95,110,105.
     */
    private static GeneralShape box() {
        return new RectangleShape.ShapeBuilder(100, 100, 20, 10).build();
    }

    /** 3:15:30 in UTC, on the clock Android's classes read. */
    private static Time quarterPastThree() {
        // (3 × 3600 + 15 × 60 + 30) × 1000 = 11,730,000 ms after the epoch is 03:15:30 UTC.
        SystemClock.setCurrentTimeMillis((3 * 3600 + 15 * 60 + 30) * 1000L);
        return new Time("UTC");
    }

    /** The calls' kinds, in order, and where the faces' drawables were placed. */
    private static List<String> kinds(RecordingCanvas canvas) {
        List<String> kinds = new ArrayList<>();
        // Keeps the text before the first space, so every recorded op must have a space after its
        // kind.
        for (String op : canvas.ops) kinds.add(op.substring(0, op.indexOf(' ')));
        return kinds;
    }

    @Test
    public void digitalClockDrawsEachFaceAtItsOwnRectThenShapesThenTexts() {
        DigitalH24Clock clock = new DigitalH24Clock(app);
        clock.setTime(new Time());
        // The first face is not custom-positioned, yet the digital clock still places it at its
        // own 10,20,110,120.
        List<MFaces> faces = Arrays.asList(face(false, 10, 20, 110, 120), face(true, 50, 60, 70, 80));
        clock.setFaceList(faces);
        clock.setGeneralShapeList(Collections.singletonList(box()));
        clock.setFaceTexts(Collections.<DrawText>singletonList(text("12:00")));

        RecordingCanvas canvas = new RecordingCanvas();
        clock.draw(canvas);

        // Both faces first, then the box, then the text.
        assertEquals(Arrays.asList("bitmap", "bitmap", "roundRect", "text"), kinds(canvas));
        assertEquals(Arrays.asList("roundRect 90,95,110,105", "text 12:00"), canvas.ops.subList(2, 4));
        assertEquals(new Rect(10, 20, 110, 120), faces.get(0).getFaceDrawing().getBounds());
        assertEquals(new Rect(50, 60, 70, 80), faces.get(1).getFaceDrawing().getBounds());
    }

    @Test
    public void analogClockDrawsFacesCompassTextsShapesProgressHandsAndFaceShapesInOrder() {
        AnalogH24Clock clock = new AnalogH24Clock(app);
        clock.setTime(quarterPastThree());
        // An all-zero non-custom face next to a custom one, to show which of the two takes the
        // clock's full size.
        List<MFaces> faces = Arrays.asList(face(false, 0, 0, 0, 0), face(true, 50, 60, 70, 80));
        clock.setFaceList(faces);
        Drawable compassDrawable = picture();
        compassDrawable.setBounds(140, 140, 180, 180);
        clock.setCompassView(new CompassViews(app, compassDrawable));
        clock.setFaceTexts(Collections.<DrawText>singletonList(text("DEC")));
        clock.setGeneralShapeList(Collections.singletonList(box()));
        clock.setProgressShapes(Collections.<ProgressShape>singletonList(
                new RectangleProgressShape.ShapeBuilder(100, 200, 100, 10).percentage(50).build()));
        // The null third drawable leaves out the second hand, so only two rotations are recorded.
        clock.setDialHands(Collections.singletonList(new DialHands(picture(), picture(), null)));
        MFaces faceShape = face(false, 0, 0, 0, 0);
        clock.setFaceShapes(Collections.singletonList(faceShape));

        RecordingCanvas canvas = new RecordingCanvas();
        clock.draw(canvas);

        // faces, compass, text, shape, progress (base, fill, tab), hour and minute hands, face shape
        assertEquals(Arrays.asList("bitmap", "bitmap", "bitmap", "text", "roundRect", "rect", "rect", "roundRect",
                "rotate", "bitmap", "rotate", "bitmap", "bitmap"), kinds(canvas));
        // At 3:15:30, the hour angle is (3 + 15/60) / 12 × 360 = 97.5, recorded as 97, and the
        // minute angle is 15/60 × 360 = 90.
        assertEquals(Arrays.asList("97", "90"), canvas.of("rotate"));
        // Without any call to layout, the non-custom face and the face shape both get 0,0,320,320,
        // while the custom face keeps its own rect.
        assertEquals(new Rect(0, 0, 320, 320), faces.get(0).getFaceDrawing().getBounds());
        assertEquals(new Rect(50, 60, 70, 80), faces.get(1).getFaceDrawing().getBounds());
        assertEquals(new Rect(0, 0, 320, 320), faceShape.getFaceDrawing().getBounds());
    }

    @Test
    public void aLaidOutAnalogClockFillsItsOwnWidth() {
        AnalogH24Clock clock = new AnalogH24Clock(app);
        clock.setTime(new Time());
        MFaces dial = face(false, 0, 0, 0, 0);
        clock.setFaceList(Collections.singletonList(dial));
        // After layout to 320x320 the dial fills exactly that width.
        clock.layout(0, 0, 320, 320);

        clock.draw(new RecordingCanvas());

        assertEquals(new Rect(0, 0, 320, 320), dial.getFaceDrawing().getBounds());
    }

    /**
     * Wraps the values in one event from a new sensor of the given type and hands it to every
     * listener registered with the shadow manager.
     */
    private static void send(ShadowSensorManager sensors, int type, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(type), values).build());
    }

    @Test
    public void compassTurnsTheCompassViewOnceTheAccuracyIsReliable() {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        Drawable compassDrawable = picture();
        compassDrawable.setBounds(140, 140, 180, 180);
        CompassViews compassView = new CompassViews(app, compassDrawable);
        // Registering puts the compass's listener on the application's SensorManager, which is
        // where send() delivers and where getListeners finds it.
        new Compass(compassView).registerSensorListener();
        AnalogH24Clock clock = new AnalogH24Clock(app);
        clock.setTime(new Time());
        clock.setCompassView(compassView);

        // lying flat, with magnetic north to the left: heading east
        send(sensors, Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f);
        send(sensors, Sensor.TYPE_MAGNETIC_FIELD, -20, 0, -40);
        RecordingCanvas unreliable = new RecordingCanvas();
        // Readings alone are not enough: until accuracy is reported as reliable, the compass view
        // is not rotated.
        clock.draw(unreliable);
        assertTrue(unreliable.of("rotate").isEmpty());

        // A null sensor is passed here. Readings are then sent again, and only the draw that
        // follows them is checked.
        for (SensorEventListener listener : sensors.getListeners()) {
            listener.onAccuracyChanged(null, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        }
        send(sensors, Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f);
        send(sensors, Sensor.TYPE_MAGNETIC_FIELD, -20, 0, -40);
        RecordingCanvas reliable = new RecordingCanvas();
        clock.draw(reliable);
        // A heading of east turns the compass view by −90 degrees.
        assertEquals(Arrays.asList("-90"), reliable.of("rotate"));
    }

    @Test
    public void handsTurnByTheTimeWithHoursAfterNoonOnTheTwelveHourDial() {
        Time time = new Time("UTC");
        // Time.set takes second, minute, hour, day, zero-based month, year: 15:30:45 on 17
        // December 2026.
        time.set(45, 30, 15, 17, 11, 2026);
        DialHands hands = new DialHands(picture(), picture(), picture());
        hands.setShowSeconds(true);

        RecordingCanvas canvas = new RecordingCanvas();
        hands.onDraw(canvas, 160, 160, 320, 320, time, true);

        // (3 + 30/60) / 12 * 360, 30/60 * 360, 45/60 * 360
        assertEquals(Arrays.asList("105", "180", "270"), canvas.of("rotate"));
    }

    @Test
    public void handsWithoutASecondDrawableSkipTheSecondHandWhenSecondsAreShown() {
        Time time = new Time("UTC");
        time.set(45, 30, 15, 17, 11, 2026);
        // The resource-id constructor supplies only an hour and a minute hand.
        DialHands hands = new DialHands(app, R.drawable.hours_hand, R.drawable.minutes_hand);
        hands.setShowSeconds(true);
        hands.setHourHandConfig(new DialHandPositionConfig(100, 10, 20));
        hands.setMinuteHandConfig(new DialHandPositionConfig(150, 6, 0));
        // A second-hand config does not bring back the missing second hand.
        hands.setSecondHandConfig(new DialHandPositionConfig(160, 2, 20));

        RecordingCanvas canvas = new RecordingCanvas();
        hands.onDraw(canvas, 160, 160, 320, 320, time, true);
        hands.onCustomDraw(canvas, 160, 160, time, true);

        // Each of onDraw and onCustomDraw records only the hour and minute angles.
        assertEquals(Arrays.asList("105", "180", "105", "180"), canvas.of("rotate"));
    }

    @Test
    public void customDrawPlacesEachHandByItsConfig() {
        Drawable hour = new ColorDrawable(0xFFFFFFFF);
        Drawable minute = new ColorDrawable(0xFF0000FF);
        DialHands hands = new DialHands(hour, minute, new ColorDrawable(0xFFFF0000));
        hands.setCustomDraw(true);
        hands.setHourHandConfig(new DialHandPositionConfig(100, 10, 20));
        hands.setMinuteHandConfig(new DialHandPositionConfig(150, 6, 0));
        AnalogH24Clock clock = new AnalogH24Clock(app);
        clock.setTime(quarterPastThree());
        clock.setFaceList(Collections.singletonList(face(false, 0, 0, 0, 0)));
        clock.setDialHands(Collections.singletonList(hands));

        clock.draw(new RecordingCanvas());

        // These bounds match a centre of 160,160. The hour config (100,10,20) gives 155..165
        // across (width 10) and 80..180 down: the top is 160 − (100 − 20) and the bottom is 160 +
        // 20. The minute config (150,6,0) gives 157..163 and 10..160.
        assertEquals("Rect(155, 80 - 165, 180)", hour.getBounds().toString());
        assertEquals("Rect(157, 10 - 163, 160)", minute.getBounds().toString());
    }

    @Test
    public void progressFillsFromTheLeftEdgeOrFromTheRightEdge() {
        // Without setDirectionLeft the bar uses its default direction; both bars are centred at
        // 100,100, 200 wide and 10 high, at 40 %.
        RectangleProgressShape right = new RectangleProgressShape.ShapeBuilder(100, 100, 200, 10).percentage(40).build();
        RectangleProgressShape left = new RectangleProgressShape.ShapeBuilder(100, 100, 200, 10).percentage(40).build();
        left.setDirectionLeft(true);

        RecordingCanvas canvas = new RecordingCanvas();
        right.drawProgress(canvas);
        left.drawProgress(canvas);

        // Each drawProgress records a base rect and then a fill rect, so index 1 is the first
        // bar's fill and index 3 the second's.
        List<String> rects = canvas.of("rect");
        // Default direction: the fill runs from the left edge 0 to 0.4 × 200 = 80.
        assertEquals("0,95,80,105", rects.get(1));
        // Left direction: the fill runs from the right edge 200 back to 120, with top and bottom
        // given as 105 and 95.
        assertEquals("120,105,200,95", rects.get(3));
        // the tab sits at the far end of the fill
        assertEquals(Arrays.asList("200,97.5,204,102.5", "-4,97.5,0,102.5"), canvas.of("roundRect"));
    }

    @Test
    public void shapesAndTextsDrawAsTheirCommentsSay() {
        RecordingCanvas canvas = new RecordingCanvas();
        new RoundShape.ShapeBuilder(50, 60, 20).build().drawShape(canvas);
        RoundProgressShape arc = new RoundProgressShape.ShapeBuilder(50, 60, 20).percentage(25).build();
        // At 25 % the arc sweeps 90 of 360 degrees.
        arc.drawProgress(canvas);
        arc.setPercentage(0);
        // At 0 % nothing is recorded; only one arc appears in the ops.
        arc.drawProgress(canvas);
        Drawable needleDrawable = picture();
        DrawableProgressShape needle = new DrawableProgressShape.ShapeBuilder(40, 10, 100, 100).drawable(needleDrawable).build();
        needle.setCurrentValue(25);
        // A value of 25 turns the needle a quarter turn (rotate 90) before its bitmap is drawn at
        // 0,0.
        needle.drawProgress(canvas);
        // waxing lights the right side, waning the left
        new MoonCrescent.ShapeBuilder(100, 100, 50).percentage(30).build().drawShape(canvas);
        new MoonCrescent.ShapeBuilder(100, 100, 50).percentage(-30).build().drawShape(canvas);
        CurveText curve = new CurveText();
        curve.setFaceText(new FaceText());
        curve.updateText("NORTH");
        curve.setTxtPath(new Path());
        curve.setTextPaint(new Paint());
        // The curved text is drawn along the path it was given.
        curve.drawText(canvas);

        assertEquals(Arrays.asList("circle 50,60,20", "arc -35,90", "rotate 90", "bitmap 0,0",
                "path 80,50,150,150", "path 50,50,120,150", "textOnPath NORTH"), canvas.ops);
        // The needle's bounds are 40 wide and 10 high (60..100, 95..105), matching the builder's
        // first two sizes.
        assertEquals(new Rect(60, 95, 100, 105), needleDrawable.getBounds());
    }
}
