/*
 * Stores the signed-in account's phone number, token and user id in the app's shared preferences
 * through BaseAppCtx, under the keys defined in UserDelegate.
 */
package android.drametro.core.biz.passport.content;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SPAccountManager {

	/**
	 * Empty or null tokens are ignored, so the previously stored token stays in place.
	 */
	public static void commitToken(String token) {
		if (!StringUtils.isEmpty(token)) {
			BaseAppCtx.getBaseInstance().commitSharedPreferences(UserDelegate.KEY_TOKEN, token);
		}
	}

	/**
	 * Returns an empty string, not null, when nothing is stored.
	 */
	public static String getToken() {
		return BaseAppCtx.getBaseInstance().getSharedPrefencesValue(UserDelegate.KEY_TOKEN, "");
	}

	public static void commitPhoneNo(String phone_no) {
		if (!StringUtils.isEmpty(phone_no)) {
			BaseAppCtx.getBaseInstance().commitSharedPreferences(UserDelegate.KEY_PHONE_NO, phone_no);
		}
	}

	public static String getPhoneNo() {
		return BaseAppCtx.getBaseInstance().getSharedPrefencesValue(UserDelegate.KEY_PHONE_NO, "");
	}

	public static String getLastPhoneNo() {
		return getPhoneNo();
	}

	public static String getLocalUserId() {
		return BaseAppCtx.getBaseInstance().getSharedPrefencesValue(UserDelegate.KEY_USER_ID, "");
	}

	/**
	 * Unlike the single-value commits, this writes all three values in one batch with no emptiness
	 * check.
	 */
	public static void commitAccountValue(String phone_no, String token, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(UserDelegate.KEY_PHONE_NO, phone_no);
		map.put(UserDelegate.KEY_TOKEN, token);
		map.put(UserDelegate.KEY_USER_ID, user_id);
		BaseAppCtx.getBaseInstance().commitSharedPreferences(map);
	}

	/**
	 * Blanks the token and user id but keeps the phone number, so getLastPhoneNo still returns the
	 * last number afterwards.
	 */
	public static void clearAccountValues() {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put(UserDelegate.KEY_TOKEN, "");
		map.put(UserDelegate.KEY_USER_ID, "");
		BaseAppCtx.getBaseInstance().commitSharedPreferences(map);
	}

}
