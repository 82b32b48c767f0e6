/*
 * Wraps one private SharedPreferences file of long values. getLong, putLong and
 * removeSharedPreferenceByKey each open it by PREFERENCE_NAME, so all three share the same store.
 */
package com.drametro.swift.parent.biz.management.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small SharedPreferences helper for the download ids kept by ApkDownLoad and PatchDownLoad.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "management_download_setting";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * -1 when the key is absent.
     */
    public static long getLong(Context context, String key) {
        // Because -1 is the default, a stored -1 cannot be told apart from a missing key.
        return getPreferences(context).getLong(key, -1);
    }

    public static boolean putLong(Context context, String key, long value) {
        // commit() writes synchronously and returns whether the write succeeded.
        return getPreferences(context).edit().putLong(key, value).commit();
    }

    public static void removeSharedPreferenceByKey(Context context, String key) {
        // The commit result is ignored; removing a key that is not there changes nothing.
        getPreferences(context).edit().remove(key).commit();
    }
}
