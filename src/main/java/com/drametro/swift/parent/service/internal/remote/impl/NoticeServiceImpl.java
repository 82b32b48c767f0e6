/*
 * Works with the system-notice endpoints: acknowledging notices, marking one notice as read, and
 * pulling the notice list. The first two are POSTs whose ids fill the URL path and that carry only
 * the token and the session. The list is a GET whose numeric paging values are turned into strings
 * before sending.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;

import com.drametro.swift.parent.service.internal.remote.NoticeServcie;

public class NoticeServiceImpl implements NoticeServcie {


    @Override
    public void noticeACK(Context ctx, String auth_token, String session_id, String notice_ids, HAppCallback<String> callback) {
        // notice_ids goes into the URL path as one string. It is neither split nor checked here,
        // and it is not repeated in the parameters.
        String url = AppUrlMaker.replacePathSchemaTag(AppUrlMaker.getNoticeACKUrl(), notice_ids);
        HttpClientProxy<String> httpClientProxy = new HttpClientProxy(url);
        String[][] pars = {
                {"auth_token", auth_token},
                {"session_id", session_id}
        };
        httpClientProxy.doPostJson(ctx, String.class, pars, null, callback);
    }

    @Override
    public void noticeHasRead(Context ctx, String auth_token, String session_id, String notice_id, HAppCallback<String> callback) {
        // Same shape as noticeACK, differing only in the URL. The single notice id fills the path
        // tag.
        String url = AppUrlMaker.replacePathSchemaTag(AppUrlMaker.getNoticeHasReadUrl(), notice_id);
        HttpClientProxy<String> httpClientProxy = new HttpClientProxy(url);
        String[][] pars = {
                {"auth_token", auth_token},
                {"session_id", session_id}
        };
        httpClientProxy.doPostJson(ctx, String.class, pars, null, callback);
    }

    @Override
    public void getNoticeList(Context ctx, String auth_token, String client_type, long last_message_time, int query_forward, int size, HAppCallback<String> callback) {

        String url = AppUrlMaker.getNoticeListPullUrl();

        // String.valueOf yields decimal text, so last_message_time 1500000000000, query_forward 1
        // and size 20 are sent as "1500000000000", "1" and "20".
        String[][] pars = {
                {"auth_token", auth_token},
                {"client_type", client_type},
                {"last_message_time", String.valueOf(last_message_time)}, //上一条消息时间
                {"query_forward", String.valueOf(query_forward)},
                {"size", String.valueOf(size)} //需要返回的消息数
        };

        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doGetJson(ctx, String.class, pars, callback);
    }


}
