package com.drametro.swift.parent.biz.home.utils;

import java.util.Locale;

/**
 * Formatting helpers for player time labels.
 */
public class ParamsUtil {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. Negative values count as 0.
     */
    public static String millsecondsToStr(long millseconds) {
        long seconds = Math.max(0, millseconds) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
