/*
 * Lets page JavaScript show a toast and a single page loading dialog. The dialog is kept in
 * mProgressDialog so that a later dismiss call, or the next show call, can close it.
 */
package com.drametro.swift.parent.content.js_native.js_impl;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.content.HToasting;
import com.drametro.swift.parent.content.js_native.JsInterface;

public class JsI_Native_Android_Alert extends JsInterface {
    private static final String TAG = "JsI_Native_Android_Aler";

    //===============================================
    // Toast功能：一端消息
    //===============================================
    @JavascriptInterface
    public void toast(String text) {
        // Nothing is shown when healthy() returns false, and the dialog path has the same guard;
        // dismiss has no such check.
        if (healthy()) {
            HToasting.show(getNativeContext(), text);
        }
    }

    //===============================================
    // 通用页面Loading进度框
    //===============================================
    private PageLoadingDialog mProgressDialog;

    @JavascriptInterface
    public void show_common_loading_progress(String text) {
        Log.d(TAG, "show_common_loading_progress() called with: text = [" + text + "]");
        if (healthy()) {
            // Closing any dialog still showing comes first, so only one dialog is tracked and a
            // repeated show call does not leave the earlier one unreachable.
            dismiss_common_loading_progress();
            mProgressDialog = new PageLoadingDialog(getNativeContext(), BaseLoadingView.STYLE_WHITE);
            mProgressDialog.setMessage(text);
            mProgressDialog.show();
        }
    }

    @JavascriptInterface
    public void dismiss_common_loading_progress() {
        Log.d(TAG, "dismiss_common_loading_progress() called");
        // The field is cleared only when the dialog was showing; a dialog closed some other way
        // stays referenced until the next show call replaces it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
