/*
 * Runs a two-step phone number change. First the user proves ownership of the current number with
 * a code, then confirms the new number with a second code. Each PassportHandler callback stores
 * its returned TransactionID in one shared field, and the next request reads its request id from
 * there. This forces the order: code for the old number, verify it, code for the new number,
 * verify it. The second verifier is revealed only after the first verification succeeds. Final
 * success shows a toast, sends a login-success notification and closes the screen after a short
 * delay.
 */
package com.drametro.swift.parent.biz.passport.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.biz.passport.content.PassportHandler;
import android.drametro.core.biz.passport.views.LoginVerifierView;
import android.drametro.core.common.utils.SpanUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.AppCallback;
import android.drametro.core.notification.internal.NotifyInternal;
import android.drametro.core.service.internal.remote.models.account.TransactionID;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.tendcloud.tenddata.TCAgent;

public class ChangePhoneNumberActivity extends HBaseActivity
{

    /**
     * Shared state across the four requests. It starts as a fresh TransactionID, and each
     * successful callback replaces it, so a request reads the id produced by the step before it.
     */
    private TransactionID mTransactionID = new TransactionID();

    /**
     * Written by launch and read back by setVerifierOne to prefill the first verifier.
     */
    private static final String INTENT_KEY_PHONE_NUMBER = "INTENT_KEY_PHONE_NUMBER";

    private LoginVerifierView mVerifierStepOne, mVerifierStepTwo;

    private TextView mTextFirstTip, mTextSecondTip, mTextWaitingTip;

    private Button mButtonDone;

    /**
     * Does nothing when act is null. The number extra is added only when non-empty, so otherwise
     * the first verifier starts blank.
     */
    public static void launch(Activity act, String phoneNumber)
    {
        if(act != null)
        {
            Intent intent = new Intent(act, ChangePhoneNumberActivity.class);
            if(StringUtils.isNotEmpty(phoneNumber))
            {
                intent.putExtra(INTENT_KEY_PHONE_NUMBER, phoneNumber);
            }

            act.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; calling them in
        // the other order throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_change_phone_number);

        // Switches on the analytics agent's logging and uncaught-exception reporting each time
        // this screen is created.
        TCAgent.LOG_ON = true;
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);
    
        // Both calls use findViewById, so they must follow setContentView.
        buildTitle();
        initialize();
    }

    /**
     * Handles only the back id by finishing, the same as the listener set in buildTitle; any other
     * view id is ignored.
     */
    public void onClick(View view)
    {
        int id = view.getId();
        switch(id)
        {
            case R.id.text_btn_back:
                finish();
                break;
        }
    }

