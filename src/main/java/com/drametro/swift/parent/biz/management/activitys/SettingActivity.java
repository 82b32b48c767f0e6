/*
 * Settings screen that shows the app version and the image cache size, keeps a Wi-Fi-only push
 * switch, and leads to the secure-number, phone-number, protocol, about, update-check and logout
 * flows. doCreate builds the download receiver, then initViews wires the rows, the two confirm
 * dialogs and the toggle. The cache label is filled by a background task and filled again after
 * the clear-cache dialog's confirm button empties the cache. While the screen is resumed it
 * listens for finished downloads to install the fetched package. Its registration with the
 * internal notifier lets other code ask it to redraw the secure-number rows.
 */
package com.drametro.swift.parent.biz.management.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.drametro.core.app.activities.BaseActivity;
import android.drametro.core.common.utils.FileUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.AppCallback;
import android.drametro.core.notification.internal.NotiInteRunnable;
import android.drametro.core.notification.internal.NotifyInternal;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.os.AsyncTaskCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.web.BaseWebViewActivity;
import com.drametro.swift.parent.biz.management.dialog.AlertDialog_Clear;
import com.drametro.swift.parent.biz.management.dialog.ExitAlertDialog;
import com.drametro.swift.parent.biz.management.tool.UpdateUtils;
import com.drametro.swift.parent.biz.passport.activities.ChangePhoneNumberActivity;
import com.drametro.swift.parent.biz.passport.activities.ChangeSecureNoActivity;
import com.drametro.swift.parent.biz.passport.activities.SetSecureNoActivity;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.content.ut.UT;

import java.io.File;

