/*
 * Records each uncaught exception in a log file before passing it on. getInstance() gives the
 * single handler. init() must run once a context exists, since the version written to the log
 * comes from it, and it installs the handler while keeping the earlier default.
 * uncaughtException() writes the report first and then calls that earlier handler, so the usual
 * crash handling still follows.
 */
package com.drametro.swift.parent.content;

import android.content.Context;
import android.drametro.core.app.BaseAppCtx;
import android.os.Build;

import com.drametro.swift.parent.common.utils.PackageUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception, with the app version and device, to a file in the crash folder
 * (BaseAppCtx.getDefaultCrashPath()), then hands it on to the handler that was set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler#";

    private static CrashHandler sInstance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    private CrashHandler() {
    }

    public void init(Context ctx) {
        mContext = ctx;
        // Without this check a second init() would store this handler as its own predecessor, and
        // uncaughtException() would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        PrintWriter writer = null;
        try {
            // Locale.US keeps the stamp's digits ASCII whatever the device locale is. The stamp is
            // to the second, and FileWriter replaces an existing file of the same name.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            File dir = new File(BaseAppCtx.getBaseInstance().getDefaultCrashPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            writer.println("time: " + time);
            writer.println("version: " + PackageUtils.getVersionName(mContext) + " (" + PackageUtils.getVersionCode(mContext) + ")");
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", android " + Build.VERSION.RELEASE);
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            LogHelper.e(TAG, "saving crash info failed", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
