package com.garnevik.watchface.core.sunmoon;

/**
 * @see DaySchedule
 */
public interface ISunMoonTimes {

    /**
     * Gets the sun and moon times for a specific day
     * @return The @see com.garnevik.watchface.core.sunmoon.DaySchedule for this day
     */
    public DaySchedule getDaySchedule();

    /**
     * Sets the @see com.garnevik.watchface.core.sunmoon.DaySchedule for this day
     * @param times The DaySchedule
     */
    public void setDaySchedule(DaySchedule times);

}
