/*
 * Exposes the signed-in account's fields to page JavaScript. Each method reads from the shared
 * AppCtx singleton and passes the value to executeJsRemote with the script-supplied callback name,
 * instead of returning it. The user id, name, phone and masked phone methods send an empty string
 * when AppCtx's mAccountInfo is null, so with no account loaded a page receives "" rather than an
 * error.
 */
package com.drametro.swift.parent.content.js_native.js_impl;

import android.webkit.JavascriptInterface;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.account.content.AccountDelegate;
import com.drametro.swift.parent.content.js_native.JsInterface;

public class JsI_Native_Android_Account extends JsInterface {

    //===============================================
    // 获取当前登录用户的auth token
    //===============================================
    @JavascriptInterface
    public void get_auth_token(String callback) {
        // The token is taken straight from AppCtx, with no empty-string fallback here, unlike the
        // account-field methods below.
        executeJsRemote(callback, AppCtx.getInstance().getAuthToken());
    }

    //===============================================
    // 获取当前登录用户的user id
    //===============================================
    @JavascriptInterface
    public void get_user_id(String callback) {
        // Reading the field once into a local keeps the null check and the getter call on the same
        // object.
        AccountDelegate ainfo = AppCtx.getInstance().mAccountInfo;
        executeJsRemote(callback, ainfo != null ? ainfo.getUserId() : "");
    }

    //===============================================
    // 获取当前登录用户的user name
    //===============================================
    @JavascriptInterface
    public void get_user_name(String callback) {
        AccountDelegate ainfo = AppCtx.getInstance().mAccountInfo;
        executeJsRemote(callback, ainfo != null ? ainfo.getUserName() : "");
    }

    //===============================================
    // 获取当前登录用户的手机号
    //===============================================
    @JavascriptInterface
    public void get_user_account_phone_number(String callback) {
        AccountDelegate ainfo = AppCtx.getInstance().mAccountInfo;
        executeJsRemote(callback, ainfo != null ? ainfo.getPhoneNo() : "");
    }

    //===============================================
    // 获取当前登录用户的模糊手机号
    //===============================================
    @JavascriptInterface
    public void get_user_account_secure_phone_number(String callback) {
        AccountDelegate ainfo = AppCtx.getInstance().mAccountInfo;
        executeJsRemote(callback, ainfo != null ? ainfo.getSecurePhoneNo() : "");
    }
}
