/*
 * Runs page-initiated HTTP GET and POST requests through the blocking requestor held by an
 * HBlockingRequestAttacher, then answers the script's callback with a JSON envelope. http_get and
 * http_post call http_request with method 0 or 1. That method turns the script's JSON parameter
 * object into key/value pairs and sends the request. On success or error it builds a result
 * holding device, app and network details plus the HTTP status and body. Device and app details
 * are built once and cached in fields, while network details are read again for each result.
 */
package com.drametro.swift.parent.content.js_native.js_impl;

import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.AppCallback;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.android.volley.VolleyError;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.common.utils.HConnectionUtil;
import com.drametro.swift.parent.common.utils.PackageUtils;
import com.drametro.swift.parent.content.js_native.JsContext;
import com.drametro.swift.parent.content.js_native.JsInterface;
import com.drametro.swift.parent.content.js_native.attacher.HBlockingRequestAttacher;

import java.lang.reflect.Array;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsI_Native_Android_Net extends JsInterface {
    private static final String TAG = "JsI_Native_Android_Net";

    // 网络请求
    private HBlockingRequestAttacher mAttacher = new HBlockingRequestAttacher();

    @Override
    protected void onInitialized(@NonNull JsContext jsContext) {
        jsContext.attach(mAttacher);
    }

    //===============================================
    // GET请求
    //===============================================
    @JavascriptInterface
    public void http_get(String url, String params, String callback) {
        Log.d(TAG, "http_get() called with: url = [" + url + "], params = [" + params + "], callback = [" + callback + "]");
        http_request(0, url, params, callback);
    }

    //===============================================
    // POST请求
    //===============================================
    @JavascriptInterface
    public void http_post(String url, String params, String callback) {
        Log.d(TAG, "http_post() called with: url = [" + url + "], params = [" + params + "], callback = [" + callback + "]");
        http_request(1, url, params, callback);
    }

    // 访问网络
    private void http_request(int method, String url, final String params, final String callback) {
        Context ctx = getNativeContext();
        // If the context or requestor is missing, nothing is sent and no callback runs, so the
        // script gets no answer at all.
        if (ctx != null && mAttacher.requestor() != null) {
            // 构造网络访问Callback
            AppCallback<String> netCb = new AppCallback<String>() {
                @Override
                public void callback(String result) {
                    // 判断是否存在一段JS要回调
                    if (StringUtils.isNotEmpty(callback)) {
                        // Success is always reported as status 200 from HTTP_OK, because only the
                        // body string reaches this callback.
                        JsI_Native_Android_Net.this.executeJsRemote(callback, genH5HttpResult(result), true);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // 判断是否存在一段JS要回调
                    if (StringUtils.isNotEmpty(callback)) {
                        // Status stays -1 unless the error is a VolleyError that carries a network
                        // response, so an error with no server response reports -1 with an empty
                        // body.
                        int statusCode = -1;
                        if (VolleyError.class.isInstance(e) && ((VolleyError) e).networkResponse != null) {
                            statusCode = ((VolleyError)e).networkResponse.statusCode;
                        }
                        JsI_Native_Android_Net.this.executeJsRemote(callback, genH5HttpErrorResult(statusCode), true);
                    }
                }
            };

            // 分方法发送网络请求
            if (method == 0) {
                mAttacher.requestor().blockingGet(url, parseJsHttpParams(params), netCb, false);
            } else {
                mAttacher.requestor().blockingPost(url, parseJsHttpParams(params), netCb, false);
            }
        }
    }

    /**
     * Cached device and app sections, built for the first result and reused for every later one on
     * this bridge.
     */
    private JSONObject mDeviceInfoObject;
    private JSONObject mAppInfoObject;
    private String genH5HttpErrorResult(int statusCode) {
        return genH5HttpResult(statusCode, "");
    }
    private String genH5HttpResult(String result) {
        return genH5HttpResult(HttpURLConnection.HTTP_OK, result);
    }
    private String genH5HttpResult(int statusCode, String result) {
        JSONObject retObj = genH5HttpResultJsonObject(statusCode, result);
        // When there is no native context the object is null, and a null string is handed to the
        // script's callback.
        return retObj == null ? null : retObj.toString();
    }
    @Nullable
    private JSONObject genH5HttpResultJsonObject(int statusCode, String result) {
        Context ctx = getNativeContext();
        if (ctx == null) {
            return null;
        }

        JSONObject retObj = new JSONObject();
        try {
            // 构造设备信息
            if (mDeviceInfoObject == null) {
                JSONObject deviceinfo = new JSONObject();
                deviceinfo.put("os", "android");
                deviceinfo.put("os_realase", android.os.Build.VERSION.RELEASE);
                deviceinfo.put("os_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
                deviceinfo.put("device", android.os.Build.MODEL);
                mDeviceInfoObject = deviceinfo;
            }
            retObj.put("device_info", mDeviceInfoObject);

            // 构造APP相关信息
            if (mAppInfoObject == null) {
                JSONObject appinfo = new JSONObject();
                appinfo.put("app_version_code", PackageUtils.getVersionCode(getNativeContext()));
                appinfo.put("app_version_name", PackageUtils.getVersionName(getNativeContext()));
                // The keys os_realase and app_clint_type appear exactly like this in the JSON the
                // script receives.
                appinfo.put("app_clint_type", AppCtx.getInstance().getClientType());
                mAppInfoObject = appinfo;
            }
            retObj.put("app_info", mAppInfoObject);

            // 构造网络相关信息
            JSONObject netinfo = new JSONObject(HConnectionUtil.getNetworkInfos(getNativeContext()));
            retObj.put("net_info", netinfo);

            JSONObject httpResult = new JSONObject();
            httpResult.put("http_status", statusCode);
            httpResult.put("http_response", result);
            // For example, a 404 VolleyError yields http_result
            // {"http_status":404,"http_response":""}, while a success yields 200 with the body
            // string.
            retObj.put("http_result", httpResult);

        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure discards the partial content and returns an empty object rather
            // than null.
            retObj = new JSONObject();
        }

        return retObj;
    }

    //===============================================
    // JS参数JSON -> httpParams
    //===============================================
    private String[][] parseJsHttpParams(String params) {
        // Returns null for an empty object or unparsable JSON, and the requestor then receives
        // null parameters.
        String[][] httpParams = null;
        try {
            JSONObject jsobj = new JSONObject(params);
            JSONArray jarray = jsobj.names();
            if (jarray != null && jarray.length() > 0) {
                int[] dimensions = new int[2];
                // There is one row per key, each holding the key then its value. For
                // {"a":"1","b":2} the result is two rows, {"a","1"} and {"b","2"}, in the order
                // names() lists them, with non-string values converted by optString.
                dimensions[0] = jsobj.length();
                dimensions[1] = 2;
                httpParams = (String[][])Array.newInstance(String.class, dimensions);
                for(int m = 0; m < jarray.length(); ++m) {
                    String key = jarray.optString(m);
                    httpParams[m][0] = key;
                    httpParams[m][1] = jsobj.optString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            httpParams = null;
        }
        return httpParams;
    }
}
