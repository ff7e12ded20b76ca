/*
 * Turns device sensor readings into a compass heading in degrees and hands it to an ICompass face.
 * registerSensorListener prefers the fused rotation-vector sensor and falls back to accelerometer
 * plus magnetometer, and one listener receives events from whichever set is registered. In the
 * fallback, both vectors are low-pass filtered, and each magnetometer event rebuilds the rotation
 * matrix from the latest pair. Every heading is rounded to half a degree and wrapped into 0–360,
 * and then the declination is added; the declination stays zero until calDeclination is given a
 * location. The face is held weakly and also supplies the Context used to reach the sensor
 * service.
 */
package com.garnevik.watchface.core.compass;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.Log;

import java.lang.ref.WeakReference;

public class Compass {

    /**
     * Weight of each new reading in smooth; the previous value keeps the remaining 0.9.
     */
    private final float mFilterFactor = 0.1f;
    private final float mFilterFactorInv = 1f - mFilterFactor;

    /**
     * Set by a magnetometer event so that the fused-heading block in onSensorChanged runs once,
     * and cleared again there.
     */
    private boolean mIsReady = false;
    // accelerometer and magnetometer vectors
    private float[] mAccelVals = new float[]{0, 0, 9.8f};
    /**
     * Like the accelerometer seed above, this is only a starting value for smooth until real
     * readings pull it toward the measured field.
     */
    private float[] mMagVals = new float[]{0.5f, 0, 0};
    private float[] mOrientation = new float[3];
    private float[] mRotationM = new float[16];
    private float[] mRemapedRotationM = new float[16];
    private int mLastAccuracy;

    private static final int SENSOR_DELAY_MICROS = 50 * 1000; // 50ms

    private SensorManager mSensorManager;
    // boolean to ensure we only register one set of sensor listeners
    private boolean hasSensors = false;// flag  to scape double registering
    private final SensorEventListener mSensorEventListener = new SensorEventListener() {

        public void onSensorChanged(SensorEvent event) {
            // Drops every event while the last reported accuracy is unreliable; a single value is
            // shared by all registered sensors, whichever one reported it.
            if (mLastAccuracy == SensorManager.SENSOR_STATUS_UNRELIABLE)
                return;

            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Filters in place, because the input, previous and output arrays are the same
                    // array.
                    smooth(event.values, mAccelVals, mAccelVals);
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    updateOrientation(event.values);
                    // The rotation-vector path has already delivered a heading, so the fused block
                    // below must not run for this event.
                    mIsReady = false;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    smooth(event.values, mMagVals, mMagVals);
                    // Only a magnetometer event triggers a recompute, which uses whatever
                    // accelerometer value was filtered last.
                    mIsReady = true;
                    break;
                default:
                    return;
            }
            if (mIsReady) {
                mIsReady = false;
                // Skipped when no rotation matrix can be derived from the two vectors; the
                // inclination matrix is not requested.
                if (SensorManager.getRotationMatrix(mRotationM, null, mAccelVals, mMagVals)) {
                    SensorManager.getOrientation(mRotationM, mOrientation);
                    // Rounds to the nearest half degree, then shifts negative azimuths into 0–360.
                    // For example, -90.3° doubles to -180.6, rounds to -181, halves to -90.5 and
                    // becomes 269.5.
                    float mAzimuth = (float) Math.round(Math.toDegrees(mOrientation[0]) * 2) / 2;
                    mAzimuth = (mAzimuth + 360) % 360;
                    getCompassface().onSensorChanged(mAzimuth + declination);
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (mLastAccuracy != accuracy) {
                mLastAccuracy = accuracy;
            }
        }
    };

    /**
     * Weak, so this object does not keep the face alive; each delivery reads it again.
     */
    private WeakReference<ICompass> compassRef;

    public Compass(ICompass compassface) {
        compassRef = new WeakReference<ICompass>(compassface);
        init(compassface);
    }

    /**
     * Per-axis exponential low-pass filter: out = 0.1·in + 0.9·prev. With prev 9.8 and in 10.8 the
     * result is 0.98 + 8.82 = 9.8... more exactly 1.08 + 8.82 = 9.9. The same array can serve as
     * prev and out because each axis is read before it is written.
     */
    private void smooth(float[] inv, float[] prevv, float[] outv) {
        outv[0] = inv[0] * mFilterFactor + prevv[0] * mFilterFactorInv;
        outv[1] = inv[1] * mFilterFactor + prevv[1] * mFilterFactorInv;
        outv[2] = inv[2] * mFilterFactor + prevv[2] * mFilterFactorInv;

    }


    /**
     * Heading from the fused sensor: the vector becomes a 3x3 matrix and then an azimuth, with the
     * same half-degree rounding and wrap but no smoothing. The heading is sent only while the face
     * is still reachable.
     */
    private void updateOrientation(float[] rotationVector) {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);

        // Transform rotation matrix into azimuth/pitch/roll
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientation);

        float mAzimuth = (float) Math.round(Math.toDegrees(orientation[0]) * 2) / 2;
        mAzimuth = (mAzimuth + 360) % 360;
        if (hasCompassface())
            getCompassface().onSensorChanged(mAzimuth + declination);

    }

    /**
     * Degrees added to every outgoing heading; it is zero until calDeclination runs.
     */
    float declination = 0;

    /**
     * Looks up the magnetic declination for this location at the current time, so that adding it
     * turns magnetic headings into true-north headings.
     */
    public void calDeclination(Location location) {
        GeomagneticField geoField = new GeomagneticField((float) location.getLatitude(),
                (float) location.getLongitude(), (float) location.getAltitude(),
                System.currentTimeMillis()
        );

        declination = geoField.getDeclination();
    }


    private void init(ICompass compassface) {
        mSensorManager = (SensorManager) compassface.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    private static CharSequence firstNonNull(CharSequence a, CharSequence b, CharSequence c) {
        if (a == null) {
            if (b != null) {
                return b;
            }
        } else
            return a;
        return c;
    }

    /**
     * Does nothing if a listener set is already registered. Without a rotation-vector sensor, both
     * the accelerometer and the magnetometer are required. If either is absent, nothing is
     * registered and hasSensors stays false, so a later call tries again.
     */
    public void registerSensorListener() {
        if (!hasSensors) {
            // Rotation vector sensor if not available then fall back to Accelerometer +
            // Magnetic sensor for compass
            Sensor mRotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (mRotationSensor == null) {

                Sensor gsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                Sensor msensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

                // if we can't access the magnetic field sensor then
                // give up
                if (gsensor == null || msensor == null) {
                    hasSensors = false;
                } else {
                    // Register Accelerometer Listener
                    mSensorManager.registerListener(mSensorEventListener,
                            gsensor, SensorManager.SENSOR_DELAY_NORMAL);
                    // Register Magnetic Sensor Listener
                    mSensorManager.registerListener(mSensorEventListener,
                            msensor, SensorManager.SENSOR_DELAY_NORMAL);
                    hasSensors = true;
                }

            } else {
                Log.d("Rotation Vector Exist:", "Rotation Vector Exist");
                hasSensors = true;
                mSensorManager.registerListener(mSensorEventListener,
                        mRotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            Log.d("hasSensors:", hasSensors + "");
        }
    }

    /**
     * Removes the listener from every sensor it was registered with and clears the flag, so
     * registerSensorListener can register again.
     */
    public void unregisterSensorListener() {
        hasSensors = false;
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    private boolean hasCompassface() {
        return compassRef != null && compassRef.get() != null;
    }

    private ICompass getCompassface() {
        return hasCompassface() ? compassRef.get() : null;
    }
}
