/*
 * Counts steps from the device's step-counter sensor in a started service and keeps a daily total
 * in ConfigUtil's shared fields and preferences. onCreate loads saved preference values, creates a
 * single-thread executor and registers this service as the sensor listener. onSensorChanged takes
 * each cumulative reading and queues a task that adds its difference from the stored baseline to
 * the running total. onDestroy unregisters the listener and clears the static instance, so
 * isInstanceCreated reports whether a service object is currently alive.
 */
package com.garnevik.watchface.base;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SensorServices extends Service implements SensorEventListener {
    FaceConfig faceConfig;

    SensorManager mSensorManager;

    /**
     * Set at the end of onCreate and cleared in onDestroy; read only by isInstanceCreated.
     */
    private static SensorServices instance = null;
    private ExecutorService executorService;
    private static String TAG = "Sensor-measurement";

    private Sensor mStepsCounterSensor;
    private static int steps;
    /**
     * True until the first reading after creation, which becomes the baseline instead of counting
     * as steps.
     */
    boolean isInitSensor;

    public static boolean isInstanceCreated(){
        return instance != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        faceConfig = FaceConfig.getInstance();
        // Stored preference values are loaded before the sensor is registered, so they are in
        // place when the first reading arrives.
        ConfigUtil.loadPrefValue(getApplicationContext());

        // One thread, so the readings are counted and saved in the order they arrive.
        executorService = Executors.newSingleThreadExecutor();
        isInitSensor = true;
        startMeasurement();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMeasurement();
        instance = null;
    }

    private void startMeasurement(){
        mSensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
        mStepsCounterSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        initStepsCounterSensor();
    }

    private void stopMeasurement(){
        unRegisterSensor();
    }

    private void initStepsCounterSensor() {
        if (mSensorManager != null) {
            if (mStepsCounterSensor != null) {
                // Registration is skipped when the device has no step-counter sensor, so no
                // readings and no step updates arrive.
                mSensorManager.registerListener(this, mStepsCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                Log.w(TAG, "No Accelerometer found");
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The step counter reports a cumulative count, so only differences between readings count
        // as new steps.
        final int val = (int) event.values[0];
        if(isInitSensor){
            // For example, a first reading of 5000 sets the baseline to 5000, so the queued task
            // below adds 5000 − 5000 = 0 instead of counting all 5000 as today's steps.
            ConfigUtil.count_steps_sensor = val;
            ConfigUtil.saveStepsSensor(getApplicationContext(), ConfigUtil.count_steps_sensor);
            isInitSensor = false;
        }

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Adds the change since the last reading, e.g. baseline 1000 and reading 1012 add
                // 12, and moves the baseline forward in the same task.
                final int added = val - ConfigUtil.count_steps_sensor;
                ConfigUtil.count_steps += added;
                ConfigUtil.count_steps_sensor = val;
                ConfigUtil.saveStepsSensor(getApplicationContext(), ConfigUtil.count_steps_sensor);
                // On a new day the total restarts with the steps just added and is saved under
                // today's date.
                if(ConfigUtil.last_saved_date != ConfigUtil.getToday()){
                    ConfigUtil.count_steps = added;
                    ConfigUtil.last_saved_date = ConfigUtil.getToday();
                    ConfigUtil.saveSteps(getApplicationContext(), ConfigUtil.getToday(), ConfigUtil.count_steps);
                } else{
                    ConfigUtil.saveSteps(getApplicationContext(), ConfigUtil.getToday(), ConfigUtil.count_steps);
                }
            }
        });
    }

    private void unRegisterSensor() {
        // Unregisters only the step-counter sensor that startMeasurement registered.
        if (mSensorManager!=null)
            mSensorManager.unregisterListener(this,mStepsCounterSensor);
    }
}
