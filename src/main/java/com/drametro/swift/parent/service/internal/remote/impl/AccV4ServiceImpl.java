/*
 * Fetches one user's account profile with a GET request and hands the JSON response to the
 * caller's callback as a String.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;

import com.drametro.swift.parent.service.internal.remote.AccV4Service;

public class AccV4ServiceImpl implements AccV4Service {

    @Override
    public void getProfile(Context ctx, String user_id, String auth_token, String client_type, HAppCallback<String> callback) {

        // The user id is built into the URL itself, so it is not repeated among the query
        // parameters below.
        String url = AppUrlMaker.getAccProfileV4Url(user_id);
        HttpClientProxy<String> httpClientProxy = new HttpClientProxy(url);
        String[][] pars = {
                {"auth_token", auth_token},
                {"client_type", client_type}
        };
        httpClientProxy.doGetJson(ctx, String.class, pars, callback);
    }
}
