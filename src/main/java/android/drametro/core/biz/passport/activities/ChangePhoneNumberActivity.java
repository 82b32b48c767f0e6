/*
 * Runs a two-step phone number change inside one screen. In step one, the user asks for a code on
 * the current number and then verifies it. In step two, the user asks for a code on the new number
 * and then verifies it. The two steps are chained through the shared mTransactionID: each
 * successful server callback replaces it, and the next request sends its request id, so the calls
 * must happen in that order. The second verifier is shown only after step one verifies. After
 * final success the screen sends a login-success notification and closes.
 */
package android.drametro.core.biz.passport.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.R;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.app.activities.BaseActivity;
import android.drametro.core.biz.passport.content.PassportHandler;
import android.drametro.core.biz.passport.views.LoginVerifierView;
import android.drametro.core.common.utils.SpanUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.AppCallback;
import android.drametro.core.notification.internal.NotifyInternal;
import android.drametro.core.service.internal.remote.models.account.TransactionID;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;

public class ChangePhoneNumberActivity extends BaseActivity {

    /**
     * Intent extra key for the optional number that is prefilled into the first verifier.
     */
    private static final String INTENT_KEY_PHONE_NUMBER = "INTENT_KEY_PHONE_NUMBER";

    private Button mButtonDone;

    private LoginVerifierView mVerifierStepOne;
    private LoginVerifierView mVerifierStepTwo;

    private TextView mTextFirstTip;
    private TextView mTextSecondTip;
    private TextView mTextWaitingTip;

    /**
     * Starts as an empty TransactionID so getRequest_id can be read before any response arrives;
     * each successful callback overwrites it with the latest one returned.
     */
    private TransactionID mTransactionID = new TransactionID();

