/*
 * Opens home, switches to the account tab and clicks seven rows in order. Each click must start
 * the activity at the same index in screens. Payment and i_buy both lead to WXPayEntryActivity.
 */
package com.drametro.swift.parent.biz.home.fragments;

import android.content.Intent;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.childmanage.activities.ChildDetailsActivity;
import com.drametro.swift.parent.biz.home.HomeJobCase;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.management.activitys.SettingActivity;
import com.drametro.swift.parent.biz.notice.activities.FlowNoticeActivity;
import com.drametro.swift.parent.biz.performance.activity.LeafAccelerateListActivity;
import com.drametro.swift.parent.biz.personal.activities.MineActivity;
import com.drametro.swift.parent.wxapi.WXPayEntryActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Each row of the account tab opens its screen. */
public class AccountTabTest extends HomeJobCase {

    @Test
    public void eachRowOpensItsScreen() {
        HomeNewActivity home = openHome();
        home.findViewById(R.id.home_tab_account).performClick();
        idle(500);
        // rows and screens are paired by index and must stay the same length.
        int[] rows = {R.id.item_profile, R.id.item_teacher_notify, R.id.item_payment, R.id.item_i_buy, R.id.item_babies,
                R.id.item_leaf_invite, R.id.item_setting};
        Class<?>[] screens = {MineActivity.class, FlowNoticeActivity.class, WXPayEntryActivity.class,
                WXPayEntryActivity.class, ChildDetailsActivity.class, LeafAccelerateListActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // Each read takes the next started intent off the queue, so every click is checked
            // against the intent it started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
