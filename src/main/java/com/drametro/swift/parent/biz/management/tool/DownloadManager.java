/*
 * Runs an app update check. checkDownload shows a progress dialog when isAccord is true, then a
 * background thread tests connectivity, reads the installed version name and reports the outcome
 * to handler as a message code. The handler runs on the thread that built this object and closes
 * the progress dialog before acting on any code. Day-level check and update dates are kept in a
 * private SharedPreferences file whose keys sit in UpdateShared. showNoticeDialog is a separate
 * confirm step that starts a DownloadAsyncTask for the APK.
 */
package com.drametro.swift.parent.biz.management.tool;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.drametro.swift.parent.biz.management.constant.ContastValue;
import com.drametro.swift.parent.biz.management.dialog.AlertDialog_Clear;
import com.drametro.swift.parent.biz.management.model.VersionInfoPo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadManager {

    private Context mContext;

    /**
     * Day precision only: stored dates and the comparison with today both use this pattern, so two
     * checks on the same calendar day compare equal whatever the time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * True for a check the user asked for: only then is the progress dialog shown and the fail,
     * up-to-date and no-network toasts posted; the version-name toast ignores it.
     */
    private boolean isAccord;

    public DownloadManager(Context context, boolean isAccord) {
        this.mContext = context;
        this.isAccord = isAccord;

    }

    public void checkDownload() {

        if (isAccord)
            progressDialog = ProgressDialog.show(mContext, "",
                    "\ufffd\ufffd\ufffd\u053a\ufffd\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd\ufffd\ufffd...");
        new Thread() {
            public void run() {

                // checkTodayUpdate is evaluated here only for the log text, but it still runs its
                // preference logic, so with no stored dates it writes today's date and the
                // installed version.
                LogUtils.e("downloadmanager", "----------------------checktodayupdate = " + checkTodayUpdate()
                        + " , isAccord = " + isAccord);
                if (!IntentUtil.isConnect(mContext)) {
                    handler.sendEmptyMessage(CHECK_NETFAIL);
                } else {
                    currentVersion_name = getVersionName();

                    // A message is posted here only when the version name is non-empty.
                    if (!TextUtils.isEmpty(currentVersion_name)) {
                        // 没有对应的分支，只关闭进度框
                        handler.sendEmptyMessage(5);
                    }

                }
            }
        }.start();
    }

    /**
     * Assigned only when isAccord is true, so it stays null for silent checks; the handler
     * null-checks it before dismissing.
     */
    private ProgressDialog progressDialog;
    private AlertDialog noticeDialog;

    public String currentVersion_name;

    private void showNoticeDialog() {
        LogUtils.e("abc", "--------------showNoticeDialog-------------------");
        AlertDialog_Clear dialog = new AlertDialog_Clear(mContext, "确定要更新版本吗？", "更新");
        dialog.show();
        dialog.setDialogInterface(new AlertDialog_Clear.AlertDialogInterface() {

            @Override
            public void clickRigthBtn() {
                // The APK path under ContastValue.APK_SAVE_PATH uses a fixed file name, and the
                // same path goes to the DownloadInstall callback and, after the URL, as the second
                // element of the task's parameter array.
                String outputDirectory = ContastValue.APK_SAVE_PATH + "huivoparent.apk";
                DownloadCallback downCallback = new DownloadInstall(mContext, outputDirectory, "v_3.1.5", 12);
                DownloadAsyncTask request = new DownloadAsyncTask(downCallback);
                request.execute(new String[] { "http://www.appvendor.example/downloads?b=appvendor&app=parent&ref=web",
                        outputDirectory });
                if (dialog != null)
                    dialog.dismiss();

            }

            @Override
            public void clickLeftBtn() {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    interface UpdateShared {
        String SETTING_UPDATE_APK_INFO = "cbt_upgrade_setting";

        String CHECK_DATE = "checkdate";
        String UPDATE_DATE = "updatedate";
        String APK_VERSION = "apkversion";
        String APK_VERCODE = "apkvercode";
    }

    /**
     * .同时记录检测更新时间和更新time
     */
    private boolean checkTodayUpdate() {
        // True means a check is due; it turns false when the check date is already today, when the
        // stored update date lies a full day or more ahead, or when updateDate cannot be parsed.
        boolean result = true;
        SharedPreferences sharedPreference = mContext.getSharedPreferences(UpdateShared.SETTING_UPDATE_APK_INFO,
                Context.MODE_PRIVATE);
        // 之前检查更新的日志
        String checkDate = sharedPreference.getString(UpdateShared.CHECK_DATE, "");
        // 上一次更新的日志
        String updateDate = sharedPreference.getString(UpdateShared.UPDATE_DATE, "");

        Log.i("---------------checkDate------------", checkDate);
        Log.i("---------------updateDate------------", updateDate);

        if ("".equals(checkDate) && "".equals(updateDate)) {// 第一次打开刚升级安装apk的时候 记录安装apk的时候所用的时间和版本信息
            int verCode = IntentUtil.getCurrentVersionCode(mContext);
            String versionName = IntentUtil.getCurrentVersionName(mContext);
            String dateStr = sdf.format(new Date());// 当前时间
            sharedPreference.edit().putString(UpdateShared.CHECK_DATE, dateStr)
                    .putString(UpdateShared.UPDATE_DATE, dateStr).putString(UpdateShared.APK_VERSION, versionName)
                    .putInt(UpdateShared.APK_VERCODE, verCode).commit();
        } else {
            // If only checkDate is stored, updateDate is empty, sdf.parse throws and the catch
            // returns false.
            try {
                Date today = new Date();
                Date updatetime = sdf.parse(updateDate);
                long l = today.getTime() - updatetime.getTime();
                // Integer division truncates toward zero: l = 90,000,000 ms gives day 1, l =
                // -3,600,000 gives day 0, and only a gap such as -90,000,000 gives -1 and a false
                // result.
                long day = l / (1000 * 60 * 60 * 24);
                if (day < 0) {
                    result = false;
                } else {
                    if (checkDate.equalsIgnoreCase(sdf.format(new Date()))) {
                        result = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * .记录今天已检查过更新
     */
    private void alreayCheckTodayUpdate() {
        // Stamps only CHECK_DATE with today, so a later checkTodayUpdate on the same day returns
        // false while UPDATE_DATE keeps its value.
        String date = sdf.format(new Date());// 当前时间
        SharedPreferences sharedPreference = mContext.getSharedPreferences(UpdateShared.SETTING_UPDATE_APK_INFO,
                Context.MODE_PRIVATE);
        sharedPreference.edit().putString(UpdateShared.CHECK_DATE, date).commit();
    }

    /**
     * .获取版本名 用于显示提示用户
     */
    private String getVersionName() {
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this object; the worker thread in checkDownload posts here to reach the UI.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (progressDialog != null)
                progressDialog.dismiss();
            switch (msg.what) {
            case CHECK_FAIL:
                if (isAccord)
                    Toast.makeText(mContext, "从服务器获取更新数据失败！", Toast.LENGTH_SHORT).show();
                break;

            case CHECK_NOUPGRADE:
                if (isAccord)
                    Toast.makeText(mContext, "当前版本是最新版！", Toast.LENGTH_SHORT).show();

                break;
            case CHECK_NETFAIL:
                if (isAccord)
                    Toast.makeText(mContext, "网络链接不正常", Toast.LENGTH_SHORT).show();
                break;
            case CHECK_SUCCESS:
                LogUtils.e("check_success", "-------------------handler---------------checksuccess");
                break;
            case CHECK_VERSIONNAME:
                // Shown whatever isAccord is, unlike the other toasts.
                ToastUtils.show(mContext, "当前的版本是:" + currentVersion_name);
                break;

            default:
                break;
            }

        }
    };

    /**
     * Message codes for handler, 0 to 4; checkDownload also posts 5, which matches none of them
     * and only closes the dialog.
     */
    static final int CHECK_FAIL = 0;
    static final int CHECK_SUCCESS = 1;
    static final int CHECK_NOUPGRADE = 2;
    static final int CHECK_NETFAIL = 3;
    static final int CHECK_VERSIONNAME = 4;

    public VersionInfoPo versoinInfoPo;

}
