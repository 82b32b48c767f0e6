/*
 * Second-level region screen that hosts a SetUserLOcalSecondLevelFragment and keeps the id passed
 * by launchActivity in the public id field.
 */
package com.drametro.swift.parent.biz.personal.acitvities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.app.activities.BaseListActivity;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.support.v4.app.Fragment;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.personal.fragments.SetUserLOcalSecondLevelFragment;

import ly.count.android.sdk.Countly;

/**
 * 类名: SetUserLocalSecondLevelActivity
 * 类注释: 设置地区第二级Setting页面
 */
public class SetUserLocalSecondLevelActivity extends BaseListActivity {
    /**
     * Null when the activity is started without the id extra.
     */
    public String id;

    @Override
    protected void onStart() {
        super.onStart();
        // Countly tracking runs from here until onStop.
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    @Override
    protected Fragment[] onGenerateListFragment() {
        return new Fragment[]{
                new SetUserLOcalSecondLevelFragment(),
        };
    }


    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_main));
        titleBar.setTextColor(getResources().getColor(R.color.theme_title_bar_text));
        titleBar.setLeftTextColor(getResources().getColor(R.color.title_bar_text_btn_normal));
        titleBar.setTitleText("地区");
        titleBar.enableBackFinish(this);
        return true;
    }

    @Override
    protected void doCreate() {
        super.doCreate();
        // Assigned only after super.doCreate() returns, so any code that runs inside that call
        // still sees id as null; the third-level screen reads its id in onGenerateListFragment
        // instead.
        id = getIntent().getStringExtra("id");
    }


    public static void launchActivity(Activity act, String id) {
        Intent intent = new Intent(act, SetUserLocalSecondLevelActivity.class);
        // The key "id" must match the one read in doCreate.
        intent.putExtra("id", id);
        act.startActivity(intent);
    }
}
