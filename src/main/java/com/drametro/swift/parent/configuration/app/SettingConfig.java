/*
 * Process-wide settings singleton backed by the app's SharedPreferences. The constructor first
 * loads the stored values into fields. It then compares the stored settings version with the
 * installed version name; on a mismatch it runs the upgrade hook and records the new version.
 * Getters read only the in-memory fields. The setters update the field first and then write the
 * key with apply(), so a new value is visible at once, before the asynchronous write finishes.
 */
package com.drametro.swift.parent.configuration.app;

import android.content.SharedPreferences;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.common.utils.PackageUtils;

public class SettingConfig {
    private static final String SPK_DEBUGGING_MODE = "spk_debugging_mode";
    private static final String SPK_LIST_AUTO_LOADING_MORE = "spk_list_auto_loading_more";
    private static final String SPK_SELECT_BOX_CLASS = "spk_select_box_class";
    private static final String SPK_SETTING_VERSION = "spk_setting_version_new";
    private static final String SPK_SETTING_VERSION_OLD = "spk_setting_version";
    private static final String SPK_SHOW_WELCOME_GUIDE = "spk_show_welcome_guide";
    /**
     * Upgrading to one of these versions turns the welcome guide back on. Matching is exact string
     * equality, so "3.6.1" matches nothing.
     */
    private static final String[] RESET_VERSION_LIST = {"3.5.2", "3.5.3", "3.6.0", "4.0.0"};

    /**
     * Null until a version has been recorded, so the first run counts as an upgrade.
     */
    private String mSettingConfigVersion;

    private boolean mListAutoLoadingMore;
    private String mPickedClassIdForBox;
    private boolean mEnableWelcomeGuide;

    private boolean mEnableDebugLogSave;


    public static SettingConfig getInstance() {
        return SettingConfigFactory.sInstance;
    }

    private SettingConfig() {
        initFromSharedPreference();

        // Must run after loading, so that the comparison sees the stored version rather than null.
        checkUpgrade();
    }

    private void checkUpgrade() {
        String cur_version = PackageUtils.getVersionName(AppCtx.getInstance());

        // A null version name skips the check. Example: stored "3.5.3" and installed "3.6.0" call
        // onUpgrade and then save "3.6.0", so the next launch does nothing.
        if (cur_version != null
                && !cur_version.equals(mSettingConfigVersion)) {
            onUpgrade(mSettingConfigVersion, cur_version);
            setSettingVersion(cur_version);
        }
    }

    public void onUpgrade(String OldVersion, String NewVersion) {
        hardReset(OldVersion, NewVersion);
    }

    private void hardReset(String OldVersion, String NewVersion) {
        guideVersionReset(NewVersion);
    }

    private void guideVersionReset(String version) {
        if (RESET_VERSION_LIST != null && version != null) {
            for (String v : RESET_VERSION_LIST) {
                // The first exact match enables the guide and stops the scan. A version not in the
                // list leaves the guide setting as it was.
                if (version.equals(v)) {
                    setEnableWelcomeGuide(true);

                    break;
                }
            }
        }
    }

    private void initFromSharedPreference() {
        SharedPreferences sp = AppCtx.getInstance().mSharedPreference;

        // Without preferences, the fields keep Java defaults (false and null), not the true
        // defaults used below.
        if (sp != null) {
            mSettingConfigVersion = sp.getString(SPK_SETTING_VERSION,
                    null);

            mListAutoLoadingMore = sp.getBoolean(
                    SPK_LIST_AUTO_LOADING_MORE, true);
            mPickedClassIdForBox = sp.getString(SPK_SELECT_BOX_CLASS,
                    null);

            mEnableDebugLogSave = sp.getBoolean(SPK_DEBUGGING_MODE,
                    false);

            // One-time migration of a legacy key. The guide flag is the negation of its parsed
            // value, and parseBoolean yields true only for "true" ignoring case, so any other
            // value enables the guide. The legacy key is then removed and the result is saved
            // under the new key.
            if (sp.contains("ROUND_PLAY")) {
                mEnableWelcomeGuide = !Boolean.parseBoolean(AppCtx
                        .getInstance().getSharedPrefencesValue(
                                "ROUND_PLAY"));

                sp.edit().remove("ROUND_PLAY")
                        .putBoolean(SPK_SHOW_WELCOME_GUIDE, mEnableWelcomeGuide).apply();
            } else {
                mEnableWelcomeGuide = sp.getBoolean(
                        SPK_SHOW_WELCOME_GUIDE, true);
            }
        }
    }

    public boolean isListAutoLoadingMore() {
        return mListAutoLoadingMore;
    }

    public String getPickedClassIdForBox() {
        return mPickedClassIdForBox;
    }

    public boolean isEnableWelcomeGuide() {
        return mEnableWelcomeGuide;
    }

    public boolean isEnableDebugLogSave() {
        return mEnableDebugLogSave;
    }

    public void setEnableWelcomeGuide(boolean enable) {
        mEnableWelcomeGuide = enable;
        SharedPreferences sp = AppCtx.getInstance().mSharedPreference;

        if (sp != null) {
            sp.edit().putBoolean(SPK_SHOW_WELCOME_GUIDE, enable).apply();
        }
    }

    public void setEnableDebugLogSave(boolean enable) {
        mEnableDebugLogSave = enable;
        SharedPreferences sp = AppCtx.getInstance().mSharedPreference;

        if (sp != null) {
            sp.edit().putBoolean(SPK_DEBUGGING_MODE, enable).apply();
        }
    }

    public void setSettingVersion(String version) {
        mSettingConfigVersion = version;
        SharedPreferences sp = AppCtx.getInstance().mSharedPreference;

        if (sp != null) {
            if (sp.contains(SPK_SETTING_VERSION_OLD)) {
                sp.edit().remove(SPK_SETTING_VERSION_OLD).apply();
            }

            sp.edit().putString(SPK_SETTING_VERSION, version).apply();
        }
    }

    public void setListAutoLoadingMore(boolean auto) {
        mListAutoLoadingMore = auto;

        SharedPreferences sp = AppCtx.getInstance().mSharedPreference;

        if (sp != null) {
            sp.edit().putBoolean(SPK_LIST_AUTO_LOADING_MORE, auto).apply();
        }
    }

    public void setPreferApiHost(boolean debugging) {
    }

    public boolean setPickClassForBox(String classId) {
        // True only for a non-null id that differs from the current one. Null to "7" gives true,
        // "7" to "7" gives false, and clearing to null gives false while still storing null.
        boolean isClassChange = classId != null && !classId.equals(mPickedClassIdForBox);

        mPickedClassIdForBox = classId;

        SharedPreferences sp = AppCtx.getInstance().mSharedPreference;
        if (sp != null) {
            sp.edit().putString(SPK_SELECT_BOX_CLASS, classId).apply();
        }

        return isClassChange;
    }

    /**
     * The holder defers construction until getInstance first touches it. JVM class initialization
     * makes that construction happen once, even across threads.
     */
    private static class SettingConfigFactory {
        private static SettingConfig sInstance = new SettingConfig();
    }
}
