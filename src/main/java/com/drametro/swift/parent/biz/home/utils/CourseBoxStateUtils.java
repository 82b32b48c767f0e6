/*
 * Fetches the course box state from the server and caches it per user in shared preferences. It
 * also decides from a cached state string whether the old or new pattern applies. updateCache
 * drives the fetch: requestCourseBoxState sends the request, and the callback hands a non-empty
 * state_info array to saveBoxState. Callers then read the cached string with getBoxState and pass
 * it to isNewPattern.
 */
package com.drametro.swift.parent.biz.home.utils;

import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.net.http.HttpClientProxy;
import android.support.annotation.NonNull;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseBoxStateUtils {
	/**
	 * Stored with the user id and a dash in front, so each account keeps its own cached state.
	 */
	private static final String COURSE_STATE_SHAREDPREFERENCES_KEY = "course_state_sharedpreferences_key";

	public CourseBoxStateUtils() {
	}

	public void requestCourseBoxState(Context context, ApiJsonCallback callback) {
		HttpClientProxy client = new HttpClientProxy(URLS.getCourseBoxStateUrl());

		// The auth token is the only query parameter sent with the GET request.
		String[][] params = new String[][]{{"auth_token", AppCtx.getInstance().getAuthToken()}
		};
		client.doGetJson(context, params, callback);
	}


	/**
	 * 保存state
	 */
	public void saveBoxState(String boxStateStr) {
		// Overwrites any earlier value stored for the current user.
		AppCtx.getInstance().commitSharedPreferences(AppCtx.getInstance().mAccountInfo.getUserId() + "-" + COURSE_STATE_SHAREDPREFERENCES_KEY, boxStateStr);
	}

	/**
	 * 获得state
	 */
	public String getBoxState() {
		return AppCtx.getInstance().getSharedPrefencesValue(AppCtx.getInstance().mAccountInfo.getUserId() + "-" + COURSE_STATE_SHAREDPREFERENCES_KEY);
	}


	/**
	 * 是否为新模式true 为新模式, false 为老模式
	 *
	 * @param boxStateStr state
	 */
	public boolean isNewPattern(String boxStateStr) {
		// An empty string, a string that is not a JSON array, an empty array and an array with no
		// state of 2 all end in the new pattern.
		if (!StringUtils.isEmpty(boxStateStr)) {
			try {
				JSONArray array = new JSONArray(boxStateStr);
				if (array != null && array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.optJSONObject(i);
						// One entry whose state is 2 is enough to select the old pattern.
						if (jsonObject.optInt("state") == 2) {
							return false;
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	public void updateCache(Context context) {
		CourseBoxStateUtils boxPlayUtils = new CourseBoxStateUtils();
		boxPlayUtils.requestCourseBoxState(context, new ApiJsonCallback() {
			@Override
			public void result(@NonNull JSONObject json) {
				JSONArray state_info = json.optJSONArray("state_info");
				// A missing or empty array is not saved, so the earlier cache stays in place.
				if (state_info != null && state_info.length() != 0) {
					saveBoxState(state_info.toString());
				}
			}

			// Failures are ignored and leave the cached value unchanged.
			@Override
			public void error(Exception exp) {
			}
		});
	}
}
