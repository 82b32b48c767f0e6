/*
 * Checks the home shell's four tabs and the exit-to-login launch. openHome signs in and opens
 * HomeNewActivity. Each tab button is clicked in turn, and the test checks that it becomes
 * selected and that a fragment of the paired class exists with a view. Then HomeNewActivity is
 * started again with INTENT_EXIT_TO_LOGIN set, and the test expects it to finish and start
 * LoginActivity.
 */
package com.drametro.swift.parent.biz.home.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.drametro.swift.parent.biz.home.HomeJobCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.home.fragments.HomeAccountTabFragment;
import com.drametro.swift.parent.biz.home.fragments.HomeBrowseTabFragment;
import com.drametro.swift.parent.biz.home.fragments.HomeLearnedTabFragment;
import com.drametro.swift.parent.biz.home.fragments.HomessFragment;
import com.drametro.swift.parent.biz.passport.activities.LoginActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home shell with its four tabs; the exit-to-login launch. */
public class HomeTest extends HomeJobCase {

    @Test
    public void homeShowsFourTabsAndExitLeadsToLogin() {
        HomeNewActivity home = openHome();
        // tabs and ids are paired by index, so both arrays must keep the same order and length.
        Class<?>[] tabs = {HomessFragment.class, HomeBrowseTabFragment.class, HomeLearnedTabFragment.class,
                HomeAccountTabFragment.class};
        int[] ids = {R.id.home_tab_archive, R.id.home_tab_browse, R.id.home_tab_learned, R.id.home_tab_account};
        // The fragment list is read once, before any tab is clicked.
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(ids[i]).performClick();
            idle(500);
            assertTrue(home.findViewById(ids[i]).isSelected());
            Fragment shown = null;
            // If several fragments match the class, the last one in the list is the one checked.
            for (Fragment f : fragments) {
                if (tabs[i].isInstance(f)) {
                    shown = f;
                }
            }
            // The class name is the failure message, so a missing tab is named.
            assertNotNull(tabs[i].getName(), shown);
            assertNotNull(shown.getView());
        }

        // The extra alone makes the activity finish and hand over to LoginActivity.
        Intent exit = new Intent(app, HomeNewActivity.class).putExtra(AppCtx.INTENT_EXIT_TO_LOGIN, true);
        HomeNewActivity again = start(HomeNewActivity.class, exit);
        assertTrue(again.isFinishing());
        assertTrue(next(again) instanceof LoginActivity);
    }
}
