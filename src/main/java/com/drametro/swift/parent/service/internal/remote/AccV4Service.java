package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.HAppCallback;

/**
 * Account profile lookup; the result is handed to the callback as a raw string.
 */
public interface AccV4Service {

    /**
     * 获取用户账号信息
     *
     * @param ctx
     * @param user_id
     * @param auth_token
     * @param client_type
     * @param callback
     */
    public void getProfile(Context ctx, String user_id, String auth_token, String client_type, HAppCallback<String> callback);
}
