/*
 * Keeps one shared set of watch face settings, weather values and location state, and syncs the
 * settings with a Wearable data item at configPath. The engine first hands itself to initCallBack
 * and initLocationCallBack. setSelectedFace and setUseLocation need to run before
 * startGoogleClient, because the client is built once and the default colour depends on the face.
 * Once connected, onConnected registers for data changes, reads the stored item for the local
 * node, fills missing keys, writes it back and passes the map to the engine; later changes at the
 * same path arrive through onDataChanged. setConfig copies recognised keys into fields, and
 * location fixes feed the sun schedule and the saved last location.
 */
package com.garnevik.watchface.base;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.util.Log;

import com.garnevik.watchface.core.CONFIG_TYPE;
import com.garnevik.watchface.core.faceconfig.ConfigParam;
import com.garnevik.watchface.core.sunmoon.DaySchedule;
import com.garnevik.watchface.core.sunmoon.Scheduler;
import com.garnevik.watchface.core.util.FaceConfigManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.Calendar;

/**
 * Single shared instance holding the watch face configuration.
 */

public class FaceConfig implements ConfigParam, DataApi.DataListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    /**
     * Created lazily by getInstance and kept for the life of the process, so every caller shares
     * the same settings.
     */
    private static FaceConfig config;
    /**
     * Weather values stay empty or zero until setConfig receives the matching keys.
     */
    private String temperature = "";
    private String temperatureMin = "";
    private String temperatureMax = "";
    private int weatherId = 0;
    /**
     * Used as the log tag and returned by getTag, which also tags the putDataItem debug log;
     * setTAG replaces it.
     */
    public String TAG = "DIGITAL_CONFIG";
    /**
     * Face identifiers compared case-insensitively with selectedFace when a default colour is
     * chosen.
     */
    public String TAG_DIGITAL_FACE = "digital_face" ;
    public String TAG_ADVENTURE_FACE = "adventure_face" ;
    public String TAG_GLOW_FACE = "glow_face" ;
    /**
     * Stays empty until setSelectedFace is called; an empty value matches none of the face tags,
     * so the default colour stays white.
     */
    private String selectedFace = "";
    private Context context;
    private boolean isOutLine;
    private boolean useLocation;
    private int mobileBattery;
    private boolean stepsConfig;
    private int selectedColor;
    private int faceOption;
    private String weatherCondition;
    private DaySchedule mDaySchedule;

    /**
     * Data item path used to read and write the config and to filter incoming events;
     * onDataChanged skips events at any other path, and setConfigPath changes it.
     */
    private String configPath ="/watch_face_config/CONFIG_DIGITAL_LED";



    /**
     * Read by setDefaultValuesForMissingConfigKeys, so it must be set before the client connects
     * for a face-specific default colour to apply.
     */
    public void setSelectedFace(String selectedFace) {
        this.selectedFace = selectedFace;
    }

    /**
     * updating config method from Handheld App
     * @param config
     */
    public interface ConfigurationUpdateCallbacks{
        /**
         * Receives whole config maps: the startup map after defaults are filled, each map written
         * by putConfigDataItem, and each changed data item at configPath.
         */
        void onConfigurationUpdate(DataMap config);
    }
    /**
     * Receives every fix passed to setLocation, including fixes that do not move far enough to
     * recompute the schedule.
     */
    public interface LocationChangeListener{
        void onLocationChanged(Location location);
    }
    /**
     * Both fields are set by casting the engine, so an engine that does not implement the matching
     * interface fails with ClassCastException in initCallBack or initLocationCallBack. While a
     * field is null, updates are simply not forwarded.
     */
    ConfigurationUpdateCallbacks mConfigCallback;
    LocationChangeListener mLocationChangeListener;


    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private FaceConfig(){}

    public static FaceConfig getInstance() {
        if (config == null) {
            config = new FaceConfig();
        }
        return config;
    }

    /**
     * Sets the context used for resources and preferences.
     *
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void initCallBack(CanvasWatchFaceService.Engine watchFaceEngine){
        mConfigCallback = (ConfigurationUpdateCallbacks) watchFaceEngine;
    }

    public void initLocationCallBack(CanvasWatchFaceService.Engine watchFaceEngine){
        mLocationChangeListener = (LocationChangeListener) watchFaceEngine;
    }

    /**
     * Walks the map's keys, matches the known names regardless of case and copies each value into
     * its field. Returns true when at least one key was recognised; unknown keys are skipped, so a
     * map holding only unknown keys returns false and changes nothing.
     */
    @Override
    public boolean setConfig(DataMap config) {
        boolean update = false;
        for (String configKey : config.keySet()) {
            if (!config.containsKey(configKey)) {
                continue;
            }
            if (configKey.equalsIgnoreCase("faceColor")) {
                setSelectedColor(config.getInt(configKey));
                update = true;
            } else if (configKey.equalsIgnoreCase("faceOutline")) {
                setOutLine(config.getBoolean(configKey));
                update = true;
            } else if (configKey.equalsIgnoreCase("mobileBattery")) {
                setMobileBattery(config.getInt(configKey));
                update = true;
            } else if (configKey.equalsIgnoreCase("steps_fit")) {
                setStepsConfig(config.getBoolean(configKey));
                update = true;
            } else if (configKey.equalsIgnoreCase("face_text")) {
                // The title goes into the shared ConfigUtil field only; it is not written to
                // preferences here.
                ConfigUtil.faceTitle = config.getString(configKey);
                update = true;
            } else if (configKey.equalsIgnoreCase("faceOption")) {
                setFaceOption(config.getInt(configKey));
                update = true;
            } else if (configKey.equalsIgnoreCase("temperature")) {
                setTemperature(config.getString(configKey, "-10"));
                update = true;
            }else if (configKey.equalsIgnoreCase("temperature_min")) {
                setTemperatureMin(config.getString(configKey, "0"));
                update = true;
            }else if (configKey.equalsIgnoreCase("temperature_max")) {
                setTemperatureMax(config.getString(configKey, "0"));
                update = true;
            }else if (configKey.equalsIgnoreCase("weather_id")) {
                setWeatherId(config.getInt(configKey, 0));
                update = true;
            }else if (configKey.equalsIgnoreCase("weather_condition")) {
                setWeatherCondition(config.getString(configKey, ""));
                update = true;
            }
        }

        return update;
    }

    /**
     * Fills in default values for keys missing from the config.
     * Values already present (e.g. sent by the handheld app) are kept.
     *
     * @param config
     */
    public void setDefaultValuesForMissingConfigKeys(DataMap config) {
        // Starts from white and switches to a resource colour only for the digital or glow face,
        // and only when a context is set. The adventure face, an unknown face or a null context
        // all keep white.
        if (!config.containsKey("faceColor")) {
            int color = Color.WHITE;
            if (selectedFace.equalsIgnoreCase(TAG_DIGITAL_FACE)){
                if(context !=null) {
                    color = context.getResources().getColor(R.color.yellow_deep);
                }
            }else if (selectedFace.equalsIgnoreCase(TAG_ADVENTURE_FACE)){
                color = Color.WHITE;
            }else if (selectedFace.equalsIgnoreCase(TAG_GLOW_FACE)){
                if(context !=null) {
                    color = context.getResources().getColor(R.color.orange_deep);
                }
            }

            config.putInt("faceColor", color);
        }
        // Each default is written only when its key is absent, so values already in the stored
        // item survive a restart.
        if (!config.containsKey("faceOutline")) {
            config.putBoolean("faceOutline", false);
        }
        if (!config.containsKey("steps")) {
            config.putInt("steps", 0);
        }
        if (!config.containsKey("faceOption")){
            config.putInt("faceOption",0);
        }
    }

    @Override
    public String getPathWithFeature() {
        return configPath;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public boolean isOutLine() {
        return isOutLine;
    }

    public void setOutLine(boolean outLine) {
        isOutLine = outLine;
    }

    public void setMobileBattery(int mobileBattery) {
        this.mobileBattery = mobileBattery;
    }

    public int getMobileBattery() {
        return this.mobileBattery;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public boolean isStepsConfig() {
        return stepsConfig;
    }

    public void setStepsConfig(boolean stepsConfig) {
        this.stepsConfig = stepsConfig;
    }

    GoogleApiClient mGoogleApiClient = null;

    /**
     * The context is also kept for setLocation and updateDaySchedule, which use it to reach
     * preferences.
     */
    public void startGoogleClient(Context context){
        this.context = context;
        initGoogleClient(context);
    }

    /**
     * Builds the client (adding the location API when location is used) and connects it.
     * @param context
     */
    private void initGoogleClient(Context context) {

        // The client is built on the first call only, and useLocation is read at that moment;
        // calling setUseLocation afterwards does not add or remove the location API.
        if (mGoogleApiClient == null){
            if (useLocation) {
                mGoogleApiClient = new GoogleApiClient.Builder(context)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .addApi(Wearable.API)
                        .build();
            }else{
                mGoogleApiClient = new GoogleApiClient.Builder(context)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Wearable.API)
                        .build();
            }
        }
        // connect is called from a new thread on each call, and the outcome comes back through
        // onConnected or onConnectionFailed on this instance.
        if( mGoogleApiClient != null ) {
            // Create a background thread
            new Thread( new Runnable() {
                public void run() {
                    mGoogleApiClient.connect();
                }
            }).start();
        }
    }

    /**
     * Runs asynchronously, so the client may still be connected when this returns. The client
     * object is kept, so a later startGoogleClient connects the same client again.
     */
    public void stopGoogleClient(){
        // unregister on a background thread
        new Thread( new Runnable() {
            public void run() {
                unRegisterListener();
            }
        }).start();
    }

    private void unRegisterListener() {
        // A client still connecting is disconnected too, which cancels its onConnected.
        if (mGoogleApiClient != null && (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting())) {
            Wearable.DataApi.removeListener(mGoogleApiClient, this);  //config listener
            mGoogleApiClient.disconnect();
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        // The data listener is added only once a connection exists, and unRegisterListener removes
        // it again.
        Wearable.DataApi.addListener(mGoogleApiClient, this);
        updateConfigDataItemAndUiOnStartup();

        // Location work starts after the config fetch has been started, and only when useLocation
        // is set.
        if (useLocation){
            updateLocation();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // do nothing
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Forwards only changed items whose path equals configPath, passing the whole DataMap to the
     * engine; deleted items and other paths are skipped.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        try{
            for (DataEvent dataEvent : dataEvents) {
                if (dataEvent.getType() != DataEvent.TYPE_CHANGED) {
                    continue;
                }

                DataItem dataItem = dataEvent.getDataItem();
                if (!dataItem.getUri().getPath().equals(getPathWithFeature())) {
                    continue;
                }

                DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
                DataMap config = dataMapItem.getDataMap();
                if (mConfigCallback != null){
                    mConfigCallback.onConfigurationUpdate(config);
                }
            }
        } finally {
            // The buffer is closed in finally, so it is released even when the engine's callback
            // throws.
            dataEvents.close();
        }
    }

    /**
     * Hands the client to WatchFaceConfigListenerService first, then fetches the stored config.
     * The callback fills defaults, writes the completed map back and passes it to the engine.
     */
    private void updateConfigDataItemAndUiOnStartup() {
        WatchFaceConfigListenerService.setGoogleApiClientListener(mGoogleApiClient);
        fetchConfigDataMap(mGoogleApiClient,
                new FetchConfigDataMapCallback() {
                    @Override
                    public void onConfigDataMapFetched(DataMap startupConfig) {
                        setDefaultValuesForMissingConfigKeys(startupConfig);
                        putConfigDataItem(mGoogleApiClient, startupConfig);
                        if (mConfigCallback != null){
                            mConfigCallback.onConfigurationUpdate(startupConfig);
                        }
                    }
                }
        );
    }

    /**
     * Runs two asynchronous steps. It first gets the local node id, then fetches the data item at
     * a wear URI whose authority is that id and whose path is configPath, so only this watch's own
     * item is read. The result reaches callback through DataItemResultCallback.
     */
    public void fetchConfigDataMap(final GoogleApiClient client,
                                   final FetchConfigDataMapCallback callback){
        Wearable.NodeApi.getLocalNode(client).setResultCallback(
                new ResultCallback<NodeApi.GetLocalNodeResult>() {
                    @Override
                    public void onResult(NodeApi.GetLocalNodeResult getLocalNodeResult) {
                        String localNode = getLocalNodeResult.getNode().getId();
                        Uri uri = new Uri.Builder()
                                .scheme("wear")
                                .path(getPathWithFeature())
                                .authority(localNode)
                                .build();
                        Wearable.DataApi.getDataItem(client, uri)
                                .setResultCallback(new DataItemResultCallback(callback));
                    }
                }
        );
    }

    public interface FetchConfigDataMapCallback {
        void onConfigDataMapFetched(DataMap config);
    }

    /**
     * Delivers the fetched config DataMap, or an empty one if no data item exists.
     */
    private static class DataItemResultCallback implements ResultCallback<DataApi.DataItemResult> {
        private final FetchConfigDataMapCallback mCallback;

        public DataItemResultCallback(FetchConfigDataMapCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onResult(DataApi.DataItemResult dataItemResult) {
            if (dataItemResult.getStatus().isSuccess()) {
                if (dataItemResult.getDataItem() != null) {
                    DataItem dataItem = dataItemResult.getDataItem();
                    DataMapItem mapItem = DataMapItem.fromDataItem(dataItem);
                    DataMap config = mapItem.getDataMap();
                    mCallback.onConfigDataMapFetched(config);
                } else {
                    mCallback.onConfigDataMapFetched(new DataMap());
                }
            }
        }
    }


    /**
     * The current map is copied first and the given keys second, so the given keys win on
     * conflict. For example, current faceColor A with faceOption 0, merged with faceOption 2,
     * yields faceColor A and faceOption 2.
     */
    public void overwriteKeysInConfigDataMap(DataMap configKeysToOverwrite) {
        // fetch the current config and merge the given keys into it

        fetchConfigDataMap(mGoogleApiClient,
                new FetchConfigDataMapCallback() {
                    @Override
                    public void onConfigDataMapFetched(DataMap currentConfig) {
                        DataMap overwrittenConfig = new DataMap();
                        overwrittenConfig.putAll(currentConfig);
                        overwrittenConfig.putAll(configKeysToOverwrite);
                        putConfigDataItem(mGoogleApiClient, overwrittenConfig);
                    }
                }
        );
    }


    /**
     * Copies the whole map into a new put request at configPath, so the stored item is replaced by
     * exactly these keys. The write is asynchronous, and its result is only logged at debug level.
     */
    public void putConfigDataItem(GoogleApiClient googleApiClient, DataMap newConfig) {
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(getPathWithFeature());
        DataMap configToPut = putDataMapRequest.getDataMap();
        configToPut.putAll(newConfig);
        Wearable.DataApi.putDataItem(googleApiClient, putDataMapRequest.asPutDataRequest())
                .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                    @Override
                    public void onResult(DataApi.DataItemResult dataItemResult) {
                        if (Log.isLoggable(getTag(), Log.DEBUG)) {
                            Log.d(getTag(), "putDataItem result status: " + dataItemResult.getStatus());
                        }
                    }
                });
        // The engine is notified right away with the map that was passed in, without waiting for
        // the write to succeed.
        if (mConfigCallback != null) {
            mConfigCallback.onConfigurationUpdate(newConfig);
        }
    }

    /**
     * Must be set before startGoogleClient builds the client, or location updates are never
     * requested.
     */
    public void setUseLocation(boolean useLocation) {
        this.useLocation = useLocation;
    }

    public int getFaceOption() {
        return faceOption;
    }

    public void setFaceOption(int faceOption) {
        this.faceOption = faceOption;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(String temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public String getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(String temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

    public String getWeatherCondition() {
        return weatherCondition;
    }

    public void setWeatherCondition(String weatherCondition) {
        this.weatherCondition = weatherCondition;
    }

    /**
     * Uses the current client, which is still null before startGoogleClient has run.
     */
    public void sendMessage(CONFIG_TYPE option, String val){
        FaceConfigManager.sendMessage(mGoogleApiClient, option, val, configPath);
    }

    /**
     * The location that last triggered a schedule computation, not necessarily the most recent
     * fix.
     */
    private Location mLocation = null;

    /**
     * Recomputes the schedule only on the first fix, or after a move of more than 50,000 metres
     * from that stored fix. A fix 30 km away keeps the old location and schedule, yet the listener
     * and the saved coordinates still receive the new fix.
     */
    private void setLocation(Location location){
        if (mLocation == null
                ||mLocation.distanceTo(location) > 50000)//50Km
        {
            this.mLocation = location;
            mDaySchedule = Scheduler.ComputeDaySchedule(Calendar.getInstance(),mLocation);
        }
        if (mLocationChangeListener != null){
            mLocationChangeListener.onLocationChanged(location);
        }

        // Coordinates are saved as strings and read back by ConfigUtil.loadPrefValue; context must
        // already be set for this write.
        ConfigUtil.saveLastLocation(context, "" + location.getLatitude(), "" + location.getLongitude());
    }

    /**
     * Recomputes the sun schedule for today, using the last saved
     * location when no current location is known.
     */
    public void updateDaySchedule(){
        // The fallback reloads every ConfigUtil field from preferences. With nothing saved, lat
        // and lon parse from "0.0", so the schedule is computed for latitude 0 and longitude 0.
        if (mLocation != null) {
            mDaySchedule = Scheduler.ComputeDaySchedule(Calendar.getInstance(),mLocation);
        }else{
            ConfigUtil.loadPrefValue(context);
            Location location = new Location("");
            location.setLatitude(ConfigUtil.lat);
            location.setLongitude(ConfigUtil.lon);
            mDaySchedule = Scheduler.ComputeDaySchedule(Calendar.getInstance(),location);
        }
    }

    public DaySchedule getDaySchedule() {
        return mDaySchedule;
    }

    public Location getLocation(){
        return mLocation;
    }

    /**
     * Applies the last known fix at once, if there is one, then asks for ongoing updates; each
     * update goes through setLocation.
     */
    private void updateLocation(){
        Location lastLocation =
                LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (lastLocation != null){
            Log.d(TAG, "recent location");
            setLocation(lastLocation);
        }else{
            Log.d(TAG, "recent location null");
        }
        // Asks for balanced-power updates at an interval of 1,200,000 ms (20 minutes), and only
        // after a displacement of at least 30,000 metres.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setSmallestDisplacement(30000)
                .setInterval(1200000);
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient,
                locationRequest,
                new LocationListener() {
                    @Override
                    public void onLocationChanged(final Location location) {
                        Log.i(TAG, "LocationUpdate");
                        setLocation(location);
                    }
                }
        ).setResultCallback(new ResultCallback(){

            @Override
            public void onResult(Result result) {
                if (result.getStatus().isSuccess()) {
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "Successfully requested location updates");
                        }
                } else {
                        // When the request fails, the last known location is tried once more so
                        // the schedule can still be set.
                        Log.e(TAG,
                                "Failed in requesting location updates, "
                                        + "status code: "
                                        + result.getStatus().getStatusCode() + ", message: " + result.getStatus()
                                        .getStatusMessage());
                    Location lastLocation =
                            LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    if (lastLocation != null){
                        setLocation(lastLocation);
                        Log.d(TAG, "recent location");
                    }else{
                        Log.d(TAG, "recent location null");
                    }
                }
            }
        });
    }

}
