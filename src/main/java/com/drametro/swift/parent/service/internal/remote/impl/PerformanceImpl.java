/*
 * Sends four requests: a GET for student leave data, two POSTs that each submit a comment against
 * a student id, and a POST on one message identified in the URL. Each builds String[][] name/value
 * pairs with the token first and uses a new HttpClientProxy typed for String responses.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.util.Log;

import com.drametro.swift.parent.service.internal.remote.PerformanceService;

public class PerformanceImpl implements PerformanceService {


    @Override
    public void getLeaves(Context ctx, String auth_token,String student_ids, HAppCallback<String> callback) {
        // student_ids is forwarded as one parameter value without any parsing.
        String url=AppUrlMaker.getSettingUpdateUrl();
        HttpClientProxy<String> httpClientProxy=new HttpClientProxy<String>(url);
        String[][] pars={
               {"auth_token",auth_token},
                {"student_ids",student_ids}
        };

        httpClientProxy.doGetJson(ctx,String.class,pars,callback);
    }

    @Override
    public void takePerformance(Context ctx, String auth_token,String students,String text, HAppCallback<String> callback) {
        String url=AppUrlMaker.getParentCreateUrl();
        HttpClientProxy<String> httpClientProxy=new HttpClientProxy<String>(url);
        String[][] pars={
                {"auth_token",auth_token},
                {"comment",text},
                {"student_id",students}
        };
        // The comment text is sent both as the comment parameter and as the fourth doPostJson
        // argument, where the other services in this document pass null.
        httpClientProxy.doPostJson(ctx, String.class, pars, text, callback);
    }

    @Override
    public void invitation(Context ctx, String auth_token, String receiver,String message, HAppCallback<String> callback) {
        String url=AppUrlMaker.getRequestPraiseUrl();
        HttpClientProxy<String> httpClientProxy=new HttpClientProxy<String>(url);
        String[][] pars={
                {"auth_token",auth_token},
                {"comment",message},
                {"student_id",receiver}
        };
        // Works like takePerformance but posts to the praise-request URL. receiver goes out as
        // student_id, and message goes out both as comment and as the fourth argument.
        httpClientProxy.doPostJson(ctx, String.class, pars, message, callback);
    }

    @Override
    public void jiasu(Context ctx,String auth_token, String message_id, HAppCallback<String> callback) {
        // String.format substitutes message_id into the URL template's format specifier. If the
        // template has no specifier, the URL is left unchanged, because Java ignores surplus
        // format arguments.
        String url=String.format(AppUrlMaker.getMessageIdCreateUrl(), message_id);
        HttpClientProxy<String> httpClientProxy=new HttpClientProxy<>(url);
        String[][] pars={
                {"auth_token",auth_token}
        };
        // Only the token is sent as a parameter, with an empty string as the fourth argument.
        httpClientProxy.doPostJson(ctx, String.class, pars, "", callback);

        Log.v("TAG","AppUrlMaker  "+ String.format(AppUrlMaker.getRequestPraiseUrl(),message_id));
    }
}
