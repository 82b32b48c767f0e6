/*
 * Reads the WLAN adapter's MAC address from the system WifiManager.
 */
package android.drametro.core.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * WLAN 网卡的 MAC 地址，取不到时返回 ""
     */
    public static String getMacAddress(Context context) {
        if (context == null) {
            return "";
        }
        // The service is fetched from the application context rather than from the caller's
        // context.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // A missing connection info object and a null address from it both end as an empty string.
        return info == null ? "" : StringUtils.makeSafe(info.getMacAddress());
    }
}
