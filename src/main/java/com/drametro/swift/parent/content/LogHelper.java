package com.drametro.swift.parent.content;

import android.drametro.core.common.utils.LogUtils;

/**
 * The app's log calls (d/e/i/w with or without a Throwable). They are the core LogUtils calls,
 * which write only while the app is debugging.
 */
public class LogHelper extends LogUtils {
}
