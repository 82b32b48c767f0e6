/*
 * Asks the server whether a newer app build exists. Depending on the caller, it then prompts the
 * user, starts an APK or patch download, or first downloads and unpacks a bundle of local web
 * pages that the upgrade screen displays. The network callback stores the reply's version, URLs
 * and file type in static fields, which the static handler, the dialog and the prompt read later,
 * so a check must run before any of them. Zip download and unzip progress goes as status codes to
 * the handler given to initHandler. Resource version, server version and a prompt flag persist in
 * shared preferences so later launches can compare them.
 */
package com.drametro.swift.parent.biz.management.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.AppCallback;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.management.activitys.UserUpgradeWebActivity;
import com.drametro.swift.parent.content.download.HopeHttpDownload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Covers deprecated platform calls used below, such as getRunningTasks and the no-argument Handler
 * constructor.
 */
@SuppressWarnings("deprecation")
public class UpdateUtils {
    private static final String TAG = "UpdateUtils";

    /**
     * Only checkVersion assigns this, and the static handler and showUpdataDialog use it, so
     * checkVersion must have run before their messages are handled.
     */
    private static Context ctx;
    /**
     * Installed versionCode, read again at the start of each check; getVersionCode gives -1 when
     * the package info cannot be read.
     */
    private static int localversionCode;

    /**
     * Created lazily by getInstance; the null check is not synchronized.
     */
    private static UpdateUtils sInstance;

    /**
     * Values for checkVersion's fromWhere. The homepage path may fetch resources before prompting,
     * the push path downloads without asking, and the setting path shows a dialog or an
     * already-latest toast.
     */
    public static final int UPGRADE_FROM_HOMEPAGE = 0;
    public static final int UPGRADE_FROM_PUSH = 1;
    public static final int UPGRADE_FROM_SETTING = 2;

