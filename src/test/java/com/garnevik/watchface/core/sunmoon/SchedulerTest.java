/*
 * Builds DaySchedule values with Scheduler.ComputeDaySchedule from a local Calendar and a
 * Location, and checks them as minutes of the local day. Sunrise, sunset and solar noon are
 * compared with almanac times within a MINUTES tolerance. Other checks cover the strict order of
 * the twilight times, times that fall on the UT day before or after, links between one day's moon
 * fields and those of the next and previous days, and the moon percentage's sign and size.
 */
package com.garnevik.watchface.core.sunmoon;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Day schedules against almanac times (local, to the minute).
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {
    /**
     * Tolerance in minutes, used as the delta of each time check.
     */
    private static final int MINUTES = 3;

    private static DaySchedule schedule(String zone, int year, int month, int day,
                                        double latitude, double longitude) {
        Calendar noon = Calendar.getInstance(TimeZone.getTimeZone(zone));
        // clear() drops the current time's fields, so the calendar is exactly 12:00 local time;
        // Calendar months count from 0, hence month − 1.
        noon.clear();
        noon.set(year, month - 1, day, 12, 0);
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return Scheduler.ComputeDaySchedule(noon, location);
    }

    private static void assertTime(int hour, int minute, int minutesOfDay) {
        // Compares minutes of the day: for example 8:04 is 8 × 60 + 4 = 484, and any value from
        // 481 to 487 passes.
        assertEquals(hour * 60 + minute, minutesOfDay, MINUTES);
    }

    @Test
    public void londonOnTheWinterSolstice() {
        DaySchedule london = schedule("Europe/London", 2024, 12, 21, 51.5074, -0.1278);

        assertTime(8, 4, london.getTimeSunrise());
        assertTime(15, 53, london.getTimeSunSet());
        assertTime(11, 58, london.getTimeSolarNoon());
        // The three times before sunrise and the three after sunset must each come in strictly
        // increasing order.
        assertTrue(london.getTimeAD() < london.getTimeND());
        assertTrue(london.getTimeND() < london.getTimeCD());
        assertTrue(london.getTimeCD() < london.getTimeSunrise());
        assertTrue(london.getTimeSunSet() < london.getTimeCT());
        assertTrue(london.getTimeCT() < london.getTimeNT());
        assertTrue(london.getTimeNT() < london.getTimeAT());
    }

    @Test
    public void timesWrapAcrossMidnightUtEastAndWest() {
        // 5:24 IST is 23:54 UT the day before
        assertTime(5, 24, schedule("Asia/Kolkata", 2024, 6, 21, 28.6139, 77.2090).getTimeSunrise());
        // 20:31 EDT is 0:31 UT the day after
        assertTime(20, 31, schedule("America/New_York", 2024, 6, 21, 40.7128, -74.0060).getTimeSunSet());
    }

    @Test
    public void tomorrowsMoonRiseAndYesterdaysMoonSetAreThoseDaysTimes() {
        // a zone whose date differs from UT's now, at a place on the meridian
        TimeZone zone = TimeZone.getTimeZone(Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                .get(Calendar.HOUR_OF_DAY) >= 12 ? "Pacific/Kiritimati" : "Etc/GMT+12");
        TimeZone defaultZone = TimeZone.getDefault();
        // Calendar.getInstance reads the default zone, so it is set here and restored in finally
        // even if an assert fails.
        TimeZone.setDefault(zone);
        try {
            Location greenwich = new Location("");
            // Longitude stays at 0, on the meridian.
            greenwich.setLatitude(51.48);
            DaySchedule today = Scheduler.ComputeDaySchedule(Calendar.getInstance(), greenwich);
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DATE, 1);
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);

            // The next-day moon-rise field of today's schedule must equal tomorrow's moon rise,
            // and the previous-day moon-set field must equal yesterday's moon set.
            assertEquals(Scheduler.ComputeDaySchedule(tomorrow, greenwich).getTimeMoonRise(), today.getTimeMoonRiseFD());
            assertEquals(Scheduler.ComputeDaySchedule(yesterday, greenwich).getTimeMoonSet(), today.getTimeMoonSetPD());
        } finally {
            TimeZone.setDefault(defaultZone);
        }
    }

    @Test
    public void moonPercentIsNearFullAndNewAndNegativeWhileWaning() {
        // full moon 18 September 2024, 02:34 UT; new moon 3 September, 01:55 UT
        DaySchedule full = schedule("Europe/London", 2024, 9, 18, 51.5074, -0.1278);
        // Near full the percentage reaches at least 99, and the moon's age is 15.4 days within
        // 0.3.
        assertTrue(full.getPercentMoon() >= 99);
        assertEquals(15.4, full.getMoonAge(), 0.3);
        // new moon 8 April 2024, 18:21 UT (the solar eclipse)
        assertTrue(Math.abs(schedule("Europe/London", 2024, 4, 8, 51.5074, -0.1278).getPercentMoon()) <= 2);

        // Four days after the full moon the percentage is negative, and four days before it
        // positive; both must exceed 50 in size.
        int waning = schedule("Europe/London", 2024, 9, 22, 51.5074, -0.1278).getPercentMoon();
        int waxing = schedule("Europe/London", 2024, 9, 14, 51.5074, -0.1278).getPercentMoon();
        assertTrue("waning " + waning, waning < -50);
        assertTrue("waxing " + waxing, waxing > 50);
    }
}
