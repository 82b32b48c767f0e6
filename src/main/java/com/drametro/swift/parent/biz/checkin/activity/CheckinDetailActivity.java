/*
 * Screen that hosts a single CheckinDetailFragment inside the base list activity, with an
 * indicator view pinned above the list. The title bar uses the theme colours and finishes the
 * screen on back. Countly session tracking is tied to onStart and onStop.
 */
package com.drametro.swift.parent.biz.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.app.activities.BaseListActivity;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.support.v4.app.Fragment;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.checkin.fragment.CheckinDetailFragment;

import ly.count.android.sdk.Countly;

public class CheckinDetailActivity extends BaseListActivity {

    @Override
    protected void doCreate() {
        super.doCreate();
        // The indicator is inflated with no parent, so the inflater applies none of its root's
        // layout params.
        addFragmentIndicator(getLayoutInflater().inflate(R.layout.indicator_checin_detail, null),
                E_IndicatorGravity.TOP);
    }

    /**
     * The base class gets a single fragment, so only one list page is shown.
     */
    protected Fragment[] onGenerateListFragment() {
        return new Fragment[]{
                new CheckinDetailFragment()
        };
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_main));
        titleBar.setTextColor(getResources().getColor(R.color.theme_title_bar_text));
        titleBar.setLeftTextColor(getResources().getColor(R.color.title_bar_text_btn_normal));
        titleBar.enableBackFinish(this);
        titleBar.setTitleText(R.string.checkin_detail);
        return true;
    }

    /**
     * Starts the screen from the caller with no extras; nothing else has to be set up first.
     */
    public static void launchActivity(Activity activity){
        Intent localIntent = new Intent(activity, CheckinDetailActivity.class);
        activity.startActivity(localIntent);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Countly is started after super.onStart and stopped after super.onStop, so each visible
        // period counts as one tracked start/stop pair.
        Countly.sharedInstance().onStart(this);
    }



    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }
}
