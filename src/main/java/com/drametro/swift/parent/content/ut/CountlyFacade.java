package com.drametro.swift.parent.content.ut;

import android.drametro.core.configuration.app.AppProperties;
import android.drametro.core.configuration.net.AppUrlMaker;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.configuration.app.AppConfig;
import com.drametro.swift.parent.content.LogHelper;

import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;
import ly.count.android.sdk.DeviceId;

/**
 * Sets up the Countly SDK, which receives the app's tracking events (see {@link UT}) and the
 * screen starts and stops (HBaseActivity).
 */
public class CountlyFacade {
    private static final String TAG = "CountlyFacade#";

    private static CountlyFacade sInstance;

    public static synchronized CountlyFacade getInstance() {
        if (sInstance == null) {
            sInstance = new CountlyFacade();
        }
        return sInstance;
    }

    private CountlyFacade() {
    }

    /**
     * Starts Countly with the given config once; later calls only update the user's data.
     */
    public void buildWithConfig(Config config) {
        if (config == null) {
            return;
        }
        Countly countly = Countly.sharedInstance();
        if (!countly.isInitialized()) {
            try {
                CountlyConfig countlyConfig = new CountlyConfig(AppCtx.getInstance(), config.appKey, config.serverUrl)
                        .setDeviceId(config.userId)
                        .setIdMode(DeviceId.Type.DEVELOPER_SUPPLIED)
                        .setLoggingEnabled(AppConfig.sIsDebugging);
                countly.init(countlyConfig);
            } catch (IllegalArgumentException e) {
                LogHelper.e(TAG, "Countly not started, server: " + config.serverUrl, e);
                return;
            }
        }
        Map<String, String> custom = new HashMap<>();
        custom.put(V2UTCons.USER_ID, config.userId);
        custom.put("push_token", config.pushToken);
        Countly.userData.setCustomUserData(custom);
        Countly.userData.save();
    }

    /**
     * What Countly is started with: its server and app key, the user and the user's push token.
     */
    public static class Config {
        String serverUrl;
        String appKey;
        String userId;
        String pushToken;
    }

    /**
     * The app's config: server URL_COUNTLY (the main host when not set) and app key COUNTLY_APP_KEY
     * from app.properties.
     */
    public static class DefaultConfig {

        public static Config getInstance(String userId, String pushToken) {
            Config config = new Config();
            config.serverUrl = AppProperties.getInstance().getString("URL_COUNTLY", AppUrlMaker.getMainHosts());
            config.appKey = AppProperties.getInstance().getString("COUNTLY_APP_KEY", "YOUR_COUNTLY_APP_KEY");
            config.userId = userId;
            config.pushToken = pushToken;
            return config;
        }
    }
}
