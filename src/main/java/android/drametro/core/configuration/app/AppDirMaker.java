/*
 * Builds the app's directory tree on external storage. The static initializer runs init when the
 * class loads; init resolves every directory path under a root, taking each folder name from
 * AppProperties with a built-in default, stores the paths in sMap keyed by DIR_* ids and creates
 * each id listed in DIRS. Each public getter goes through getPathByIndex, which re-runs init if
 * sMap is empty and recreates the directory if it no longer exists. Loading the class therefore
 * needs BaseAppCtx and AppProperties to be usable at that moment.
 */
package android.drametro.core.configuration.app;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.FileUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;

/**
 * This class mkdirs the directory for application.
 */
public class AppDirMaker {
    private static final String TAG = "AppDirMaker#";
    /**
     * These ids are only keys into sMap and must stay distinct; their numeric values carry no
     * meaning beyond that.
     */
    private static final int                 DIR_ROOT                = 0x01;
    private static final int                 DIR_NOMEDIA                = 0x0F;
    private static final int                 DIR_VIDEO               = 0x02;
    private static final int                 DIR_AUDIO               = 0x03;
    private static final int                 DIR_IMAGE               = 0x04;
    private static final int                        DIR_THUMB               = 0x05;
    private static final int                 DIR_OTHERS              = 0x06;
    private static final int                 DIR_TEMP                = 0x07;
    private static final int                 DIR_DATA                = 0x08;
    private static final int                 DIR_IMAGE_COMPRESSED    = 0x09;
    private static final int DIR_CRASH               = 0x0A;
    private static final int DIR_UPDATE               = 0x0B;
    private static final int DIR_UPDATE_BOX_LAUNCHER               = 0x0C;
    private static final int DIR_UPDATE_BOX_SERVER               = 0x0D;
    private static final int DIR_IMAGE_FLOW_CACHE= 0x0E;
    private static final int DIR_LOGS            = 0x10;

    private static final int DIR_BOX_PICTURE          = 0x11;//box端图片缓存
    private static final int DIR_REORT_DATA          = 0x12;//业务数据存储

    /**
     * Every id here is looked up in init's loop, so an id added here without a matching sMap.put
     * in init gives new File(null), which throws NullPointerException.
     */
    private static final int[] DIRS = {
            DIR_ROOT,
            DIR_NOMEDIA,
            DIR_VIDEO,
            DIR_AUDIO,
            DIR_IMAGE,
            DIR_THUMB,
            DIR_OTHERS,
            DIR_TEMP,
            DIR_DATA,
            DIR_IMAGE_COMPRESSED,
            DIR_CRASH,
            DIR_UPDATE,
            DIR_UPDATE_BOX_LAUNCHER,
            DIR_UPDATE_BOX_SERVER,
            DIR_IMAGE_FLOW_CACHE,
            DIR_LOGS,
            DIR_BOX_PICTURE,
            DIR_REORT_DATA
    };

    /**
     * Filled by init and read by every getter; it is final, so the null check in getPathByIndex
     * can never be true.
     */
    private static final SparseArray<String> sMap = new SparseArray<>();

    static {
        // Runs at class load, so the first use of any getter triggers property loading and
        // directory creation.
        init();
    }

    private static AppDirMaker sInstance = null;
    /**
     * Lazy creation without synchronization; the class has no instance fields and all getters are
     * static, so the instance carries no state.
     */
    public static AppDirMaker getInstance() {
        if (null == sInstance) {
            sInstance = new AppDirMaker();
        }

        return sInstance;
    }

