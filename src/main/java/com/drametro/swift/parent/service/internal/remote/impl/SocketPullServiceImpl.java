/*
 * Pulls pending socket messages through a REST POST rather than over the socket. It sends the
 * token, the client type and the message ids as parameters, and delivers the reply to the callback
 * as a String.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;

import com.drametro.swift.parent.service.internal.remote.SocketPullService;

public class SocketPullServiceImpl implements SocketPullService {

    /**
     * 通过rest api拉取socket消息
     *
     * @param ctx
     * @param auth_token
     * @param client_type
     * @param message_ids
     * @param callback
     */
    @Override
    public void pullSocketMessage(Context ctx, String auth_token, String client_type, String message_ids, HAppCallback<String> callback) {
        String url = AppUrlMaker.getSocketMessageUrl();

        HttpClientProxy httpClient = new HttpClientProxy(url);

        // message_ids is passed through as one string, so several ids must already be joined by
        // the caller into the form the server expects.
        httpClient.doPostJson(ctx,String.class,new String[][]{
                {"auth_token",auth_token},
                {"client_type",client_type},
                {"message_ids",message_ids},
        },null,callback);
    }
}
