package com.drametro.swift.parent.biz.passport.activities;

import android.app.Activity;
import android.drametro.core.TEST.TestSettingActivity;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.view.View;
import android.widget.EditText;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import stub.server.ApiServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, two-step login and the debug server switch, from the login screen to home. */
public class LoginTest extends AppTestCase {

    /** Types into the verifier view of the screen: the phone, asks for the code, then the code and done. */
    private void verify(View verifier, String phone, String code, String codePath) {
        ((EditText) verifier.findViewById(R.id.edit_regist_phone_number)).setText(phone);
        verifier.findViewById(R.id.button_verify_phone_number).performClick();
        assertEquals(phone, awaitRequest(codePath).param("phone_no"));
        ((EditText) verifier.findViewById(R.id.edit_regist_verify_number)).setText(code);
        verifier.findViewById(R.id.button_passport_login_done).performClick();
    }

    /** Waits until the screen has started home, opens it and returns it. */
    private Activity awaitHome(final Activity from) {
        // Waits for any started activity, not home in particular; the caller checks the type.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from);
    }

    @Test
    public void loginWithCodeStoresTokenAndOpensHome() {
        // No signIn here, so the login screen starts signed out.
        LoginActivity login = start(LoginActivity.class);
        View verifier = login.findViewById(R.id.login_verifier_view);
        // an empty number is refused: neither the code nor the login can be asked for
        ((EditText) verifier.findViewById(R.id.edit_regist_phone_number)).setText("");
        // With an empty number, both the request-code and done buttons stay disabled.
        assertFalse(verifier.findViewById(R.id.button_verify_phone_number).isEnabled());
        assertFalse(verifier.findViewById(R.id.button_passport_login_done).isEnabled());

        verify(verifier, PHONE, "1234", "/api/v4/users/auth/request");
        assertEquals("1234", awaitRequest("/api/v4/users/auth/verify").param("code"));
        assertTrue(awaitHome(login) instanceof HomeNewActivity);
        // The token and the local user id come from the verify answer and are stored in the
        // account manager.
        assertEquals(TOKEN, SPAccountManager.getToken());
        assertEquals(USER_ID, SPAccountManager.getLocalUserId());
    }

    @Test
    public void pasteAfterDeletingADigitKeepsTheElevenDigitNumber() {
        LoginActivity login = start(LoginActivity.class);
        View verifier = login.findViewById(R.id.login_verifier_view);
        EditText phone = (EditText) verifier.findViewById(R.id.edit_regist_phone_number);
        phone.setText(PHONE);
        // The cursor goes to the end, so the delete and the insert act at the tail of the number.
        phone.setSelection(PHONE.length());
        // the last digit is deleted and three characters are pasted at the cursor: 13 characters
        phone.getText().delete(10, 11);
        phone.getText().insert(10, "123");
        // The text equals PHONE again, so the 13 characters were cut back to 11, and the cut-back
        // number matches the original.
        assertEquals(PHONE, phone.getText().toString());
        // The request-code button is still enabled, so the cut-back text counts as a full number.
        assertTrue(verifier.findViewById(R.id.button_verify_phone_number).isEnabled());
    }

    @Test
    public void registerAsksForCodeAndSignsIn() {
        server.answer("POST", "/api/v4/users/create/request", ok("{}"));
        server.answer("POST", "/api/v4/users/create/verify", ok("{\"user_id\":\"u1001\",\"phone_no\":\"13800000001\","
                + "\"auth_token\":\"tok-parent-u1001\",\"session_id\":\"sess-u1001\"}"));
        LoginActivity login = start(LoginActivity.class);
        // The register button on the login screen opens RegistActivity.
        login.findViewById(R.id.button_regist).performClick();
        Activity regist = next(login);
        assertTrue(regist instanceof RegistActivity);
        verify(regist.findViewById(R.id.verifier_view_rigist), PHONE, "5678", "/api/v4/users/create/request");
        assertEquals("5678", awaitRequest("/api/v4/users/create/verify").param("code"));
        assertTrue(awaitHome(regist) instanceof HomeNewActivity);
        assertEquals(TOKEN, SPAccountManager.getToken());
        // After registering, the app requests the new user's profile.
        awaitRequest("/api/v4/users/u1001/profile");
    }

    @Test
    public void twoStepLoginGoesThroughCodeScreenToHome() {
        Activity newLogin = start(NewLoginActivity.class);
        ((EditText) newLogin.findViewById(R.id.et_input_phone_number_et)).setText(PHONE);
        // The next button on the phone screen leads to a separate code screen.
        newLogin.findViewById(R.id.new_passport_next_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(newLogin).peekNextStartedActivity() != null;
            }
        });
        Activity code = next(newLogin);
        assertTrue(code instanceof VerifyMessageActivity);
        ((EditText) code.findViewById(R.id.et_input_verify_code_et)).setText("4321");
        code.findViewById(R.id.verify_message_login_btn).performClick();
        ApiServerStandIn.Request verify = awaitRequest("/api/v4/users/auth/verify");
        // The verify request carries the phone typed on the first screen together with the code
        // typed on the second.
        assertEquals(PHONE, verify.param("phone_no"));
        assertEquals("4321", verify.param("code"));
        assertTrue(awaitHome(code) instanceof HomeNewActivity);
    }

    @Test
    public void debugServerSwitchMovesTheNextRequest() throws Exception {
        ApiServerStandIn other = new ApiServerStandIn();
        try {
            Activity newLogin = start(NewLoginActivity.class);
            newLogin.findViewById(R.id.setting_btn).performClick();
            Activity setting = next(newLogin);
            assertTrue(setting instanceof TestSettingActivity);
            ((EditText) setting.findViewById(R.id.edit_main)).setText(other.getBaseUrl().substring("http://".length()));
            setting.findViewById(R.id.doneButton).performClick();
            assertTrue(setting.isFinishing());

            // A new login screen is started after the switch so that its code request uses the
            // chosen address.
            LoginActivity login = start(LoginActivity.class);
            View verifier = login.findViewById(R.id.login_verifier_view);
            ((EditText) verifier.findViewById(R.id.edit_regist_phone_number)).setText(PHONE);
            verifier.findViewById(R.id.button_verify_phone_number).performClick();
            final ApiServerStandIn moved = other;
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !moved.requestsFor("/api/v4/users/auth/request").isEmpty();
                }
            });
            assertTrue(server.requestsFor("/api/v4/users/auth/request").isEmpty());
        } finally {
            other.stop();
        }
    }
}
