/*
 * Requests a page of the parent roll-call list over GET. The numeric paging arguments are turned
 * into text with String.valueOf, so a last_check_date of 1500 and a size of 20 go out as "1500"
 * and "20", and the reply comes back through apiCallback.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;

import com.drametro.swift.parent.service.internal.remote.RollcallService;

public class RollcallServiceImpl implements RollcallService {

    @Override
    public void requestParentPullList(Context ctx, String auth_token,long last_check_date,int query_forward,int size,HAppCallback<String> apiCallback) {
        String url = AppUrlMaker.getRollCallParentListPullUrl();
        HttpClientProxy proxy = new HttpClientProxy(url);
        proxy.doGetJson(ctx,String.class,new String[][]{
                {"auth_token",auth_token},
                {"last_check_date",String.valueOf(last_check_date)},
                {"query_forward",String.valueOf(query_forward)},
                {"size",String.valueOf(size)}
        },apiCallback);
    }
}
