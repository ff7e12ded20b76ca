package com.garnevik.watchface.core.sunmoon;

import android.location.Location;
import android.util.Log;

import java.util.Calendar;

/**
 * Computes the sun,dawn, dusk, Nautical Time and moon times for a day
 */
public class Scheduler {

    /**
     * Computes sun, dawn, dusk, Nautical Time and moon times (rise and set) for a day
     * @param calendar The date to compute for
     * @param location The location to compute for. For optimal results, a geographical latitude and longitude should be provided
     * @return A DaySchedule appropriate to the date and location provided
     */
    public static DaySchedule ComputeDaySchedule(Calendar calendar, Location location)
    {

        // Longitude and latitude in radians
        double deg2rad = Math.PI / 180.0;
        // Location degrees are converted to radians before being handed to the calculators.
        double lon = location.getLongitude() * deg2rad;
        double lat = location.getLatitude() * deg2rad;

        // The offset is in hours, as the zone's offset at the calendar's instant; for example
        // +5:30 gives 5.5, so 5 hours, 30 minutes and 330 in total; -3:30 gives -210.
        double tzOffset = (calendar.getTimeZone().getOffset(calendar
                .getTime().getTime())) / 3600000.0;
        int offsetHours = (int) tzOffset;
        int offsetMins = (int) ((tzOffset - offsetHours) * 60);
        int total_offset_mins = offsetHours * 60 + offsetMins;

        // This changes the caller's Calendar in place, so its local fields now read as UTC wall
        // time. Every result is shifted back later with the same offset.
        calendar.add(Calendar.MINUTE, -total_offset_mins);

        int yyyy  = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int dd    = calendar.get(Calendar.DAY_OF_MONTH);
        int hh    = calendar.get(Calendar.HOUR_OF_DAY);
        int mm    = calendar.get(Calendar.MINUTE);
        int ss    = calendar.get(Calendar.SECOND);

        Log.d("h:m:s",""+hh+""+mm+""+ss+"");
        DaySchedule dsNew = new DaySchedule();
        try {
            // All fields passed here are UTC values taken from the shifted calendar.
            SunMoonCalculator smCalc = new SunMoonCalculator(yyyy, month, dd, hh, mm, ss, lon, lat);
            smCalc.calcSunAndMoon();

            JulianDay jd = new JulianDay(yyyy, month, dd);
            Moon m = new Moon(jd);
            // The sign carries the phase: a negative percentage means waning, and a positive one
            // means waxing.
            if (m.isWaning()) {
                dsNew.setPercentMoon(-m.illuminatedPercentage());
            } else {
                dsNew.setPercentMoon(m.illuminatedPercentage());
            }

            dsNew.setMoonAge(smCalc.moonAge);


            /**
             * Moon Rise
             * */
            int[] date = SunMoonCalculator.getDate(smCalc.moonRise);
            // Indexes 3 and 4 of the array from getDate are read as hour and minute. getTotalMins
            // turns them back into local minutes of the day.
            int h = date[3];
            int min = date[4];
            int total_mins = getTotalMins(h, min, total_offset_mins);
            dsNew.setTimeMoonRise(total_mins);
            /**
             * Moon Set
             * */
            date = SunMoonCalculator.getDate(smCalc.moonSet);
            h = date[3];
            min = date[4];
            total_mins = getTotalMins(h, min, total_offset_mins);

            dsNew.setTimeMoonSet(total_mins);
            /**
             * Moon Transit
             * */
            date = SunMoonCalculator.getDate(smCalc.moonTransit);
            h = date[3];
            min = date[4];
            total_mins = getTotalMins(h, min, total_offset_mins);
            dsNew.setTimeMoonTransit(total_mins);
            /**
             * Sun Rise
             * */
            date = SunMoonCalculator.getDate(smCalc.sunRise);
            h = date[3];
            min = date[4];
            total_mins = getTotalMins(h, min, total_offset_mins);
            dsNew.setTimeSunrise(total_mins);

            /**
             * Sun Set
             * */
            date = SunMoonCalculator.getDate(smCalc.sunSet);
            h = date[3];
            min = date[4];
            total_mins = getTotalMins(h, min, total_offset_mins);

            dsNew.setTimeSunSet(total_mins);
            /**
             * Sun Transit
             * */
            date = SunMoonCalculator.getDate(smCalc.sunTransit);
            h = date[3];
            min = date[4];
            total_mins = getTotalMins(h, min, total_offset_mins);
            dsNew.setTimeSolarNoon(total_mins);
            /**
             * Astronomical dawn
             * */
            smCalc.setTwilight(SunMoonCalculator.TWILIGHT.TWILIGHT_ASTRONOMICAL);
            smCalc.calcSunAndMoon();

            date = SunMoonCalculator.getDate(smCalc.sunRise);
            h = date[3];
            min = date[4];
            total_mins = getTotalMins(h, min, total_offset_mins);
            dsNew.setTimeAD(total_mins);
            /**
             * Astronomical Dusk
             * */
            date = SunMoonCalculator.getDate(smCalc.sunSet);
            h = date[3];
            min = date[4];
            total_mins = getTotalMins(h, min, total_offset_mins);
            dsNew.setTimeAT(total_mins);
            /**
             * Nautical Dawn time
             * */
            smCalc.setTwilight(SunMoonCalculator.TWILIGHT.TWILIGHT_NAUTICAL);
            smCalc.calcSunAndMoon();

            date = SunMoonCalculator.getDate(smCalc.sunRise);
            h = date[3];
            min = date[4];
            total_mins = getTotalMins(h, min, total_offset_mins);
            dsNew.setTimeND(total_mins);
            /**
             * Nautical Dusk time
             * */
            date = SunMoonCalculator.getDate(smCalc.sunSet);
            h = date[3];
            min = date[4];
            total_mins = getTotalMins(h, min, total_offset_mins);
            dsNew.setTimeNT(total_mins);

            /**
             * Civil Dawn time
             * */

            smCalc.setTwilight(SunMoonCalculator.TWILIGHT.TWILIGHT_CIVIL);
            // Civil is set last, so smCalc is left in civil-twilight mode.
            smCalc.calcSunAndMoon();

            date = SunMoonCalculator.getDate(smCalc.sunRise);
            h = date[3];
            min = date[4];
            total_mins = getTotalMins(h, min, total_offset_mins);
            dsNew.setTimeCD(total_mins);
            /**
             * Civil Dusk time
             * */
            date = SunMoonCalculator.getDate(smCalc.sunSet);
            h = date[3];
            min = date[4];
            total_mins = getTotalMins(h, min, total_offset_mins);
            dsNew.setTimeCT(total_mins);




            /**
             * Forward Day data
             */
            // The day after the requested one, from the calendar already shifted to UT.
            Calendar tomorrowDate = (Calendar) calendar.clone();
            tomorrowDate.add(Calendar.DATE, 1);
            yyyy  = tomorrowDate.get(Calendar.YEAR);
            month = tomorrowDate.get(Calendar.MONTH) + 1;
            dd    = tomorrowDate.get(Calendar.DAY_OF_MONTH);
            hh    = tomorrowDate.get(Calendar.HOUR_OF_DAY);
            mm    = tomorrowDate.get(Calendar.MINUTE);
            ss    = tomorrowDate.get(Calendar.SECOND);
            SunMoonCalculator smCalcFD = new SunMoonCalculator(yyyy, month, dd, hh, mm, ss, lon, lat);
            smCalcFD.calcSunAndMoon();
            /**
             * moon rise
             * **/
            date = SunMoonCalculator.getDate(smCalcFD.moonRise);
            h = date[3];
            min = date[4];
            total_mins = getTotalMins(h, min, total_offset_mins);
            dsNew.setTimeMoonRiseFD(total_mins);

            /**
             * Previous day data
             *
             * */
            // The day before the requested one, from the calendar already shifted to UT.
            Calendar yesterdayDate = (Calendar) calendar.clone();
            yesterdayDate.add(Calendar.DATE, -1);
            yyyy  = yesterdayDate.get(Calendar.YEAR);
            month = yesterdayDate.get(Calendar.MONTH) + 1;
            dd    = yesterdayDate.get(Calendar.DAY_OF_MONTH);
            hh    = yesterdayDate.get(Calendar.HOUR_OF_DAY);
            mm    = yesterdayDate.get(Calendar.MINUTE);
            ss    = yesterdayDate.get(Calendar.SECOND);
            SunMoonCalculator smCalcPD = new SunMoonCalculator(yyyy, month, dd, hh, mm, ss, lon, lat);
            smCalcPD.calcSunAndMoon();


            date = SunMoonCalculator.getDate(smCalcPD.moonSet);
            h = date[3];
            min = date[4];
            total_mins = getTotalMins(h, min, total_offset_mins);
            dsNew.setTimeMoonSetPD(total_mins);
        } catch (Exception e) {
            e.printStackTrace();
            dsNew = null;
        }
        return dsNew;
    }

    /**
     * Shifts an hour and minute by the time zone offset and wraps the result to minutes of the day
     * @param hour the hour
     * @param min the minute
     * @param total_offset_mins the time zone offset in minutes
     * @return the minutes of the day, in the range [0, 1440)
     */
    private static int getTotalMins(int hour, int min, int total_offset_mins) {
        // Example: 23:30 with +330 gives 1410 + 330 = 1740, which wraps to 300 (05:00). 01:00 with
        // -210 gives -150, which becomes 1290 (21:30).
        int total_mins = (hour * 60 + min);
        total_mins += total_offset_mins;
        // A single addition is enough for offsets above -1440, because hour*60+min is never
        // negative.
        if (total_mins < 0)
            total_mins += 1440;
        if (total_mins >= 1440)
            total_mins = total_mins % 1440;
        return total_mins;
    }

    /**
     * Gets a calendar day for yesterday
     * @return A calendar date
     */
    public static Calendar getYesterdayDate() {
        // This is the current moment minus one calendar day, in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal;
    }

    /**
     * Gets a calendar date for tomorrow
     * @return A calendar date
     */
    public static Calendar getTommorowDate() {
        // This is the current moment plus one calendar day, in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        return cal;
    }

}
