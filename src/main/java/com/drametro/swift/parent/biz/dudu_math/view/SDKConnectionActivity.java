/*
 * Receives links with the scheme "huivoparent" from a third-party app and routes them. If the data
 * string contains "pay", the token and user id from the query go to the payment screen. Otherwise
 * an authorization request is handled: with no local auth token a phone login fragment is shown;
 * with one, the user's name, id, avatar and token are stored in fields first and then the confirm
 * fragment is added. That fragment reads those fields through the getters, so the setters must run
 * before it is created.
 */
package com.drametro.swift.parent.biz.dudu_math.view;

import android.content.Intent;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Window;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.account.models.AccProfile;
import com.drametro.swift.parent.wxapi.WXPayEntryActivity;

/***
 * 给第三方app提供的api，第三方app通过此页面获取用户信息或发起支付
 */
public class SDKConnectionActivity extends FragmentActivity  {

    /**
     * Filled in onCreate before the confirm fragment is added;
     * SDKConnectionActivityAuthLoginFragment reads them while its view is created.
     */
    private String mBabyPlusUserId;
    private String mBabyPlusUserName;
    private String mBabyPlusUserAvatarUrl;
    private String mBabyPlusAuthToken;
    private String mDuduUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_sdkconnection);
        Intent intent = getIntent();
        if (intent != null) {
            String scheme = intent.getScheme();
            String orgIntentUri = intent.getDataString();
            if (scheme.equals("huivoparent")) {
                // The test is a substring match on the whole data string, so "pay" in the host,
                // path or any query value selects this branch.
                if (orgIntentUri.contains("pay")) {//处理支付
                    Uri dataUri = getIntent().getData();
                    String userToken = dataUri.getQueryParameter("user_token");
                    String userId = dataUri.getQueryParameter("user_id");
                    WXPayEntryActivity.launchDuduPayActivity(this, userToken, userId, true, true);
                } else {//处理授权登录
                    mDuduUserId = intent.getData().getQueryParameter("user_id");
                    // The stored profile supplies the user id below; name and avatar come from the
                    // in-memory account info.
                    AccProfile profile = AppCtx.getInstance().getAccDBService().queryProfileByUserId(SPAccountManager.getLocalUserId());
                    if (TextUtils.isEmpty(AppCtx.getInstance().getAuthToken())) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // After recreation the fragment manager restores the earlier fragment, so
                        // one is added only on a fresh start to avoid stacking a second copy.
                        if (savedInstanceState == null) fragmentManager.beginTransaction().add(R.id.fragment_container, new SDKConnectionActivityUserLoginFragment()).commit();
                    } else {
                        FragmentManager fm = getSupportFragmentManager();
                        setmBabyPlusUserName(AppCtx.getInstance().mAccountInfo.getUserName());
                        setmBabyPlusUserId(profile.getUser_info().getUser_id());
                        setmBabyPlusUserAvatarUrl(AppCtx.getInstance().mAccountInfo.getAvatarUrl());
                        setmBabyPlusAuthToken(AppCtx.getInstance().getAuthToken());

                        // Added only after the four setters above, so the fragment's initUserData
                        // sees filled values.
                        if (savedInstanceState == null) fm.beginTransaction().add(R.id.fragment_container, new SDKConnectionActivityAuthLoginFragment()).commit();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Read by the confirm fragment as the user id sent in its validation request.
     */
    public String getmBabyPlusUserId() {
        return mBabyPlusUserId;
    }

    public void setmBabyPlusUserId(String mBabyPlusUserId) {
        this.mBabyPlusUserId = mBabyPlusUserId;
    }

    public String getmBabyPlusUserName() {
        return mBabyPlusUserName;
    }

    public void setmBabyPlusUserName(String mBabyPlusUserName) {
        this.mBabyPlusUserName = mBabyPlusUserName;
    }

    public String getmBabyPlusUserAvatarUrl() {
        return mBabyPlusUserAvatarUrl;
    }

    public void setmBabyPlusUserAvatarUrl(String mBabyPlusUserAvatarUrl) {
        this.mBabyPlusUserAvatarUrl = mBabyPlusUserAvatarUrl;
    }

    /**
     * Read by the confirm fragment as the user_token sent for validation.
     */
    public String getmBabyPlusAuthToken() {
        return mBabyPlusAuthToken;
    }

    public void setmBabyPlusAuthToken(String mBabyPlusAuthToken) {
        this.mBabyPlusAuthToken = mBabyPlusAuthToken;
    }

}
