/*
 * Web view screen whose updateApp hook downloads a new version described by intent extras: a URL,
 * a file type and a version code. When connected it downloads at once; otherwise a confirm dialog
 * asks first. The file type selects a full-package or patch downloader, and the activity finishes
 * right after starting it.
 */
package com.drametro.swift.parent.biz.management.activitys;

import android.drametro.core.common.utils.ConnectionUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.os.Bundle;

import com.drametro.swift.parent.app.web.BaseWebViewActivity;
import com.drametro.swift.parent.biz.management.dialog.FlowConsumerDialog;
import com.drametro.swift.parent.biz.management.tool.ApkDownLoad;
import com.drametro.swift.parent.biz.management.tool.PatchDownLoad;

public class UserUpgradeWebActivity extends BaseWebViewActivity {

    private static final String TAG = "UserUpgradeWebActivity";
    private String mVersionUrl;
    private String mFileType, mNewVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read once at creation; downloadPackage uses the values later.
        getIntentValues();
    }

    @Override
    public void updateApp() {
        super.updateApp();
        ToastUtils.show(this, "点击了升级");
        // A connected device downloads straight away; in the other case the download starts only
        // after the dialog is confirmed.
        if (ConnectionUtils.isConnected(this)) {
            downloadPackage();
        } else {
            final FlowConsumerDialog dialog = new FlowConsumerDialog(this);
            dialog.setClickListeners(new FlowConsumerDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onConfirm() {
                    // The download starts before the dialog closes; downloadPackage also finishes
                    // the activity.
                    downloadPackage();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Starts the downloader that matches mFileType, then closes the screen. The fileType extra
     * must be present, because equals is called on it. A value other than "0" or "1" starts no
     * download, but the activity still finishes.
     */
    private void downloadPackage() {
        ToastUtils.show(this, "开始下载升级文件");
        LogUtils.d(TAG, "mVersionUrl: " + mVersionUrl);
        LogUtils.d(TAG, "mFileType: " + mFileType);
        // "0": full apk, "1": patch
        if (mFileType.equals("0")) {
            // The application context is passed so the running download is not tied to this
            // activity, which finishes right after.
            new ApkDownLoad(
                    getApplicationContext(),
                    mVersionUrl,
                    "宝贝佳",
                    "版本升级",
                    mNewVersionCode).execute();
        } else if (mFileType.equals("1")) {
            new PatchDownLoad(
                    getApplicationContext(),
                    mVersionUrl,
                    "宝贝佳",
                    "版本升级",
                    mNewVersionCode).execute();
        }
        finish();
    }

    private void getIntentValues() {
        // The keys versionUrl, fileType and versionCode must match the ones the launching code
        // puts in the intent.
        mVersionUrl = getIntent().getStringExtra("versionUrl");
        mFileType = getIntent().getStringExtra("fileType");
        mNewVersionCode = getIntent().getStringExtra("versionCode");
    }
}
