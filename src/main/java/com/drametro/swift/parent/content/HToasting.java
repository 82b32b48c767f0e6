package com.drametro.swift.parent.content;

import android.content.Context;
import android.drametro.core.common.utils.ToastUtils;

/**
 * Toasts shown for web pages (native_android_alert.toast); the same toast as the core ToastUtils.
 */
public class HToasting {

    public static void show(Context ctx, String text) {
        ToastUtils.show(ctx, text);
    }
}
