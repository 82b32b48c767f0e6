/*
 * Static helpers used around downloads: running a command and collecting its output, reading
 * version codes and package names from installed packages or APK files, and a debug flag. The APK
 * helpers check the extension and then existence before asking PackageManager to parse the
 * archive.
 */
package com.drametro.swift.parent.content.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class HopeUtils {

    private static final String TAG = HopeUtils.class.getName();
    private static boolean DEBUG = false;

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void setDebug(boolean debug) {
        HopeUtils.DEBUG = debug;
    }

    /**
     * Runtime.exec splits cmd on whitespace and runs it without a shell, so pipes and quotes are
     * not interpreted. Only standard output is read, each line ending with the platform separator;
     * the process is destroyed once output ends, and a command with no output returns an empty
     * string.
     */
    public static String exec(String cmd) throws IOException {
        HopeTrack.i(TAG, "exec: " + cmd);
        Process process = Runtime.getRuntime().exec(cmd);
        BufferedReader stdin = new BufferedReader(new InputStreamReader(process.getInputStream()));

        String line;
        StringBuilder result = new StringBuilder();
        try {
            while ((line = stdin.readLine()) != null) {
                result.append(line).append(System.getProperty("line.separator"));
            }
        } finally {
            stdin.close();
            process.destroy();
        }

        HopeTrack.i(TAG, "exec result: " + result.toString());

        return result.toString();
    }

    /**
     * Throws NameNotFoundException when no package with that name is installed.
     */
    public static int getVersionCode(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        return packageInfo.versionCode;
    }

    public static int getVersionCode(Context context, File packageArchiveFile)
            throws FileNotFoundException {
        // The extension check ignores case, so APP.APK passes.
        if (!packageArchiveFile.getName().toLowerCase().endsWith(".apk")) {
            throw new FileNotFoundException("The " + packageArchiveFile.getAbsolutePath() + " is not a apk file.");
        }

        if (!packageArchiveFile.exists()) {
            throw new FileNotFoundException("The " + packageArchiveFile.getAbsolutePath() + " is not found.");
        }

        PackageManager pm  = context.getPackageManager();
        PackageInfo packageInfo =
                pm.getPackageArchiveInfo(packageArchiveFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);

        // -1 when PackageManager cannot parse the archive.
        return null == packageInfo ? -1 : packageInfo.versionCode;
    }

    public static String getPackageName(Context context, String packageArchiveFile)
            throws FileNotFoundException {
        if (!packageArchiveFile.toLowerCase().endsWith(".apk")) {
            throw new FileNotFoundException("The " + packageArchiveFile + " is not a apk file.");
        }

        File apkFile = new File(packageArchiveFile);
        if (!apkFile.exists()) {
            throw new FileNotFoundException("The " + packageArchiveFile + " is not found.");
        }

        PackageInfo packageInfo =
                context.getPackageManager().getPackageArchiveInfo(packageArchiveFile, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);

        // null when the archive cannot be parsed.
        return null == packageInfo ? null : packageInfo.packageName;
    }

    /**
     * Always throws after logging, for code paths meant to be impossible.
     */
    public static void NOTREACHED() throws UnsupportedOperationException {
        HopeTrack.e(TAG, "The program should not run to be here.");
        throw new UnsupportedOperationException("The program should not run to be here. Check your business logic and code please.");
    }
}
