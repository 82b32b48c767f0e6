package com.drametro.swift.parent.biz.dudu_math.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class OpenURLHelper {

    /**
     * Picks the first path segment: Request becomes "request", Response becomes "response".
     */
    public enum OpenURLType {
        Request,
        Response,
    }

    /***
     * 打开第三方app
     * @param context
     * @param scheme       第三方app的url scheme, 例如，test://
     * @param packageName  包名
     * @param type         URL请求类型，请求/应答
     * @param method
     * @param params
     * @return
     */
    public static boolean OpenURL(Context context, String packageName, String scheme, OpenURLType type,
                                  String method, Map<String, String> params) {

        boolean result = false;

        // Returns false with nothing launched when scheme, type or package name is missing; method
        // and params may be null.
        if (scheme == null || scheme.isEmpty() || type == null || packageName == null) {

            return result;
        }

        String url = buildURL(scheme, type, method, params);

        try {

            final PackageManager packageManager = context.getPackageManager();
            // The launch intent is null when the package is not installed or has no launcher
            // activity, and then the result stays false.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // The built URL rides as the intent's data so the target app can read the method
                // and parameters from it.
                intent.setData(Uri.parse(url));
                context.startActivity(intent);

                result = true;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;
    }

    @NonNull
    public static String buildURL(String scheme, OpenURLType type, String method, Map<String, String> params) {

        StringBuilder uriBuilder = new StringBuilder();

        uriBuilder.append(scheme).append("://");
        uriBuilder.append(StringFromOpenURLType(type)).append("/");
        if (method != null && !method.isEmpty()) {
            uriBuilder.append(method);

            if (params != null && !params.isEmpty()) {
                try {
                    uriBuilder.append("?").append(URLParamsMapHelper.mapToQueryString(params));
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return uriBuilder.toString();
    }

    public static final String REQUEST     = "request";
    public static final String RESPONSE    = "response";

    private static String StringFromOpenURLType(OpenURLType type) {

        // A null type yields null, which StringBuilder appends as the text "null"; OpenURL rejects
        // a null type before it gets here.
        String result = null;

        if (type != null)
        {
            switch (type) {
                case Request:
                    result = REQUEST;
                    break;

                case Response:
                    result = RESPONSE;
                    break;

                default:
                    result = "";
                    break;
            }
        }

        return result;
    }


}
