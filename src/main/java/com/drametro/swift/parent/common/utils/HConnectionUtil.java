/*
 * Reports on the device's active network through ConnectivityManager. getNetworkInfos gathers the
 * active NetworkInfo into a JSON string: connection flags, type and subtype ids and names, a Wi-Fi
 * SSID when not online, and the NetworkInfo text. The boolean helpers each fetch the active
 * network through getNetworkInfo. They then test whether it is connected, whether it is Wi-Fi or
 * mobile, or whether isConnectionFast counts it as fast.
 */
package com.drametro.swift.parent.common.utils;

import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HConnectionUtil {

	/**
	 * status is 1 on every path, so callers must read the state from the other keys. With no
	 * active network the defaults remain: type and sub_type are -1, the names are empty and every
	 * flag is false.
	 */
	public static String getNetworkInfos(Context ctx) {

		int status = 1;
		//
		// ------------- -1：未知类型；0：移动网络；1：WIFI ------------- //
		//
		int type = -1;
		int sub_type = -1;
		String type_name = "";
		String sub_type_name = "";
		String wifi_name = "";
		String verbose = "";
		boolean is_connected = false;
		boolean is_online = false;
		boolean is_wifi = false;
		boolean is_mobile = false;

		NetworkInfo info = getNetworkInfo(ctx);
		if (info == null) {
			status = 1;
		} else {
			is_connected = info.isConnected();
			// Only Wi-Fi and mobile count as online; a connected network of any other type leaves
			// is_online false and takes the SSID branch.
			if (is_connected
					&& (info.getType() == ConnectivityManager.TYPE_WIFI || info
							.getType() == ConnectivityManager.TYPE_MOBILE)) {
				//
				// ------------- 判断网络是否连接上 ------------- //
				//
				is_online = true;
			} else {
				is_online = false;
			}

			if (is_online) {
				is_mobile = info.getType() == ConnectivityManager.TYPE_MOBILE ? true
						: false;
				is_wifi = info.getType() == ConnectivityManager.TYPE_WIFI ? true
						: false;
				type = info.getType();
				type_name = StringUtils.makeSafe(info.getTypeName());
				//
				// ------------- 网络的subtype是用于标识2G、3G或4G ------------- //
				//
				sub_type = info.getSubtype();
				sub_type_name = StringUtils.makeSafe(info.getSubtypeName());
			} else {
				//
				// ------------- 离线；读取WIFI name ------------- //
				//
				WifiManager wifiMgr = (WifiManager) ctx
						.getSystemService(Context.WIFI_SERVICE);
				// The Wi-Fi service or its connection info may be null, in which case wifi_name
				// stays empty.
				if (wifiMgr != null) {
					WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
					if (wifiInfo != null) {
						wifi_name = wifiInfo.getSSID();
					}
				}
			}

			// Set whenever an active network exists, whether or not it is online.
			verbose = info.toString();
		}

		// Returned only if one of the puts throws JSONException.
		String result = "{\"status\" : \"1\" }";
		try {
			JSONObject obj = new JSONObject();
			obj.put("status", status);
			obj.put("is_connected", is_connected);
			obj.put("is_online", is_online);
			obj.put("type", type);
			obj.put("type_name", type_name);
			obj.put("is_mobile", is_mobile);
			obj.put("is_wifi", is_wifi);
			obj.put("sub_type", sub_type);
			obj.put("sub_type_name", sub_type_name);
			obj.put("wifi_name", wifi_name);
			obj.put("verbose", verbose);

			result = obj.toString();
		} catch (JSONException e) {
		}

		return result;
	}

	/**
	 * Returns null when no network is active; every caller in this class checks for that.
	 */
	public static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/**
	 * Check if there is any connectivity
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return (info != null && info.isConnected());
	}

	/**
	 * Check if there is any connectivity to a Wifi network
	 */
	public static boolean isConnectedWifi(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Check if there is any connectivity to a mobile network
	 */
	public static boolean isConnectedMobile(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * Check if there is fast connectivity
	 */
	public static boolean isConnectedFast(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		// For example, a connected mobile network on EDGE returns false.
		return (info != null && info.isConnected() && isConnectionFast(
				info.getType(), info.getSubtype()));
	}

	/**
	 * Wi-Fi is always fast and mobile depends on the subtype listed below. Every other type, and
	 * any unlisted or unknown mobile subtype, counts as slow; TYPE_MOBILE with LTE returns true,
	 * with GPRS false.
	 */
	public static boolean isConnectionFast(int type, int subType) {
		if (type == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			switch (subType) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return false; // ~ 50-100 kbps
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return false; // ~ 14-64 kbps
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return false; // ~ 50-100 kbps
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return true; // ~ 400-1000 kbps
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return true; // ~ 600-1400 kbps
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return false; // ~ 100 kbps
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return true; // ~ 2-14 Mbps
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return true; // ~ 700-1700 kbps
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return true; // ~ 1-23 Mbps
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return true; // ~ 400-7000 kbps
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return true; // ~ 1-2 Mbps
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return true; // ~ 5 Mbps
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return true; // ~ 10-20 Mbps
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return false; // ~25 kbps
			case TelephonyManager.NETWORK_TYPE_LTE:
				return true; // ~ 10+ Mbps
			// Unknown
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			default:
				return false;
			}
		} else {
			return false;
		}
	}

}
