/*
 * Provides a developer settings screen with two controls. The first is a toggle for saving debug
 * logs, shown only while AppCtx reports debugging. The second is a row showing the size of the
 * Countly shared-preferences store, which can be cleared after a confirmation dialog. initViews
 * seeds the toggle from the current setting, setViews reads the store's file size, and onClick
 * routes clicks by view id.
 */
package com.drametro.swift.parent.biz.management.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;

import java.io.File;

public class DevConfigActivity extends HBaseActivity implements View.OnClickListener {
    private ToggleButton mDebugModeButton;
    private TextView mCountlyShareState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting_dev);
        initViews();
        setViews();
    }

    private void initViews() {
        mDebugModeButton = (ToggleButton) findViewById(R.id.togglebtn_debug);
        mDebugModeButton.setVisibility(AppCtx.getInstance().isDebugging()? View.VISIBLE:View.GONE);
        // Starts the toggle in the saved state; updateDebugModeEnable writes the new state back
        // when it is clicked.
        mDebugModeButton.setChecked(AppCtx.getInstance().mSettingConfig.isEnableDebugLogSave());
        mCountlyShareState = (TextView) findViewById(R.id.textCountlySharePre);
    }

    private void setViews() {
        // The size is read straight from the preferences XML file, and a missing file counts as 0
        // bytes.
        File f = new File("/data/data/com.drametro.swift.parent/shared_prefs/COUNTLY_STORE.xml");
        long len = 0;
        if (f.exists()) {
            len = f.length();
        }

        // Integer division truncates to whole KiB: 3000 bytes shows "2kib", and anything under
        // 1024 bytes shows "0kib".
        mCountlyShareState.setText(len/1024 + "kib");
    }

    private void updateDebugModeEnable() {
        boolean isChecked = mDebugModeButton.isChecked();
        AppCtx.getInstance().mSettingConfig.setEnableDebugLogSave(isChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.togglebtn_debug:
                updateDebugModeEnable();
                break;
            case R.id.countlySharePreLayout:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否对Countly share 进行清除操作？")
                        .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                File f = new File("/data/data/com.drametro.swift.parent/shared_prefs/COUNTLY_STORE.xml");
                                if (f.exists()) {
                                    // Clears the store through the SharedPreferences API. apply
                                    // writes asynchronously, so the file may not have shrunk yet
                                    // when this returns.
                                    SharedPreferences sharedPreferences = getSharedPreferences("COUNTLY_STORE",
                                            MODE_PRIVATE);
                                    sharedPreferences.edit().clear().apply();
                                }
                                // The label is reset to zero without re-reading the file, even
                                // when the file did not exist.
                                mCountlyShareState.setText("0kib");
                            }
                        })
                        .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
                break;
            default:
                break;
        }
    }
}
