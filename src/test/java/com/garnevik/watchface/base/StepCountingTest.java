/*
 * Drives the step service and the boot receiver through Robolectric's shadow sensor manager, and
 * checks what lands in the config preferences. A step counter sensor is created for each test but
 * only registered where a test adds it, so a test that skips addSensor runs with no counter.
 * Readings are pushed to the registered listeners. stepTo waits until both the raw reading and the
 * day's total have been saved before the next step.
 */
package com.garnevik.watchface.base;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.garnevik.watchface.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Step counting as Android drives it: the boot broadcast, the step counter's readings, preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {
    private Application app;
    private ShadowSensorManager sensors;
    private Sensor stepCounter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(ConfigUtil.PREF_CONFIG, Context.MODE_PRIVATE);
    }

    private void send(int reading) {
        // Each event carries one value, the raw counter reading.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{reading}).build());
    }

    /** Sends a step counter reading and waits until the service has saved the given day's total. */
    private void stepTo(int reading, int expectedTotal) {
        send(reading);
        // Both keys must match: the raw reading shows the event was handled, and the total shows
        // the day's count.
        Await.until(() -> prefs().getInt(ConfigUtil.PREF_STEPS_SENSOR, 0) == reading
                && prefs().getInt(ConfigUtil.PREF_STEPS, -1) == expectedTotal);
    }

    @Test
    public void bootStartsTheStepServiceOnlyWhenNoneRuns() {
        new RebootListener().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // No service is running yet, so the boot broadcast starts one.
        assertEquals(new ComponentName(app, SensorServices.class),
                shadowOf(app).getNextStartedService().getComponent());

        ServiceController<SensorServices> running = Robolectric.buildService(SensorServices.class).create();
        new RebootListener().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With an instance created, a second boot starts nothing. getNextStartedService already
        // took the first start off the queue, so null means no new start.
        assertNull(shadowOf(app).getNextStartedService());
        running.destroy();
    }

    @Test
    public void readingsAfterTheFirstAddToTodaysSavedTotal() {
        sensors.addSensor(stepCounter);
        ServiceController<SensorServices> service = Robolectric.buildService(SensorServices.class).create();
        assertTrue(sensors.hasListener(service.get(), stepCounter));

        // The first reading sets the baseline and saves 0. Each later reading adds its difference
        // from the last one, so 1012 gives 12 and 1020 gives 20.
        stepTo(1000, 0);
        stepTo(1012, 12);
        stepTo(1020, 20);
        // two readings before the service has saved the first: each step still counts once
        send(1030);
        // After the unwaited 1030, the reading 1045 brings the total to 45, which is 1045 minus
        // the baseline of 1000.
        stepTo(1045, 45);
        assertEquals(ConfigUtil.getToday(), prefs().getInt(ConfigUtil.PREF_SAVE_DATE, 0));

        service.destroy();
        // Destroying the service unregisters its listener and clears the instance flag.
        assertFalse(sensors.hasListener(service.get()));
        assertFalse(SensorServices.isInstanceCreated());
    }

    @Test
    public void aNewDayRestartsTheTotal() {
        // A total of 5000 saved under an earlier day is not carried over. The first reading starts
        // today at 0 and saves today's date, and 310 then gives 10.
        ConfigUtil.saveSteps(app, 20000101, 5000);
        sensors.addSensor(stepCounter);
        ServiceController<SensorServices> service = Robolectric.buildService(SensorServices.class).create();

        stepTo(300, 0);
        assertEquals(ConfigUtil.getToday(), prefs().getInt(ConfigUtil.PREF_SAVE_DATE, 0));
        stepTo(310, 10);
        service.destroy();
    }

    @Test
    public void withoutAStepCounterNothingIsCounted() {
        ServiceController<SensorServices> service = Robolectric.buildService(SensorServices.class).create();
        // No counter was added, so the service registers no listener.
        assertTrue(sensors.getListeners().isEmpty());
        service.destroy();
    }

    @Test
    public void configUtilLoadsWhatWasSavedAndTodayIsYyyymmdd() {
        ConfigUtil.saveSteps(app, 20261217, 42);
        ConfigUtil.saveStepsSensor(app, 9000);
        ConfigUtil.saveFaceTitle(app, "Carbon");
        ConfigUtil.saveLastLocation(app, "59.91", "-10.75");

        // Loads every saved value into ConfigUtil's static fields, which the asserts read back.
        ConfigUtil.loadPrefValue(app);
        assertEquals(42, ConfigUtil.count_steps);
        assertEquals(9000, ConfigUtil.count_steps_sensor);
        assertEquals(20261217, ConfigUtil.last_saved_date);
        assertEquals("Carbon", ConfigUtil.faceTitle);
        assertEquals(59.91, ConfigUtil.lat, 1e-9);
        assertEquals(-10.75, ConfigUtil.lon, 1e-9);

        // getToday is today's date as a yyyyMMdd number.
        assertEquals(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())), ConfigUtil.getToday());
        // LPad pads on the left up to the length, so "7" becomes "0007", and a string already
        // longer than 4 is left unchanged.
        assertEquals("0007", ConfigUtil.LPad("7", "0", 4));
        assertEquals("12345", ConfigUtil.LPad("12345", "0", 4));
    }
}
