/*
 * Runs one share to WeChat through the Tencent SDK, using an app id and a Base64-encoded JSON
 * payload passed as intent extras. onCreate hands both to weixinShare, which registers the SDK and
 * checks that WeChat is installed and new enough. It then decodes the payload on a background
 * thread and passes it, with the API handle, to WXPoster.post. Replies from WeChat arrive through
 * onNewIntent and handleIntent, which call onReq or onResp; these show a toast, set a result and
 * finish. The mEnable flag, flipped by start() and end(), stops a second share from starting while
 * one is running.
 */
package com.drametro.swift.parent.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.content.LogHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity#";

    private IWXAPI mApi;

    /**
     * Re-entry guard: start() clears it, and end() sets it again.
     */
    private boolean mEnable = true;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "BIG");
        // Both extras are required; if either is missing the activity finishes at once and shows
        // nothing.
        String mShareData = getIntent().getStringExtra("share_data");
        String appId = getIntent().getStringExtra("app_id");
        if (StringUtils.isNotEmpty(mShareData) && StringUtils.isNotEmpty(appId)) {
            weixinShare(appId, mShareData);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent. handleIntent dispatches to onReq or
        // onResp. If mApi is null, no share was started in this instance, so the intent is
        // ignored.
        setIntent(intent);
        if (mApi != null) {
            mApi.handleIntent(intent, this);
        }
    }

    /**
     * The extra keys must match the ones onCreate reads.
     */
    public static void WXlaunchActivity(Activity act, String app_id, String share_data) {
        Intent intent = new Intent(act, WXEntryActivity.class);
        intent.putExtra("app_id", app_id);
        intent.putExtra("share_data", share_data);
        act.startActivity(intent);
    }

    /**
     * With a request code, the caller receives the result set by onResp or end().
     */
    public static void WXlaunchActivity(Activity act, String app_id, String share_data, int requestCode) {
        Intent intent = new Intent(act, WXEntryActivity.class);
        intent.putExtra("app_id", app_id);
        intent.putExtra("share_data", share_data);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "onReq() called with: req = [" + req + "]");
        // request types sent from WeChat
        switch (req.getType()) {
            // Only types 3 and 4 show their numeric value as a toast; every request type still
            // finishes the activity below.
            case 3:
                Toast.makeText(AppCtx.getInstance(), String.valueOf(req.getType()), Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(AppCtx.getInstance(), String.valueOf(req.getType()), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp() called with: resp = [" + resp + "]");
        // errCode is mapped to a message, for example ERR_USER_CANCEL gives the cancel string; any
        // code not listed gives the unknown string.
        int result = 0;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.wx_share_errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.wx_share_errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.wx_share_errcode_deny;
                break;
            default:
                result = R.string.wx_share_errcode_unknown;
                break;
        }
        Toast.makeText(AppCtx.getInstance(), this.getString(result),
                Toast.LENGTH_LONG).show();

        if (!isFinishing()) {
            Intent intent = new Intent();
            // The result carries the raw errCode under "CODE", replacing the CODE 1 that end() may
            // have set earlier.
            intent.putExtra("CODE", resp.errCode);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop that is not already a finish ends the activity, so it does not stay in the back
        // stack while hidden.
        if (!isFinishing()) {
            finish();
        }
    }

    public void weixinShare(final String app_id, final String share_json) {
        if (StringUtils.isEmpty(app_id) || StringUtils.isEmpty(share_json)) {
            ToastUtils.show(this, "网络出错");
            return;
        }
        // start() returns false while an earlier share in this instance has not reached end().
        boolean check = start();
        if (!check) {
            ToastUtils.show(this, "网络出错  1111");
            return;
        }
        // The API is created and registered only once per instance, and the launch intent is
        // handed to it straight away.
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(this, app_id, false);
            mApi.registerApp(app_id);
            mApi.handleIntent(getIntent(), this);
        }

        //判断微信的安装与否
        if (!mApi.isWXAppInstalled()) {
            // end() runs before the dialog so the guard is released and a CODE 1 result is set.
            end();
            showInstallDialog("您尚未安装微信，是否现在下载安装？");
            return;
        }
        //判断微信版本是否支持
        if (!mApi.isWXAppSupportAPI()) {
            end();
            showInstallDialog("您的微信版本过低，是否现在下载安装最新版本？");
            return;
        }

        showProgressDialog();
        AsyncTask<Object, Object, Object> mTask = new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object[] params) {
                // Decoding and Gson parsing run off the main thread; trim removes whitespace
                // around the decoded JSON before parsing.
                String jsonString = new String(Base64.decode(share_json, Base64.DEFAULT)).trim();
                WXShareJSObject obj = new Gson().fromJson(jsonString, WXShareJSObject.class);
                WXPoster.post(mApi, obj);
                return null;

            }

            @Override
            protected void onPostExecute(Object obj) {
                // Runs on the main thread. The activity stays open here; it closes later through
                // onResp, onStop or the dialog.
                dismissProgressDialog();
                end();
            }
        };
        // executeParallel runs the task on the thread-pool executor rather than the serial one.
        AsyncTaskCompat.executeParallel(mTask);
    }

    private void showProgressDialog() {
        // At most one dialog exists at a time; it can be cancelled, and dismissProgressDialog
        // clears the field.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, null, "分享中...");
            mProgressDialog.setCancelable(true);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * First call returns true and clears the flag; later calls return false until end() sets it
     * again.
     */
    private boolean start() {
        if (mEnable) {
            mEnable = false;
            return true;
        }
        return false;
    }

    private void end() {
        Intent intent = new Intent();
        intent.putExtra("CODE", 1);
        setResult(RESULT_OK, intent);
        mEnable = true;
    }

    private void showInstallDialog(String msg) {
        // "是" opens the download page in a browser and finishes the activity; "否" only finishes
        // it.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)//设置图标
                .setTitle("提示").setMessage(msg).setPositiveButton("是",//设置确定按钮
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("http://weixin.qq.com/m"));
                        WXEntryActivity.this.startActivity(i);
                        WXEntryActivity.this.finish();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                WXEntryActivity.this.finish();
            }
        }).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here closes any dialog still showing; unregisterApp runs only if weixinShare
        // created the API.
        dismissProgressDialog();
        if (mApi != null) {
            mApi.unregisterApp();
        }
    }
}
