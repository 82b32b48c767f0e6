/*
 * Updates the app by downloading a patch, merging it with the installed APK through the native
 * patcher, then launching the package installer on the merged file. execute first tries the system
 * download service: the constructor registers CompleteReceiver, downloadByManager enqueues the
 * request and keeps its id under PATCH_DOWNLOAD_ID in preferences, and the receiver matches that
 * id when the completion broadcast arrives. If enqueuing throws, downloadIntenal fetches the same
 * patch file with HopeHttpDownload, guarded by the static isStartingDownload flag. Both paths set
 * mFileName before mergeAndInstallPackage reads it.
 */
package com.drametro.swift.parent.biz.management.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.drametro.core.common.utils.ConnectionUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.drametro.swift.parent.common.utils.PackageUtils;
import com.drametro.swift.parent.content.download.HopeHttpDownload;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;

/**
 * 增量更新manager
 **/
public class PatchDownLoad {
    private static final String TAG = "TEACHER#PatchDownLoad#";

    public static final String MERGE_APK_FILE_NAME = "hv_kids_teacher_";
    public static final String PATCH_DOWNLOAD_ID = "patchDownloadId";
    public static final String DOWNLOAD_PATCH_FILE_NAME = "hv_kids_teacher_patch_";
    private static final String DOWNLOAD_FOLDER_NAME = Environment.DIRECTORY_DOWNLOADS;
    /**
     * Static, so shared by every instance: set when the HTTP download starts and cleared when
     * offline, on download success or error, and when install finds no usable file; while set, a
     * second failing execute only shows the please-wait toast.
     */
    private static boolean isStartingDownload = false;

    private String url;
    private String notificationTitle;
    private String notificationDescription;
    private String mNewVersionName = "";
    private Context context;
    private android.app.DownloadManager downloadManager;
    private CompleteReceiver completeReceiver;
    private String mFileName;
    private String mNewApkFileName;

    /**
     * Bound to the native Patcher library; mergeAndInstallPackage passes the installed APK path,
     * the output path and the patch path in that order.
     */
    public native void patcher(String oldApk, String newApk, String patch);

    static {
        // Runs once when the class is initialised, so a missing library throws
        // UnsatisfiedLinkError on first use of the class.
        System.loadLibrary("Patcher");
    }

