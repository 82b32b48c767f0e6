/*
 * Static helpers used around user import: they start TalkingData statistics, send a profile-edit
 * request, and read the status from responses that have no data field. Others look up an address
 * from the device's last network location or from given coordinates, or colour a substring orange.
 * The methods share no state and can be called in any order.
 */
package com.drametro.swift.parent.biz.userimport.tools;

import android.content.Context;
import android.graphics.Color;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThNetUtils {

	/**
	 * TalkingData 统计信息
	 *
	 * @param context
	 */
	public static void collect(Context context) {
		TCAgent.LOG_ON = true;
		TCAgent.init(context);
		TCAgent.setReportUncaughtExceptions(true);
	}


	/**
	 *
	 * 设置－个人信息修改 (修改昵称)
	 * @param mContext
	 * @param nicknames
	 * @param listener
	 * /v1/api/profile/edit/
	 * parent_id(必选), nickname(必选), district_code(必选)
	 *
	 */
	public static void modifyPersonalInfo(Context mContext, String[][] nicknames, AppCallback<String> listener) {
		// Builds a fresh proxy for the profile-edit URL on each call and hands it the parameter
		// array and the listener, with String as the expected result type.
		HttpClientProxy mHttpClientProxy = new HttpClientProxy(ConstantUrl.MODIFY_PERSONAL_INFO);
		mHttpClientProxy.doGetJson(mContext, String.class, nicknames, listener);

	}

	/**
	 * @Description: 解析无data字段的接口数据
	 */
	public static boolean parseJsonNoData(String json) {
		// Success means a top-level "result" object whose status is 0. optInt yields 0 when status
		// is absent, so {"result":{}} also returns true. {"result":{"status":1}}, a missing
		// result, empty input or malformed JSON all return false.
		boolean mark = false;
		if(!TextUtils.isEmpty(json)){
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject resultObject = jsonObject.optJSONObject("result");
				if (resultObject != null) {
					int status =resultObject.optInt("status");
					if (status==0){
						mark=true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mark;
	}

	/**
	 * 获取当前信息信息
       */
		public static List<Address> initGPS(Context context) {
			List<Address> addess = null;
			Geocoder gc = new Geocoder(context);
			LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			// Only the network provider's last fix is used. A null fix, or an IOException from the
			// geocoder, makes the method return null.
			Location networkLocation=mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (networkLocation == null) {
				return addess;
			}

			try {
				addess = gc.getFromLocation(networkLocation.getLatitude(),
						networkLocation.getLongitude(), 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return addess;
		}

	/**
	 * 获取当前信息信息
	 */
	public static String getGistagByll(Context context,double longitude, double latitude) {
		String gis_tag = "";

		Geocoder gc = new Geocoder(context);
		try {
			List<Address> addess = gc.getFromLocation(latitude,
					longitude, 1);
			// Appends the feature name of each returned address, at most one given the limit of 1.
			// With no results, or after an IOException, the result stays the empty string.
			for (int i = 0; addess != null && i < addess.size(); i++) {
				gis_tag += addess.get(i).getFeatureName();
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		return  gis_tag;
	}


	public static Spanned checkinColorFormat(String filedata,String rangeStr){
		// rangeStr serves both as the regex pattern for replaceAll and as the literal text inside
		// each font tag, so it must not contain regex metacharacters or $. Html.fromHtml then
		// turns the tags into coloured spans.
		Spanned html =Html.fromHtml(filedata.replaceAll(rangeStr, "<font color=\"" + Color.parseColor("#fdb36c") + "\">" + rangeStr + "</font>"));
		return html;
	}

}
