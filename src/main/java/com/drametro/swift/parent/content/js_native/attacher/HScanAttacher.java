/*
 * Passes a scan result string from an activity result to a handler. prepareScan records the
 * request code that was used to launch the scan, and onActivityResult reacts only to an OK result
 * carrying that code.
 */
package com.drametro.swift.parent.content.js_native.attacher;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.drametro.swift.parent.content.js_native.HSimpleAttacher;

public class HScanAttacher extends HSimpleAttacher
{
    public interface OnScanResultHandler
    {
        void onScanResult(String qrStr);
    }

    /**
     * Defaults to 0, so until prepareScan is called, only a result with request code 0 matches.
     */
    private int mRequestCode;
    private OnScanResultHandler mOnScanResultHandler;

    public HScanAttacher(OnScanResultHandler scanResultHandler)
    {
        this.mOnScanResultHandler = scanResultHandler;
    }

    /**
     * Must be called with the same code that is used to start the scanning activity, or its result
     * is ignored.
     */
    public void prepareScan(int requestCode)
    {
        this.mRequestCode = requestCode;
    }

    @Override
    public void onActivityResult(@NonNull Activity act, int requestCode, int resultCode, Intent data)
    {
        if (requestCode == mRequestCode && resultCode == Activity.RESULT_OK) {
            // The scanned text is read from the "SCAN_RESULT" string extra and is null if the
            // extra is absent.
            String qrStr = data.getStringExtra("SCAN_RESULT");
            if (mOnScanResultHandler != null) {
                mOnScanResultHandler.onScanResult(qrStr);
            }
        }
    }
}
