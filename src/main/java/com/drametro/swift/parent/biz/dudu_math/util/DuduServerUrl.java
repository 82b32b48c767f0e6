/*
 * Builds web page URLs for in-app purchase and app download. Each starts from a host override
 * stored in shared preferences, or a fixed default host when none is set.
 */
package com.drametro.swift.parent.biz.dudu_math.util;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.StringUtils;

public class DuduServerUrl {



    /**
     * 跳转嘟嘟数学内购支付
     */
    public static String getDuduPayUrlPath(String userId, String authToken) {
        String url = "";
        // A non-empty override replaces the default host, e.g. override H gives H +
        // "/dudu/payment/goods?partner_id=U&auth_token=T". The id and token are appended as given.
        String mainUrl = BaseAppCtx.getBaseInstance()
                .getSharedPrefencesValue("key_test_main_url_new");
        if (StringUtils.isEmpty(mainUrl)) {
            url = "http://api.company.example/dudu/payment/goods?partner_id=" + userId + "&auth_token=" + authToken;
        } else {
            url = mainUrl + "/dudu/payment/goods?partner_id=" + userId + "&auth_token=" + authToken;
        }
        return url;
    }

    /**
     * 嘟嘟数学下载路径
     */
    public static String getDuduDownloadPath(String authToken) {
        String url = "";
        // Same override rule as the payment URL; only the path and the single token parameter
        // differ.
        String mainUrl = BaseAppCtx.getBaseInstance()
                .getSharedPrefencesValue("key_test_main_url_new");
        if (StringUtils.isEmpty(mainUrl)) {
            url = "http://api.company.example/dudu/app/download?auth_token=" + authToken;
        } else {
            url = mainUrl + "/dudu/app/download?auth_token=" + authToken;
        }
        return url;
    }




}
