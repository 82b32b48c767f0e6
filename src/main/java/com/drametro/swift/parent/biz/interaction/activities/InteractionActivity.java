/*
 * Opens a screen for one child's interactions from which the parent can reach that child's
 * growth-plan web page. launch stores the kid id under "intent_kid_id_key", onCreate wires the
 * back and plan buttons, and onClick reads that same extra back. The plan URL combines the main
 * host, the child's class type from the account info, the auth token and the kid id, and each tap
 * is logged as an analytics event.
 */
package com.drametro.swift.parent.biz.interaction.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.communicate.activities.KidPlanWebActivity2;
import com.drametro.swift.parent.content.ut.UT;

import java.util.HashMap;

public class InteractionActivity extends HBaseActivity implements android.view.View.OnClickListener {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the window
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_interaction);
	    ((TextView) findViewById(R.id.title)).setText(R.string.string_interaction_title);
        findViewById(R.id.text_btn_back).setOnClickListener(this);
        findViewById(R.id.btn_check_kid_plan).setOnClickListener(this);
	}

    public static void launch (Activity act, final String mKidId) {
        // A null or empty id stops here with a toast, so the screen never starts without the extra
        // that onClick reads.
        if (StringUtils.isEmpty(mKidId)) {
            ToastUtils.show(act, "kidId为空");
            return;
        }
        Intent intent = new Intent(act, InteractionActivity.class);
        intent.putExtra("intent_kid_id_key", mKidId);
        act.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.text_btn_back:
            finish();
            break;
        case R.id.btn_check_kid_plan:
            final String kidId = getIntent().getStringExtra("intent_kid_id_key");
            final String classType = AppCtx.getInstance().mAccountInfo.getClassTypeByKidId(kidId);
            // The values are joined as they are, e.g. host +
            // "/h5/parent/growth_plan?class_type=C&auth_token=T&kid_id=K".
            KidPlanWebActivity2.launchKidPlan2(this, AppUrlMaker.getMainHosts() + "/h5/parent/growth_plan?class_type=" + classType + "&auth_token=" + AppCtx.getInstance().getAuthToken() +"&kid_id=" + kidId);
            UT.event(this, "home_baby_plan_touch", new HashMap<String, String>());
            break;
        default:
            break;
        }
    }
}
