/*
 * Darkens the status and navigation bar colors of an Activity's window by scaling each RGB channel
 * of a given color to 90 percent. One overload uses a single color for both bars, the other
 * separate top and bottom colors. Nothing happens for a null Activity or below API level 21, where
 * these Window setters do not exist.
 */
package com.drametro.swift.parent.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

public class PaletteUtils {

    /**
     *  --------- 根据传入的颜色，将状态栏和虚拟键修改为整体变暗--------
     */
    public static void palette(final Activity act,final int color){

        if(null!=act && Build.VERSION.SDK_INT>=21){
            Window window = act.getWindow();
            window.setStatusBarColor(colorBurn(color));//设置状态栏颜色
            window.setNavigationBarColor(colorBurn(color));//设置导航栏颜色

        }
    }

    public static void palette(final Activity act,final int topColor, final int bottomColor){

        if(null!=act && Build.VERSION.SDK_INT>=21){
            Window window = act.getWindow();
            window.setStatusBarColor(colorBurn(topColor));//设置状态栏颜色
            window.setNavigationBarColor(colorBurn(bottomColor));//设置导航栏颜色

        }
    }

    /**
     * The signed shift turns an opaque alpha into -1, and shifting it back by 24 bits gives the
     * top byte 0xFF again. Each channel is floored after scaling: 0xFF336699 takes red 51 to 45,
     * green 102 to 91 and blue 153 to 137.
     */
    private static int colorBurn(int RGBValues) {
        int alpha = RGBValues >> 24;
        int red = RGBValues >> 16 & 0xFF;
        int green = RGBValues >> 8 & 0xFF;
        int blue = RGBValues & 0xFF;
        red = (int) Math.floor(red * 0.9);//各分量变暗10%
        green = (int) Math.floor(green * 0.9);
        blue = (int) Math.floor(blue * 0.9);
        return Color.argb(alpha, red, green, blue);
    }


}
