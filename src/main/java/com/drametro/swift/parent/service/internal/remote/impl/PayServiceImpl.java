/*
 * Asks the server, by GET with the auth token, whether the pay menu should be shown, and returns
 * the String response through an AppCallback.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.HttpClientProxy;

import com.drametro.swift.parent.service.internal.remote.PayService;

public class PayServiceImpl implements PayService {
    @Override
    public void checkIfShowPayMenuItem(Context ctx,String auth_token,AppCallback<String> callback) {
        String url = AppUrlMaker.getPayMenuCheckUrl();

        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        // client_type is fixed to "parent" here rather than being taken from the caller or from
        // AppCtx.
        String[][] pars = {
                {"auth_token", auth_token},
                {"client_type", "parent"}
        };

        httpClientProxy.doGetJson(ctx, String.class, pars, callback);
    }
}