    public PatchDownLoad(Context context, String url, String notificationTitle, String notificationDescription, String versionName) {
        this.context = context;
        this.url = url;
        this.notificationTitle = notificationTitle;
        this.notificationDescription = notificationDescription;
        this.mNewVersionName = versionName;
        this.downloadManager = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.completeReceiver = new CompleteReceiver();
        // Registered as soon as the object is built, before execute; it is unregistered when its
        // own download id completes or when downloadByManager throws in execute.
        context.registerReceiver(completeReceiver, new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void execute() {
        if (!existSDCard()) {
            ToastUtils.show(context, "没有可用的sd卡");
        } else {
            long sdSize = getSDFreeSize();
            // Sizes are whole megabytes: below 100 a low-space toast is shown but the download
            // still starts, and only below 20 does it stop, so 50 MB warns and continues while 10
            // MB warns and returns.
            if (sdSize < 100) {
                ToastUtils.show(context, "sd卡空间不足");
                if (sdSize < 20) {
                    return;
                }
            }
            try {
                downloadByManager();
            } catch (Exception e) {
                // The receiver is dropped because the HTTP path reports through its listener
                // instead of the completion broadcast.
                context.unregisterReceiver(completeReceiver);
                if (!isStartingDownload) {
                    isStartingDownload = true;
                    downloadIntenal(context, url, DOWNLOAD_PATCH_FILE_NAME, PackageUtils.getVersionName(context));
                } else {
                    ToastUtils.show(context, "正在升级，请稍候！");
                }
            }
        }
    }

    private void downloadByManager() throws Exception {
        // The stored id is only logged; enqueue's new id replaces it at the end.
        long downloadId = PreferencesUtils.getLong(context, PATCH_DOWNLOAD_ID);
        Log.d("download", "patch download id: " + downloadId);

        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
        request.setTitle(notificationTitle);
        request.setDescription(notificationDescription);
        request.setAllowedNetworkTypes(android.app.DownloadManager.Request.NETWORK_MOBILE
                | android.app.DownloadManager.Request.NETWORK_WIFI);
        // The notification stays visible and remains after completion, while the entry is hidden
        // from the Downloads app list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setVisibleInDownloadsUi(false);

        final File folder = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
        if (!folder.exists() || !folder.isDirectory()) {
            boolean result = folder.mkdirs();// 创建文件夹
            if (result) {
                System.out.println(TAG + "下载的folder [" + folder.getAbsolutePath() + "] 成功创建");
            } else {
                System.out.println(TAG + "下载的folder [" + folder.getAbsolutePath() + "] FAILED");
            }
        }
        // The patch name is the fixed prefix, the installed version name and .patch, placed in the
        // public Downloads folder.
        mFileName = folder.getAbsolutePath() + File.separator + getPatchFileNameWithVersion();
        File f = new File(mFileName);
        // A leftover file is removed so the new download is written at the path held in mFileName,
        // which the merge step reads.
        if (f.exists()) {
            f.delete();
        }

        request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, getPatchFileNameWithVersion());

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's extension and can be null when the extension has no
        // known mapping.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(extension);
        request.setMimeType(mimeString);

        // The id is persisted so CompleteReceiver can tell this download's broadcast from others.
        downloadId = downloadManager.enqueue(request);
        PreferencesUtils.putLong(context, PATCH_DOWNLOAD_ID, downloadId);
    }

    public void downloadIntenal(@NonNull final Context context, @NonNull String url, @NonNull String id, @NonNull String version) {
        // When offline it shows a toast and clears isStartingDownload so a later attempt can
        // start.
        if (!ConnectionUtils.isConnected(context)) {
            ToastUtils.show(context, "没有网络连接");
            isStartingDownload = false;
            return;
        }

        File destFile = getStoreFile();
        // A merged APK left by an earlier run is reused: if its archive version name equals
        // mNewVersionName it is installed at once without downloading; otherwise, or if reading it
        // throws, the file is deleted.
        if (destFile.exists()) {
            try {
                String versionCode = getVersionName(context, destFile);
                if (!StringUtils.isEmpty(versionCode) && versionCode.equals(mNewVersionName)) {
                    install(context, destFile.getAbsolutePath());
                    return;
                } else {
                    destFile.delete();
                }
            } catch (Exception e) {
                destFile.delete();
            }
        }

        final File folder = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
        if (!folder.exists() || !folder.isDirectory()) {
            boolean result = folder.mkdirs();// 创建文件夹
            if (result) {
                System.out.println(TAG + "下载的folder [" + folder.getAbsolutePath() + "] 成功创建");
            } else {
                System.out.println(TAG + "下载的folder [" + folder.getAbsolutePath() + "] FAILED");
            }
        }

        // Same patch path as downloadByManager, so mergeAndInstallPackage finds the patch
        // whichever path fetched it.
        mFileName = folder.getAbsolutePath() + File.separator + getPatchFileNameWithVersion();
        File f = new File(mFileName);
        if (f.exists()) {
            f.delete();
        }

        HopeHttpDownload downloader = new HopeHttpDownload(url, f.getParent(), f.getName(), new HopeHttpDownload.Listener() {
            @Override
            public void onDownloaded(File file) {
                // The merge runs 2000 ms later through a Handler created in this callback, bound
                // to the callback thread's Looper; isStartingDownload is cleared at once, before
                // the merge starts.
                if (file.exists()) {
                    ToastUtils.show(context, "应用文件下载成功！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mergeAndInstallPackage();
                        }
                    }, 2000);
                    isStartingDownload = false;
                } else {
                    ToastUtils.show(context, "应用文件下载失败，请稍候重试");
                    LogUtils.e(TAG, "file is not exist");
                    isStartingDownload = false;
                }
            }

            @Override
            public void onDownloadError(Exception e) {
                ToastUtils.show(context, "应用文件下载失败，请稍候重试");
                LogUtils.e(TAG, "", e);
                isStartingDownload = false;
            }
        });
        downloader.download();
    }

    /**
     * Deletes regular files whose names end in .patch; a missing or non-directory path lists as
     * null and returns without action.
     */
    public static void deletePatchFileByPath(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles(new PatchFilter());
        if (files == null || files.length == 0) {
            return;
        }

        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    @NonNull
    public File getStoreFile() {
        // Same folder and name that mergeAndInstallPackage writes the merged APK to: fixed prefix,
        // installed version name and .apk.
        return new File(Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME), getApkFileNameWithVersion());
    }

    @NonNull
    private File getStoreTempFile() {
        // A File with no parent directory, so it resolves against the process working directory,
        // not the Downloads folder.
        return new File(DOWNLOAD_PATCH_FILE_NAME + PackageUtils.getVersionName(context) + ".temp");
    }

    private String getPatchFileNameWithVersion() {
        return DOWNLOAD_PATCH_FILE_NAME + PackageUtils.getVersionName(context) + ".patch";
    }

    private String getApkFileNameWithVersion() {
        return MERGE_APK_FILE_NAME + PackageUtils.getVersionName(context) + ".apk";
    }

    /**
     * 用补丁和当前apk合成新apk，然后安装
     */
    private void mergeAndInstallPackage() {
        // doInBackground merges off the main thread, then onPostExecute installs on the main
        // thread; both read fields set earlier, mFileName above all.
        AsyncTask task = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                LogUtils.d(TAG, "generate apk");
            }

            @Override
            protected Object doInBackground(Object[] params) {

                final File folder = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
                if (!folder.exists() || !folder.isDirectory()) {
                    boolean result = folder.mkdirs();// 创建文件夹
                    if (result) {
                        LogUtils.d(TAG, "create folder success. path: " + folder.getAbsolutePath());
                    } else {
                        LogUtils.d(TAG, "create folder failure. path: " + folder.getAbsolutePath());
                    }
                }
                mNewApkFileName = folder.getAbsolutePath() + File.separator + getApkFileNameWithVersion();
                File file = new File(mNewApkFileName);
                // A stale merged APK is deleted first so the existence check in install reflects
                // only this merge's output.
                if (file.exists()) {
                    file.delete();
                }
                LogUtils.d(TAG, "old apk path: " + context.getPackageResourcePath());
                LogUtils.d(TAG, "patch path: " + mFileName);
                LogUtils.d(TAG, "new apk path: " + mNewApkFileName);
                // getPackageResourcePath is the APK the app runs from, used as the base the patch
                // applies to.
                patcher(context.getPackageResourcePath(), mNewApkFileName, mFileName);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                LogUtils.d(TAG, "merge finish, prepare to install.");
                File file = new File(mNewApkFileName);
                Log.d(TAG, " new patch path1: " + mNewApkFileName);
                Log.d(TAG, " new patch path2: " + file.exists());
                // install checks the file exists and is non-empty, so a merge that wrote nothing
                // ends with the flag reset and no installer launched.
                install(context, mNewApkFileName);
            }
        };
        task.execute();
    }


    /**
     * Returns the COLUMN_STATUS value, such as STATUS_SUCCESSFUL, or -1 when no row matches the
     * id; the cursor is closed in finally even if the query throws.
     */
    public static int queryDownloadStatus(android.app.DownloadManager downloadManager, long downloadId) {
        int result = -1;

        android.app.DownloadManager.Query query = new android.app.DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            /**
             * get the id of download which has completed
             */
            long completeDownloadId = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // Only a broadcast carrying the stored id is handled; the extra defaults to 0 when
            // absent.
            long downloadId = PreferencesUtils.getLong(context, PATCH_DOWNLOAD_ID);
            /**
             * check if the broadcast message is for our Enqueued download
             */
            if (completeDownloadId == downloadId) {
                // Unregistered on the first matching broadcast whatever its status, so a download
                // that did not succeed leads to nothing further.
                context.unregisterReceiver(completeReceiver);
                final int status = queryDownloadStatus(downloadManager, downloadId);
                if (status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
                    // The stored id is cleared only on success, before merging.
                    PreferencesUtils.removeSharedPreferenceByKey(context, PATCH_DOWNLOAD_ID);
                    LogUtils.d(TAG, "merge and install package");
                    mergeAndInstallPackage();
                }
            }
        }
    }

    /**
     * Returns false and resets isStartingDownload when the path is missing, empty or not a regular
     * file; otherwise it opens the installer for the APK MIME type with the URI from
     * ApkDownLoad.getInstallUri.
     */
    public static boolean install(Context context, String filePath) {
        boolean result = false;
        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        if (file == null || !file.exists() || file.length() <= 0 || !file.isFile()) {
            System.out.println("2 file path is is is " + filePath);
            isStartingDownload = false;
        } else {
            System.out.println("file path is is is " + filePath);
            i.setDataAndType(ApkDownLoad.getInstallUri(context, file), "application/vnd.android.package-archive");
            // NEW_TASK lets a non-Activity context start the installer, and the read grant lets
            // the installer open the URI.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(i);
            // The app's own process is killed right after the installer starts, so code after a
            // successful call may not get to run.
            android.os.Process.killProcess(android.os.Process.myPid()); // 获取PID
            result = true;
        }
        return result;
    }

    /**
     * 判断是否存在SD卡
     */
    private boolean existSDCard() {
        // Only MEDIA_MOUNTED counts; read-only storage is treated as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 查询SD卡剩余空间,单位:M
     */
    public long getSDFreeSize() {
        File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
        StatFs sf = new StatFs(path.getPath());
        long blockSize = 0;
        long freeBlocks = 0;
        // The long getters exist from API 18; older releases use the int ones, widened into the
        // long locals before multiplying so the product cannot overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            freeBlocks = sf.getAvailableBlocksLong();
        } else {
            blockSize = sf.getBlockSize();
            freeBlocks = sf.getAvailableBlocks();
        }
        // Rounded down: 25,600 free blocks of 4,096 bytes are 104,857,600 bytes, which is 100 MB
        // and just avoids execute's warning.
        return (freeBlocks * blockSize) / 1024 / 1024; // 单位M
    }

    /**
     * 获取APK版本名称
     *
     * @param archiveFile APK文件。如：/sdcard/download/XX.apk
     */
    public static String getVersionName(Context context, File archiveFile) throws FileNotFoundException {
        if (!archiveFile.getName().toLowerCase().endsWith(".apk")) {
            throw new FileNotFoundException("The " + archiveFile.getAbsolutePath() + " is not a apk file.");
        }
        if (!archiveFile.exists()) {
            throw new FileNotFoundException("The " + archiveFile.getAbsolutePath() + " is not found.");
        }

        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(archiveFile.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            // getPackageArchiveInfo yields null for an unparseable archive, so the dereference
            // throws, the catch logs it and the initial empty value is returned.
            versionName = info.versionName;
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return versionName;
    }

    public static String getPackageName(Context context, File archiveFile) throws FileNotFoundException {
        if (!archiveFile.getName().toLowerCase().endsWith(".apk")) {
            throw new FileNotFoundException("The " + archiveFile.getAbsolutePath() + " is not a apk file.");
        }
        if (!archiveFile.exists()) {
            throw new FileNotFoundException("The " + archiveFile.getAbsolutePath() + " is not found.");
        }

        String packageName = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(archiveFile.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            // As in getVersionName, a parse failure is logged and null is returned.
            packageName = info.packageName;
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return packageName;
    }

    /**
     * Queries an installed package, not an archive, and returns -1 when it is not installed or the
     * lookup throws.
     */
    public static int getVersionCode(Context context, String apkPackageName) {
        int versionCode = -1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(apkPackageName, 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return versionCode;
    }

    private static class PatchFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            return file.getName().endsWith(".patch");
        }
    }

}