    /**
     * Parents must be put before children, because child paths read sMap.get(DIR_IMAGE) or
     * sMap.get(DIR_UPDATE). Moving a child above its parent builds a path starting with "null".
     * For example, root ".../Drametro_N/pkg" gives ".../Drametro_N/pkg/.nomedia/VIDEOS" for video.
     */
    private static void init() {
        // Resolved once per init call from external storage and the sub-app package name.
        String root = getAppRootDir();
        //创建.nomedia文件夹
        String nomedia = root+File.separator+ AppProperties.getInstance().getString("DIR_NOMIDIA", ".nomedia");
        sMap.put(DIR_ROOT, root);
        sMap.put(DIR_NOMEDIA, nomedia);
        sMap.put(DIR_VIDEO, nomedia + File.separator + AppProperties.getInstance().getString("DIR_VIDEO", "VIDEOS"));
        sMap.put(DIR_AUDIO, nomedia + File.separator + AppProperties.getInstance().getString("DIR_AUDIO", "AUDIOS"));
        sMap.put(DIR_IMAGE, nomedia + File.separator + AppProperties.getInstance().getString("DIR_IMAGE", "DRAMETRO_IMAGES"));
        sMap.put(DIR_THUMB, nomedia + File.separator + AppProperties.getInstance().getString("DIR_THUMB", "THUMBS"));
        sMap.put(DIR_OTHERS, nomedia + File.separator + AppProperties.getInstance().getString("DIR_OTHERS", "OTHERS"));
        sMap.put(DIR_TEMP, nomedia + File.separator + AppProperties.getInstance().getString("DIR_TEMP", "TEMPS"));
        sMap.put(DIR_DATA, nomedia + File.separator + AppProperties.getInstance().getString("DIR_DATA", "DATA"));
        sMap.put(DIR_IMAGE_COMPRESSED, sMap.get(DIR_IMAGE) + File.separator + AppProperties.getInstance().getString("DIR_IMAGE_COMPRESSED", "DRAMETRO_IMAGES_COMPRESSED"));
        sMap.put(DIR_IMAGE_FLOW_CACHE, sMap.get(DIR_IMAGE) + File.separator + AppProperties.getInstance().getString("DIR_IMAGE_FLOW_CACHE", "IMG_CACHER"));
        // Crash, logs (next line) and report data sit directly under root, not under the nomedia
        // folder; with defaults crash is root/CRASH.
        sMap.put(DIR_CRASH,root + File.separator + AppProperties.getInstance().getString("DIR_CRASH", "CRASH"));
        sMap.put(DIR_LOGS,root + File.separator + AppProperties.getInstance().getString("DIR_LOGS", "LOGS"));
        sMap.put(DIR_UPDATE,nomedia + File.separator + AppProperties.getInstance().getString("DIR_UPDATE", "UPDATE"));
        sMap.put(DIR_UPDATE_BOX_LAUNCHER,sMap.get(DIR_UPDATE) + File.separator + AppProperties.getInstance().getString("DIR_UPDATE_BOX_LAUNCHER", "UPDATE_BOX_LAUNCHER"));
        sMap.put(DIR_UPDATE_BOX_SERVER,sMap.get(DIR_UPDATE) + File.separator + AppProperties.getInstance().getString("DIR_UPDATE_BOX_SERVER", "UPDATE_BOX_SERVER"));
        // Property key BOX_CACHER is used as it stands; the folder sits under the image directory,
        // so with defaults it is root/.nomedia/DRAMETRO_IMAGES/BOX_PICTURE_CACHER.
        sMap.put(DIR_BOX_PICTURE,sMap.get(DIR_IMAGE) + File.separator + AppProperties.getInstance().getString("BOX_CACHER", "BOX_PICTURE_CACHER"));
        sMap.put(DIR_REORT_DATA, root + File.separator + AppProperties.getInstance().getString("DIR_REPORT_DATA", "BOX_LOGS"));
        // mkdirs creates missing parents too, and its boolean result is not checked, so a
        // directory that could not be created shows up only when it is used.
        for (int key:DIRS) {
            File file = new File(sMap.get(key));
            // Logs only the last path segment of each directory, at error level.
            Log.e("==========",file.getName());
            if (!file.exists()) {

                file.mkdirs();
            }
        }

        // remove the misspelled ".nomida" directory if it exists
        File notMER=new File(root+File.separator+".nomida");
        if (notMER.exists()){
            FileUtils.deleteAll(notMER);
        }
    }

    /**
     * Root is the public external storage directory named by property DIR_ROOT (default
     * Drametro_N) plus the sub-app package name after makeSafe; with defaults and package "pkg"
     * the result is <external>/Drametro_N/pkg. The File is turned into a string by concatenation.
     */
    private static String getAppRootDir() {
        String root =
                Environment.getExternalStoragePublicDirectory(
                        AppProperties.getInstance()
                                .getString("DIR_ROOT", "Drametro_N")) + File.separator + StringUtils.makeSafe(BaseAppCtx.getBaseInstance().getSubAppPackName());
        LogUtils.e(TAG, "---# root dir is : " + root);
        return root;
    }

    public static String getDefaultVideoPath() {
        return getPathByIndex(DIR_VIDEO);
    }

    public static String getDefaultAudioPath() {
        return getPathByIndex(DIR_AUDIO);
    }

    public static String getDefaultImagePath() {
        return getPathByIndex(DIR_IMAGE);
    }
    public static String getDefaultImageCompressedPath(){return getPathByIndex(DIR_IMAGE_COMPRESSED);}

    public static String getDefaultImageCachePath(){return getPathByIndex(DIR_IMAGE_FLOW_CACHE);}

    public static String getDefaultThumbPath() {
        return getPathByIndex(DIR_THUMB);
    }

    public static String getRootPath() {
        return getPathByIndex(DIR_ROOT);
    }

    public static String getDefaultTempPath() {
        return getPathByIndex(DIR_TEMP);
    }

    public static String getDefaultOthersPath() {
        return getPathByIndex(DIR_OTHERS);
    }

    public static String getDefaultDataPath() {
        return getPathByIndex(DIR_DATA);
    }

    public static String getDefaultCrashPath() {
        return getPathByIndex(DIR_CRASH);
    }

    public static String getDefaultLogsPath() {
        return getPathByIndex(DIR_LOGS);
    }

    public static String getDefaultUpdatePath() {
        return getPathByIndex(DIR_UPDATE);
    }

    public static String getDefaultUpdateBoxLauncherPath() {
        return getPathByIndex(DIR_UPDATE_BOX_LAUNCHER);
    }

    public static String getDefaultBoxPictureCachePath() {
        return getPathByIndex(DIR_BOX_PICTURE);
    }
    public static String getDefaultRootDir() {
        return getPathByIndex(DIR_ROOT);
    }
    public static String getDefaultReportDataPath() {
        return getPathByIndex(DIR_REORT_DATA);
    }

    public static String  getDefaultUpdateBoxServerPath(){
        return getPathByIndex(DIR_UPDATE_BOX_SERVER);
    }

    /**
     * An id absent from sMap yields a null path, and new File(null) then throws
     * NullPointerException; every id used by the public getters is filled in init. With defaults
     * getDefaultImageCompressedPath returns
     * root/.nomedia/DRAMETRO_IMAGES/DRAMETRO_IMAGES_COMPRESSED.
     */
    private static String getPathByIndex(int dir) {
        if (null == sMap || sMap.size() == 0) {
            init();
        }
        String path = sMap.get(dir);
        //if dir is not there, mkdirs
        File f = new File(path);
        // Runs on every getter call, so a directory deleted after startup is recreated before its
        // path is returned.
        if(!f.exists()){
            f.mkdirs();
        }
        return path;
    }
}
