/*
 * Wraps the system clocks for the ad policy.
 */
package com.renratec.admodule.ad;

import java.util.concurrent.TimeUnit;

/**
 * Clock and random seeds of the ad policy.
 */
public class AdTimeUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Days since 1970, as AdConfigStore counts the day of the last show.
     */
    public static long getCurrentDay() {
        // Counts whole UTC days, so the day rolls over at midnight UTC, not at local midnight.
        return TimeUnit.DAYS.convert(getCurrentTime(), TimeUnit.MILLISECONDS);
    }

    public static long getSceneSeed() {
        return System.nanoTime();
    }

    public static long getSourceSeed() {
        // XORs the monotonic nanosecond counter with wall-clock milliseconds.
        return System.nanoTime() ^ getCurrentTime();
    }
}
