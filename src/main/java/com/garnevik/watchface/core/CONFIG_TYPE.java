/*
 * Enumerates seven categories of watch face setting, from colour and outline to temperature.
 */
package com.garnevik.watchface.core;

public enum CONFIG_TYPE {
    COLOR,
    OUTLINE,
    BATTERY_CHARGE,
    STEPS,
    STEPS_FIT,
    FACE_TEXT,
    TEMPERATURE,

}
