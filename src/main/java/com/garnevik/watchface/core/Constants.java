/*
 * Holds the shared string keys, weather request URL prefixes and configuration paths used across
 * the watch face code, all as static members. The class cannot be instantiated.
 */
package com.garnevik.watchface.core;

public class Constants {
    public static final String KEY_DIGITAL_OUTLINE="faceOutline";
    public static final String KEY_DIGITAL_BACKEND_COLOR="faceColor";
    public static final String KEY_STEPS="steps";
    public static final String KEY_FACE_OPTION="faceOption";
    public static final String KEY_STEPS_FIT="steps_fit";
    public static final String KEY_FACE_TEXT="face_text";
    public static final String KEY_TEMPERATURE="temperature";
    public static final String KEY_TEMPERATURE_MAX="temperature_max";
    public static final String KEY_TEMPERATURE_MIN="temperature_min";
    public static final String KEY_WEATHER_ID="weather_id";
    public static final String KEY_WEATHER_CONDITION="weather_condition";
    public static final String KEY_DIGITAL_MOBILE_BATTERY="mobileBattery";
    /**
     * Unlike the keys above, the two URL fields are not final, so any code can reassign them at
     * runtime. Both end in "?", so request parameters are appended directly after them.
     */
    public static String WEATHER_BASE_URL="http://api.openweathermap.org/data/2.5/weather?";
    public static String WEATHER_FORECAST_URL="http://api.openweathermap.org/data/2.5/forecast/daily?";
    /**
     * All five configuration paths share the "/watch_face_config/" prefix and differ only in the
     * final segment.
     */
    public static final String PATH_WITH_FEATURE_MOON = "/watch_face_config/CONFIG_MOON_WATCH";
    public static final String PATH_WITH_FEATURE_VENTURE = "/watch_face_config/CONFIG_VENTURE_WATCH";
    public static final String PATH_WITH_FEATURE_DUAL = "/watch_face_config/CONFIG_DUAL_WATCH";
    public static final String PATH_WITH_FEATURE_DIGITAL = "/watch_face_config/CONFIG_DIGITAL_LED";
    public static final String PATH_WITH_FEATURE_GLOW_WATCH = "/watch_face_config/CONFIG_GLOW_WATCH";

    /**
     * The private constructor means the class is only ever used through its static members.
     */
    private Constants(){

    }
}
