/*
 * Shared constants: integer codes for announcement actions and for telling which screen or step a
 * modify request comes from, two string keys, a download address, and two folder paths under
 * external storage.
 */
package com.drametro.swift.parent.biz.management.constant;

import android.os.Environment;

import java.io.File;

public class ContastValue {

    /**
     * 通知下载停止
     */
    public final static int ANNOUNCEMENT_STOPDOWNLOAD = 0;

    /**
     * 通知上传任务
     */
    public final static int ANNOUNCEMENT_UPLOAD = 1;

    /**
     * Minimum number of days used as an update default, kept at zero.
     */
    public final static int defaultMinUpdateDay = 0;

    /**
     * Built once, when the class is first initialized, by joining the external storage root, the
     * platform separator and the folder name, so it is not re-read if storage changes later.
     */
    public static final String CACHENAME = android.os.Environment.getExternalStorageDirectory() +File.separator + "baobeijia_parent";

    public static final String APK_SAVE_PATH = android.os.Environment.getExternalStorageDirectory() + File.separator + "apk_drametro";

    public static final String DOWNLOAD_APK_URL = "http://www.vendor.example/downloads?b=vendor&app=parent&ref=web";

    public static final int FROM_REMINDTEACHERACTIVITY = 4;

    public static final String ROUND_PLAY = "ROUND_PLAY";
    public static final String ONLY_WIFI_PUSH = "ONLY_WIFI_PUSH";

    /**
     * Codes in different groups share values: this one and MODIFY_USERPHOTO_FROM_ALBUM_JIEQU are
     * both 1, as is ANNOUNCEMENT_UPLOAD, so they can be told apart only when used in separate
     * contexts.
     */
    public static final int MODIFY_SEX_FROM_MINEACTIVITY = 1;
    public static final int MODIFY_USERPHOTO_FROM_ALBUM_JIEQU = 1;
    public static final int MODIFY_NICKNAME_FROM_MINEACTIVITY = 5;
    public static final int MODIF_SIGN_FROM_MINEACTIVITY = 6;

    public static final int MODIFY_USERPHOTO_FROM_PZ = 7;
    public static final int MODIFY_CAIJIAN_FROM_PZ = 8;
    public static final int MODIFY_KID_NAME_FROM_ADD_BABY_ACTIVITY = 9;
    public static final int MODIFY_BABY_NAME = 10;

    public static final int MODIFY_GUIDE_PARENT_ADDBABY_INFO = 11;

}
