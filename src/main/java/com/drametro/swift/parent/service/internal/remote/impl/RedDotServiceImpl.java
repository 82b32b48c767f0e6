/*
 * Fetches, parses and caches two red-dot flags, one for the home/me entry and one for payments.
 * getRedDotInfoFromJson turns a JSON object into a RedDotBO, saveRedDotInfoToSP stores such an
 * object, and getRedDotInfoFromSP rebuilds it later. The two shared-preference keys home_me and
 * my_payment are the state those last two methods share. The network calls use the AppCtx
 * application instance as their context, so callers pass none.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.net.http.HttpClientProxy;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.model.RedDotBO;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.service.internal.remote.RedDotService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedDotServiceImpl implements RedDotService {

    @Override
    public void requestRedDotInfoFromWS(String authToken , String clientType , ApiJsonCallback callback) {
        HttpClientProxy client=new HttpClientProxy(URLS.getNewMessageUrl());
        client.doGetJson(AppCtx.getInstance() , new String[][]{
                {"auth_token",authToken} ,
                {"client_type",clientType}
                }, callback);
    }

    @Override
    public void saveRedDotInfoToSP(RedDotBO redDotBO) {
        // Both flags are written as "1" or "0" into one map and committed together, matching the
        // exact strings that getRedDotInfoFromSP tests for.
        Map<String, String> dataMap = new HashMap<String, String>();
        if (redDotBO.isHomePay()) {
            dataMap.put("home_me", "1");
        } else {
            dataMap.put("home_me", "0");
        }

        if (redDotBO.isPay()) {
            dataMap.put("my_payment", "1");
        } else {
            dataMap.put("my_payment", "0");
        }
        BaseAppCtx.getBaseInstance().commitSharedPreferences(dataMap);
    }

    @Override
    public RedDotBO getRedDotInfoFromSP() {
        RedDotBO redDotBO = new RedDotBO();
        // A missing key defaults to "0", so a fresh install reads both flags as false; any stored
        // value other than exactly "1" also gives false.
        String homePay = BaseAppCtx.getBaseInstance().getSharedPrefencesValue("home_me", "0");
        String pay = BaseAppCtx.getBaseInstance().getSharedPrefencesValue("my_payment", "0");
        if ("1".equals(homePay)) {
            redDotBO.setHomePay(true);
        } else {
            redDotBO.setHomePay(false);
        }

        if ("1".equals(pay)) {
            redDotBO.setPay(true);
        } else {
            redDotBO.setPay(false);
        }
        return redDotBO;
    }

    @Override
    public RedDotBO getRedDotInfoFromJson(JSONObject resData) {
        RedDotBO redDotBO = new RedDotBO();
        // The JSON key for the home flag is me, not the home_me used in preferences. optBoolean
        // yields false for an absent key, so {"my_payment":true} gives homePay false and pay true.
        redDotBO.setHomePay(resData.optBoolean("me"));
        redDotBO.setPay(resData.optBoolean("my_payment"));
        return redDotBO;
    }

    @Override
    public void requestStudyActivitiesNotPartakeCountFromWS(String authToken , String clientType , String kidId , ApiJsonCallback callback) {
        HttpClientProxy client=new HttpClientProxy(URLS.getStudyActivitiesNotPartakeCountUrl());
        client.doGetJson(AppCtx.getInstance(), new String[][] {
                {"auth_token", authToken},
                {"client_type", clientType} ,
                {"kid_id",kidId}
        }, callback);
    }
}
