/*
 * Converts between dp or sp and pixels using the display density of the given context's resources.
 */
package android.drametro.core.common.utils;

import android.content.Context;

/**
 * dp / sp 与 px 的换算，结果按四舍五入取整
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 1.5
        // is 15.0, then 15.5, then 15; 2.7 dp gives 4.05, then 4.55, then 4.
        return (int) (dip2px_f(context, dpValue) + 0.5f);
    }

    public static float dip2px_f(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity also carries the user's font-size setting, so the same sp value can map to
        // different pixels on the same screen.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
