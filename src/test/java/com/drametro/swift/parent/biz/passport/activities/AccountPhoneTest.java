package com.drametro.swift.parent.biz.passport.activities;

import android.app.Activity;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.management.activitys.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting the secure number, changing it and changing the account phone, each from the settings screen. */
public class AccountPhoneTest extends AppTestCase {
    /**
     * Uses the user id u1001, the same one the profile answer returns, so these paths match the
     * signed-in user.
     */
    private static final String SECURE = "13900000009";
    private static final String USERS = "/api/v4/users/u1001/secure_phone_no/";
    private static final String PHONE_NO = "/api/v4/users/update/phone_no/";
    /**
     * Kept so a test can check the settings screen again after the screen it opened has finished.
     */
    private Activity setting;

    /** Signs in (with a secure number when one is given) and opens the row of the settings screen. */
    private Activity openFromSettings(String secure, int row) {
        // With no secure number, the default profile is used; settings then offers "设置安全号码" and
        // the row opens SetSecureNoActivity. With a number, the same row opens
        // ChangeSecureNoActivity.
        if (secure != null) {
            server.answer("GET", "/api/v4/users/u1001/profile", ok("{\"user_info\":{\"user_id\":\"u1001\",\"phone_no\":\""
                    + PHONE + "\",\"secure_phone_no\":\"" + secure + "\"},\"social_info\":{\"kid_list\":[{\"kid_id\":\"k2001\"}]}}"));
        }
        // The profile answer is registered before signIn so it is in place for the profile request
        // made from then on.
        signIn();
        setting = start(SettingActivity.class);
        setting.findViewById(row).performClick();
        return next(setting);
    }

    /**
     * Builds an OK body that holds only a request_id, for steps whose id the next request must
     * send back.
     */
    private static String id(String requestId) {
        return ok("{\"request_id\":\"" + requestId + "\"}");
    }

    /** Waits for the request to reach the stand-in and its answer to come back (the loading dialog closes). */
    private ApiServerStandIn.Request answered(String path) {
        // Waits for the request and then for the latest dialog to close, so the screen has handled
        // the answer before the test clicks on.
        ApiServerStandIn.Request request = awaitRequest(path);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return request;
    }

    /** Types the number into a verifier view and asks for the code. */
    private ApiServerStandIn.Request askCode(View verifier, String phone, String path) {
        ((EditText) verifier.findViewById(R.id.edit_regist_phone_number)).setText(phone);
        verifier.findViewById(R.id.button_verify_phone_number).performClick();
        return answered(path);
    }

    /**
     * Types the code into the verifier's code field, presses done, and returns the request once it
     * has been answered.
     */
    private ApiServerStandIn.Request sendCode(View verifier, String code, String path) {
        ((EditText) verifier.findViewById(R.id.edit_regist_verify_number)).setText(code);
        verifier.findViewById(R.id.button_passport_login_done).performClick();
        return answered(path);
    }

    @Test
    public void setSecureNumber() {
        // Neither set endpoint returns an id, so nothing is chained in this flow.
        server.answer("POST", USERS + "set/request", ok("{}"));
        server.answer("POST", USERS + "set/verify", ok("{}"));
        Activity set = openFromSettings(null, R.id.modify_safe_num_linear);
        assertTrue(set instanceof SetSecureNoActivity);
        View verifier = set.findViewById(R.id.verify_view);
        assertEquals(TOKEN, askCode(verifier, SECURE, USERS + "set/request").param("auth_token"));
        ApiServerStandIn.Request verify = sendCode(verifier, "1111", USERS + "set/verify");
        assertEquals(SECURE, verify.param("secure_phone_no"));
        assertEquals("1111", verify.param("code"));
        assertTrue(set.isFinishing());
        // Once a secure number is set, the settings row changes to "修改安全号码", and the change-phone
        // row becomes usable.
        assertEquals("修改安全号码", ((TextView) setting.findViewById(R.id.modify_safe_num_tv)).getText().toString());
        setting.findViewById(R.id.setting_change_phone_number).performClick();
        assertTrue(next(setting) instanceof ChangePhoneNumberActivity);
    }

    @Test
    public void changeSecureNumber() {
        server.answer("GET", USERS + "update/verify_old", id("r1"));
        server.answer("POST", USERS + "update/request_new", id("r2"));
        server.answer("POST", USERS + "update/verify_new", ok("{}"));
        Activity change = openFromSettings(SECURE, R.id.modify_safe_num_linear);
        assertTrue(change instanceof ChangeSecureNoActivity);
        ((EditText) change.findViewById(R.id.edit_regist_verify_number)).setText(SECURE);
        change.findViewById(R.id.button_passport_login_done).performClick();
        assertEquals(SECURE, answered(USERS + "update/verify_old").param("secure_phone_no"));
        View verifier = change.findViewById(R.id.verifier_second_step);
        // The second verifier appears only after the old number has been verified.
        assertEquals(View.VISIBLE, verifier.getVisibility());
        ApiServerStandIn.Request ask = askCode(verifier, "13900000010", USERS + "update/request_new");
        assertEquals("13900000010", ask.param("new_secure_phone_no"));
        // request_new sends back r1 from verify_old, and verify_new sends back r2 from
        // request_new.
        assertEquals("r1", ask.param("request_id"));
        ApiServerStandIn.Request verify = sendCode(verifier, "2222", USERS + "update/verify_new");
        assertEquals("r2", verify.param("request_id"));
        assertEquals("2222", verify.param("code"));
        assertTrue(change.isFinishing());
        // After the final verify, the app's account info holds the new secure number.
        assertEquals("13900000010", app.mAccountInfo.getSecurePhoneNo());
    }

    @Test
    public void changeAccountPhoneEndsAtHome() {
        // The four steps chain r1 → r2 → r3, and the final answer carries a new token and session.
        server.answer("GET", PHONE_NO + "request_old", id("r1"));
        server.answer("POST", PHONE_NO + "verify_old", id("r2"));
        server.answer("GET", PHONE_NO + "request_new", id("r3"));
        server.answer("POST", PHONE_NO + "verify_new", ok("{\"user_id\":\"u1001\",\"phone_no\":\"13800000002\","
                + "\"auth_token\":\"tok-new\",\"session_id\":\"sess-new\"}"));
        final Activity change = openFromSettings(SECURE, R.id.setting_change_phone_number);
        assertTrue(change instanceof ChangePhoneNumberActivity);
        View first = change.findViewById(R.id.verifier_first_step);
        assertEquals(SECURE, askCode(first, SECURE, PHONE_NO + "request_old").param("secure_phone_no"));
        assertEquals("r1", sendCode(first, "3333", PHONE_NO + "verify_old").param("request_id"));
        View second = change.findViewById(R.id.verifier_second_step);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("r2", askCode(second, "13800000002", PHONE_NO + "request_new").param("request_id"));
        ApiServerStandIn.Request verify = sendCode(second, "4444", PHONE_NO + "verify_new");
        assertEquals("r3", verify.param("request_id"));
        assertEquals("13800000002", verify.param("new_phone_no"));
        // Home is started only after the final answer, so the test waits for a started activity
        // before it checks the type.
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertTrue(next(change) instanceof HomeNewActivity);
        // The new token and the new phone number from the answer are stored in the account
        // manager.
        assertEquals("tok-new", SPAccountManager.getToken());
        assertEquals("13800000002", SPAccountManager.getLastPhoneNo());
    }
}
