/*
 * Answers page JavaScript synchronously with the app's version code, version name and client type.
 * Unlike the callback-based bridges, each method returns its value directly to the calling script
 * and logs the call.
 */
package com.drametro.swift.parent.content.js_native.js_impl;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.common.utils.PackageUtils;
import com.drametro.swift.parent.content.js_native.JsInterface;

public class JsI_Native_Android_App extends JsInterface {
    private static final String TAG = "JsI_Native_Android_App";

    //===============================================
    // APP version code
    //===============================================
    @JavascriptInterface
    public int get_app_version_code() {
        Log.d(TAG, "get_app_version_code() called");
        // Returned as an int, so the script receives a number rather than a string.
        return PackageUtils.getVersionCode(getNativeContext());
    }

    //===============================================
    // APP version name
    //===============================================
    @JavascriptInterface
    public String get_app_version_name() {
        Log.d(TAG, "get_app_version_name() called");
        return PackageUtils.getVersionName(getNativeContext());
    }

    //===============================================
    // 客户端ClientType
    //===============================================
    @JavascriptInterface
    public String get_app_client_type() {
        Log.d(TAG, "get_app_client_type() called");
        // Client type comes from the AppCtx singleton, the same source used for the app_info block
        // in network results.
        return AppCtx.getInstance().getClientType();
    }
}
