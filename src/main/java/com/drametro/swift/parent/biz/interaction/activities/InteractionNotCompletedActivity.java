/*
 * Shows the unfinished-activities screen with a fixed title; the content comes from the
 * ac_interaction_not_completed layout, and the only click handled is back, which finishes the
 * activity.
 */
package com.drametro.swift.parent.biz.interaction.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBaseActivity;

public class InteractionNotCompletedActivity extends HBaseActivity implements android.view.View.OnClickListener {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is removed before setContentView, as Android requires window features to
		// be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_interaction_not_completed);
	    ((TextView) findViewById(R.id.title)).setText("未完成的活动");
        findViewById(R.id.text_btn_back).setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.text_btn_back:
            finish();
            break;
        default:
            break;
        }
    }
}
