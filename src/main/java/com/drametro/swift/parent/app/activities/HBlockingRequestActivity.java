/*
 * Gives the activity a SimpleBlockingRequestor, created in onCreate and released in onDestroy and
 * on state restore, and exposes its GET and POST calls with a callback and a cancelable flag.
 */
package com.drametro.swift.parent.app.activities;

import android.drametro.core.content.AppCallback;
import android.os.Bundle;

import com.drametro.swift.parent.content.SimpleBlockingRequestor;

public class HBlockingRequestActivity extends HBaseActivity {

    protected SimpleBlockingRequestor mBlockingRequestor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The requestor exists only after onCreate, so blockingGet or blockingPost called earlier
        // finds the field null.
        mBlockingRequestor = new SimpleBlockingRequestor("HBlockingRequestActivity#");
    }

    public void blockingGet(String url, String[][] parameters, final AppCallback<String> callback, boolean cancelable){
        mBlockingRequestor.blockingGet(url, parameters, callback, cancelable);
    }

    public void blockingPost(String url, String[][] parameters, final AppCallback<String> callback, boolean cancelable){
        mBlockingRequestor.blockingPost(url,parameters,callback,cancelable);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The requestor made in this onCreate is released on restore, and the field still holds it
        // afterwards.
        mBlockingRequestor.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBlockingRequestor != null ){
            mBlockingRequestor.release();
        }
    }

}
