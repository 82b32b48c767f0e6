/*
 * Resolves server base addresses. The main and socket hosts first read a preference override and
 * fall back to the AppProperties entry when it is empty. The TV box and image hosts read
 * AppProperties only, and each lookup defaults to an empty string.
 */
package android.drametro.core.configuration.net;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.configuration.app.AppProperties;
import android.text.TextUtils;

final class UrlHosts {


	static String get_TEST_1() {
		return getString("android/drametro/core/TEST", "android/drametro/core/TEST");
	}


	static String getMainHosts() {
        String urlMain = BaseAppCtx.getBaseInstance().getSharedPrefencesValue("key_test_main_url_new");
        // TextUtils.isEmpty is true for both null and "", so a missing preference also falls back
        // to the properties value.
        if (TextUtils.isEmpty(urlMain)) {
			urlMain = getString("URL_MAIN", "");
		}
		return urlMain;
	}

	static String getWsSocketHosts() {
        String wsChat = BaseAppCtx.getBaseInstance().getSharedPrefencesValue("key_test_ws_url");
        if (TextUtils.isEmpty(wsChat)){
			wsChat = getString("URL_SOCKET", "");
		}
		return wsChat;
	}

	static String getTvBoxHosts() {
		return getString("URL_TV_BOX", "");
	}

	static String getImageHosts() {
		return getString("URL_IMAGE_HOSTS", "");
	}

	private static String getString(String configName, String defaultValue) {
		return AppProperties.getInstance().getString(configName, defaultValue);
	}
}
