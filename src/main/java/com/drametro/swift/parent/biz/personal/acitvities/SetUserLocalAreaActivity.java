/*
 * Top-level region screen: a titled list activity that hosts a single SetUserLocalAreaFragment and
 * records Countly sessions while it is visible.
 */
package com.drametro.swift.parent.biz.personal.acitvities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.app.activities.BaseListActivity;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.support.v4.app.Fragment;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.personal.fragments.SetUserLocalAreaFragment;

import ly.count.android.sdk.Countly;

/**
 * 类名: SetUserLocalAreaActivity
 * 类注释: 设置地区首页
 */
public class SetUserLocalAreaActivity extends BaseListActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // Countly tracking starts here and stops in onStop, so it matches the time the screen is
        // visible.
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    @Override
    protected Fragment[] onGenerateListFragment() {
        // A new fragment instance is created on each call, and the Intent supplies it no input.
        return new Fragment[]{
                new SetUserLocalAreaFragment(),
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

    /**
     * Plain start with no extras.
     */
    public static void launchActivity(Activity act) {
        Intent intent = new Intent(act, SetUserLocalAreaActivity.class);
        act.startActivity(intent);
    }

    public static void launchActivityForResult(Activity act) {
        Intent intent = new Intent(act, SetUserLocalAreaActivity.class);
        // Uses startActivity just like launchActivity, so act gets no onActivityResult call for
        // this screen.
        act.startActivity(intent);
    }
}