    /**
     * Does nothing when act is null; a null or empty number is left out of the intent, so
     * setVerifierOne then leaves the first verifier's number untouched.
     */
    public static void launch(Activity act, String phoneNumber) {
        if (act != null) {
            Intent intent = new Intent(act, ChangePhoneNumberActivity.class);
            if (StringUtils.isNotEmpty(phoneNumber)) {
                intent.putExtra(INTENT_KEY_PHONE_NUMBER, phoneNumber);
            }
            act.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_change_phone_number;
    }

    @Override
    protected boolean buildTitle(TitleBar bar) {
        bar.enableBackFinish(this);
        bar.setTitleText(getString(R.string.string_passport_change_phone_number_title_text));
        return true;
    }

    @Override
    protected void doCreate() {
        // Turns on TCAgent logging and uncaught-exception reporting before any views are built.
        TCAgent.LOG_ON = true;
        TCAgent.init(mActivity);
        TCAgent.setReportUncaughtExceptions(true);
        subBasicSetting();
        initialize();
    }

    private void subBasicSetting() {
        enableContentDefaultPadding();
    }

    /**
     * findViews must run before setViews, because every setter dereferences the view fields it
     * fills.
     */
    private void initialize() {
        findViews();
        setViews();
    }


    private void findViews() {
        mTextFirstTip = (TextView) findViewById(R.id.text_first_tip);
        mTextSecondTip = (TextView) findViewById(R.id.text_second_tip);
        mTextWaitingTip = (TextView) findViewById(R.id.text_wait_tip);

        mVerifierStepOne = (LoginVerifierView) findViewById(R.id.verifier_first_step);
        mVerifierStepTwo = (LoginVerifierView) findViewById(R.id.verifier_second_step);

        mButtonDone = (Button) findViewById(R.id.button_done);

    }

    /**
     * The listeners are attached here, but the second verifier only becomes visible through
     * prepareForSecondStep.
     */
    private void setViews() {

        setVerifierOne();
        setVerifierTwo();
        setTips();
        setDoneButton();

    }

    private void setVerifierOne() {

        // Reads the number that launch put in the intent, if any.
        String incomingNumber = getIntent().getStringExtra(INTENT_KEY_PHONE_NUMBER);
        if (StringUtils.isNotEmpty(incomingNumber)) {
            mVerifierStepOne.setPhoneNumberString(incomingNumber);
        }
        mVerifierStepOne.setOnVerifyingListener(new LoginVerifierView.OnVerifyingListener() {
            @Override
            public void onGettingVerfiyCode(String mobile) {
                // Requests a code for the current number and keeps the returned transaction, whose
                // request id the verify call below needs.
                PassportHandler.performChangePhoneNoGetSafeCodeStep1(mActivity, mVerifierStepOne, mobile,
                        new AppCallback<TransactionID>() {
                            @Override
                            public void callback(TransactionID transactionID) {
                                mTransactionID = transactionID;
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
            }

            @Override
            public void onVerifying(String mobile, String code) {


                // Sends the request id saved by the get-code callback, so this depends on that
                // request having succeeded first; otherwise the id comes from the empty initial
                // TransactionID.
                PassportHandler.performChangePhoneNoVerifySecureNoStep1(mActivity, mTransactionID.getRequest_id(), code,
                        new AppCallback<TransactionID>() {
                            @Override
                            public void callback(TransactionID transactionID) {
                                // The transaction is replaced before step two is revealed, so step
                                // two's first request carries the id issued by this verification.
                                mTransactionID = transactionID;
                                prepareForSecondStep();
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });

            }
        });

    }

    /**
     * Marks step one as done, reveals the second verifier and hides the waiting tip that stood in
     * its place.
     */
    private void prepareForSecondStep() {
        mVerifierStepOne.showSuccess();
        mVerifierStepTwo.setVisibility(View.VISIBLE);
        mTextWaitingTip.setVisibility(View.GONE);
    }

    private void setVerifierTwo() {

        mVerifierStepTwo.setOnVerifyingListener(new LoginVerifierView.OnVerifyingListener() {
            @Override
            public void onGettingVerfiyCode(String mobile) {
                // Asks for a code on the new number, passing the step-one request id to link both
                // steps; the reply replaces the transaction again.
                PassportHandler.performChangePhoneNoGetNewNoCodeStep2(mActivity, mVerifierStepTwo, mobile,
                        mTransactionID.getRequest_id(), new AppCallback<TransactionID>() {
                            @Override
                            public void callback(TransactionID transactionID) {
                                mTransactionID = transactionID;
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
            }

            @Override
            public void onVerifying(String mobile, String code) {

                // Final check: it sends the latest request id, the code, the new number and this
                // device's id together.
                PassportHandler.performChangePhoneNoVerifyNewNoStep2(mActivity, mTransactionID.getRequest_id(), code
                        , mobile, BaseAppCtx.getBaseInstance().getDeviceId(mActivity), new AppCallback<Void>() {
                            @Override
                            public void callback(Void aVoid) {
                                showToast(getString(R.string.string_passport_login_change_phone_number_toast_new_mobile_success));
                                mVerifierStepTwo.showSuccess();
                                // Waits 500 ms after showing success on the looper of the calling
                                // thread, then broadcasts the login-success notification and
                                // finishes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_LOGIN_SUCCESS);
                                        finish();
                                    }
                                }, 500);
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
            }
        });
    }

    /**
     * Both tips use the same prefix color; each prefix is padded with two spaces and passed with
     * its suffix to SpanUtils.getColorSpanWithOffset.
     */
    private void setTips() {
        int prifixColor = getResources().getColor(R.color.color_passport_login_change_phone_number_tips_text_prifix);
        String firstTipsPrifx = StringUtils.makeSafe(getString(R.string.string_passport_login_change_phone_number_first_tips_prifix)) + "  ";
        String firstTipsSuffix = StringUtils.makeSafe(getString(R.string.string_passport_login_change_phone_number_first_tips_suffix));
        mTextFirstTip.setText(SpanUtils.getColorSpanWithOffset(firstTipsPrifx, prifixColor, firstTipsSuffix));

        String secondTipsPrifx = StringUtils.makeSafe(getString(R.string.string_passport_login_change_phone_number_second_tips_prifix)) + "  ";
        String secondTipsSuffix = StringUtils.makeSafe(getString(R.string.string_passport_login_change_phone_number_second_tips_suffix));
        mTextSecondTip.setText(SpanUtils.getColorSpanWithOffset(secondTipsPrifx, prifixColor, secondTipsSuffix));
    }

    /**
     * The click shows a fixed confirmation toast and closes the screen without making any server
     * call.
     */
    private void setDoneButton() {
        mButtonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showToast("号码更换成功");
                finish();

            }
        });
    }


    /**
     * Enables and reveals the done button, whose click listener is attached in setDoneButton.
     */
    private void showButtonDone() {
        mButtonDone.setEnabled(true);
        mButtonDone.setVisibility(View.VISIBLE);
    }

}
