/*
 * Posts two requests. The first confirms an account invitation with a child's name, birthday,
 * gender, ids and a handle value. The second sends a type and a phone number to a management URL.
 * Both build a String[][] of name/value pairs, create an untyped HttpClientProxy for the
 * AppUrlMaker URL and POST with a null fourth argument, handing the response to the callback.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;

import com.drametro.swift.parent.service.internal.remote.InvitaionService;

public class InvitaionServiceImpl implements InvitaionService {


    @Override
    public void accoungInvitationConfirm(Context ctx, String auth_token, String session_id, String invitation_type, String kid_name, String birthday, String gender, String kid_id, String period_id, String handle, HAppCallback<String> callback) {

        String url = AppUrlMaker.getAccoungInvitaionConfirmUrl();

        HttpClientProxy httpClientProxy = new HttpClientProxy(url);

        // All nine values are sent exactly as received, with no checks here, each under the key
        // shown. A null argument is passed on unchanged to the proxy.
        String[][] pars = {
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"invitation_type", invitation_type},
                {"kid_name", kid_name},
                {"birthday", birthday},
                {"gender", gender},
                {"kid_id", kid_id},
                {"period_id", period_id},
                {"handle", handle}
        };
        httpClientProxy.doPostJson(ctx, String.class, pars, null, callback);

    }

    @Override
    public void reminderTeacherOpen(Context ctx, String auth_token, String session_id, String type, String phone_no, HAppCallback<String> callback) {

        // Neither this URL nor these parameters use path tags, so no replacePathSchemaTag step is
        // needed.
        String url = AppUrlMaker.getManagementParentAskForInvitingUrl();

        HttpClientProxy httpClientProxy = new HttpClientProxy(url);

        String[][] pars = {
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"type", type},
                {"phone_no", phone_no}
        };

        httpClientProxy.doPostJson(ctx, String.class, pars, null, callback);


    }


}
