/*
 * Carries one day's sun and moon results from the computation to whatever draws them. Every field
 * is written through its setter and read back unchanged through its getter, with no range check,
 * rounding or derivation here. Keeping times within the day, and the sign of the moon percentage,
 * is up to the caller that fills it. A field that was never set reads 0, which as a time cannot be
 * told apart from midnight.
 */
package com.garnevik.watchface.core.sunmoon;

/**
 * Sun and moon times of one day, as Scheduler computes them. Every time is in minutes of the local
 * day, 0 to 1439.
 */
public class DaySchedule {
    /**
     * Lit percent of the moon's disc, negative while waning.
     */
    private int percentMoon;
    /**
     * Days since the last new moon.
     */
    private double moonAge;
    /**
     * Sunrise, sunset and solar noon are stored as given; nothing here orders them, so a sunrise
     * later than the sunset is kept as is.
     */
    private int timeSunrise;
    private int timeSunSet;
    private int timeSolarNoon;
    /**
     * Astronomical dawn.
     */
    private int timeAD;
    /**
     * Astronomical dusk.
     */
    private int timeAT;
    /**
     * Nautical dawn.
     */
    private int timeND;
    /**
     * Nautical dusk.
     */
    private int timeNT;
    /**
     * Civil dawn.
     */
    private int timeCD;
    /**
     * Civil dusk.
     */
    private int timeCT;
    /**
     * Moon rise, set and transit are stored as given; nothing here requires the rise to come
     * before the set.
     */
    private int timeMoonRise;
    private int timeMoonSet;
    private int timeMoonTransit;
    /**
     * Tomorrow's moon rise.
     */
    private int timeMoonRiseFD;
    /**
     * Yesterday's moon set.
     */
    private int timeMoonSetPD;

    /**
     * Returns the signed value; Math.abs of it gives the lit percent whether the moon is waxing or
     * waning.
     */
    public int getPercentMoon() {
        return percentMoon;
    }

    public void setPercentMoon(int percentMoon) {
        this.percentMoon = percentMoon;
    }

    /**
     * A fraction of a day is kept, so 14.5 means fourteen and a half days.
     */
    public double getMoonAge() {
        return moonAge;
    }

    public void setMoonAge(double moonAge) {
        this.moonAge = moonAge;
    }

    public int getTimeSunrise() {
        return timeSunrise;
    }

    public void setTimeSunrise(int timeSunrise) {
        this.timeSunrise = timeSunrise;
    }

    public int getTimeSunSet() {
        return timeSunSet;
    }

    public void setTimeSunSet(int timeSunSet) {
        this.timeSunSet = timeSunSet;
    }

    public int getTimeSolarNoon() {
        return timeSolarNoon;
    }

    public void setTimeSolarNoon(int timeSolarNoon) {
        this.timeSolarNoon = timeSolarNoon;
    }

    public int getTimeAD() {
        return timeAD;
    }

    public void setTimeAD(int timeAD) {
        this.timeAD = timeAD;
    }

    public int getTimeAT() {
        return timeAT;
    }

    public void setTimeAT(int timeAT) {
        this.timeAT = timeAT;
    }

    public int getTimeND() {
        return timeND;
    }

    public void setTimeND(int timeND) {
        this.timeND = timeND;
    }

    public int getTimeNT() {
        return timeNT;
    }

    public void setTimeNT(int timeNT) {
        this.timeNT = timeNT;
    }

    public int getTimeCD() {
        return timeCD;
    }

    public void setTimeCD(int timeCD) {
        this.timeCD = timeCD;
    }

    public int getTimeCT() {
        return timeCT;
    }

    public void setTimeCT(int timeCT) {
        this.timeCT = timeCT;
    }

    public int getTimeMoonRise() {
        return timeMoonRise;
    }

    public void setTimeMoonRise(int timeMoonRise) {
        this.timeMoonRise = timeMoonRise;
    }

    public int getTimeMoonSet() {
        return timeMoonSet;
    }

    public void setTimeMoonSet(int timeMoonSet) {
        this.timeMoonSet = timeMoonSet;
    }

    public int getTimeMoonTransit() {
        return timeMoonTransit;
    }

    public void setTimeMoonTransit(int timeMoonTransit) {
        this.timeMoonTransit = timeMoonTransit;
    }

    public int getTimeMoonRiseFD() {
        return timeMoonRiseFD;
    }

    public void setTimeMoonRiseFD(int timeMoonRiseFD) {
        this.timeMoonRiseFD = timeMoonRiseFD;
    }

    public int getTimeMoonSetPD() {
        return timeMoonSetPD;
    }

    public void setTimeMoonSetPD(int timeMoonSetPD) {
        this.timeMoonSetPD = timeMoonSetPD;
    }
}
