/*
 * A web screen started for a result that shows the growth plan page for one class type and kid.
 * Every exit path goes through openKidPlan: the web fragment's back button, the system back key,
 * an H5 close request naming kidPlan, and the bottom button built by initBottomBtn. openKidPlan
 * records the class type through KidPlanTool, returns RESULT_OK and finishes, so the caller can
 * tell that the plan was seen.
 */
package com.drametro.swift.parent.biz.communicate.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.web.BaseWebViewActivity;
import com.drametro.swift.parent.content.ut.UT;

import java.util.HashMap;

public class KidPlanWebActivity1 extends BaseWebViewActivity {

    private String mClassType;
    private static String INTENT_KEY_CLASS_TYPE = "intent_key_class_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCtx.getInstance().registActivity(this);
        // mClassType is the preference key that openKidPlan later writes, so it must come from the
        // intent that launchKidPlanWeb filled.
        mClassType = getIntent().getStringExtra(INTENT_KEY_CLASS_TYPE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is reattached on each start, and only once the base class has created
        // mWebViewFragment.
        if (mWebViewFragment != null) {
            mWebViewFragment.getBackBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openKidPlan();
                }
            });
        }
    }

    private TextView initBottomBtn(LinearLayout layout) {
        TextView textView = new TextView(this);
        textView.setText("开启宝贝成长计划");
        textView.setTextColor(getResources().getColor(R.color.color_white));
        textView.setTextSize(16f);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_open_kid_plan_btn_bg));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openKidPlan();
                UT.event(KidPlanWebActivity1.this, "baby_plan_open", new HashMap());
            }
        });

        // The button copies its width and height from the layout's params, so the layout must
        // already have params set.
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        textView.setWidth(layoutParams.width);
        textView.setHeight(layoutParams.height);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public static void launchKidPlanWeb(Activity fromActivity, String class_type_id, String kid_id, int requestCode) {
        Intent intent = new Intent(fromActivity, KidPlanWebActivity1.class);
        intent.putExtra("url", getKidPlanUrlPath(class_type_id, kid_id));
        intent.putExtra(INTENT_KEY_CLASS_TYPE,class_type_id);
        fromActivity.startActivityForResult(intent,requestCode);
    }

    private static String getKidPlanUrlPath(String class_type_id, String kid_id) {
        String mainHosts = AppUrlMaker.getMainHosts();
        String authToken = AppCtx.getInstance().getAuthToken();
        // Example: host H, class type 3, kid 7 and token T give
        // H/h5/parent/growth_plan?class_type=3&show_btn=1&auth_token=T&kid_id=7. The values are
        // concatenated exactly as given.
        return mainHosts + "/h5/parent/growth_plan?class_type=" +
                class_type_id + "&show_btn=1&auth_token=" +
                authToken + "&kid_id=" + kid_id;
    }

    public void doPageH5Close(String target) {
        // Any other target value is ignored, and the page stays open.
        if ("kidPlan".equals(target)) {
            UT.event(this, "baby_plan_open", new HashMap());
            openKidPlan();
        }
    }

    private void openKidPlan() {
        KidPlanTool.recordKidPlan(mClassType);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        openKidPlan();
    }
}
