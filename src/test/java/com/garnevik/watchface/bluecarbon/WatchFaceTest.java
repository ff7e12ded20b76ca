/*
 * Drives the WatchFace service's engine the way the Wear host does and checks what it draws and
 * schedules. setUp pins the default zone to Oslo and Robolectric's clock to NOW, then creates a
 * fresh service and engine for each test; tearDown puts the zone back. show() applies round or
 * square insets, makes the face visible, sends a sticky battery broadcast and idles the main
 * looper so the broadcast is delivered before draw() records a 320x320 frame. Tests compare the
 * recorded texts, rotation angles, bitmap resource ids and rects. They also check the pending tick
 * on the main looper and how many battery receivers are registered as visibility and ambient mode
 * change.
 */
package com.garnevik.watchface.bluecarbon;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;

import com.garnevik.watchface.RecordingCanvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The face as the Wear host drives it: created, given insets, shown, told the battery level, drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceTest {
    /** 17 December 2026, 16:05:30.250 in Oslo. */
    private static final long NOW = ZonedDateTime.parse("2026-12-17T16:05:30.250+01:00[Europe/Oslo]")
            .toInstant().toEpochMilli();

    /**
     * Kept so tearDown can restore the JVM-wide default, which setDefault would otherwise leave
     * set to Oslo for later tests.
     */
    private TimeZone defaultZone;
    private WatchFace service;
    private CanvasWatchFaceService.Engine engine;

    @Before
    public void setUp() {
        defaultZone = TimeZone.getDefault();
        // Oslo zone and NOW together make the face show 16:05:30 on 17 December, the time every
        // expected text and angle below is worked from.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"));
        SystemClock.setCurrentTimeMillis(NOW);
        service = Robolectric.setupService(WatchFace.class);
        engine = (CanvasWatchFaceService.Engine) service.onCreateEngine();
        // No surface holder is given; the tests draw by calling onDraw themselves on their own
        // canvas.
        engine.onCreate(null);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    /**
     * Order matters: insets pick the round or square layout, visibility comes before the
     * broadcast, and the idle delivers the sticky intent to the receiver before the frame is
     * drawn. Only EXTRA_LEVEL is sent, and the first test expects a 70 % fill from level 70.
     */
    private RecordingCanvas show(boolean round, int batteryLevel) {
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        engine.onVisibilityChanged(true);
        service.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, batteryLevel));
        shadowOf(getMainLooper()).idle();
        return draw();
    }

    /**
     * Bounds of 320x320 put the face's centre at 160,160.
     */
    private RecordingCanvas draw() {
        RecordingCanvas canvas = new RecordingCanvas();
        engine.onDraw(canvas, new Rect(0, 0, 320, 320));
        return canvas;
    }

    /**
     * Maps each drawn bitmap, in draw order, to the resource id Robolectric says it was decoded
     * from.
     */
    private static List<Integer> resources(RecordingCanvas canvas) {
        List<Integer> ids = new ArrayList<>();
        for (Bitmap bitmap : canvas.bitmaps) ids.add(shadowOf(bitmap).getCreatedFromResId());
        return ids;
    }

    @Test
    public void drawsDialHandsTextsBoxesAndBatteryAtTheTime() {
        RecordingCanvas canvas = show(true, 70);

        assertEquals(Arrays.asList("DEC", "17", " 4:05 PM"), canvas.of("text"));
        // 4:05:30: hour (4 + 5/60) / 12 * 360 = 122.5 cut to 122, minute 30, second 180
        assertEquals(Arrays.asList("122", "30", "180"), canvas.of("rotate"));
        assertEquals(Arrays.asList(R.drawable.round_watch_face, R.drawable.hours_hand,
                R.drawable.minutes_hand, R.drawable.seconds_hand), resources(canvas));
        // battery bar 25 x 15 centred at 160,224: the base, then 70 % of it filled from the left
        List<String> rects = canvas.of("rect");
        // The base runs 160 ± 12.5 across and 224 ± 7.5 down; the fill keeps the left edge and
        // ends at 147.5 + 0.7 × 25 = 165.
        assertEquals("147.5,216.5,172.5,231.5", rects.get(rects.size() - 2));
        assertEquals("147.5,216.5,165,231.5", rects.get(rects.size() - 1));
        // month and day boxes, and the battery's tab with each of the bar's two draws
        assertEquals(4, canvas.of("roundRect").size());
    }

    @Test
    public void ambientModeSwapsDialAndHandsAndDropsSecondsBatteryAndBoxes() {
        show(true, 70);
        engine.onAmbientModeChanged(true);
        RecordingCanvas canvas = draw();

        assertEquals(Arrays.asList("DEC", "17", " 4:05 PM"), canvas.of("text"));
        // Only two angles: no second hand is drawn in ambient.
        assertEquals(Arrays.asList("122", "30"), canvas.of("rotate"));
        assertEquals(Arrays.asList(R.drawable.round_ambient_watch_face, R.drawable.ambient_hours_hand,
                R.drawable.ambient_minutes_hand), resources(canvas));
        // No rects or rounded rects at all, so neither the battery bar nor the month and day boxes
        // are drawn.
        assertTrue(canvas.of("rect").isEmpty());
        assertTrue(canvas.of("roundRect").isEmpty());
    }

    @Test
    public void squareInsetsGiveTheSquareLayout() {
        RecordingCanvas canvas = show(false, 70);
        // Both modes start with square_base; only the second bitmap changes between interactive
        // and ambient. The round layout instead starts with its dial.
        assertEquals(Arrays.asList(R.drawable.square_base, R.drawable.square_watch_face), resources(canvas).subList(0, 2));

        engine.onAmbientModeChanged(true);
        assertEquals(Arrays.asList(R.drawable.square_base, R.drawable.square_ambient_watch_face),
                resources(draw()).subList(0, 2));
    }

    /**
     * Runs the looper and checks that the tick it leaves pending lands on a whole period of the
     * wall clock, which the face reads when it schedules.
     */
    private void assertNextTickOnWhole(long period) {
        // The delay is read as looper uptime, while before and after are wall-clock times; adding
        // the delay to before gives the wall time the tick will run at. The test rounds that tick
        // up to the next multiple of period and requires the gap to be no larger than the clock
        // moved during the idle. At NOW (…30.250), a one-second face would wait 750 ms, so the
        // tick is …31.000 and the gap is 0. A minute face would wait 29,750 ms to reach 16:06:00.
        // A delay equal to the whole period is allowed.
        long before = System.currentTimeMillis();
        shadowOf(getMainLooper()).idle();
        long after = System.currentTimeMillis();
        long delay = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue("delay " + delay, delay > 0 && delay <= period);
        long tick = before + delay;
        long whole = (tick + period - 1) / period * period;
        assertTrue("tick " + tick % period + " past a whole " + period, whole - tick <= after - before);
    }

    @Test
    public void ticksOnWholeSecondsWhileInteractiveAndWholeMinutesInAmbient() {
        // Interactive: the next tick must land on a whole second.
        engine.onVisibilityChanged(true);
        assertNextTickOnWhole(1000);

        // In ambient the host drives onTimeTick, and the tick left pending must land on a whole
        // minute.
        engine.onAmbientModeChanged(true);
        engine.onTimeTick();
        assertNextTickOnWhole(60000);

        engine.onAmbientModeChanged(false);
        assertNextTickOnWhole(1000);

        engine.onVisibilityChanged(false);
        shadowOf(getMainLooper()).idle();
        // Duration.ZERO means the looper holds no scheduled task, so a hidden face stops ticking.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Counts the application's registered receivers whose filter accepts ACTION_BATTERY_CHANGED,
     * whichever engine registered them.
     */
    private int batteryReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(service.getApplication()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)) count++;
        }
        return count;
    }

    @Test
    public void batteryReceiverIsRegisteredOnceWhileShownAndInteractive() {
        show(true, 70);
        // A second visible call must not add a second registration.
        engine.onVisibilityChanged(true);
        assertEquals(1, batteryReceivers());

        engine.onAmbientModeChanged(true);
        assertEquals(0, batteryReceivers());

        engine.onAmbientModeChanged(false);
        assertEquals(1, batteryReceivers());

        engine.onVisibilityChanged(false);
        assertEquals(0, batteryReceivers());
        // Also checks that no receiver of any kind still matches a battery intent.
        assertFalse(shadowOf(service.getApplication()).hasReceiverForIntent(
                new Intent(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Test
    public void aSecondEngineShownAndHiddenLeavesTheFirstEnginesReceiver() {
        // Each engine keeps its own receiver, so hiding and destroying the preview must remove
        // only the preview's receiver.
        engine.onVisibilityChanged(true);
        CanvasWatchFaceService.Engine preview = (CanvasWatchFaceService.Engine) service.onCreateEngine();
        preview.onCreate(null);
        preview.onVisibilityChanged(true);
        assertEquals(2, batteryReceivers());

        preview.onVisibilityChanged(false);
        preview.onDestroy();
        assertEquals(1, batteryReceivers());
    }
}
