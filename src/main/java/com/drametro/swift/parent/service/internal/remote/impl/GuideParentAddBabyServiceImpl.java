/*
 * Requests the guide invitation list with a single GET carrying the token, session id and client
 * type, and passes the String response straight to the callback.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;

import com.drametro.swift.parent.service.internal.remote.GuideParentAddBabyService;

public class GuideParentAddBabyServiceImpl implements GuideParentAddBabyService {

    @Override
    public void getGuideInvitation(Context context, String auth_token, String session_id, String client_type, HAppCallback<String> callback) {

        // This URL takes no path values, so all identifying data travels as query parameters.
        String url = AppUrlMaker.getGuideInvitationListUrl();
        HttpClientProxy<String> httpClientProxy = new HttpClientProxy(url);
        String[][] pars = {
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"client_type", client_type}
        };
        httpClientProxy.doGetJson(context, String.class, pars, callback);


    }
}
