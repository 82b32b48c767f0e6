/*
 * Remote calls for the signed-in user's own profile: reading it and submitting edits. Each method
 * builds its address through AppUrlMaker, wraps it in a new HttpClientProxy, and hands that proxy
 * the parameter rows and the caller's callback. The result therefore arrives through the callback
 * as a String rather than as a return value. The user id is put into the address with
 * AppUrlMaker.replacePathSchemaTag in both the read and the edit, and the credentials travel as
 * the auth_token and session_id parameters. No state is kept between calls.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;

import com.drametro.swift.parent.service.internal.remote.ProfileService;

import java.io.File;

/**
 * 个人中心的远程实现
 */
public class ProfileServiceImpl implements ProfileService{

    /**
     * 获取我的个人信息
     * @param context
     * @param auth_token
     * @param session_id
     * @param user_id
     * @param apiCallback
     */
    @Override
    public void getMineInfo(Context context, String auth_token, String session_id, String user_id, HAppCallback<String>  apiCallback) {
        String url = "";
        // The user id reaches this request only through the address; the parameter rows below
        // carry just the two credentials.
        url = AppUrlMaker.replacePathSchemaTag(AppUrlMaker.getManagementMineInfoUrl(),user_id);
        HttpClientProxy client = new HttpClientProxy(url);
        client.doGetJson(context,String.class,new String[][]{
                {"auth_token",auth_token},
                {"session_id",session_id},
        },apiCallback);
    }

    /**
     *
     * 修改个人信息
     * @param context
     * @param auth_token
     * @param session_id
     * @param signature
     * @param nick_name
     * @param area_city_id
     * @param avatar_url
     * @param storehouse_id
     * @param user_id
     * @param gender
     * @param apiCallback
     */
    @Override
    public void eidtMineInfo(Context context, String auth_token, String session_id, String signature,
                               String nick_name, String area_city_id, String avatar_url, String storehouse_id,
                               String user_id, String gender,HAppCallback<String> apiCallback) {
        String url = "";
        url = AppUrlMaker.replacePathSchemaTag(AppUrlMaker.modifyManagementMineInfoUrl(),user_id);
        HttpClientProxy client = new HttpClientProxy(url);
        // The nick_name argument is sent under the key user_name, and user_id goes out both in the
        // address and as a body parameter. The trailing comma after the last row adds no empty
        // row, so nine pairs are sent.
        client.doPostJson(context,String.class,new String[][]{
                        {"auth_token",auth_token},
                        {"session_id",session_id},
                        {"signature",signature},
                        {"user_name",nick_name},
                        {"area_city_id",area_city_id},
                        {"avatar_url",avatar_url},
                        {"storehouse_id",storehouse_id},
                        {"user_id",user_id},
                        {"gender",gender},

                }
                ,null,apiCallback
        );


    }

    /**
     * 修改个人头像，当前为空实现
     * @param context
     * @param auth_token
     * @param session_id
     * @param file_content
     * @param apiCallback
     */
    @Override
    public void editMinePhoto(Context context, String auth_token, String session_id, File file_content, HAppCallback<String> apiCallback) {
    }
}
