/*
 * Groups two enums that name the kinds of shape and the kinds of text a watch face element can be.
 * The enums hold only constants, with no fields or behaviour.
 */
package com.garnevik.watchface.core.types;

public class TypeCollection {

    /**
     * Adding or reordering constants changes their ordinal() values.
     */
    public enum SHAPE_TYPE{
        CIRCULAR,
        RECTANGLE,
        ARC,
        LINE,
        CUSTOM_DRAWABLE, 
        CRESCENT_DARK_ARC,
        BATTERY_WATCH,
        BATTERY_PHONE;
    }

    public enum FACE_TEXT_TYPE {
        DATE,
        DAY,
        DAY_NUMERIC,
        DAY_PRE,
        DAY_NEXT,
        TIME,
        WEEK,
        MONTH,
        MONTH_NUM,
        YEAR,
        SECOND,
        AM_PM,
        BATTERY_CHARGE,
        BATTERY_CHARGE_MOBILE,
        LABEL,
        STEPS,
        COMPASS_DEGREE,
        MOON_UP,
        MOON_DOWN,
        MOON_NEXT_PHASE,
        TEMPERATURE_H,
        TEMPERATURE_L,
        TEMPERATURE,
        WEATHER_CONDITION;
    }
}
