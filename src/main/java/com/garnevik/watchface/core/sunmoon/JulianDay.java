package com.garnevik.watchface.core.sunmoon;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;

/**
 * A Julian day number in UT: days, with their fraction, since noon UT of 1 January 4713 BC.
 */
public class JulianDay {
    private static final double UNIX_EPOCH = 2440587.5;
    private static final double MILLIS_PER_DAY = 86400000.0;

    private final double value;

    /**
     * Midnight UT at the start of the given date; month is 1..12.
     */
    public JulianDay(int year, int month, int day) {
        this(LocalDate.of(year, month, day).atStartOfDay(ZoneOffset.UTC).toInstant());
    }

    JulianDay(Instant instant) {
        value = instant.toEpochMilli() / MILLIS_PER_DAY + UNIX_EPOCH;
    }

    public double getValue() {
        return value;
    }

    Instant toInstant() {
        return toInstant(value);
    }

    static Instant toInstant(double julianDay) {
        return Instant.ofEpochMilli(Math.round((julianDay - UNIX_EPOCH) * MILLIS_PER_DAY));
    }
}
