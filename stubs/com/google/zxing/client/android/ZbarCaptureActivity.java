/*
 * Stand-in for the camera QR scanner screen of the zbar scanner module
 * (com.google.zxing.client.android.ZbarCaptureActivity). No camera can be had: the screen returns
 * at once with the text handed to setScanResult (one scan each) as the "SCAN_RESULT" extra and
 * RESULT_OK, or with RESULT_CANCELED when none was handed over.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ZbarCaptureActivity extends Activity {

    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    public static final String SCAN_RESULT = "SCAN_RESULT";
    /**
     * The request code the app's screens handle as "scan result" when opened through openToScan.
     */
    public static final int REQUEST_CODE_SCAN = 54321;

    private static String sNextResult;

    /**
     * Hands over the text the next opened scanner returns, as if it had been scanned.
     */
    public static void setScanResult(String text) {
        sNextResult = text;
    }

    public static void openToScan(Activity act) {
        Intent intent = new Intent(ACTION_SCAN);
        intent.setClass(act, ZbarCaptureActivity.class);
        act.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = sNextResult;
        sNextResult = null;
        if (text != null) {
            Intent data = new Intent();
            data.putExtra(SCAN_RESULT, text);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
