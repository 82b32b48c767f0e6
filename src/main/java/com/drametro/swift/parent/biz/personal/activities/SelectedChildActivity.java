/*
 * Hosts a SelectedChildFragment as its only list page under a themed title bar whose back button
 * finishes the screen. The list base class builds the page from onGenerateListFragment, and
 * Countly tracks the session in onStart and onStop.
 */
package com.drametro.swift.parent.biz.personal.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.app.activities.BaseListActivity;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.support.v4.app.Fragment;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.personal.fragments.SelectedChildFragment;

import ly.count.android.sdk.Countly;

public class SelectedChildActivity extends BaseListActivity {
    public static void launchActivity(Activity act){
        Intent intent=new Intent(act,SelectedChildActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    @Override
    protected Fragment[] onGenerateListFragment() {
        return new Fragment[]{new SelectedChildFragment()};
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_main));
        titleBar.setTextColor(getResources().getColor(R.color.theme_title_bar_text));
        titleBar.setLeftTextColor(getResources().getColor(R.color.title_bar_text_btn_normal));
        titleBar.setTitleText("我的宝贝");
        titleBar.enableBackFinish(this);
        return true;
    }
}
