/*
 * Groups the activities opened from the user import flow so they can be closed together. A
 * launching screen marks its Intent with wrappingIntent, and the started activity calls
 * addActIfWrapped to register itself in AppCtx's cache under one shared key. doFinish, called from
 * a marked activity, finishes every activity cached under that key and returns whether it did.
 */
package com.drametro.swift.parent.biz.userimport;

import android.app.Activity;
import android.content.Intent;

import com.drametro.swift.parent.app.AppCtx;

/**
 * 用户信息导入页面进入的页面需要首先
 * 使用 wrappingIntent（）       进行打标和添加这个分发的页面
 * 使用 addActIfWrapped（）    进行监测当前的页面是否从
 * 信息导入的页面跳转过来，如果是就注册当前activity
 *
 */
public class UIADC {

    private static String INTENT_KEY_USER_IMPORT_ACTIVITIES_CONTROL
            = "intent_key_key_user_import_activities_control";

    /**
     * Used both as the value of the marker extra and as the AppCtx cache key.
     */
    private static String KEY_USER_IMPORT_ACTIVITIES_CONTROL
            = "key_user_import_activities_control";


    public static void wrappingIntent(Intent intent) {
        intent.putExtra(INTENT_KEY_USER_IMPORT_ACTIVITIES_CONTROL,
                KEY_USER_IMPORT_ACTIVITIES_CONTROL);
    }

    public static boolean doFinish(Activity act) {
        if (hasWrapped(act)) {
            AppCtx.getInstance().finishAllCachedActivityWithKey(
                    KEY_USER_IMPORT_ACTIVITIES_CONTROL);
            return true;
        } else {
            return false;
        }
    }

    public static void addActIfWrapped(Activity act) {
        if (act != null && hasWrapped(act)) {
            addAct(act);
        }
    }

    private static boolean hasWrapped(Activity act) {
        // An activity counts as marked only when the extra equals this exact string. A null
        // activity or null intent reads as unmarked.
        return act != null && act.getIntent() != null &&
                KEY_USER_IMPORT_ACTIVITIES_CONTROL.equals(act.getIntent().
                        getStringExtra(INTENT_KEY_USER_IMPORT_ACTIVITIES_CONTROL));
    }

    private static void addAct(Activity act) {
        AppCtx.getInstance().addCacheActivity(KEY_USER_IMPORT_ACTIVITIES_CONTROL, act);
    }

}
