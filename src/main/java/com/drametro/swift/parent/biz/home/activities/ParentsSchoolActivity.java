/*
 * Parent-school page: the plugin web screen, launched with both back and refresh buttons.
 */
package com.drametro.swift.parent.biz.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ParentsSchoolActivity extends CCPluginWebActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void launchParentSchool(Activity act,String url) {
        Intent intent = new Intent(act, ParentsSchoolActivity.class);
        // Builds the same intent HBWebViewActivity.doLaunch would, with the URL and type extras.
        intent.putExtra(INTENT_KEY_URL, url);
        // 显示返回和刷新按钮
        intent.putExtra(INTENT_VALUE_KEY, TYPE_FOUR_HAVE_ALL);
        act.startActivity(intent);
    }
}
