/*
 * Returns the device model, the OS release string and the SDK level straight from android.os.Build
 * to page JavaScript as synchronous return values, with no callback.
 */
package com.drametro.swift.parent.content.js_native.js_impl;

import android.os.Build;
import android.webkit.JavascriptInterface;

import com.drametro.swift.parent.content.js_native.JsInterface;

public class JsI_Native_Android_Device extends JsInterface {

    //===============================================
    // 获取终端手机型号
    //===============================================
    @JavascriptInterface
    public String get_device_model() {
        return Build.MODEL;
    }

    //===============================================
    // 获取终端系统发布版本号
    //===============================================
    @JavascriptInterface
    public String get_device_release() {
        return Build.VERSION.RELEASE;
    }

    //===============================================
    // 获取终端系统版本号
    //===============================================
    @JavascriptInterface
    public int get_device_os_version() {
        // SDK_INT is an int, for example 28 on Android 9, whereas get_device_release returns the
        // release as a string such as "9".
        return Build.VERSION.SDK_INT;
    }
}
