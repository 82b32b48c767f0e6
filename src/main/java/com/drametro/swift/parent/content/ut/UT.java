package com.drametro.swift.parent.content.ut;

import android.content.Context;

import com.drametro.swift.parent.content.LogHelper;

import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

/**
 * The app's tracking events (names in {@link V2UTCons}). They go to Countly once it is started
 * (see {@link CountlyFacade}); until then they are only logged.
 */
public class UT {
    private static final String TAG = "UT#";

    /**
     * Runs the tracking setup; the runnable starts Countly when its config is ready.
     */
    public static void init(Context ctx, Runnable setup) {
        if (setup != null) {
            setup.run();
        }
    }

    public static void event(Context ctx, String event) {
        event(ctx, event, null);
    }

    public static void event(Context ctx, String event, Map<String, ?> segmentation) {
        if (event == null) {
            return;
        }
        LogHelper.d(TAG, event + " " + segmentation);
        Countly countly = Countly.sharedInstance();
        if (countly.isInitialized()) {
            Map<String, Object> segments = new HashMap<>();
            if (segmentation != null) {
                segments.putAll(segmentation);
            }
            segments.put(V2UTCons.PLATFORM_TYPE, "android");
            countly.events().recordEvent(event, segments, 1);
        }
    }
}
