/*
 * Runs the face config against Robolectric's Wear data layer and location manager the way a face
 * does. A ConfigFace engine is registered for config and location callbacks and FaceConfig is
 * started. Each test then puts data items or sends messages, and waits with Await until the engine
 * or the stored config shows the result. Each test resets the shared FaceConfig and uses a config
 * path named after the test, so items stored by earlier tests on their own paths do not reach it.
 * Helpers read the stored config back through the Google API client, take the last config
 * delivered, and put items as the phone would.
 */
package com.garnevik.watchface.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.garnevik.watchface.Await;
import com.garnevik.watchface.core.CONFIG_TYPE;
import com.garnevik.watchface.core.sunmoon.DaySchedule;
import com.garnevik.watchface.core.sunmoon.Scheduler;
import com.garnevik.watchface.core.util.FaceConfigManager;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Config over the Wear data layer and location, run as a face that uses config runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceConfigTest {

    /** A face that uses config: its engine takes the config and location callbacks. */
    public static class ConfigFace extends CanvasWatchFaceService {
        @Override
        public Engine onCreateEngine() {
            return new ConfigEngine();
        }

        /**
         * Records every config and location it is handed, in arrival order, for the tests to
         * inspect.
         */
        public class ConfigEngine extends Engine implements FaceConfig.ConfigurationUpdateCallbacks,
                FaceConfig.LocationChangeListener {
            final List<DataMap> configs = new ArrayList<>();
            final List<Location> locations = new ArrayList<>();

            @Override
            public void onConfigurationUpdate(DataMap config) {
                configs.add(config);
            }

            @Override
            public void onLocationChanged(Location location) {
                locations.add(location);
            }
        }
    }

    @Rule
    public final TestName testName = new TestName();

    private Application app;
    private String path;
    private FaceConfig faceConfig;
    private ConfigFace.ConfigEngine engine;
    private ServiceController<WatchFaceConfigListenerService> listenerService;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // one FaceConfig and one data layer per process: each test takes a new FaceConfig and its own path
        Field instance = FaceConfig.class.getDeclaredField("config");
        instance.setAccessible(true);
        instance.set(null, null);
        faceConfig = FaceConfig.getInstance();
        path = "/watch_face_config/" + testName.getMethodName();
        // Takes the engine from a created service, since Engine is an inner class that needs an
        // instance of its service.
        engine = (ConfigFace.ConfigEngine) Robolectric.setupService(ConfigFace.class).onCreateEngine();
        listenerService = Robolectric.buildService(WatchFaceConfigListenerService.class).create();
    }

    @After
    public void tearDown() {
        listenerService.destroy();
    }

    /**
     * Configures FaceConfig, registers the engine and points the listener service at the test path
     * before starting the client. It then blocks until the first config reaches the engine, so
     * start-up has to deliver at least one config or this times out.
     */
    private void start(boolean useLocation) {
        faceConfig.setSelectedFace(faceConfig.TAG_DIGITAL_FACE);
        faceConfig.setUseLocation(useLocation);
        faceConfig.setConfigPath(path);
        faceConfig.setContext(app);
        faceConfig.initCallBack(engine);
        faceConfig.initLocationCallBack(engine);
        WatchFaceConfigListenerService.setPath(path);
        faceConfig.startGoogleClient(app);
        Await.until(() -> !engine.configs.isEmpty());
    }

    private DataMap storedConfig() {
        final List<DataMap> stored = new ArrayList<>();
        // Reads the stored config asynchronously and waits for the callback; stored.get(0) is its
        // result.
        faceConfig.fetchConfigDataMap(faceConfig.mGoogleApiClient, stored::add);
        Await.until(() -> !stored.isEmpty());
        return stored.get(0);
    }

    private DataMap lastConfig() {
        // Throws if no config has arrived yet, so callers make sure the list is non-empty first.
        return engine.configs.get(engine.configs.size() - 1);
    }

    private void putFromPhone(String itemPath, int faceColor) {
        // Puts a data item holding only faceColor on the given path, without waiting for the put
        // to finish.
        PutDataMapRequest request = PutDataMapRequest.create(itemPath);
        request.getDataMap().putInt("faceColor", faceColor);
        Wearable.DataApi.putDataItem(faceConfig.mGoogleApiClient, request.asPutDataRequest());
    }

    @Test
    public void startUpStoresDefaultsAndLaterPutsOnThePathReachTheEngine() {
        start(false);

        DataMap stored = storedConfig();
        assertEquals(app.getResources().getColor(R.color.yellow_deep), stored.getInt("faceColor"));
        assertFalse(stored.getBoolean("faceOutline"));
        assertEquals(0, stored.getInt("steps", -1));
        assertEquals(0, stored.getInt("faceOption", -1));
        // The config handed to the engine at start-up is exactly the stored one, compared by its
        // text form.
        assertEquals(stored.toString(), lastConfig().toString());

        // Colour 1 goes to another path and colour 2 to this one. Once 2 has arrived, no delivered
        // config may carry 1, so items off the path are never passed on.
        putFromPhone("/watch_face_config/other", 1);
        putFromPhone(path, 2);
        Await.until(() -> lastConfig().getInt("faceColor") == 2);
        for (DataMap config : engine.configs) assertTrue(config.getInt("faceColor") != 1);
    }

    @Test
    public void storedValuesAreKeptAtStartUp() {
        // The item is put before start, so start-up finds 77 stored and must keep it while still
        // adding missing keys such as faceOutline.
        putFromPhone(path, 77);
        start(false);

        assertEquals(77, storedConfig().getInt("faceColor"));
        assertTrue(storedConfig().containsKey("faceOutline"));
    }

    @Test
    public void messageOnTheListenedPathIsMergedIntoTheStoredConfig() {
        start(false);
        // Drops the start-up config so the wait below only sees configs caused by the message.
        engine.configs.clear();

        Util.sendMessage(CONFIG_TYPE.COLOR, app, "123", path);
        Await.until(() -> !engine.configs.isEmpty() && lastConfig().getInt("faceColor") == 123);
        assertEquals(123, storedConfig().getInt("faceColor"));
        assertTrue(storedConfig().containsKey("faceOption"));

        String localNode = Wearable.NodeApi.getLocalNode(faceConfig.mGoogleApiClient).await().getNode().getId();
        // A colour update sent to "/elsewhere" must leave the stored colour at 123. The looper is
        // idled once rather than awaited, since there is no change to wait for.
        Util.sendConfigUpdateMessage(CONFIG_TYPE.COLOR, localNode, faceConfig.mGoogleApiClient, "7", "/elsewhere");
        shadowOf(getMainLooper()).idle();
        assertEquals(123, storedConfig().getInt("faceColor"));
    }

    @Test
    public void everySenderDeliversItsValuesParsedFromText() {
        start(false);

        // Each sender passes its value as text, and the stored config holds it typed: "42" becomes
        // the int 42 and "true" the boolean true.
        faceConfig.sendMessage(CONFIG_TYPE.STEPS, "42");
        Await.until(() -> storedConfig().getInt("steps") == 42);

        FaceConfigManager.sendMessage(faceConfig.mGoogleApiClient, CONFIG_TYPE.STEPS_FIT, "true", path);
        Await.until(() -> storedConfig().getBoolean("steps_fit"));

        String localNode = Wearable.NodeApi.getLocalNode(faceConfig.mGoogleApiClient).await().getNode().getId();
        Util.sendConfigUpdateMessage(CONFIG_TYPE.OUTLINE, localNode, faceConfig.mGoogleApiClient, "true", path);
        Await.until(() -> storedConfig().getBoolean("faceOutline"));

        DataMap text = new DataMap();
        text.putString("face_text", "Hi");
        Util.sendMessage(app, text, path);
        Await.until(() -> "Hi".equals(storedConfig().getString("face_text")));
        // Later messages are merged in, so the steps value set first survives them.
        assertEquals(42, storedConfig().getInt("steps"));
    }

    @Test
    public void setConfigAppliesKnownKeys() {
        DataMap config = new DataMap();
        config.putInt("faceColor", 0xFF00FF00);
        config.putBoolean("faceOutline", true);
        config.putInt("mobileBattery", 64);
        config.putBoolean("steps_fit", true);
        config.putString("face_text", "Carbon");
        config.putInt("faceOption", 2);
        config.putString("temperature", "21");
        config.putInt("weather_id", 800);

        // Returns true because the map holds keys that setConfig knows; a map with only steps
        // gives false.
        assertTrue(faceConfig.setConfig(config));
        assertEquals(0xFF00FF00, faceConfig.getSelectedColor());
        assertTrue(faceConfig.isOutLine());
        assertEquals(64, faceConfig.getMobileBattery());
        assertTrue(faceConfig.isStepsConfig());
        // The face text lands in the static ConfigUtil.faceTitle rather than on faceConfig.
        assertEquals("Carbon", ConfigUtil.faceTitle);
        assertEquals(2, faceConfig.getFaceOption());
        assertEquals("21", faceConfig.getTemperature());
        assertEquals(800, faceConfig.getWeatherId());

        DataMap unknown = new DataMap();
        unknown.putInt("steps", 5);
        assertFalse(faceConfig.setConfig(unknown));
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamps the fix with the current elapsed-realtime clock so it is as new as the simulated
        // time.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void locationComputesTheScheduleSavesItAndTellsTheListener() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The fix is simulated before start, so it is already there when location use begins.
        shadowOf(locationManager).simulateLocation(location(59.91, 10.75));
        start(true);
        Await.until(() -> engine.locations.size() == 1);

        DaySchedule schedule = faceConfig.getDaySchedule();
        assertNotNull(schedule);
        assertEquals(59.91, faceConfig.getLocation().getLatitude(), 1e-9);
        // Reloads the saved preferences into ConfigUtil's static fields so the saved longitude can
        // be read.
        ConfigUtil.loadPrefValue(app);
        assertEquals(10.75, ConfigUtil.lon, 1e-9);

        // updates come at most every 20 minutes
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(21));
        // 40 km north: told and saved, the schedule is kept
        shadowOf(locationManager).simulateLocation(location(60.27, 10.75));
        Await.until(() -> engine.locations.size() == 2);
        // Still the same object: 0.36 degrees of latitude, about 40 km, did not trigger a new
        // schedule.
        assertSame(schedule, faceConfig.getDaySchedule());
        ConfigUtil.loadPrefValue(app);
        assertEquals(60.27, ConfigUtil.lat, 1e-9);

        // to Bergen: a new schedule
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(21));
        shadowOf(locationManager).simulateLocation(location(60.39, 5.32));
        Await.until(() -> engine.locations.size() == 3);
        // Moving from longitude 10.75 to 5.32 does replace the schedule.
        assertNotSame(schedule, faceConfig.getDaySchedule());
        assertEquals(5.32, faceConfig.getLocation().getLongitude(), 1e-9);
    }

    @Test
    public void updateDayScheduleUsesTheSavedLocationWhenNoneIsKnown() {
        ConfigUtil.saveLastLocation(app, "-33.87", "151.21");
        faceConfig.setContext(app);
        // No location has been reported, so the saved -33.87, 151.21 is used. The sunrise is
        // compared with a schedule computed directly for that place and the current time.
        faceConfig.updateDaySchedule();

        Location sydney = location(-33.87, 151.21);
        assertEquals(Scheduler.ComputeDaySchedule(Calendar.getInstance(), sydney).getTimeSunrise(),
                faceConfig.getDaySchedule().getTimeSunrise());
    }

    @Test
    public void batteryStatusIsThePercentOfTheScale() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50);
        app.sendStickyBroadcast(battery);
        // A level of 45 on a scale of 50 is 90 percent.
        assertEquals(90, Util.getBatteryStatus(app));

        app.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_SCALE, 0));
        // With a scale of 0, the level is returned as is, 45.
        assertEquals(45, Util.getBatteryStatus(app));
    }
}
