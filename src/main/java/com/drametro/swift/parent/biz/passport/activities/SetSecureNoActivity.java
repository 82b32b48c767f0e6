/*
 * Shows a screen for setting a secure phone number, where the user enters a number in a
 * LoginVerifierView, asks for a code, then submits the number and the code. One static launch
 * overload carries an invite flag and invitation models; the other carries a source value that
 * onCreate reads into whereFrom. onCreate turns on TCAgent analytics, then builds the title bar
 * and connects the verifier view's callbacks to PassportHandler.
 */
package com.drametro.swift.parent.biz.passport.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.biz.passport.views.LoginVerifierView;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.service.internal.remote.models.account.InvitationModel;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.passport.content.PassportHandler;
import com.tendcloud.tenddata.TCAgent;

public class SetSecureNoActivity extends HBaseActivity {

    public static final int FROM_SETTING = 1;
    /**
     * Evaluates to 2, one more than FROM_SETTING.
     */
    public static final int requestCode = FROM_SETTING + 1;
    private static final String TAG = "SetSafeMobileActivity#";
    private static final String KEY_INTENT_INVITE = "KEY_INTENT_INVITE";
    private static final String KEY_INTENT_INVITE_MODELS = "KEY_INTENT_INVITE_MODELS";
    private static final String KEY_WHERE_FROM = "key_where_from";

    private LoginVerifierView mVerifyView;
    /**
     * Stays -1 when the invite overload of launch started the screen, because only the other
     * overload puts KEY_WHERE_FROM.
     */
    private int whereFrom = -1;

    public static void launch(Activity act, boolean needInvite, InvitationModel[] invitationModels) {
        // A null activity makes launch return without starting anything.
        if (CheckUtils.isNull(act)) return;
        Intent toSetSafePhoneIntent = new Intent(act, SetSecureNoActivity.class);
        toSetSafePhoneIntent.putExtra(KEY_INTENT_INVITE, needInvite);
        toSetSafePhoneIntent.putExtra(KEY_INTENT_INVITE_MODELS, invitationModels);
        act.startActivity(toSetSafePhoneIntent);
    }

    public static void launch(Activity act, int from) {
        if (CheckUtils.isNull(act)) return;
        Intent toSetSafePhoneIntent = new Intent(act, SetSecureNoActivity.class);
        toSetSafePhoneIntent.putExtra(KEY_WHERE_FROM, from);
        act.startActivity(toSetSafePhoneIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_set_secure_no);
        whereFrom = getIntent().getIntExtra(KEY_WHERE_FROM, -1);
        // Logging is switched on before init, and uncaught exceptions are reported once the agent
        // is set up.
        TCAgent.LOG_ON = true;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
        // findViews must run before setViews, because setViews dereferences mVerifyView when it
        // attaches the listener.
        buildTitle();
        findViews();
        setViews();
    }

    private void buildTitle() {
        ((TextView) findViewById(R.id.title)).setText(R.string.string_set_safe_mobile_title_text);
        findViewById(R.id.text_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViews() {
        mVerifyView = (LoginVerifierView) findViewById(R.id.verify_view);
    }

    private void setViews() {
        mVerifyView.setOnVerifyingListener(new LoginVerifierView.OnVerifyingListener() {
            @Override
            public void onGettingVerfiyCode(String phoneNumber) {
                // Code requests pass the verifier view as well as the number, while the submit
                // path below passes only the number and the code.
                PassportHandler.performSetSecureGettingCode(SetSecureNoActivity.this, mVerifyView, phoneNumber);
            }

            @Override
            public void onVerifying(String phoneNumber, String verifyCode) {
                PassportHandler.performSetSecureNo(SetSecureNoActivity.this, phoneNumber, verifyCode);
            }
        });
    }
}
