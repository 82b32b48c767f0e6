/*
 * Screen with a fixed title and a back button. onCreate sets up the window, the content and the
 * click listener, and onClick finishes the activity when the back button is tapped.
 */
package com.drametro.swift.parent.biz.notice.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBaseActivity;

/**
 * 老师通知: hosts FlowNoticeFragment, declared in the layout with id notice_fragment.
 */
public class FlowNoticeActivity extends HBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting one after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_flow_notice);
        ((TextView) findViewById(R.id.title)).setText("老师通知");
        findViewById(R.id.text_btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so every other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.text_btn_back:
                finish();
                break;

            default:
                break;
        }
    }
}