    private void buildTitle()
    {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.string_passport_change_phone_number_title_text));

        View textBtnBack = findViewById(R.id.text_btn_back);
        textBtnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initialize()
    {
        // findViews must run first, because setViews dereferences the fields it fills.
        findViews();
        setViews();
    }

    private void findViews()
    {
        mTextFirstTip = (TextView) findViewById(R.id.text_first_tip);
        mTextSecondTip = (TextView) findViewById(R.id.text_second_tip);
        mTextWaitingTip = (TextView) findViewById(R.id.text_wait_tip);

        mVerifierStepOne = (LoginVerifierView) findViewById(R.id.verifier_first_step);
        mVerifierStepTwo = (LoginVerifierView) findViewById(R.id.verifier_second_step);
        mButtonDone = (Button) findViewById(R.id.button_done);
    }

    private void setViews()
    {
        setVerifierOne();
        setVerifierTwo();

        setTips();

        setDoneButton();
    }

    private void setVerifierOne()
    {
        String incomingNumber = getIntent().getStringExtra(INTENT_KEY_PHONE_NUMBER);
        if(StringUtils.isNotEmpty(incomingNumber))
        {
            mVerifierStepOne.setPhoneNumberString(incomingNumber);
        }

        mVerifierStepOne.setOnVerifyingListener(new LoginVerifierView.OnVerifyingListener()
        {
            @Override
            public void onGettingVerfiyCode(String mobile)
            {
                // request a safe code for the current mobile
                PassportHandler.performChangePhoneNoGetSafeCodeStep1(ChangePhoneNumberActivity.this,
                        mVerifierStepOne, mobile, new AppCallback<TransactionID>()
                        {
                            @Override
                            public void callback(TransactionID transactionID)
                            {
                                // Keeps the transaction issued with the code, because onVerifying
                                // sends its request id together with the code the user typed.
                                mTransactionID = transactionID;
                            }

                            @Override
                            public void onError(Exception errorCode)
                            {

                            }
                        });
            }

            // The mobile argument is not passed on; the server request carries only the stored
            // request id and the entered code.
            @Override
            public void onVerifying(String mobile, String verifyCode)
            {
                // verify the current mobile first
                PassportHandler.performChangePhoneNoVerifySecureNoStep1(ChangePhoneNumberActivity.this,
                        mTransactionID.getRequest_id(), verifyCode, new AppCallback<TransactionID>()
                        {
                            @Override
                            public void callback(TransactionID transactionID)
                            {
                                // Replaced before prepareForSecondStep so that step-two requests
                                // carry the id produced by the verified first step.
                                mTransactionID = transactionID;
                                // prepare for the second step
                                prepareForSecondStep();
                            }

                            @Override
                            public void onError(Exception errorCode)
                            {

                            }
                        });
            }
        });
    }

    /**
     * Marks step one done, reveals the second verifier and hides the waiting tip; reached only
     * from a successful step-one verification.
     */
    private void prepareForSecondStep()
    {
        mVerifierStepOne.showSuccess();
        mVerifierStepTwo.setVisibility(View.VISIBLE);
        mTextWaitingTip.setVisibility(View.GONE);
    }

    private void setVerifierTwo()
    {
        mVerifierStepTwo.setOnVerifyingListener(new LoginVerifierView.OnVerifyingListener()
        {
            // The new number's code request is tied to the verified old number through the request
            // id from step one.
            @Override
            public void onGettingVerfiyCode(String mobile)
            {
                // request to new mobile
                PassportHandler.performChangePhoneNoGetNewNoCodeStep2(ChangePhoneNumberActivity.this,
                        mVerifierStepTwo, mobile, mTransactionID.getRequest_id(), new AppCallback<TransactionID>()
                        {
                            @Override
                            public void callback(TransactionID transactionID)
                            {
                                // Stored so the final verification sends the id issued with the
                                // new number's code.
                                mTransactionID = transactionID;
                            }

                            @Override
                            public void onError(Exception errorCode)
                            {

                            }
                        });
            }

            @Override
            public void onVerifying(String mobile, String code)
            {
                // The final call sends the request id, the entered code, the new mobile and this
                // device's id. Its success callback carries no payload.
                PassportHandler.performChangePhoneNoVerifyNewNoStep2(ChangePhoneNumberActivity.this,
                        mTransactionID.getRequest_id(), code, mobile, BaseAppCtx.getBaseInstance()
                                .getDeviceId(ChangePhoneNumberActivity.this), new AppCallback<Void>()
                        {
                            @Override
                            public void callback(Void aVoid)
                            {
                                ToastUtils.show(ChangePhoneNumberActivity.this, getString(R.string.string_passport_login_change_phone_number_toast_new_mobile_success));
                                mVerifierStepTwo.showSuccess();

                                // Waits 500 ms so the success state stays on screen briefly before
                                // the notification is sent and the activity closes.
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        NotifyInternal.getInstance().sendNotification(
                                                E_NotifyCategoryDefine.NOTIFY_FOR_LOGIN_SUCCESS);
                                        finish();
                                    }
                                }, 500);
                            }

                            @Override
                            public void onError(Exception errorCode)
                            {

                            }
                        });
            }
        });
    }

    private void setTips()
    {
        // One prefix color is shared by both tip lines.
        int prifixColor = getResources().getColor(R.color.color_passport_login_change_phone_number_tips_text_prifix);

        // The two appended spaces become part of the prefix text, so they separate the colored
        // prefix from the suffix in the displayed tip.
        String firstTipsPrifx = StringUtils.makeSafe(getString(R.string.string_passport_login_change_phone_number_first_tips_prifix)) + "  ";
        String firstTipsSuffix = StringUtils.makeSafe(getString(R.string.string_passport_login_change_phone_number_first_tips_suffix));
        mTextFirstTip.setText(SpanUtils.getColorSpanWithOffset(firstTipsPrifx, prifixColor, firstTipsSuffix));

        String secondTipsPrifx = StringUtils.makeSafe(getString(R.string.string_passport_login_change_phone_number_second_tips_prifix)) + "  ";
        String secondTipsSuffix = StringUtils.makeSafe(getString(R.string.string_passport_login_change_phone_number_second_tips_suffix));
        mTextSecondTip.setText(SpanUtils.getColorSpanWithOffset(secondTipsPrifx, prifixColor, secondTipsSuffix));
    }

    private void setDoneButton()
    {
        // Finishes the screen after a fixed literal toast, whatever state the two verifiers are
        // in.
        mButtonDone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ToastUtils.show(ChangePhoneNumberActivity.this, "号码更换成功");
                finish();
            }
        });
    }

    private void showButtonDone()
    {
        mButtonDone.setEnabled(true);
        mButtonDone.setVisibility(View.VISIBLE);
    }
}
