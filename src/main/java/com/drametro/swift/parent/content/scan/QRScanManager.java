/*
 * Static entry points that open the QR scan activity for a result from either an Activity or a
 * Fragment. Every public overload fills in defaults and forwards to the single private openToScan,
 * which builds the intent and picks the host. Defaults are REQUEST_CODE_SCAN for the request code
 * and no detail key or event-key entity. The input button defaults to shown in
 * openToScan(Activity) and to hidden in openToScan(Activity, ScanEvent4UTKeyEntity).
 */
package com.drametro.swift.parent.content.scan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.zxing.client.android.ZbarCaptureActivity;

/**
 * 处理二维码扫描相关的操作，使用静态方法。
 */
public class QRScanManager {
    /**
     * Default request code; isFromScan recognises only this value, so callers passing their own
     * code must match it themselves.
     */
    public static final int REQUEST_CODE_SCAN = 1024;

    public static void openToScan(Activity act) {
        openToScan(act, true);
    }

    public static void openToScan(Activity act, boolean isShowInputButton) {
        openToScan(act, isShowInputButton, REQUEST_CODE_SCAN);
    }

    public static void openToScan(Fragment act, boolean isShowInputButton) {
        openToScan(act, isShowInputButton, REQUEST_CODE_SCAN);
    }

    /**
     * Returns false for results of scans started with a custom request code.
     */
    public static boolean isFromScan(int requestCode) {
        return requestCode == REQUEST_CODE_SCAN;
    }

    public static void openToScan(Activity act, boolean isShowInputButton, int requestCodeForBack) {
        openToScan(act, isShowInputButton, null, null, requestCodeForBack);
    }

    public static void openToScan(Activity act, int requestCodeForBack) {
        openToScan(act, true, null, null, requestCodeForBack);
    }

    public static void openToScan(Activity act, boolean isShowInputButton, String detailKey,
                                  int requestCodeForOpenZbarCaptureActivity) {
        openToScan(act, isShowInputButton, detailKey, null, requestCodeForOpenZbarCaptureActivity);
    }

    public static void openToScan(Activity act, boolean isShowInputButton,
                                  ScanEvent4UTKeyEntity keyEntity,
                                  int requestCodeForOpenZbarCaptureActivity) {
        openToScan(act, isShowInputButton, null, keyEntity, requestCodeForOpenZbarCaptureActivity);
    }

    public static void openToScan(Fragment act, boolean isShowInputButton,
                                  int requestCodeForOpenZbarCaptureActivity) {
        openToScan(act, isShowInputButton, null, null, requestCodeForOpenZbarCaptureActivity);
    }

    public static void openToScan(Activity act, boolean isShowInputButton, ScanEvent4UTKeyEntity keyEntity) {
        openToScan(act, isShowInputButton, null, keyEntity, REQUEST_CODE_SCAN);
    }

    public static void openToScan(Activity act, ScanEvent4UTKeyEntity keyEntity) {
        // Unlike openToScan(Activity), this overload hides the input button.
        openToScan(act, false, null, keyEntity, REQUEST_CODE_SCAN);
    }

    public static void openToScan(Activity act, boolean isShowInputButton,
                                  String detailKey,
                                  ScanEvent4UTKeyEntity keyEntity,
                                  int requestCodeForOpenZbarCaptureActivity) {

        openToScan(act, null, isShowInputButton, detailKey,
                keyEntity, requestCodeForOpenZbarCaptureActivity);
    }

    public static void openToScan(Fragment fragment, boolean isShowInputButton,
                                  String detailKey,
                                  ScanEvent4UTKeyEntity keyEntity,
                                  int requestCodeForOpenZbarCaptureActivity) {

        openToScan(null, fragment, isShowInputButton, detailKey,
                keyEntity, requestCodeForOpenZbarCaptureActivity);
    }

    /**
     * Exactly one of act or fragment is non-null when called from the public overloads; when a
     * fragment is given, it starts the activity and receives the result.
     */
    private static void openToScan(Activity act, Fragment fragment, boolean isShowInputButton,
                                   String detailKey,
                                   ScanEvent4UTKeyEntity keyEntity,
                                   int requestCodeForOpenZbarCaptureActivity) {

        // Returns without doing anything when there is neither a fragment attached to an activity
        // nor an activity.
        if (fragment == null || fragment.getActivity() == null) {
            if (act == null) {
                return;
            }
        }

        Intent zbarCaptureIntent = new Intent();
        zbarCaptureIntent.setAction("com.google.zxing.client.android.SCAN");
        zbarCaptureIntent.putExtra("whereFrom",0);
        // setClass makes the intent explicit, so the scan activity from getIntentClass starts even
        // though an action string is also set.
        zbarCaptureIntent.setClass(fragment != null ? fragment.getActivity(): act,
                getIntentClass());
        if (detailKey != null) {
            zbarCaptureIntent.putExtra(
                    "ALERT_DETAIL_KEY",
                    detailKey);
        }
        // The entity travels as a Parcelable extra, which is why ScanEvent4UTKeyEntity implements
        // Parcelable.
        if (keyEntity != null) {
            zbarCaptureIntent.putExtra(
                    "SCAN_EVENT_4_UT_KEY_ENTITY",
                    keyEntity);
        }
        // The SHOW_INPUT extra is added only when true, so a hidden button means the extra is
        // absent rather than false.
        if (isShowInputButton) {
            zbarCaptureIntent.putExtra(
                    "SHOW_INPUT",
                    isShowInputButton);
        }

        if (fragment != null) {
            fragment.startActivityForResult(zbarCaptureIntent, requestCodeForOpenZbarCaptureActivity);
        } else {
            act.startActivityForResult(zbarCaptureIntent, requestCodeForOpenZbarCaptureActivity);
        }
    }

    /**
     * Single place naming the scan activity; the private openToScan uses it for every launch.
     */
    public static Class<? extends Activity> getIntentClass(){
        return ZbarCaptureActivity.class;
    }
}
