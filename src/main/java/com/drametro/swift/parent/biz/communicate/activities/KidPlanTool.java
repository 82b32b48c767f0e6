/*
 * Records per key in the app's shared preferences that a kid plan was opened, reads that flag
 * back, and opens the kid plan web screen.
 */
package com.drametro.swift.parent.biz.communicate.activities;

import android.app.Activity;
import android.drametro.core.common.utils.StringUtils;

import com.drametro.swift.parent.app.AppCtx;

public class KidPlanTool {
    public static final int REQUEST_CODE_AUTO_OPEN_SEE_KID_PLAN = 1;
    public KidPlanTool() {

    }

    public static void recordKidPlan(String parm) {
        AppCtx.getInstance().commitSharedPreferences(parm, "true");
    }

    /**
     * A missing or empty stored value counts as false. Otherwise Boolean.parseBoolean returns true
     * only for "true" in any case, which is the value recordKidPlan writes.
     */
    public boolean judgeKidPlanWhetherPop(String parm) {
        String hisValueString = AppCtx.getInstance().getSharedPrefencesValue(parm);
        String storedValue = StringUtils.isEmpty(hisValueString) ? "false" : hisValueString;
        return Boolean.parseBoolean(storedValue);
    }

    public static void autoOpenSeeKidPlan(Activity activity, String class_type_id, String kid_id, int requestCode) {
        KidPlanWebActivity1.launchKidPlanWeb(activity, class_type_id, kid_id, requestCode);
    }
}
