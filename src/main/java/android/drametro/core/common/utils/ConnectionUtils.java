/*
 * Tells whether the device has an active network that is currently connected, read from the system
 * ConnectivityManager.
 */
package android.drametro.core.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class ConnectionUtils {

    /**
     * 当前有可用且已连接的网络时返回 true
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network leaves info null, and the method then returns false; a connecting but
        // not yet connected network also gives false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
