/*
 * Shared constants and helpers for the photo picking, preview, camera and publish screens. They
 * cover request and result codes, the intent extra key for SPM lists, and tests for those codes.
 * They read SPM lists from a result intent and finish an activity with a result. They also enforce
 * the nine-picture limit and check an album's stored from_type.
 */
package com.drametro.swift.parent.biz.album.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.AlbumItemDao;
import android.drametro.core.db.DBManager;
import android.text.TextUtils;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.album.model.SPM;

import java.util.ArrayList;
import java.util.List;

public class PH {
    /**
     * 一次最多允许传9张图片
     */
    public static final int MAX_PIC_NUM = 9;

    public static final int INTENT_REQUEST_CODE_PREVIEW = 10086;
    public static final int INTENT_REQUEST_CODE_CAMERA = 1888;
    public static final int INTENT_REQUEST_CODE_PUBLISH = 10010;

    /**
     * These differ from Activity.RESULT_OK and RESULT_CANCELED, so callers must test results with
     * onDoneResult and onCanceldResult, not the platform constants.
     */
    public static final int INTENT_RESULT_CODE_DONE = 10001;
    public static final int INTENT_RESULT_CODE_CANCELED = 10002;

    public static final String INTENT_EXTRA_SMP_LIST = "intent_extra_smp_list";

    public static boolean onPerviewBack(int requestCode){
        return requestCode == INTENT_REQUEST_CODE_PREVIEW;
    }

    public static boolean onPublishBack(int requestCode){
        return requestCode == INTENT_REQUEST_CODE_PUBLISH;
    }
    public static boolean onCameraBack(int requestCode) {
        return requestCode == INTENT_REQUEST_CODE_CAMERA;
    }

    public static boolean onDoneResult(int resultCode) {
        return resultCode == INTENT_RESULT_CODE_DONE;
    }

    public static boolean onCanceldResult(int resultCode) {
        return resultCode == INTENT_RESULT_CODE_CANCELED;
    }

    /**
     * Always returns a new, non-null list, empty when the intent or its extra is missing.
     */
    public static ArrayList<SPM> getSPMsFromIntent(Intent data) {
        ArrayList<SPM> spms = new ArrayList<SPM>();
        if (data != null) {
            ArrayList<SPM> temp = data.getParcelableArrayListExtra(INTENT_EXTRA_SMP_LIST);
            if (temp != null) {
                spms.addAll(temp);
            }
        }
        return spms;
    }

    /**
     * @param size 当时的图片张数
     * @return true警告用户，或者禁用选择，否则直接选择
     * <p>
     * {@link #MAX_PIC_NUM}
     */
    public static boolean maxChecking(Context ctx, int size) {
        // True already at the limit: size 8 gives false so a ninth may be added, while size 9
        // gives true and shows the warning formatted with MAX_PIC_NUM. A null context skips the
        // toast but still returns the flag.
        final boolean above = size >= MAX_PIC_NUM;
        if (above && ctx != null) {
            ToastUtils.show(ctx, String.format(ctx.getResources().getString(R.string.photo_select_warn), MAX_PIC_NUM));
        }
        return above;
    }

    public static void finishWithCanceledResult(Activity act, ArrayList<SPM> spms) {
        finishWithResult(act, spms, INTENT_RESULT_CODE_CANCELED);
    }

    public static void finishWithDoneResult(Activity act, ArrayList<SPM> spms) {
        finishWithResult(act, spms, INTENT_RESULT_CODE_DONE);
    }

    /**
     * setResult must come before finish for the caller to receive the list; a null activity does
     * nothing.
     */
    public static void finishWithResult(Activity act, ArrayList<SPM> spms, int resultCode) {
        if (act != null) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(INTENT_EXTRA_SMP_LIST, spms);
            act.setResult(resultCode, intent);
            act.finish();
        }
    }


    /**
     * An empty id or no stored album gives false; otherwise only the first matching row is
     * checked.
     */
    public static boolean isCurrentUsersAlbum(String album_id) {
        boolean is = false;
        if (StringUtils.isNotEmpty(album_id)) {
            List<AlbumItem> list = DBManager.queryWithWhere(AppCtx.getInstance().getBaseDaoSession(), AlbumItem.class, AlbumItemDao.Properties.Album_id.eq(album_id));

            if (!CheckUtils.isEmptyList(list)) {
                AlbumItem albumItem = list.get(0);
                if (albumItem != null) {
                    // The album counts as the user's when from_type is "parent" or is null or
                    // empty; any other value gives false.
                    String type = albumItem.getFrom_type();
                   if (!TextUtils.isEmpty(type) && type.equals("parent")) {
                            is = true;
                   } else if (TextUtils.isEmpty(type)) {
                        is = true;
                   }
                }
            }
        }
        return is;
    }
}
