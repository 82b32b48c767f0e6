package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;

/**
 * City, district and version lookups. The callback types are mixed: getCityList takes HAppCallback
 * while the other three take AppCallback. Implementations and callers must match the type for each
 * method.
 */
public interface SettingService {

    /**
     * 获取城市列表
     *
     * @param ctx
     * @param auth_token
     * @param session_id
     * @param callback
     */
    public void getCityList(final Context ctx, String auth_token, String session_id, HAppCallback<String> callback);

    /**
     * 获取地区列表
     *
     * @param ctx
     * @param auth_token
     * @param session_id
     * @param city_id
     * @param callback
     */
    public void getDistrictList(final Context ctx, String auth_token, String session_id, String city_id, AppCallback<String> callback);

    /**
     * 设置版本检测
     *
     * @param ctx
     * @param client_type  客户端类型  android
     * @param auth_token
     * @param session_id
     * @param version      设备版本号
     * @param callback
     */
    public void checkUpdate(Context ctx, String auth_token, String session_id, String client_type, String version, AppCallback<String> callback);

    /**
     * 版本检测接口
     *
     * @param ctx
     * @param versionType  Android  IOS
     * @param version_code 版本号
     * @param auth_token
     * @param callback
     */
    public void checkNewVersion(Context ctx, int versionType, String version_code, String auth_token, AppCallback<String> callback);

}
