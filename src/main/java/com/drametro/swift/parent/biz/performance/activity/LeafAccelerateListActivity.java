/*
 * Screen with a fixed title and a back button. onCreate prepares the window, layout and listener,
 * and tapping back finishes the activity.
 */
package com.drametro.swift.parent.biz.performance.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBaseActivity;

/**
 * 加速邀请: hosts LeafAccelerateFragment, declared in the layout with id leaf_accelerate_fragment.
 */
public class LeafAccelerateListActivity extends HBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, because Android rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_leaf_accelerate_list);
        ((TextView) findViewById(R.id.title)).setText("加速邀请");
        findViewById(R.id.text_btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.text_btn_back:
                finish();
                break;

            default:
                break;
        }
    }
}