    /**
     * Receives the STATUS_* codes through sendEmptyMessage. It is set by initHandler and must be
     * set before the homepage path, downloadZip or UnZipTask run.
     */
    private Handler mHandler;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that first
     * initializes the class, so that thread needs a looper. Messages posted from network or
     * download callbacks therefore run on it.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case UPDATE_CLIENT:
                showUpdataDialog();
                break;
            // FAILUE, DOWN_ERROR and ALREADY_NEW_VERSION toast msg.obj, so senders must attach
            // text; in this class, only the ALREADY_NEW_VERSION message carries one.
            case FAILUE:
                Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            case DOWN_ERROR:
                Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            case ALREADY_NEW_VERSION:
                Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            // Used after resources are unpacked or already current. It prompts only while
            // HomeNewActivity's flag is set: immediately if the home screen is on top, otherwise
            // it stores is_need_prompt=1 so the prompt can be shown later.
            case UPDATE_CLIENT_WITH_RESOURCE:
                if (HomeNewActivity.mIsNeedShowPrompt) {
                    if (isMainPage(ctx)) {
                        popUpgradePrompt(ctx);
                    } else {
                        saveIsNeedPromptToSP(1);
                    }
                }
                break;
            case UPDATE_CLIENT_WITHOUT_PROMPT:
                ToastUtils.show(ctx, "开始下载升级文件");
                LogUtils.d("UpdateUtils", "mVersionUrl: " + mVersionUrl);
                LogUtils.d("UpdateUtils", "mFileType: " + mFileType);
                // File type "0" runs the full APK download and "1" runs the patch download; any
                // other value starts nothing. optString never returns null, so equals is reached
                // only after a check has filled mFileType.
                if(mFileType.equals("0")) {
                    new ApkDownLoad(ctx, mVersionUrl, "宝贝佳-园丁", "版本升级", String.valueOf(mServerVersionCode)).execute();
                } else if(mFileType.equals("1")) {
                    new PatchDownLoad(ctx, mVersionUrl, "宝贝佳-园丁", "版本升级", String.valueOf(mServerVersionCode)).execute();
                }
                break;
            }
        }
    };
    /**
     * Set from the server reply. optString yields "" for a missing key and the text "null" for a
     * JSON null, which popUpgradePrompt filters out.
     */
    private static String mVersionUrl, mResourceUrl, mFileType;

    /**
     * Progress codes sent to mHandler; these fields are never reassigned in this class.
     */
    private static int STATUS_UNZIPING = 30;
    private static int STATUS_UNZIP_SUCCESS = 40;
    private static int STATUS_DOWNLOADING = 10;
    private static int STATUS_UNZIP_FAILURE = 60;
    private static int STATUS_DOWNLOAD_FAILURE = 70;

    /**
     * Version of the last unpacked resource bundle, from zip_version_code. 0 means nothing is
     * recorded, and both checks then substitute the installed versionCode. For example, installed
     * 12, stored 0 and server 13 give 12 < 13, so a download is needed.
     */
    private static int mLocalResourceVersionCode = 0;
    /**
     * Also names the folder under resource/ where the bundle unpacks, and is passed to the upgrade
     * page as versionCode.
     */
    private static int mServerVersionCode = 0;

    private static final String UPGRADE_H5_URL = "file://" + AppCtx.getInstance().getDefaultRootPath() + File.separator + "drametro_resource" + File.separator + "resource" + File.separator;
    private static final String UPGRADE_H5_HTML = AppCtx.getInstance().getDefaultRootPath() + File.separator + "drametro_resource" + File.separator + "resource" + File.separator;

    /**
     * Message codes for the static handler; the values match no STATUS_* code, and those go to a
     * different handler anyway.
     */
    private static final int UPDATE_CLIENT = 0;
    private static final int DOWN_ERROR = 2;
    private static final int ALREADY_NEW_VERSION = 3;
    private static final int FAILUE = 7;
    private static final int UPDATE_CLIENT_WITH_RESOURCE = 8;
    private static final int UPDATE_CLIENT_WITHOUT_PROMPT = 9;

    private static boolean isStartUpdate = false;
    /**
     * Holds the dialog from the latest showUpdataDialog call so that both button listeners can
     * dismiss it.
     */
    static AlertDialog dialog;

    public static void setIsStartUpdate(boolean isStartUpdate) {
        UpdateUtils.isStartUpdate = isStartUpdate;
    }

    public static UpdateUtils getInstance() {
        if(null == sInstance) {
            sInstance = new UpdateUtils();
        }
        return sInstance;
    }

    public void initHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Sends the same request as checkVersion but does not set ctx and never downloads. It prompts
     * only when the server is newer and the resource bundle already matches it, and clears
     * is_need_prompt when the installed build is current.
     */
    public void checkBeforeShowPrompt(final Context ctx) {
        localversionCode = getVersionCode(ctx);
        mLocalResourceVersionCode = getLocalZipVersionFromSP();
        if(mLocalResourceVersionCode == 0) {
            mLocalResourceVersionCode = localversionCode;
        }
        LogUtils.e(TAG, "----------checkBeforeShowPrompt------------"+localversionCode);

		/*检查版本更新接口*/
        AppCtx.getInstance().getSettingService().checkNewVersion(ctx, localversionCode, "parent", "android", new AppCallback<String>() {
            @Override
            public void callback(String s) {
                // An empty reply is only logged, and nothing is stored.
                if(TextUtils.isEmpty(s)) {
                    LogUtils.e("UpdateUtils", "check new version result is empty!");
                } else {
                    try {
                        JSONObject obj = new JSONObject(s);
                        JSONObject resultJsonObject = obj.getJSONObject("result");
                        int status = resultJsonObject.optInt("status");
                        // status 0 in "result" means success. A missing "result" or "data" object
                        // throws JSONException, which is caught below and leaves earlier field
                        // values in place.
                        if(status == 0) {
                            JSONObject dataObject = obj.getJSONObject("data");
                            mServerVersionCode = dataObject.optInt("version_code");
                            mVersionUrl = dataObject.optString("version_url");
                            mResourceUrl = dataObject.optString("resource_url");
                            mFileType = dataObject.optString("file_type");
                            saveServerVersionCodeToSP(mServerVersionCode);
                            // For example, installed 12, server 13 and resource 13 mean no
                            // download is needed, so the prompt opens. With resource 12, nothing
                            // happens here; the homepage path of checkVersion fetches the bundle.
                            if(localversionCode < mServerVersionCode) {
                                // 若不需要下载新资源
                                if (!isNeedDownloadZip(mServerVersionCode)) {
                                    popUpgradePrompt(ctx);
                                }
                            } else {
                                saveIsNeedPromptToSP(0);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network errors are ignored on this path.
            @Override
            public void onError(Exception e) {
            }
        });
    }

    /* 检查新版本，fromWhere 决定升级方式 */
    public void checkVersion(final Context ctx, final boolean needShowToast, final int fromWhere) {
        // Stored statically for the handler and the dialog, which run later without a context
        // argument.
        UpdateUtils.ctx = ctx;
        localversionCode = getVersionCode(ctx);
        mLocalResourceVersionCode = getLocalZipVersionFromSP();
        if(mLocalResourceVersionCode == 0) {
            mLocalResourceVersionCode = localversionCode;
        }
        LogUtils.e("UpdateUtils", "----------checkVersion------------"+localversionCode);

        AppCtx.getInstance().getSettingService().checkNewVersion(ctx, localversionCode, "parent", "android", new AppCallback<String>() {
            @Override
            public void callback(String s) {
                if(!TextUtils.isEmpty(s)) {
                    LogUtils.e("UpdateUtils", "-------------updataes---------s------------" + s);
                    try {
                        JSONObject obj = new JSONObject(s);
                        JSONObject resultJsonObject = obj.getJSONObject("result");
                        int status = resultJsonObject.optInt("status");
                        if(status == 0) {
                            JSONObject dataObject = obj.getJSONObject("data");
                            mServerVersionCode = dataObject.optInt("version_code");
                            saveServerVersionCodeToSP(mServerVersionCode);
                            // This passes when the versions differ or the call comes from
                            // settings. A server version at or below the installed one ends at the
                            // already-latest toast. For example, local 12 and server 12 from the
                            // homepage do nothing, while the same from settings shows the toast.
                            if(localversionCode != mServerVersionCode || fromWhere == UPGRADE_FROM_SETTING) {
                                if(localversionCode < mServerVersionCode) {
                                    mVersionUrl = dataObject.optString("version_url");
                                    mResourceUrl = dataObject.optString("resource_url");
                                    mFileType = dataObject.optString("file_type");
                                    LogUtils.d(TAG, "local resource version code: "+mLocalResourceVersionCode);
                                    LogUtils.d(TAG, "server app and resource version code: "+mServerVersionCode);
                                    LogUtils.d(TAG, "resource url: "+mResourceUrl);
                                    LogUtils.d(TAG, "version url: "+mVersionUrl);
                                    LogUtils.d(TAG, "file type: "+mFileType);

                                    // Both URLs must be non-empty for every caller, even though
                                    // the push and setting paths use only the version URL.
                                    if(TextUtils.isEmpty(mVersionUrl)) {
                                        LogUtils.e("UpdateUtils", "version url is empty!");
                                    } else if(TextUtils.isEmpty(mResourceUrl)) {
                                        LogUtils.e("UpdateUtils", "resource url is empty!");
                                    } else {
                                        // Push: the download starts at once on the handler's
                                        // thread, with no prompt.
                                        if(fromWhere == UPGRADE_FROM_PUSH){
                                            Message msgUpdate = handler.obtainMessage();
                                            msgUpdate.what = UPDATE_CLIENT_WITHOUT_PROMPT;
                                            msgUpdate.sendToTarget();
                                        } else if (fromWhere == UPGRADE_FROM_HOMEPAGE) {
                                            saveIsNeedPromptToSP(0);
                                            // 若需要下载新资源
                                            if (isNeedDownloadZip(mServerVersionCode)) {
                                                // Removes the whole drametro_resource folder,
                                                // including older unpacked versions and the folder
                                                // itself; getResourceZipPath on the next lines
                                                // creates it again.
                                                Log.d(TAG, "callback need download");
                                                deleteAllFiles(AppCtx.getInstance().getDefaultRootPath()+File.separator+"drametro_resource"+File.separator);
                                                mHandler.sendEmptyMessage(STATUS_DOWNLOADING);
                                                final File tempFile = new File(getResourceZipPath() + "resource.zip");
                                                if (tempFile.exists()) {
                                                    tempFile.delete();
                                                }
                                                // Downloads into drametro_resource/resource.zip,
                                                // replacing any earlier partial file deleted just
                                                // above.
                                                HopeHttpDownload downloader = new HopeHttpDownload(mResourceUrl, tempFile.getParent(), tempFile.getName(), new HopeHttpDownload.Listener() {
                                                    @Override
                                                    public void onDownloaded(File file) {
                                                        if (file.exists()) {
                                                            // Unpacks into resource/<stored server version>/.
                                                            // That value was saved at the top of this callback,
                                                            // so it equals mServerVersionCode.
                                                            LogUtils.d(TAG, "onDownloaded: " + file.getPath());
                                                            // 启动异步任务解压资源
                                                            UnZipTaskStart(getResourceZipPath() + "resource.zip", getResourceZipPath());
                                                            // UnZipTask reports its own statuses later; this
                                                            // code only marks that work is still in progress.
                                                            mHandler.sendEmptyMessage(STATUS_DOWNLOADING);
                                                        } else {
                                                            mHandler.sendEmptyMessage(STATUS_DOWNLOAD_FAILURE);
                                                        }
                                                    }

                                                    @Override
                                                    public void onDownloadError(Exception e) {
                                                        mHandler.sendEmptyMessage(STATUS_DOWNLOAD_FAILURE);
                                                    }
                                                });
                                                downloader.download();
                                            } else {
                                                // The bundle is already current, so this sends the
                                                // same message as a finished unzip, and both paths
                                                // share the prompt logic.
                                                Message msgUpdate = handler.obtainMessage();
                                                msgUpdate.what = UPDATE_CLIENT_WITH_RESOURCE;
                                                msgUpdate.sendToTarget();
                                            }
                                        } else if(fromWhere == UPGRADE_FROM_SETTING){
                                            Message msgUpdate = handler.obtainMessage();
                                            msgUpdate.what = UPDATE_CLIENT;
                                            msgUpdate.sendToTarget();
                                        }
                                    }
                                } else {
                                    handler.obtainMessage(ALREADY_NEW_VERSION, "已经是最新版本！").sendToTarget();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply clears the started flag, as a network error does in
                        // onError.
                        setIsStartUpdate(false);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                setIsStartUpdate(false);
            }
        });
    }

    /**
     * Does nothing for a non-Activity context. It needs a version URL and file type that are
     * neither empty nor the text "null", plus a non-empty user name. Clearing HomeNewActivity's
     * flag keeps the prompt from repeating until a finished unzip sets it again.
     */
    private static void popUpgradePrompt(Context context) {
        if(context instanceof Activity) {
            LogUtils.d("UpdateUtils", "popUpgradePrompt local resource address url: "+getLocalAddressUrl());
            LogUtils.d("UpdateUtils", "popUpgradePrompt file type: "+mFileType);
            LogUtils.d("UpdateUtils", "popUpgradePrompt version url: "+mVersionUrl);
            if(!TextUtils.isEmpty(mVersionUrl) && !mFileType.isEmpty() && !"null".equals(mVersionUrl) && !"null".equals(mFileType)) {
                LogUtils.d("UpdateUtils", AppCtx.getInstance().mAccountInfo.getUserName());
                if(!TextUtils.isEmpty(AppCtx.getInstance().mAccountInfo.getUserName())) {
                    HomeNewActivity.mIsNeedShowPrompt = false;
                    Intent intent = new Intent();
                    intent.setClass(context, UserUpgradeWebActivity.class);
                    intent.putExtra("versionUrl", mVersionUrl);
                    intent.putExtra("fileType", mFileType);
                    intent.putExtra("versionCode", String.valueOf(mServerVersionCode));
                    // Points the upgrade page at the unpacked index.html for the server version.
                    intent.putExtra("url", getLocalAddressUrl());

                    context.startActivity(intent);
                }
            } else {
                LogUtils.d("UpdateUtils", "interface return data error!");
            }
        }
    }

    /**
     * True only when the unpacked bundle is older than the server. For example, 12 vs 13 gives
     * true, while 13 vs 13 or 14 vs 13 gives false.
     */
    private boolean isNeedDownloadZip(int serverVersionCode){
        boolean isNeedDownloadZip = false;

        // 判断本地资源版本和服务器版本是否相同
        if(mLocalResourceVersionCode == serverVersionCode){
            isNeedDownloadZip = false;
        } else if(mLocalResourceVersionCode < serverVersionCode){
            isNeedDownloadZip = true;
        }
        return isNeedDownloadZip;
    }

	/* 获取当前程序的版本名 */
    public static String getVersionName(Context ctx) {
        // 获取packagemanager的实例
        PackageManager packageManager = ctx.getPackageManager();
        // getPackageName()包名 0:代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed package lookup returns an empty string instead of throwing.
        if(null == packInfo) {
            return "";
        } else {
            String version = packInfo.versionName;
            System.out.println("程序版本号" + version);
            return version;
        }

    }

    /* 获取当前程序的版本号 */
    public static int getVersionCode(Context ctx) {
        // Returns -1 for a null context or a failed lookup. -1 is below any positive server code,
        // so a check then treats the app as outdated.
        if (null != ctx) {
            // 获取packagemanager的实例
            PackageManager packageManager = ctx.getPackageManager();
            // getPackageName()包名 0:代表是获取版本信息
            PackageInfo packInfo = null;
            try {
                packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (null != packInfo) {
                // 版本号
                int version = packInfo.versionCode;
                System.out.println("程序内部识别的版本号: " + version);
                return version;
            }
        }
        return -1;
    }

    /**
     * Builds the dialog on the stored ctx, which must be able to show one. The upgrade button
     * passes the application context to the download task rather than the dialog's context.
     */
    private static void showUpdataDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("版本升级");
        builder.setMessage("宝贝佳又有新版本发布了，赶快更新吧");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                if (mFileType.equals("0")) {
                    new ApkDownLoad(ctx.getApplicationContext(), mVersionUrl, "宝贝佳", "版本升级", String.valueOf(mServerVersionCode)).execute();
                } else if (mFileType.equals("1")) {
                    new PatchDownLoad(ctx.getApplicationContext(), mVersionUrl, "宝贝佳", "版本升级", String.valueOf(mServerVersionCode)).execute();
                }

                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Runs only when the stored server version equals the recorded resource version. mResourceUrl
     * must already be set by a check in this process. The download and unzip steps match the
     * homepage path, except that the folder is not wiped first.
     */
    public void downloadZip() {
        if(mLocalResourceVersionCode == getServerVersionCodeFromSP()) {
            saveIsNeedPromptToSP(0);
            mHandler.sendEmptyMessage(STATUS_DOWNLOADING);
            final File tempFile = new File(getResourceZipPath() + "resource.zip");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            HopeHttpDownload downloader = new HopeHttpDownload(mResourceUrl, tempFile.getParent(), tempFile.getName(), new HopeHttpDownload.Listener() {
                @Override
                public void onDownloaded(File file) {
                    if (file.exists()) {
                        // 启动异步任务解压资源
                        LogUtils.d(TAG, "onDownloaded: " + file.getPath());
                        UnZipTaskStart(getResourceZipPath() + "resource.zip", getResourceZipPath());
                        mHandler.sendEmptyMessage(STATUS_DOWNLOADING);
                    } else {
                        mHandler.sendEmptyMessage(STATUS_DOWNLOAD_FAILURE);
                    }
                }

                @Override
                public void onDownloadError(Exception e) {
                    mHandler.sendEmptyMessage(STATUS_DOWNLOAD_FAILURE);
                }
            });
            downloader.download();
        }
    }

    /**
     * Opens the system installer for the file. The read-permission flag lets the installer read
     * the URI that ApkDownLoad builds.
     */
    public void installApk(Context ctx, File file) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(ApkDownLoad.getInstallUri(ctx, file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(intent);
    }

    private static String getLocalAddressUrl() {
        return UPGRADE_H5_URL + mServerVersionCode + File.separator + "index.html";
    }

    /**
     * Uses the stored server version rather than the field, so it answers correctly before any
     * check runs in this process.
     */
    public static boolean isLocalHtmlExist() {
        File file = new File(UPGRADE_H5_HTML+getServerVersionCodeFromSP() + File.separator + "index.html");
        return file.exists();

    }

    /**
     * Called only after a successful unzip, so later checks compare against the bundle actually on
     * disk.
     */
    private static void saveLocalZipVersionToSP(int zipVersionCode) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("zip_version_code", String.valueOf(zipVersionCode));
        BaseAppCtx.getBaseInstance().commitSharedPreferences(dataMap);
    }

    /**
     * Defaults to "0" when unset; Integer.parseInt throws NumberFormatException if the stored text
     * is not numeric.
     */
    private static int getLocalZipVersionFromSP(){
        String localZipVersion = BaseAppCtx.getBaseInstance().getSharedPrefencesValue("zip_version_code", "0");
        return Integer.parseInt(localZipVersion);
    }

    /**
     * 1 means a prompt is pending for when the home screen is showing; 0 clears it.
     */
    private static void saveIsNeedPromptToSP(int isNeedPrompt) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("is_need_prompt", String.valueOf(isNeedPrompt));
        BaseAppCtx.getBaseInstance().commitSharedPreferences(dataMap);
    }

    public static int getIsNeedPromptFromSP() {
        String isNeedPrompt = BaseAppCtx.getBaseInstance().getSharedPrefencesValue("is_need_prompt", "0");
        return Integer.parseInt(isNeedPrompt);
    }

    private static void saveServerVersionCodeToSP(int serverVersionCode) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("server_version_code", String.valueOf(serverVersionCode));
        BaseAppCtx.getBaseInstance().commitSharedPreferences(dataMap);
    }

    /**
     * Compares the in-memory fields, so the result means something only after a check or a
     * finished unzip has set them.
     */
    public boolean isLocalResourceVersionLatest() {
        return mLocalResourceVersionCode == mServerVersionCode;
    }

    public static int getServerVersionCodeFromSP() {
        String isNeedPrompt = BaseAppCtx.getBaseInstance().getSharedPrefencesValue("server_version_code", "0");
        return Integer.parseInt(isNeedPrompt);
    }

    /**
     * Creates the folder on every call and ends the path with a separator, so callers can append
     * file names directly.
     */
    private static String getResourceZipPath() {
        String resourcePath = AppCtx.getInstance().getDefaultRootPath() + File.separator + "drametro_resource" + File.separator;
        createDir(resourcePath);
        return resourcePath;
    }

    /**
     * Reads only the top task and compares its short class name, which is relative to the package
     * when the activity belongs to it.
     */
    public static boolean isMainPage(Context context) {
        boolean isMainPage = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = runningTaskInfo.isEmpty() ? null : runningTaskInfo.get(0);
        if(info != null && info.topActivity != null) {
            if(".biz.home.activities.HomeNewActivity".equals(info.topActivity.getShortClassName())) {
                isMainPage = true;
            }
        }
        return isMainPage;
    }

    /**
     * executeParallel runs the task on AsyncTask's thread pool instead of the serial executor.
     */
    private void UnZipTaskStart(String filePathWithZip, String resourcePath) {
        UnZipTask unZipTask = new UnZipTask(filePathWithZip, resourcePath + "resource" + File.separator + getServerVersionCodeFromSP() + File.separator);
        AsyncTaskCompat.executeParallel(unZipTask);
    }

    /**
     * An inner class, so it reaches the singleton's mHandler and unZipFolder; doInBackground
     * ignores its parameters.
     */
    private class UnZipTask extends AsyncTask<String, Integer, String> {
        private String zipFile;
        private String resourcePath;

        /**
         * Creates the destination folder on the calling thread before the task runs.
         */
        public UnZipTask(String zipFile, String unzipPath) {
            this.zipFile = zipFile;
            this.resourcePath = unzipPath;
            createDir(resourcePath);
        }

        @Override
        protected String doInBackground(String... params) {
            // Steps run in order: unpack, report, then delete the zip. A plain file has no
            // listing, so deleteAllFiles only deletes it. Returning the path tells onPostExecute
            // that the work succeeded.
            try {
                unZipFolder(zipFile, resourcePath);
                LogUtils.d(TAG, "unzip path: "+resourcePath);
                mHandler.sendEmptyMessage(STATUS_UNZIPING);
                deleteAllFiles(this.zipFile);
                return resourcePath;
            } catch (Exception e) {
                // Any exception reports failure and returns null, so onPostExecute skips the
                // success steps.
                mHandler.sendEmptyMessage(STATUS_UNZIP_FAILURE);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mHandler.sendEmptyMessage(STATUS_UNZIP_FAILURE);
        }

        /**
         * Runs on the main thread after doInBackground; a null result means failure was already
         * reported.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null) {
                return;
            }
            mHandler.sendEmptyMessage(STATUS_UNZIP_SUCCESS);
            // Records the new bundle version in memory and in preferences, then sets
            // HomeNewActivity's flag so the handler's resource branch can prompt.
            mLocalResourceVersionCode = mServerVersionCode;
            saveLocalZipVersionToSP(mLocalResourceVersionCode);
            HomeNewActivity.mIsNeedShowPrompt = true;
            Message msgUpdate = handler.obtainMessage();
            msgUpdate.what = UPDATE_CLIENT_WITH_RESOURCE;
            msgUpdate.sendToTarget();
        }
    }

    /**
     * Extracts every entry under outPathString, creating parent folders as needed.
     */
    private void unZipFolder(String zipFileString, String outPathString) throws IOException {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            // The trailing separator keeps a sibling folder such as res2 from passing the prefix
            // test for res.
            String outCanonicalPath = new File(outPathString).getCanonicalPath() + File.separator;
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                // getCanonicalPath below resolves ".." segments in the entry name before the
                // prefix test.
                File file = new File(outPathString + File.separator + szName);
                // 跳过解压到目标目录之外的条目
                if (!file.getCanonicalPath().startsWith(outCanonicalPath)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    file.mkdirs();
                    continue;
                } else {
                    File path = new File(file.getParent());
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    // FileOutputStream truncates an existing file, so entries repeated in the
                    // archive overwrite earlier ones.
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int len;
                        // read returns -1 at the end of the current entry, not the whole archive,
                        // so each file gets only its own bytes.
                        while ((len = inZip.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
    }

    /**
     * mkdirs also creates missing parents; its result is not checked.
     */
    private static void createDir(String fileDir) {
        File destDir = new File(fileDir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void deleteAllFiles(String filePath) {
        File file = new File(filePath);
        deleteAllFiles(file);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void deleteAllFiles(File root) {
        File[] files = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (f.exists()) {
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        try {
            root.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
