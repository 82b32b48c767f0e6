/*
 * Downloads an update APK and starts the system installer on it. The constructor registers
 * CompleteReceiver for download-complete broadcasts. execute checks external storage, then
 * enqueues the file with the system DownloadManager and stores the download id in preferences
 * under APK_DOWNLOAD_ID. When the matching broadcast arrives, the receiver unregisters itself,
 * checks the status and installs from mFileName, the path downloadByManager chose. If enqueuing
 * throws, execute unregisters the receiver and falls back to an in-app HTTP download into the app
 * temp path. That download writes a .temp file, renames it to .apk, and then installs it. The
 * static helpers read a version name or package name from an archive, or the version code of an
 * installed package.
 */
package com.drametro.swift.parent.biz.management.tool;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.ConnectionUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.content.download.HopeHttpDownload;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;

public class ApkDownLoad {
    private static final String TAG = "PARNET#ApkDownLoad#";

    /**
     * The DownloadManager file is named this prefix plus the value of
     * UpdateUtils.getVersionName(context) plus ".apk". The in-app fallback passes this prefix as
     * its fileName.
     */
    public static final String DOWNLOAD_FILE_NAME = "hv_kids_parent_";
    private static final String DOWNLOAD_FOLDER_NAME = Environment.DIRECTORY_DOWNLOADS;
    private String mFileName;
    /**
     * downloadIntenal compares this against the version name read from an APK already on disk to
     * decide whether to reuse that file.
     */
    private String mNewVersionName = "";
    public static final String APK_DOWNLOAD_ID = "apkDownloadId";
    private Context context;//上下文
    private String url;//下载地址
    private String notificationTitle;//通知栏标题
    private String notificationDescription;//通知栏描述
    private DownloadManager downloadManager;//系统下载服务
    private CompleteReceiver completeReceiver;//接收下载完成的广播

