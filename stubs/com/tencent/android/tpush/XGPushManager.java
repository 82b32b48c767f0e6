/*
 * Stand-in for the Tencent XG push SDK's entry point (com.tencent.android.tpush.XGPushManager).
 * There is no push server here: registering answers a token made from this device (stable across
 * runs) through the callback on the main thread, and both registering and unregistering also send
 * the app a FEEDBACK broadcast, which XGPushBaseReceiver turns into onRegisterResult /
 * onUnregisterResult.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.util.UUID;

public class XGPushManager {

    private static final String TAG = "XGPushManager";
    private static final String PREFS = "xg_push_stand_in";
    private static final String KEY_DEVICE_ID = "device_id";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final Context appCtx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final String token = deviceToken(appCtx);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (XGPushConfig.sDebug) {
                    Log.d(TAG, "registerPush token: " + token);
                }
                if (callback != null) {
                    callback.onSuccess(token, 0);
                }
                sendFeedback(appCtx, XGPushBaseReceiver.FEEDBACK_REGISTER, token);
            }
        });
    }

    public static void unregisterPush(Context context) {
        final Context appCtx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (XGPushConfig.sDebug) {
                    Log.d(TAG, "unregisterPush");
                }
                sendFeedback(appCtx, XGPushBaseReceiver.FEEDBACK_UNREGISTER, null);
            }
        });
    }

    private static void sendFeedback(Context context, int type, String token) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, type);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
        if (token != null) {
            intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
        }
        context.sendBroadcast(intent);
    }

    /**
     * A 40-digit hex token derived from ANDROID_ID, or from a UUID kept in this app's preferences
     * when the device has none, so the same device always gets the same token.
     */
    private static String deviceToken(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            deviceId = sp.getString(KEY_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                sp.edit().putString(KEY_DEVICE_ID, deviceId).commit();
            }
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest((context.getPackageName() + ":" + deviceId).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return deviceId;
        }
    }
}
