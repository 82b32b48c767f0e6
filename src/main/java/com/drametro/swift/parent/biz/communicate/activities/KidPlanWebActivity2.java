/*
 * Opens a URL in the shared web view screen and logs a back event when the user leaves a growth
 * plan page.
 */
package com.drametro.swift.parent.biz.communicate.activities;

import android.app.Activity;

import com.drametro.swift.parent.app.web.BaseWebViewActivity;
import com.drametro.swift.parent.content.ut.UT;

import java.util.HashMap;

public class KidPlanWebActivity2 extends BaseWebViewActivity {
    public static void launchKidPlan2(Activity activity,String url){
        doLaunch(activity, KidPlanWebActivity2.class,url);
    }
    @Override
    protected void performDoingBack() {
        super.performDoingBack();
        // The check runs after the base back handling, against the URL the fragment reports at
        // that point.
        if(mWebViewFragment != null && mWebViewFragment.getCurrentUrl()!=null && mWebViewFragment.getCurrentUrl().contains("growth_plan")){
            UT.event(this, "baby_plan_back",new HashMap());
        }
    }
}
