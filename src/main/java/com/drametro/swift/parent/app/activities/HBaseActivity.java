/*
 * Base activity that forwards the create, start and stop lifecycle calls to the Countly analytics
 * SDK, only when the SDK has been initialized, so screens still work without analytics.
 */
package com.drametro.swift.parent.app.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ly.count.android.sdk.Countly;

public class HBaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Countly.sharedInstance().isInitialized()) {
            Countly.onCreate(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().onStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().onStop();
        }
    }
}
