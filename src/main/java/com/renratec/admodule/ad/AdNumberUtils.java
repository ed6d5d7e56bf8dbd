/*
 * Two fixed factor-1000 conversions; toUnits truncates, so 2500 ms gives 2, and parse multiplies
 * in long, so large ints do not overflow.
 */
package com.renratec.admodule.ad;

/**
 * Converts between the policy's time unit (seconds) and milliseconds.
 */
public class AdNumberUtils {

    /**
     * Policy seconds to milliseconds.
     */
    public static long parse(int seconds) {
        return seconds * 1000L;
    }

    /**
     * Milliseconds to policy seconds.
     */
    public static long toUnits(long millis) {
        return millis / 1000L;
    }
}
