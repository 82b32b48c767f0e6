/*
 * Third-level region screen that hosts a SetUserLOcalThreeLevelFragment and keeps the city id from
 * the launch Intent in the public cityId field.
 */
package com.drametro.swift.parent.biz.personal.acitvities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.app.activities.BaseListActivity;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.support.v4.app.Fragment;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.personal.fragments.SetUserLOcalThreeLevelFragment;

import ly.count.android.sdk.Countly;

/**
 * 类名:SetUserLocalThreeLevelActivity
 * 类注释:设置地区第三级但是Setting直接的Activity
 */
public class SetUserLocalThreeLevelActivity extends BaseListActivity {
    /**
     * The empty default is replaced by null if the cityid extra is missing.
     */
    public String cityId = "";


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
        // Read before the fragment is created, so the value is already set when
        // SetUserLOcalThreeLevelFragment is constructed.
        cityId = getIntent().getStringExtra("cityid");
        return new Fragment[]{
                new SetUserLOcalThreeLevelFragment(),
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

    public static void launchActivity(Activity act, String cityid) {
        Intent intent = new Intent(act, SetUserLocalThreeLevelActivity.class);
        // The lower-case key "cityid" must match the key read in onGenerateListFragment.
        intent.putExtra("cityid", cityid);
        act.startActivity(intent);
    }

}
