/*
 * Checks the launcher's first run, a later start and a start that is left at once. The first run
 * goes from the welcome screen to the guide pager, and its last page opens login. A second launch
 * skips the guide and ends on login, because no token is stored. Leaving the welcome screen within
 * half a second must stop it from starting any screen later.
 */
package com.drametro.swift.parent.biz.welcome;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.passport.activities.LoginActivity;
import com.drametro.swift.parent.biz.welcome.activitys.NewGuideActivity;
import com.drametro.swift.parent.biz.welcome.activitys.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's start, the first-run guide, and the way on to the login screen without a stored token. */
public class StartTest extends AppTestCase {

    private Activity launch() {
        // The launcher intent must name WelcomeActivity, and the same intent is then used to start
        // it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return start(WelcomeActivity.class, intent);
    }

    @Test
    public void firstRunShowsGuideThenEveryStartEndsOnLoginWithoutToken() {
        Activity welcome = launch();
        // 1.5 seconds of idle time lets the welcome screen's delay pass before its next screen is
        // read.
        idle(1500);
        Activity guide = next(welcome);
        assertTrue(guide instanceof NewGuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp);
        // Moves to the last guide page, which holds the open button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle(500);
        // The pager's last child is taken to be the last page once the pager has settled.
        View last = pager.getChildAt(pager.getChildCount() - 1);
        last.findViewById(R.id.guide_open_btn).performClick();
        assertTrue(next(guide) instanceof LoginActivity);

        // the next start skips the guide; without a stored token it ends on the login screen
        welcome = launch();
        // The second launch, with no stored token, must end on LoginActivity, and the welcome
        // screen must finish.
        idle(1500);
        assertTrue(next(welcome) instanceof LoginActivity);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void leavingTheWelcomeScreenAtOnceOpensNothingLater() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The welcome screen is driven by hand: created, started and resumed, then left after 500
        // ms and destroyed.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).create().start().resume();
        idle(500);
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        // Waiting past the welcome delay shows that no screen is started after the welcome screen
        // has been destroyed.
        idle(1500);
        assertNull(shadowOf(welcome.get()).peekNextStartedActivity());
    }
}
