package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.HAppCallback;

import java.io.File;

/**
 * 个人中心-我的个人信息
 *
 */
public interface ProfileService {


    /**
     * 获取个人信息
     *
     * @param callback
     */
    public void getMineInfo(Context ctx, String auth_token,String session_id,String client_type, HAppCallback<String> callback);

    /**
     * 修改个人信息非头像
     *
     * @param callback
     */
    public void eidtMineInfo(Context ctx, String auth_token,String session_id,
                             String birthday, String nickname, String gender,
                             String city_id, String district_id, String school_id, String signature, HAppCallback<String> callback);

    /**
     * 上传更换头像
     *
     * @param url
     * @param callback
     */
    public void editMinePhoto(Context ctx, String auth_token,String session_id, File url, HAppCallback<String> callback);
}
