/*
 * Reads homework from the server: one method fetches a single item's detail and the other pulls a
 * page of the list. Both send GET requests through HttpClientProxy. Both take the client type from
 * the AppCtx singleton rather than from the caller.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.service.internal.remote.HomeworkService;

public class HomeworkServiceImpl implements HomeworkService {
    @Override
    public void getHomeworkDetail(Context ctx, String auth_token, String session_id, String id, int size, long time, HAppCallback<String> callback) {
        // The homework id fills the detail URL's path tag, so it does not appear among the
        // parameters.
        String url = AppUrlMaker.replacePathSchemaTag(AppUrlMaker.getHomeworkDetailUrl(), id);
        HttpClientProxy<String> httpClientProxy = new HttpClientProxy(url);
        // The time argument is sent under the key timestamp, so 1500000000000 goes out as
        // "1500000000000". size is turned into decimal text the same way.
        String[][] pars = {
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"client_type", AppCtx.getInstance().getClientType()},
                {"size", size + ""},
                {"timestamp", time + ""}
        };

        httpClientProxy.doGetJson(ctx, String.class, pars, callback);
    }

    @Override
    public void requestHomeworkListFromPull(Context ctx, String auth_token, int size, long timestamp, String direction, String anchor_timestamp, HAppCallback<String> callback) {
        String url = AppUrlMaker.getHomeworkListPullUrl();

        // String.valueOf converts size and timestamp to decimal text, so size 10 and timestamp 0
        // are sent as "10" and "0". direction is forwarded exactly as given.
        String[][] pars = {
                {"auth_token", auth_token},
                {"client_type", AppCtx.getInstance().getClientType()},//客户端类型 parent 或者 teacher
                {"direction", direction},
                {"size", String.valueOf(size)}, //拉取消息最大条数
                {"timestamp", String.valueOf(timestamp)}//参考时间戳
        };
        HttpClientProxy<String> httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doGetJson(ctx, String.class, pars, callback);
    }


}
