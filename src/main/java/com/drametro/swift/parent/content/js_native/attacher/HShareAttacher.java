/*
 * Passes a share outcome code from an activity result to a handler. prepareShare records the
 * request code that was used to launch sharing, and onActivityResult reacts only to an OK result
 * carrying that code.
 */
package com.drametro.swift.parent.content.js_native.attacher;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.drametro.swift.parent.content.js_native.HSimpleAttacher;

public class HShareAttacher extends HSimpleAttacher
{
    public interface OnShareResultHandler
    {
        void onShareResult(int errCode);
    }

    /**
     * Defaults to 0, so until prepareShare is called, only a result with request code 0 matches.
     */
    private int mRequestCode;
    private OnShareResultHandler mShareResultHandler;

    public HShareAttacher(OnShareResultHandler shareResultHandler)
    {
        this.mShareResultHandler = shareResultHandler;
    }

    /**
     * Must be called with the same code that is used to start the share activity, or its result is
     * ignored.
     */
    public void prepareShare(int requestCode)
    {
        this.mRequestCode = requestCode;
    }

    @Override
    public void onActivityResult(@NonNull Activity act, int requestCode, int resultCode, Intent data)
    {
        if (requestCode == mRequestCode && resultCode == Activity.RESULT_OK) {
            // Reads the "CODE" int extra; when the extra is missing, the handler receives 1.
            int errCode = data.getIntExtra("CODE", 1);
            if (mShareResultHandler != null) {
                mShareResultHandler.onShareResult(errCode);
            }
        }
    }
}
