/*
 * Gives page JavaScript QR scanning, camera capture and gallery picking. Each entry point stores
 * the script's callback name in mJsScanCallback and launches the native screen from the hosting
 * fragment if there is one, otherwise from the activity. Results come back through the two
 * attachers, which call onPhotoPickedResult or onScanResult, and those forward the value to the
 * stored callback. onInitialized attaches both attachers to the JsContext.
 */
package com.drametro.swift.parent.content.js_native.js_impl;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.drametro.swift.parent.content.js_native.JsContext;
import com.drametro.swift.parent.content.js_native.JsInterface;
import com.drametro.swift.parent.content.js_native.attacher.HPhotoPickAttacher;
import com.drametro.swift.parent.content.js_native.attacher.HScanAttacher;
import com.drametro.swift.parent.content.scan.QRScanManager;

public class JsI_Native_Android_Camera extends JsInterface
        implements HPhotoPickAttacher.IPhotoPickResultHandler, HScanAttacher.OnScanResultHandler {
    private static final String TAG = "JsI_Native_Android_Came";

    // 打开Gallery/Camera Attacher
    private HPhotoPickAttacher mCameraAttacher = new HPhotoPickAttacher(this);

    // 扫描二维码Attacher
    private HScanAttacher mScanAttacher = new HScanAttacher(this);

    /**
     * One field serves all three actions, so a later call replaces the callback of an earlier one
     * that has not returned yet, and whichever result arrives next goes to the latest callback.
     */
    private String mJsScanCallback;

    @Override
    protected void onInitialized(@NonNull JsContext jsContext) {
        jsContext.attach(mCameraAttacher);
        jsContext.attach(mScanAttacher);
    }

    //===============================================
    // 通用二维码扫描功能
    //===============================================
    @JavascriptInterface
    public void qr_scan(String callback) {
        Log.d(TAG, "qr_scan() called with: callback = [" + callback + "]");
        mJsScanCallback = callback;
        // prepareScan is called before the scanner screen opens; the photo actions have no
        // matching step.
        mScanAttacher.prepareScan(1024);
        // A fragment takes precedence over the activity, so the screen is started from the
        // fragment whenever one hosts the page.
        if (getNativeFragment() == null) {
            QRScanManager.openToScan(getNativeActivity(), false);
        } else {
            QRScanManager.openToScan(getNativeFragment(), false);
        }
    }

    //===============================================
    // 打开相机拍照
    //===============================================
    @JavascriptInterface
    public void photo_from_camera(String callback) {
        Log.d(TAG, "photo_from_camera() called with: callback = [" + callback + "]");
        mJsScanCallback = callback;
        if (getNativeFragment() == null) {
            mCameraAttacher.openCamera(getNativeActivity(), null, true);
        } else {
            mCameraAttacher.openCamera(getNativeFragment(), null, true);
        }
    }

    //===============================================
    // 打开相册
    //===============================================
    @JavascriptInterface
    public void photo_from_albums(String callback) {
        Log.d(TAG, "photo_from_albums() called with: callback = [" + callback + "]");
        mJsScanCallback = callback;
        if (getNativeFragment() == null) {
            mCameraAttacher.openGallery(getNativeActivity(), null, true);
        } else {
            mCameraAttacher.openGallery(getNativeFragment(), null, true);
        }
    }

    //===============================================
    // 打开相机拍照/从相册取出的Photo文件完成之后回调到这里
    //===============================================
    @Override
    public void onPhotoPickedResult(Uri photoUri, Bundle extraBundle) {
        Log.d(TAG, "onPhotoPickedResult() called with: photoUri = [" + photoUri + "], extraBundle = [" + extraBundle + "]");
        // The photo Uri is passed on as is; the extra Bundle is only logged.
        executeJsRemote(mJsScanCallback, photoUri);
    }

    //===============================================
    // 二维码扫描结束回调到这里
    //===============================================
    @Override
    public void onScanResult(String qr) {
        Log.d(TAG, "onScanResult() called with: qr = [" + qr + "]");
        executeJsRemote(mJsScanCallback, qr);
    }
}
