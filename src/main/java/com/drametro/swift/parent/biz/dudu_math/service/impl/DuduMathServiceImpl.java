/*
 * Fetches the current user's profile from the account service and passes it to the caller as an
 * AccProfile. The local user id and auth token go to getProfile. The JSON reply is checked for a
 * zero status before its "data" object is mapped with Gson. Every failure path only logs, so the
 * caller's callback runs only on success.
 */
package com.drametro.swift.parent.biz.dudu_math.service.impl;

import android.content.Context;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;

import com.google.gson.Gson;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.account.models.AccProfile;
import com.drametro.swift.parent.biz.dudu_math.service.DuduMathService;

import org.json.JSONException;
import org.json.JSONObject;

public class DuduMathServiceImpl implements DuduMathService {

    private static final String TAG = "DuduMathServiceImpl";

    @Override
    public void requestUserInfoFromWS(final Context ctx, final AppCallback<AccProfile> callback) {
        String user_id = SPAccountManager.getLocalUserId();
        String auth_token = AppCtx.getInstance().getAuthToken();
        // Without a local user id or a context no request is sent, and the caller's callback is
        // never invoked.
        if (user_id != null && ctx != null){
            // The client type is sent lowercased; the request goes out asynchronously and the
            // answer arrives in one of the two methods below.
            AppCtx.getInstance().getAccV4Service().getProfile(ctx,user_id,auth_token,AppCtx.getInstance().getClientType().toLowerCase(),new HAppCallback<String>() {
                @Override
                public void error(Exception e) {
                    // A network or service error is only logged; the caller is not notified.
                    LogUtils.e(TAG,"get user info error!");
                }
                @Override
                public void callback(String s) {
                    // An empty or null body is ignored silently.
                    if (StringUtils.isNotEmpty(s)){
                        try {
                            JSONObject json = new JSONObject(s);
                            JSONObject dataObj = json.optJSONObject("data");
                            JSONObject statusObj = json.optJSONObject("result");
                            // Success needs both a "result" object whose "status" is 0 and a
                            // "data" object, e.g. {"result":{"status":0},"data":{...}}; a missing
                            // status reads as 0 via optInt.
                            if (statusObj !=null && statusObj.optInt("status")==0 && dataObj != null){
                                Gson gson = new Gson();
                                AccProfile model = gson.fromJson(dataObj.toString(), AccProfile.class);
                                if (model != null){
                                    LogUtils.e(TAG,"get user info error!");
                                    model.getUser_info().getAvatar_url();
                                    model.getUser_info().getUser_name();
                                    model.getUser_info().getUser_id();
                                    callback.callback(model);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.e(TAG,"json parse error!");
                        }
                    }
                }
            });
        }else{
            LogUtils.e(TAG,"user_id is null" );
        }
    }
}