import ly.count.android.sdk.Countly;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String UNIT_MB_SUFFIX = "M";
    /**
     * The thresholds are floats so the division in setCacheSize keeps its fraction until
     * Math.round; 1024f * 1024f bytes is one megabyte.
     */
    private static final float UNIT_MB = 1024f * 1024f;
    private static final String UNIT_KB_SUFFIX = "K";
    private static final float UNIT_KB = 1024f;
    private TextView mShowCurrentVersion, mChangePhoneNum;

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the activity start to the Countly analytics SDK; onStop reports the matching
        // stop.
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    /**
     * Formats the size of the default image directory as a rounded megabyte or kilobyte label, or
     * "0k" for 1024 bytes or less. For example, 3145728 bytes is 3.0 MB and gives "3M", while 1536
     * bytes is 1.5 KB and rounds to "2K". Exactly 1048576 bytes is not above UNIT_MB, so it falls
     * to the kilobyte branch and gives "1024K".
     */
    private void setCacheSize(){
        AsyncTaskCompat.executeParallel(new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object[] params) {
                // The directory walk runs on a worker thread in parallel mode, so a large cache
                // does not block the UI or wait behind other serial AsyncTasks.
                long size = FileUtils.getFileSize(new File(AppCtx.getInstance().getDefaultImagePath()));
                String sizeStr = "0k";
                if(size > UNIT_MB){
                    sizeStr = Math.round((size/ UNIT_MB)) + UNIT_MB_SUFFIX;
                } else if (size > UNIT_KB) {
                    sizeStr = Math.round((size/UNIT_KB)) + UNIT_KB_SUFFIX;
                }
                return sizeStr;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // onPostExecute runs on the main thread, so the label can be updated here;
                // mShowCache must already be bound, which initViews does before calling
                // setCacheSize.
                mShowCache.setText(s);
            }
        });
    }

    private ToggleButton mToggleBtn;
    private TextView mShowCache;
    private AlertDialog_Clear dialog;
    private PageLoadingDialog mClearLoadingDialog;

    /**
     * Handles the clear-cache confirm dialog: the left button only closes it, the right button
     * starts clearing the image cache.
     */
    private AlertDialog_Clear.AlertDialogInterface dialogInterface = new AlertDialog_Clear.AlertDialogInterface() {
        @Override
        public void clickLeftBtn() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void clickRigthBtn() {
            // A new loading dialog is made for each clear request, and the callbacks below dismiss
            // whichever one the field holds when they run.
            mClearLoadingDialog = new PageLoadingDialog(SettingActivity.this, BaseLoadingView.STYLE_WHITE);
            mClearLoadingDialog.show();
            // Clearing runs through the app-wide service and reports back through the callback. On
            // success the size label is measured again, and on failure a toast is shown and the
            // old label stays.
            AppCtx.getInstance().getClearCacheService().doClearImageCache(mContext,
                    new AppCallback<Void>() {
                        @Override
                        public void callback(Void input) {
                            mClearLoadingDialog.dismiss();
                            setCacheSize();
                        }

                        @Override
                        public void onError(Exception e) {
                            mClearLoadingDialog.dismiss();
                            showToast("清除失败");
                        }
                    });
            // The confirm dialog closes at once, without waiting for the clear to finish; the
            // loading dialog covers the wait instead.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };
    private TextView mShowSafeNumTv;
    private ExitAlertDialog exitDialog;
    /**
     * Handles the logout confirm dialog: positive closes it and hands off to the app's
     * exit-to-login flow, negative only closes it.
     */
    private ExitAlertDialog.exitAlertDialogInterface exitInter = new ExitAlertDialog.exitAlertDialogInterface() {
        @Override
        public void positive() {
            if (exitDialog != null) {
                exitDialog.dismiss();
            }
            AppCtx.getInstance().exitToLogin(SettingActivity.this);
        }

        @Override
        public void negative() {
            if (exitDialog != null) {
                exitDialog.dismiss();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ac_setting;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_main));
        titleBar.setTextColor(getResources().getColor(R.color.theme_title_bar_text));
        titleBar.setLeftTextColor(getResources().getColor(R.color.title_bar_text_btn_normal));
        titleBar.setTitleText("设置");
        titleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs an analytics event when the left title button is tapped.
                UT.event(mActivity, "home_me_settings_back");
            }
        });
        titleBar.enableBackFinish(this);
        return true;
    }

    @Override
    protected void doCreate() {
        // The receiver must exist before onResume, which registers it.
        receiver = new DownloadCompleteReceiver();
        initViews();
        // The developer-config row is shown only when the app reports it is debugging.
        findViewById(R.id.item_dev).setVisibility(AppCtx.getInstance().isDebugging() ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        currentVersion = UpdateUtils.getVersionName(this);
        LogUtils.e("abc", "currentVersion----------" + currentVersion);
        mShowCurrentVersion = (TextView) findViewById(R.id.show_current_version);
        if (!TextUtils.isEmpty("" + currentVersion)) {
            mShowCurrentVersion.setText("当前版本 " + currentVersion);
        }

        findViewById(R.id.clear_cache_linear).setOnClickListener(this);
        findViewById(R.id.service_http_linear).setOnClickListener(this);
        findViewById(R.id.about_linear).setOnClickListener(this);
        findViewById(R.id.modify_safe_num_linear).setOnClickListener(this);
        findViewById(R.id.exit_linear).setOnClickListener(this);
        findViewById(R.id.checkupdate_linear).setOnClickListener(this);
        findViewById(R.id.setting_change_phone_number).setOnClickListener(this);
        mChangePhoneNum = (TextView) findViewById(R.id.change_phone_num_tv);
        mShowSafeNumTv = (TextView) findViewById(R.id.modify_safe_num_tv);
        // Called only after both mShowSafeNumTv and mChangePhoneNum are found, since
        // refreshSecureNoRows styles both.
        refreshSecureNoRows();
        mToggleBtn = (ToggleButton) findViewById(R.id.togglebtn_wifi);

        mShowCache = (TextView) findViewById(R.id.setting_show_cache);
        setCacheSize();
        dialog = new AlertDialog_Clear(mContext, "确定要清除缓存吗？", "清除");
        dialog.setDialogInterface(dialogInterface);

        exitDialog = new ExitAlertDialog(mContext, Html.fromHtml("<font size =\"32\" color=\"#333333\">确定要退出吗？<font>"));
        exitDialog.setExitInter(exitInter);
        // A stored "0" means the switch is off; any other stored value shows it as on.
        if (AppCtx.getInstance().getSharedPrefencesValue("ONLY_WIFI_PUSH")
                .equals("0")) {
            mToggleBtn.setChecked(false);
        } else {
            mToggleBtn.setChecked(true);
        }

        // The listener is attached after the saved state is restored, so the initial setChecked
        // neither logs an event nor writes the preference again.
        mToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UT.event(mActivity, "home_me_settings_wifi_switch");
                if (isChecked) {
                    AppCtx.getInstance().commitSharedPreferences("ONLY_WIFI_PUSH", "1");
                } else {
                    AppCtx.getInstance().commitSharedPreferences("ONLY_WIFI_PUSH", "0");
                }
            }
        });
    }

    public static void launchActivity(Activity act) {
        Intent intent = new Intent(act, SettingActivity.class);
        act.startActivity(intent);
    }

    /**
     * Picks the secure-number label and the colour of the change-phone row from the account's
     * secure number. When it is empty the row shows the set-up label and the phone row turns grey;
     * otherwise it shows the change label and the phone row is dark. Calls made before initViews
     * binds mShowSafeNumTv do nothing. It is also run by the notifier callback from
     * registerMessage.
     */
    public void refreshSecureNoRows() {
        if (mShowSafeNumTv != null) {
            String phoneNum = AppCtx.getInstance().mAccountInfo.getSecurePhoneNo();
            if (TextUtils.isEmpty(phoneNum)) {
                mShowSafeNumTv.setText("设置安全号码");
                mChangePhoneNum.setTextColor(Color.parseColor("#999999"));
            } else {
                mChangePhoneNum.setTextColor(Color.parseColor("#333333"));
                mShowSafeNumTv.setText("修改安全号码");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache_linear:
                dialog.show();
                break;
            case R.id.checkupdate_linear:
                UpdateUtils.getInstance().checkVersion(this, true, 2);
                break;
            case R.id.service_http_linear:
                BaseWebViewActivity.HBaseLaunch(this, AppUrlMaker.getSettingProtocolUrl());
                break;
            case R.id.about_linear:
                AboutActivity.launchActivity(this);
                break;
            case R.id.help_linear:
                String url = AppUrlMaker.DEBUG_HOST() + "/api/v4/help?auth_token=" +
                        AppCtx.getInstance().getAuthToken();
                BaseWebViewActivity.HBaseLaunch(mActivity, url);
                break;
            case R.id.item_dev:
                startActivity(new Intent(this, DevConfigActivity.class));
                break;
            case R.id.modify_safe_num_linear:
                // With no secure number yet the user is sent to set one; otherwise to the change
                // screen.
                if (TextUtils.isEmpty(AppCtx.getInstance().mAccountInfo.getSecurePhoneNo())) {
                    SetSecureNoActivity.launch(this, 1);
                } else {
                    ChangeSecureNoActivity.launch(this);
                }
                break;
            case R.id.setting_change_phone_number:
                // Changing the phone number opens only when a secure number exists, which matches
                // the greyed phone row in refreshSecureNoRows.
                if (!TextUtils.isEmpty(AppCtx.getInstance().mAccountInfo.getSecurePhoneNo())) {
                    ChangePhoneNumberActivity.launch(mActivity,"");
                }
                break;
            case R.id.exit_linear:
                UT.event(mActivity, "home_me_settings_exit");
                exitDialog.show();
                break;
            default:
                break;
        }
    }

    private String currentVersion;
    DownloadCompleteReceiver receiver;

    @Override
    protected void onResume() {
        super.onResume();
        registerMessage();
        // The receiver is registered on each resume and unregistered in onPause, so the two calls
        // stay paired across repeated pause and resume.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the notifier registration made in registerMessage.
        unregisterMessage();
    }

    private static void deleteFilesByDirectory(File directory) {
        FileUtils.deleteDir(directory);
    }

    /**
     * When a download finishes, looks up its local file and passes it to the installer.
     */
    public class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                ToastUtils.show(mContext, "下载完成!");

                String filepath = "";
                DownloadManager dManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                // -1 is used when the broadcast carries no download id.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                // Only rows whose status is successful match. A failed download yields no row, so
                // filepath stays empty and the method returns without installing.
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                Cursor c = dManager.query(query);
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    filepath = c.getString(columnIndex);
                }
                // The cursor is closed before the empty-path check, so it is released on both
                // paths.
                c.close();
                if (TextUtils.isEmpty(filepath)) {
                    return;
                }
                File f = new File(filepath.replace("file://", ""));
                UpdateUtils utiles = new UpdateUtils();
                utiles.installApk(mContext, f);
            }
        }
    }

    /**
     * Subscribes this activity to the settings notification category so another screen can make it
     * redraw the secure-number rows.
     */
    private void registerMessage() {
        NotifyInternal.getInstance().regist(mActivity, E_NotifyCategoryDefine
                .NOTIFY_SETTING_ACTIVITY, new NotiInteRunnable() {
            @Override
            public void run() {
                refreshSecureNoRows();
            }
        });
    }

    private void unregisterMessage() {
        NotifyInternal.getInstance().unregist(mActivity, E_NotifyCategoryDefine
                .NOTIFY_SETTING_ACTIVITY);
    }
}
