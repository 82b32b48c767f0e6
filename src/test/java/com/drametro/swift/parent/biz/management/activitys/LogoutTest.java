/*
 * Signs in, opens home so that it uploads a push token, and then exits from SettingActivity
 * through its confirm dialog. The cancel request must carry the same push token and the auth
 * token. After that, the stored token and user id must be empty. Setting must start home, and home
 * in turn must start LoginActivity.
 */
package com.drametro.swift.parent.biz.management.activitys;

import android.app.Activity;
import android.drametro.core.biz.passport.content.SPAccountManager;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.passport.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logout from the settings screen cancels the push token, clears the stored token and shows login. */
public class LogoutTest extends AppTestCase {

    @Test
    public void exitCancelsPushTokenClearsTokenAndShowsLogin() {
        signIn();
        // home registers for pushes and uploads the token
        start(HomeNewActivity.class);
        String pushToken = awaitRequest("/api/v4/pushinfo/send").param("push_token");

        final Activity setting = start(SettingActivity.class);
        setting.findViewById(R.id.exit_linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
        ApiServerStandIn.Request cancel = awaitRequest("/api/v4/pushinfo/cancel");
        assertEquals(pushToken, cancel.param("push_token"));
        assertEquals(TOKEN, cancel.param("auth_token"));

        // The cancel request is sent before the next screen starts, so the test waits for the
        // started intent before checking the cleared account.
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals("", SPAccountManager.getToken());
        assertEquals("", SPAccountManager.getLocalUserId());
        Activity home = next(setting);
        assertTrue(next(home) instanceof LoginActivity);
    }
}
