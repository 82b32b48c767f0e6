/*
 * Starts WeChat or QQ sharing from page JavaScript and reports the outcome to the callback stored
 * in mCallback. WeChat sharing launches WXEntryActivity with SHARE_REQUEST_CODE, and its result
 * arrives through the share attacher at onShareResult as an int. QQ sharing reports through the
 * inner BaseUiListener as a string code. Both calls prepare the attacher with the same request
 * code before launching.
 */
package com.drametro.swift.parent.content.js_native.js_impl;

import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.drametro.swift.parent.common.qqapi.QQShareEntry;
import com.drametro.swift.parent.content.js_native.JsContext;
import com.drametro.swift.parent.content.js_native.JsInterface;
import com.drametro.swift.parent.content.js_native.attacher.HShareAttacher;
import com.drametro.swift.parent.wxapi.WXEntryActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class JsI_Native_Android_Share extends JsInterface
        implements HShareAttacher.OnShareResultHandler {
    private static final String TAG = "JsI_Native_Android_Shar";

    /**
     * Passed both to prepareShare and to the WeChat launch, so both use this one value.
     */
    private static final int SHARE_REQUEST_CODE = 1001;

    private static String WX_SHARE_APP_ID = "YOUR_WX_APP_ID";
    private static String QQ_SHARE_APP_ID = "YOUR_QQ_APP_ID";

    private HShareAttacher mShareAttacher = new HShareAttacher(this);

    /**
     * Holds only the latest callback, so a second share call before the first finishes sends the
     * first result to the new callback.
     */
    private String mCallback;

    @Override
    protected void onInitialized(@NonNull JsContext jsContext) {
        super.onInitialized(jsContext);
        jsContext.attach(mShareAttacher);
    }

    /***************************
     * 微信分享
     **************************/
    @JavascriptInterface
    public void wx_share(String share_json, String callback) {
        Log.d(TAG, "wx_share() called with: share_json = [" + share_json + "], callback = [" + callback + "]");
        mCallback = callback;
        mShareAttacher.prepareShare(SHARE_REQUEST_CODE);
        WXEntryActivity.WXlaunchActivity(getNativeActivity(), WX_SHARE_APP_ID, share_json, SHARE_REQUEST_CODE);
    }

    /***************************
     * QQ分享
     **************************/
    @JavascriptInterface
    public void qq_share(String share_json, String callback) {
        Log.d(TAG, "qq_share() called with: share_json = [" + share_json + "], callback = [" + callback + "]");
        mCallback = callback;
        mShareAttacher.prepareShare(SHARE_REQUEST_CODE);
        QQShareEntry qqShare = new QQShareEntry(getNativeActivity(), new BaseUiListener());
        qqShare.share(QQ_SHARE_APP_ID, share_json);
    }

    @Override
    public void onShareResult(int result) {
        Log.d(TAG, "onShareResult() called with: result = [" + result + "]");
        // The int result is passed as a number, whereas the QQ listener sends its codes as
        // strings.
        executeJsRemote(mCallback, result);
    }

    /**
     * Maps QQ outcomes to string codes: "0" for completion, "-1" for an error and "-2" for a
     * cancel.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.d(TAG, "onComplete() called with: response = [" + response + "]");
            executeJsRemote(mCallback, "0");
        }

        @Override
        public void onError(UiError e) {
            Log.d(TAG, "onError() called with: e = [" + e + "]");
            executeJsRemote(mCallback, "-1");
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel() called");
            executeJsRemote(mCallback, "-2");
        }
    }
}
