package com.garnevik.watchface.core.sunmoon;

import org.shredzone.commons.suncalc.MoonPhase;
import org.shredzone.commons.suncalc.MoonPosition;
import org.shredzone.commons.suncalc.MoonTimes;
import org.shredzone.commons.suncalc.SunTimes;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

/**
 * Sun and moon events of one day at a place, as Julian days (UT), and the moon's age. The day is
 * the one of the given UT instant in local mean time at the place's longitude, from its local
 * mean midnight on: the first rise and set after that midnight, the sun's noon, and the moon's
 * transit as its highest altitude in the 24 hours that follow.
 */
public class SunMoonCalculator {

    /**
     * With a twilight set, sunRise and sunSet are that dawn and dusk.
     */
    public enum TWILIGHT {
        TWILIGHT_ASTRONOMICAL(SunTimes.Twilight.ASTRONOMICAL),
        TWILIGHT_NAUTICAL(SunTimes.Twilight.NAUTICAL),
        TWILIGHT_CIVIL(SunTimes.Twilight.CIVIL);

        private final SunTimes.Twilight twilight;

        TWILIGHT(SunTimes.Twilight twilight) {
            this.twilight = twilight;
        }
    }

    private static final int SECONDS_PER_DEGREE = 240;

    public double sunRise;
    public double sunSet;
    public double sunTransit;
    public double moonRise;
    public double moonSet;
    public double moonTransit;
    /**
     * Days since the last new moon at the given instant.
     */
    public double moonAge;

    private final Instant instant;
    private final Instant dayStart;
    private final double latitude;
    private final double longitude;
    private TWILIGHT twilight;

    /**
     * @param month 1..12; the date and time are UT
     * @param lon longitude in radians, east positive
     * @param lat latitude in radians, north positive
     */
    public SunMoonCalculator(int year, int month, int day, int hour, int minute, int second,
                             double lon, double lat) {
        latitude = Math.toDegrees(lat);
        longitude = Math.toDegrees(lon);
        LocalDateTime universalTime = LocalDateTime.of(year, month, day, hour, minute, second);
        instant = universalTime.toInstant(ZoneOffset.UTC);
        long meanTimeOffset = Math.round(longitude * SECONDS_PER_DEGREE);
        dayStart = universalTime.plusSeconds(meanTimeOffset).toLocalDate().atStartOfDay()
                .minusSeconds(meanTimeOffset).toInstant(ZoneOffset.UTC);
    }

    public void setTwilight(TWILIGHT twilight) {
        this.twilight = twilight;
    }

    /**
     * Fills the fields. An event that does not happen within a year (the sun at a pole) leaves
     * no time, and this throws.
     */
    public void calcSunAndMoon() {
        SunTimes.Parameters sunParameters = SunTimes.compute().on(dayStart).utc()
                .at(latitude, longitude).fullCycle();
        if (twilight != null) {
            sunParameters.twilight(twilight.twilight);
        }
        SunTimes sun = sunParameters.execute();
        sunRise = julianDay(sun.getRise());
        sunSet = julianDay(sun.getSet());
        sunTransit = julianDay(sun.getNoon());

        MoonTimes moon = MoonTimes.compute().on(dayStart).utc().at(latitude, longitude).execute();
        moonRise = julianDay(moon.getRise());
        moonSet = julianDay(moon.getSet());

        MoonPosition.Parameters position = MoonPosition.compute().at(latitude, longitude);
        Instant highest = highestMoon(position, dayStart, 10, 144);
        moonTransit = new JulianDay(highestMoon(position, highest.minusSeconds(9 * 60), 1, 19)).getValue();

        ZonedDateTime newMoon = nextNewMoon(instant.minus(Duration.ofDays(31)));
        for (ZonedDateTime next = nextNewMoon(newMoon.toInstant().plus(Duration.ofDays(1)));
             !next.toInstant().isAfter(instant);
             next = nextNewMoon(next.toInstant().plus(Duration.ofDays(1)))) {
            newMoon = next;
        }
        moonAge = Duration.between(newMoon.toInstant(), instant).toMillis() / 86400000.0;
    }

    /**
     * @return {year, month (1..12), day, hour, minute, second} in UT, to the nearest second
     */
    public static int[] getDate(double julianDay) {
        LocalDateTime t = LocalDateTime.ofInstant(JulianDay.toInstant(julianDay).plusMillis(500),
                ZoneOffset.UTC);
        return new int[]{t.getYear(), t.getMonthValue(), t.getDayOfMonth(),
                t.getHour(), t.getMinute(), t.getSecond()};
    }

    private static double julianDay(ZonedDateTime time) {
        return new JulianDay(time.toInstant()).getValue();
    }

    private static ZonedDateTime nextNewMoon(Instant from) {
        return MoonPhase.compute().on(from).utc().phase(MoonPhase.Phase.NEW_MOON).execute().getTime();
    }

    /**
     * The moment of the moon's highest altitude among steps moments, stepMinutes apart, from
     * the given one.
     */
    private static Instant highestMoon(MoonPosition.Parameters position, Instant from,
                                       int stepMinutes, int steps) {
        Instant highest = from;
        double highestAltitude = -Double.MAX_VALUE;
        for (int i = 0; i < steps; i++) {
            Instant t = from.plusSeconds(60L * stepMinutes * i);
            double altitude = position.on(t).execute().getAltitude();
            if (altitude > highestAltitude) {
                highestAltitude = altitude;
                highest = t;
            }
        }
        return highest;
    }
}
