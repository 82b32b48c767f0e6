/*
 * Shows a three-page swipeable guide and recolors the window through PaletteUtils for each page.
 * onCreate inflates the pages into list, builds an adapter that serves those same views by index,
 * and attaches it with a page-change listener. The button on the last page turns off the
 * welcome-guide setting and then opens home; WelcomeActivity reads that setting to decide whether
 * to show this screen on later launches.
 */
package com.drametro.swift.parent.biz.welcome.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.welcome.HomeOpener;
import com.drametro.swift.parent.common.utils.PaletteUtils;

import java.util.ArrayList;

public class NewGuideActivity extends HBaseActivity {

    private ViewPager mGuideVp;
    private PagerAdapter adapter;
    private Context mContext;
    /**
     * Holds the page views in display order; the adapter reads it by position, so it must be
     * filled before the adapter is attached and asked for its count.
     */
    final ArrayList<View> list = new ArrayList<View>();

    /**
     * Finishes the calling activity after starting this one, so Back from the guide does not
     * return to it.
     */
    public static void launchActivity(Activity act) {
        Intent intent = new Intent(act, NewGuideActivity.class);
        act.startActivity(intent);
        act.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_guide);
        // Set before initData, which builds its LayoutInflater from this context.
        mContext = this;
        initViews();
        initData();
        initPagerAdapter();
        mGuideVp.setAdapter(adapter);
        mGuideVp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                super.onPageSelected(pos);
                setPettleByPos(pos);
            }
        });
        // The listener fires only on later page changes, so the first page's color is applied here
        // directly.
        setPettleByPos(0);
    }

    /**
     * Maps page index to a window color: 0 and 1 get their own colors, and any higher index, here
     * the last page, takes the third.
     */
    private void setPettleByPos(int pos) {
        int color;
        if (pos == 0) {
            color = Color.parseColor("#F5B44F");
        } else if (pos == 1) {
            color = Color.parseColor("#FFA2B8");
        } else {
            color = Color.parseColor("#17F1CF");
        }
        PaletteUtils.palette(this, color);
    }

    private void initViews() {
        mGuideVp = (ViewPager) findViewById(R.id.guide_vp);
    }


    private void initData() {
        LayoutInflater mLi = LayoutInflater.from(mContext);
        View mView1 = mLi.inflate(R.layout.new_item_vp_guide_one, null);
        View mView2 = mLi.inflate(R.layout.new_item_vp_guide_two, null);
        View mView3 = mLi.inflate(R.layout.new_item_vp_guide_three, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performStartActivity();
            }
        };
        // Only the third page gets a click handler; the first two pages offer no way out.
        mView3.findViewById(R.id.guide_open_btn).setOnClickListener(listener);
        list.add(mView1);
        list.add(mView2);
        list.add(mView3);
    }

    private void performStartActivity() {
        // Cleared before opening home so the next launch skips the guide; the lesson id passed is
        // null because the guide has none.
        AppCtx.getInstance().mSettingConfig.setEnableWelcomeGuide(false);
        HomeOpener.open(this, null);
    }

    private void initPagerAdapter() {
        // Reuses the three views from list instead of creating new ones: instantiateItem adds a
        // view to the pager and returns it as its key, destroyItem removes it, and
        // isViewFromObject matches them by identity.
        adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(list.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(list.get(position));
                return list.get(position);
            }

        };
    }
}
