/*
 * Starts the app from the welcome screen with an account already stored and checks where it ends.
 * launchAndSettle turns off the guide, starts WelcomeActivity, waits for it to start its next
 * screen and returns that screen's class name. Online, the stored token syncs the profile. When
 * the stored user id is empty, it is recovered from a User row with the same phone. With no
 * network, home opens and no request is sent.
 */
package com.drametro.swift.parent.biz.welcome;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.db.User;
import android.net.ConnectivityManager;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.welcome.activitys.WelcomeActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start with a stored token: auto-login online, the user id found again by phone, offline. */
public class AutoLoginTest extends AppTestCase {
    /**
     * Class name of the home screen that every test here expects to reach.
     */
    private static final String HOME = HomeNewActivity.class.getName();

    /** Starts from the launcher, past the guide, and returns the name of the screen that it started once settled. */
    private String launchAndSettle() {
        // With the guide off, a launch goes straight from the welcome screen to its next screen.
        app.mSettingConfig.setEnableWelcomeGuide(false);
        final Activity welcome = start(WelcomeActivity.class);
        // 1.5 seconds of idle time lets the welcome screen's delay pass before polling.
        idle(1500);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(welcome).peekNextStartedActivity() != null;
            }
        });
        // The welcome screen must finish itself when it moves on.
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void storedTokenSyncsProfileAndOpensHome() {
        SPAccountManager.commitAccountValue(PHONE, TOKEN, USER_ID);
        app.refreshBaseDao(); // as a start with a stored account leaves it: the account database open
        assertEquals(HOME, launchAndSettle());
        // The profile sync uses the stored token as auth_token.
        assertEquals(TOKEN, awaitRequest("/api/v4/users/u1001/profile").param("auth_token"));
        // The user name comes from the synced profile.
        assertEquals("明明妈妈", app.mAccountInfo.getUserName());
    }

    @Test
    public void missingUserIdIsFoundByLastPhoneNumber() {
        // A User row with the phone lets the start find the user id that the stored account lacks.
        User user = new User();
        user.setUser_id(USER_ID);
        user.setPhone_no(PHONE);
        app.getBaseDaoSession().insert(user);
        // The account is stored with an empty user id.
        SPAccountManager.commitAccountValue(PHONE, TOKEN, "");
        assertEquals(HOME, launchAndSettle());
        // The recovered id is written back to the stored account.
        assertEquals(USER_ID, SPAccountManager.getLocalUserId());
        awaitRequest("/api/v4/users/u1001/profile");
    }

    @Test
    public void offlineOpensHomeAtOnce() {
        SPAccountManager.commitAccountValue(PHONE, TOKEN, USER_ID);
        // A null active network makes the app see itself as offline.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(HOME, launchAndSettle());
        // Offline, no request at all reaches the server.
        assertTrue(server.getRequests().isEmpty());
    }
}
