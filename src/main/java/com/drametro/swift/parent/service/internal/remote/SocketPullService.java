package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.HAppCallback;

/**
 * Pulls pending messages over HTTP; messageTypeParam is passed through exactly as given.
 */
public interface SocketPullService {

    /**
     * 拉取新信息接口
     *
     * @param ctx
     * @param auth_token
     * @param session_id
     * @param messageTypeParam
     * @param callback
     */
    public void pullSocketMessage(Context ctx, String auth_token, String session_id, String messageTypeParam, HAppCallback<String> callback);

}
