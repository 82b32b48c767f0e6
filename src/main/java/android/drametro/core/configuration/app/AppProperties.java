/*
 * Loads app.properties from the application's assets once, when getInstance first creates the
 * instance, and answers string lookups that fall back to a caller-given default.
 */
package android.drametro.core.configuration.app;

import android.content.res.AssetManager;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.IOUtils;
import android.drametro.core.common.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppProperties {
    private static final String TAG = "AppProperties#";

    private static AppProperties sInstance = null ;
    private  Properties sProperties = null;

    private AppProperties() {
            sProperties = loadProperties("app.properties");
    }

    /**
     * Lazy creation without synchronization; the properties file is read only on this first call.
     */
    public static AppProperties getInstance() {
        if(sInstance == null) {
            sInstance = new AppProperties() ;
        }

        return sInstance ;
    }

    /**
     * Only IOException is caught: a missing asset or read error returns null, so every getString
     * answers its default, while a null context or AssetManager throws NullPointerException out of
     * the constructor.
     */
    private static Properties loadProperties(String properties) {
        Properties _properties = null;
        try {
            NullPointerException e = new NullPointerException();
            _properties = new Properties();
            BaseAppCtx appCtx = BaseAppCtx.getBaseInstance();
            if (appCtx == null) {
                LogUtils.e(TAG, "appCtx is null", e);
                throw e;
            }
            LogUtils.e(TAG, appCtx.getClass().getName());
            AssetManager am = appCtx.getAssets();
            if (am == null) {
                LogUtils.e(TAG, "can't get AssetManger with appCtx.", new NullPointerException());
                throw e;
            }
            InputStream is = am.open(properties);
            _properties.load(is);
            IOUtils.close(is);
        } catch (IOException e) {
            _properties = null;
        }
        return _properties;
    }

    /**
     * A missing, blank or whitespace-only value counts as absent, so "DIR_ROOT=   " returns the
     * default; a non-blank value is returned untrimmed.
     */
    public String getString(String tag, String default_value) {
        String v = sProperties == null ? null : sProperties.getProperty(tag);
        if (v == null || v.trim().equals(AppConstants.EMPTY_STR)) {
            v = default_value;
        }
        return v;
    }
}
