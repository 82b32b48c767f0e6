package com.drametro.swift.parent.content.download;

import android.util.Log;

/**
 * Log of the download helpers: errors are always written, info only while
 * {@link HopeUtils#isDebug()} is on.
 */
public class HopeTrack {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        if (HopeUtils.isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