    public ApkDownLoad(Context context, String url, String notificationTitle, String notificationDescription, String newVersionName) {
        this.context = context;
        this.url = url;
        this.notificationTitle = notificationTitle;
        this.notificationDescription = notificationDescription;
        this.mNewVersionName = newVersionName;
        //获取系统的下载服务
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Registered once per instance. It is unregistered when its matching completion broadcast
        // arrives, or in execute when the fallback path is taken.
        completeReceiver = new CompleteReceiver();
        //注册广播接收下载完成通知
        context.registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void execute() {
        if (!existSDCard()) {
            ToastUtils.show(context, "没有可用的sd卡");
            return;
        }
        // Both thresholds are in MB. For example, 50 MB free shows the warning but the download
        // still proceeds, while 10 MB free shows the warning and returns.
        if (getSDFreeSize() < 100) {
            ToastUtils.show(context, "sd卡空间不足");
            if (getSDFreeSize() < 20) {
                return;
            }
        }

        // Any exception from enqueuing switches to the in-app download. The receiver is released
        // first because no system download will complete for it.
        try {
            downloadByManager();

        } catch (Exception e) {
            LogUtils.e(TAG, "DownloadManager failed", e);
            context.unregisterReceiver(completeReceiver);
            //在应用内部使用自定义下载方式下载文件apk
            downloadIntenal(context, url, DOWNLOAD_FILE_NAME, "" + UpdateUtils.getVersionName(context));
        }
    }

    /**
     * 开始下载apk
     */
    private void downloadByManager() throws Exception {
        //若存在，则删除之前下载的任务
        long apkDownloadId = PreferencesUtils.getLong(context, APK_DOWNLOAD_ID);
        // A stored id other than -1 is treated as an earlier task, which is cancelled and
        // forgotten before the new one is enqueued.
        if (apkDownloadId != -1) {
            downloadManager.remove(apkDownloadId);
            PreferencesUtils.removeSharedPreferenceByKey(context, APK_DOWNLOAD_ID);
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置在通知栏中显示的标题
        request.setTitle(notificationTitle);
        //设置通知栏的描述
        request.setDescription(notificationDescription);
        //设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setVisibleInDownloadsUi(false);
        // create the downloads folder if this not exists
        File folder = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
        // The result of mkdirs is only logged; the request is built and enqueued either way.
        if (!folder.exists() || !folder.isDirectory()) {
            boolean doSuccess = folder.mkdirs();
            if (doSuccess) {
                System.out.println(TAG + "下载的folder [" + folder.getAbsolutePath() + "] 成功创建");
            } else {
                System.out.println(TAG + "下载的folder [" + folder.getAbsolutePath() + "] FAILED");
            }

        }
        // The receiver installs from this path, so it must name the same file as the destination
        // set below. Both use getFileNameWithVersion.
        mFileName = folder.getAbsolutePath() + File.separator + getFileNameWithVersion();
        File file = new File(mFileName);
        // A file left under the same name by an earlier run is removed so the new download can use
        // that exact path.
        if (file.exists()) {
            file.delete();
        }
        //设置上面声明的目录，以及文件名称
        request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, getFileNameWithVersion());
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's file extension. An unknown extension makes
        // getMimeTypeFromExtension return null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);

        //将下载请求加入下载队列
        long downloadId = downloadManager.enqueue(request);
        //将下载请求的ID保存起来，在广播接收器中使用
        PreferencesUtils.putLong(context, APK_DOWNLOAD_ID, downloadId);
    }

    /**
     * 应用内部下载
     *
     * @param context
     * @param url
     * @param fileName
     * @param version
     */
    public void downloadIntenal(@NonNull final Context context, @NonNull String url, @NonNull final String fileName, @NonNull final String version) {
        // A missing argument or a lack of network clears the update-started flag and shows a toast
        // without downloading anything.
        if (CheckUtils.isNull(context, url, fileName, version)) {
            UpdateUtils.setIsStartUpdate(false);
            ToastUtils.show(context, "应用文件下载失败，请稍候重试");
            return;
        }
        if (!ConnectionUtils.isConnected(context)) {
            UpdateUtils.setIsStartUpdate(false);
            ToastUtils.show(context, "没有网络连接");
            return;
        }
        final File destFile = getStoreFile(fileName, version);
        // An existing APK is installed directly only if its version name equals mNewVersionName.
        // An empty, different or unreadable version deletes the file so it is downloaded again.
        if (destFile.exists()) {
            //文件存在，直接获取版本信息，和当前最新版本比较，相同则直接安装
            try {
                String installedVersion = getVersionName(context, destFile);
                if (StringUtils.isEmpty(installedVersion) || !installedVersion.equals(mNewVersionName)) {
                    destFile.delete();
                } else {
                    install(context, destFile.getAbsolutePath());
                    return;
                }
            } catch (Exception e) {
                destFile.delete();
            }
        }

        // The download goes to a .temp name first, so an interrupted transfer never leaves a file
        // carrying the .apk name that the check above would reuse.
        final File tempFile = getStoreTempFile(fileName, version);
        Uri.fromFile(tempFile);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        tempFile.getPath();

        HopeHttpDownload downloader = new HopeHttpDownload(url, tempFile.getParent(), tempFile.getName(), new HopeHttpDownload.Listener() {
            @Override
            public void onDownloaded(File file) {
                // The download counts as successful only if the returned file is the temp file and
                // the rename to the .apk path succeeds. Anything else takes the failure branch.
                if (file.exists() && tempFile.getAbsolutePath().equals(file.getAbsolutePath())
                        && file.renameTo(destFile)) {
                    destFile.setExecutable(true);
                    destFile.setReadable(true);
                    destFile.setReadable(true);
                    ToastUtils.show(context, "应用文件下载成功！");
                    //延迟2s后安装
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            install(context, destFile.getAbsolutePath());
                        }
                    }, 2000);
                } else {
                    UpdateUtils.setIsStartUpdate(false);
                    ToastUtils.show(context, "应用文件下载失败，请稍候重试");
                    LogUtils.e(TAG, "file is not exist");
                }
            }

            @Override
            public void onDownloadError(Exception ex) {
                UpdateUtils.setIsStartUpdate(false);
                ToastUtils.show(context, "应用文件下载失败，请稍候重试");
                LogUtils.e(TAG, "", ex);
            }
        });
        downloader.download();
        // Set to true as soon as the download starts. Both failure paths in the listener reset it
        // to false.
        UpdateUtils.setIsStartUpdate(true);
    }

    /**
     * Deletes only regular files whose names end in ".apk" directly inside dirPath. A missing
     * directory or no matches returns without deleting anything.
     */
    public static void deleteApkFileByPath(String dirPath) {
        File file = new File(dirPath);
        File[] subFiles = file.listFiles(new ApkFilter());
        if (subFiles == null || subFiles.length == 0) {
            return;
        }
        for (File f : subFiles) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    private static class ApkFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // The suffix match is case-sensitive, unlike the lower-cased check in getVersionName.
            if (path.endsWith(".apk")) {
                return true;
            }
            return false;

        }
    }

    /**
     * 广播接受者，接收下载状态
     */
    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //检查下载状态
            long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            long downloadId = PreferencesUtils.getLong(context, APK_DOWNLOAD_ID);
            // Completions of other downloads are ignored, and the receiver stays registered until
            // the stored id arrives.
            if (completeDownLoadId == downloadId) {
                // Unregistered before the status check, so a failed download also ends listening.
                // On failure the stored id is left in preferences, and the next downloadByManager
                // removes it.
                context.unregisterReceiver(completeReceiver);
                if (queryDownloadStatus(downloadManager, downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    //移除存储的下载ID
                    PreferencesUtils.removeSharedPreferenceByKey(context, APK_DOWNLOAD_ID);
                    // This is the path set by downloadByManager on this same instance.
                    final String apkFilePath = mFileName;
                    install(context, apkFilePath);
                }
            }
        }
    }

    /**
     * 查看下载状态
     * DownloadManager.STATUS_PAUSED;
     * DownloadManager.STATUS_PENDING;
     * DownloadManager.STATUS_RUNNING;
     * DownloadManager.STATUS_SUCCESSFUL;
     * DownloadManager.STATUS_FAILED;
     *
     * @param downloadManager
     * @param downloadId
     * @return
     */
    public static int queryDownloadStatus(DownloadManager downloadManager, long downloadId) {
        // Stays -1 when the cursor has no row for the id.
        int result = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * use file path install apk file
     *
     * @param path
     * @return whether apk exist
     */
    public static boolean install(Context context, String path) {
        boolean isSuccess = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(path);

        // Requires a non-empty regular file. Otherwise it returns false without starting the
        // installer.
        if ((file != null) && (file.length() > 0) && file.exists() && file.isFile()) {
            System.out.println("file path is is is " + path);
            intent.setDataAndType(getInstallUri(context, file), "application/vnd.android.package-archive");
            // NEW_TASK lets a non-Activity context start the installer. The read grant lets the
            // installer open the content URI returned on Android 7 and later.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            isSuccess = true;
        } else {
            System.out.println("2 file path is is is " + path);
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * From Android 7 a file:// uri handed to the installer throws, so the file goes through the
     * app's FileProvider there.
     */
    public static Uri getInstallUri(Context context, File file) {
        // The authority is the package name plus ".fileprovider" and has to match the authority
        // declared for the app's FileProvider.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }

    private String getFileNameWithVersion() {
        return DOWNLOAD_FILE_NAME + UpdateUtils.getVersionName(context) + ".apk";
    }

    @NonNull
    private static File getStoreFile(String fileName, String version) {
        // The final file and the temp file share the app's default temp path and differ only in
        // extension, for example prefix+version+".apk" and prefix+version+".temp".
        return new File(AppCtx.getInstance().getDefaultTempPath(), fileName + version + ".apk");
    }

    @NonNull
    private static File getStoreTempFile(String fileName, String version) {
        return new File(AppCtx.getInstance().getDefaultTempPath(), fileName + version + ".temp");
    }

    /**
     * 检查是否存在SDCard
     *
     * @return
     */
    private boolean existSDCard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * 获取SD卡的空闲空间大小，单位MB
     *
     * @return
     */
    public long getSDFreeSize() {
        //取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = 0;
        //空闲的数据块的数量
        long freeBlocks = 0;
        // The long-returning StatFs methods exist from API 18. Earlier releases use the int
        // versions, widened here to long.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            //空闲的数据块的数量
            freeBlocks = sf.getAvailableBlocksLong();
        } else {
            //获取单个数据块的大小(Byte)
            blockSize = sf.getBlockSize();
            //空闲的数据块的数量
            freeBlocks = sf.getAvailableBlocks();
        }

        //返回SD卡空闲大小
        return (freeBlocks * blockSize) / 1024 / 1024; //单位MB
    }


    /**
     * get apkFile's versionname
     *
     * @param context
     * @param archiveFile
     * @return
     * @throws java.io.FileNotFoundException
     */
    public static String getVersionName(Context context, File archiveFile) throws FileNotFoundException {
        // Returns "" when the archive cannot be read, because the resulting exception, including a
        // null PackageInfo, is caught and only logged.
        String versionName = "";
        // The extension check is case-insensitive, so "update.APK" passes.
        if (!archiveFile.getName().toLowerCase().endsWith(".apk")) {
            throw new FileNotFoundException("The " + archiveFile.getAbsolutePath() + " is not a apk file.");
        }
        if (!archiveFile.exists()) {
            throw new FileNotFoundException("The " + archiveFile.getAbsolutePath() + " is not found.");
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_SERVICES);
            versionName = packageInfo.versionName;

        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return versionName;
    }

    /**
     * get apkFile's packagename
     *
     * @param context
     * @param archiveFile
     * @return
     * @throws java.io.FileNotFoundException
     */
    public static String getPackageName(Context context, File archiveFile) throws FileNotFoundException {
        // Stays null when parsing fails, unlike getVersionName, which returns "".
        String packageName = null;
        if (!archiveFile.getName().toLowerCase().endsWith(".apk")) {
            throw new FileNotFoundException("The " + archiveFile.getAbsolutePath() + " is not a apk file.");
        }
        if (!archiveFile.exists()) {
            throw new FileNotFoundException("The " + archiveFile.getAbsolutePath() + " is not found.");
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_SERVICES);
            packageName = packageInfo.packageName;

        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return packageName;

    }


    /**
     * get apk's versioncode
     *
     * @param context
     * @param packageName
     * @return
     */
    public static int getVersionCode(Context context, String packageName) {
        // Stays -1 when no installed package has this name, because the lookup exception is
        // caught.
        int versionCode = -1;
        try {
            // This looks up an installed package by name, not an archive file.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;

        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return versionCode;
    }


}
