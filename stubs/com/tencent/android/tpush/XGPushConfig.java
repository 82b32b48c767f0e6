/*
 * Stand-in for the Tencent XG push SDK's settings (com.tencent.android.tpush.XGPushConfig).
 * Only the debug switch is kept; XGPushManager logs its answers while it is on.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static boolean sDebug = false;

    public static void enableDebug(Context context, boolean debug) {
        sDebug = debug;
    }
}
