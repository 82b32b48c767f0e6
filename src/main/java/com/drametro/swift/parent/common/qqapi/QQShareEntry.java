/*
 * Shares content to QQ or Qzone through the Tencent SDK, starting from a Base64-encoded JSON
 * payload. share() checks the key and payload, creates the Tencent instance lazily, shows a
 * progress dialog, and decodes and parses the payload on a background task. On the UI thread it
 * then passes the parsed object to doShare(). doShare() writes the Base64 thumbnail to
 * shareIcon.png in the app temp directory and routes by scene to the QQ or Qzone builder. Each
 * builder fills a Bundle and calls the SDK with either the caller's listener or a new
 * BaseUiListener, which toasts the outcome and deletes the temp image.
 */
package com.drametro.swift.parent.common.qqapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class QQShareEntry {

    /**
     * Created lazily by share() from the first non-empty key and kept afterwards, so a later call
     * with a different key still uses the first instance.
     */
    private Tencent mTencent = null;
    /**
     * Caller-supplied callback; when null, each SDK call gets a new BaseUiListener instead.
     */
    private IUiListener mUiListener = null;
    /**
     * Created on first use and reused afterwards; it covers only the payload decoding and parsing
     * step.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Host Activity used for string resources, toasts, the progress dialog and as the launching
     * Activity for the Tencent share calls.
     */
    private Activity act;


    /**
     * Without a listener, shares report through BaseUiListener, which also removes the temp
     * thumbnail.
     */
    public QQShareEntry(Activity act) {
        this.act = act;
    }

    /**
     * A caller listener replaces BaseUiListener entirely, so this class shows no result toast and
     * does not delete shareIcon.png after the share.
     */
    public QQShareEntry(Activity act, IUiListener mUiListener) {
        this.act = act;
        this.mUiListener = mUiListener;
    }

    /**
     * Default SDK callback: success, error and cancel each show their localized toast and then
     * delete the temp thumbnail written by doShare.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            LogUtils.i("QQShare", "BaseUiListener.onComplete: " + response.toString());
            String shareSuccess = act.getResources().getString(R.string.qq_share_success);
            showMsg(shareSuccess);
            deleteQQShareTempImg();
        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.i("QQShare", "BaseUiListener.onErrorcode:" + uiError.errorCode
                    + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
            String shareFailure = act.getResources().getString(R.string.qq_share_failure);
            showMsg(shareFailure);
            deleteQQShareTempImg();
        }

        @Override
        public void onCancel() {
            String shareCancel = act.getResources().getString(R.string.qq_share_cancel);
            showMsg(shareCancel);
            deleteQQShareTempImg();
        }
    }

    /**
     * Removes the file doShare writes; the directory and name must stay in step with the ones used
     * there.
     */
    private void deleteQQShareTempImg() {
        File file = new File(AppCtx.getInstance().getDefaultTempPath()
                + File.separator + "shareIcon.png");
        if (file.exists()) {
            file.delete();
        }
    }

    private void showMsg(String result) {
        Toast.makeText(act, result, Toast.LENGTH_SHORT).show();
    }

    /**
     * key is passed to Tencent.createInstance and shareJson is the Base64 text of a
     * QQShareJSObject JSON document. An empty key or payload shows the "网络出错" toast and starts
     * nothing.
     */
    public void share(String key, final String shareJson) {
        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(shareJson)) {
            if (mTencent == null) {
                mTencent = Tencent.createInstance(key, act.getApplicationContext());
            }
            showProgressDialog();
            AsyncTask<Object, Integer, QQShareJSObject> task = new AsyncTask<Object, Integer, QQShareJSObject>() {

                @Override
                protected QQShareJSObject doInBackground(Object... params) {
                    QQShareJSObject qqShareJSObject = null;
                    try {
                        // The bytes are turned into text with the platform default charset and
                        // trimmed before Gson parses them. Any failure, including bad Base64 or
                        // malformed JSON, is caught and yields null.
                        qqShareJSObject = new Gson().fromJson(new String(Base64.decode(
                                shareJson, Base64.DEFAULT)).trim(), QQShareJSObject.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return qqShareJSObject;
                }

                @Override
                protected void onPostExecute(QQShareJSObject qqShareJSObject) {
                    dismissProgressDialog();
                    // A null result only closes the dialog; no toast is shown.
                    if (qqShareJSObject != null) {
                        doShare(qqShareJSObject);
                    }
                }
            };
            // executeParallel runs the task on the thread-pool executor rather than the serial
            // default, so it does not queue behind other AsyncTasks.
            AsyncTaskCompat.executeParallel(task);
        } else {
            showMsg("网络出错");
        }
    }

    /**
     * Needs a parsed object with a non-null message. The thumbnail must decode and be written to
     * disk before anything is shared; otherwise the data error toast is shown. For example, scene
     * 1 with a valid thumbImage writes shareIcon.png and calls doQQZoneShare, while scene 2 writes
     * the file but shares nothing.
     */
    public void doShare(QQShareJSObject qqShareJSObject) {

        QQShareJSObject.MessageEntity msg = qqShareJSObject.getMessage();
        String url = msg.getMediaPage();
        String title = msg.getTitle();
        String description = msg.getDesc();
        String imgUrl = msg.getMediaImageUrl();
        String sThumbImage = msg.getThumbImage();
        int type = qqShareJSObject.getBText();
        int scene = qqShareJSObject.getScene();
        String decodeImgLocal = AppCtx.getInstance().getDefaultTempPath()
                + File.separator + "shareIcon.png";
        boolean decodeResult = false;
        try {
            // The && skips decoding when thumbImage is null. Base64.decode throws
            // IllegalArgumentException on bad input, which is caught and leaves decodeResult
            // false.
            decodeResult = sThumbImage != null && generateFileByByte(
                    Base64.decode(sThumbImage, Base64.DEFAULT),
                    AppCtx.getInstance().getDefaultTempPath(), "shareIcon.png");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (decodeResult) {
            if (scene == 0) {
                doQQShare(type, url, title, description, imgUrl, decodeImgLocal);
            } else if (1 == scene) {
                doQQZoneShare(type, url, title, description, imgUrl, decodeImgLocal);
            }
        } else {
            String shareDataError = act.getResources().getString(R.string.qq_share_data_error);
            showMsg(shareDataError);
        }
    }

    /**
     * Writes the bytes to filePath/fileName, creating missing directories and replacing any
     * existing file. It returns true unless opening or writing throws; failures while closing are
     * only logged and do not change the result.
     */
    public boolean generateFileByByte(byte[] bfile, String filePath, String fileName) {
        boolean result = true;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {// 判断文件目录是否存在
                dir.mkdirs();
            }
            file = new File(filePath + File.separator + fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * bText 0 maps req_type to 1, 1 maps it to 5, and 2 maps it to 2 with an empty audio_url; any
     * other value adds no req_type. Only non-empty strings are added, so the network image URL and
     * the local thumbnail path can both be sent.
     */
    private void doQQShare(int type, String url, String title, String description,
                           String imgUrl, String decodeImgLocal) {
        Bundle params = new Bundle();
        if (type == 0) {
            params.putInt("req_type", 1);
        } else if (1 == type) {
            params.putInt("req_type", 5);
        } else if (2 == type) {
            params.putInt("req_type", 2);
            params.putString("audio_url", "");
        }
        if (!TextUtils.isEmpty(url)) {
            params.putString("targetUrl", url);
        }
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            params.putString("imageUrl", imgUrl);
        }
        if (!TextUtils.isEmpty(decodeImgLocal)) {
            params.putString("imageLocalUrl", decodeImgLocal);
        }
        if (!TextUtils.isEmpty(description)) {
            params.putString("summary", description);
        }
        params.putInt("cflag", 0x02);
        params.putString("appName", getAppName());
        // The SDK opens its share UI from act and reports back through the listener chosen here.
        mTencent.shareToQQ(act, params, mUiListener == null ? new BaseUiListener() : mUiListener);
    }

    /**
     * Qzone always uses req_type 1 and ignores bText. Images go into one list, network URL first
     * and then the local thumbnail. The local path built by doShare is never empty, so the list
     * always contains it.
     */
    private void doQQZoneShare(int type, String url, String title, String description,
                               String imgUrl, String decodeImgLocal) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (!TextUtils.isEmpty(url)) {
            params.putString("targetUrl", url);
        }
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }
        ArrayList<String> imageArray = new ArrayList<String>();
        if (!TextUtils.isEmpty(imgUrl)) {
            imageArray.add(imgUrl);
        }
        if (!TextUtils.isEmpty(decodeImgLocal)) {
            imageArray.add(decodeImgLocal);
        }
        params.putStringArrayList("imageUrl", imageArray);
        if (!TextUtils.isEmpty(description)) {
            params.putString("summary", description);
        }
        params.putString("appName", getAppName());
        mTencent.shareToQzone(act, params, mUiListener == null ? new BaseUiListener() : mUiListener);
    }

    private String getAppName() {
        return act.getResources().getString(R.string.app_name);
    }

    /**
     * Cancelable lets the user dismiss the dialog with back. That does not stop the background
     * task, which still calls doShare when it finishes.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(act, null, "分享中...");
            mProgressDialog.setCancelable(true);
        } else {
            mProgressDialog.show();
        }
    }

    /**
     * Assumes showProgressDialog ran first, as share() does before it starts the task.
     */
    private void dismissProgressDialog() {
        mProgressDialog.dismiss();
    }

}
