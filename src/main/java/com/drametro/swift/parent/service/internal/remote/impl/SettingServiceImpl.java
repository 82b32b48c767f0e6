/*
 * Remote calls for settings: two version checks plus the city and district lists. Each method
 * takes a fixed address from AppUrlMaker or URLS, sends a GET through a new HttpClientProxy, and
 * delivers the body as a String to the caller's callback. checkUpdate and checkNewVersion hit
 * different addresses and pass the version differently: the first sends a version string plus
 * channel, the second an integer version_code. No state is kept between calls.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;

import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.service.internal.remote.SettingService;

/**
 * 设置
 */
public class SettingServiceImpl implements SettingService {

    /**
     * 检查更新
     *
     * @param context
     * @param version
     * @param client_type
     * @param platform
     * @param channel
     * @param callback
     */
    @Override
    public void checkUpdate(Context context, String version, String client_type, String platform, String channel, AppCallback<String> callback) {
        String url = AppUrlMaker.getSettingUpdateUrl();

        HttpClientProxy client = new HttpClientProxy(url);
        // version goes out as the caller's own string with no conversion, alongside client_type,
        // platform and channel.
        client.doGetJson(context, String.class, new String[][]{
                        {"version",version},
                        {"client_type",client_type},
                        {"platform",platform},
                        {"channel",channel},
                },
                callback);
    }

    /**
     * 获取城市列表
     *
     * @param context
     * @param auth_token
     * @param session_id
     * @param callback
     */
    @Override
    public void getCityList(Context context, String auth_token, String session_id, HAppCallback<String> callback) {
        String url = AppUrlMaker.getConfigurationCityListUrl();

        HttpClientProxy client = new HttpClientProxy(url);
        client.doGetJson(context, String.class, new String[][]{
                        {"auth_token", auth_token},
                },
                callback);
    }

    /**
     * 获取城市下的区域列表
     *
     * @param context
     * @param city_id
     * @param auth_token
     * @param session_id
     * @param callback
     */
    @Override
    public void getDistrictList(Context context, String city_id, String auth_token, String session_id, AppCallback<String> callback) {
        String url = AppUrlMaker.getConfigurationDistrictListUrl();
        LogUtils.e("abc", "--------------districtList----------"+city_id);

        HttpClientProxy client = new HttpClientProxy(url);
        // The city is chosen by the city_id query parameter rather than placed in the address, so
        // one fixed district URL serves every city.
        client.doGetJson(context, String.class, new String[][]{
                {"city_id",city_id},
                {"auth_token",auth_token},
         },
                callback);

    }

    /**
     * 检查新版本
     *
     * @param context
     * @param version_code
     * @param client_type
     * @param platform
     * @param callback
     */
    @Override
    public void checkNewVersion(Context context, int version_code, String client_type, String platform, AppCallback<String> callback) {

        String url = URLS.getCheckNewVersionUrl();
        HttpClientProxy client = new HttpClientProxy(url);
        // version_code is converted with String.valueOf, so 42 is sent as "42". Unlike
        // checkUpdate, this address comes from URLS rather than AppUrlMaker.
        client.doGetJson(context, String.class, new String[][]{
                {"version_code", String.valueOf(version_code)},
                {"client_type", client_type},
                {"platform", platform},
        }, callback);
    }
}
