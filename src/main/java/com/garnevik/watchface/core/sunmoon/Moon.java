package com.garnevik.watchface.core.sunmoon;

import org.shredzone.commons.suncalc.MoonIllumination;

/**
 * The moon's illumination at a Julian day.
 */
public class Moon {
    private final MoonIllumination illumination;

    public Moon(JulianDay julianDay) {
        illumination = MoonIllumination.compute().on(julianDay.toInstant()).execute();
    }

    /**
     * From full moon to the next new moon; the phase angle is positive in that half.
     */
    public boolean isWaning() {
        return illumination.getPhase() > 0;
    }

    /**
     * The lit share of the moon's disc, 0 (new) to 100 (full).
     */
    public int illuminatedPercentage() {
        return (int) Math.round(illumination.getFraction() * 100);
    }
}
