/*
 * Changes the account's secure number on one screen in two steps. The step-one button sends the
 * typed old number to verifyOldSecure. On status 0 it stores the returned transaction and swaps
 * the input for a result view. The step-two verifier then requests a code for the new number and
 * submits that code through setNewSecure. mTransactionID is the only state the steps share: each
 * successful response overwrites it. Step two is made visible only after step one succeeds, and
 * its verify call expects the code request to have replaced the id first. Every request opens a
 * loading dialog that both callback paths dismiss.
 */
package android.drametro.core.biz.passport.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.drametro.core.R;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.app.activities.BaseActivity;
import android.drametro.core.biz.passport.content.PassportToasting;
import android.drametro.core.biz.passport.content.UserDelegate;
import android.drametro.core.biz.passport.views.LoginVerifierView;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.SpanUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.AppPD;
import android.drametro.core.service.internal.remote.SecureNoService;
import android.drametro.core.service.internal.remote.models.CommonResult;
import android.drametro.core.service.internal.remote.models.account.AccountGetCodeModel;
import android.drametro.core.service.internal.remote.models.account.TransactionID;
import android.drametro.core.service.internal.remote.models.account.change_phone_no.ChPhoneNoStepModel;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;

/**
 * Changes the secure number in two steps. Step one checks the old secure number the user types.
 * Step two requests and verifies a code for the new number. The request id from each successful
 * response is sent with the next call.
 */
public class ChangeSecureNoActivity extends BaseActivity {

    /**
     * Log tag used in every LogUtils.e call in this class.
     */
    private static final String TAG = "ChangeSecureNoActivity#";

    /**
     * Only setDoneButton uses this button, to attach its click handler.
     */
    private Button mButtonDone;
    /**
     * Step-one submit button, kept disabled or enabled by the text watcher from
     * addEditStepOneWatcher.
     */
    private Button mDoneButtonStepOne;
    /**
     * Shows a copy of the verified old number once step one succeeds.
     */
    private TextView mFinishTextViewStepOne;
    /**
     * Container that prepareForSecondStep makes visible in place of the step-one input and button.
     */
    private View mFinishViewStepOne;

    /**
     * Input for the old secure number, wrapped by a phone-number format watcher.
     */
    private EditText mEditStepOne;

    /**
     * Second-step verifier, made visible by prepareForSecondStep.
     */
    private LoginVerifierView mVerifierStepTwo;

    private TextView mTextFirstTip;
    private TextView mTextSecondTip;
    private TextView mTextWaitingTip;

    /**
     * Starts as a default instance. Successful responses replace it with arg.getData(), which is
     * not checked for null, so the step-two listeners guard against a null field.
     */
    private TransactionID mTransactionID = new TransactionID();

    /**
     * A null activity is ignored.
     */
    public static void launch(Activity act) {
        if (act != null) {
            Intent intent = new Intent(act, ChangeSecureNoActivity.class);
            act.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout must contain every id that findViews looks up, or the casts and later calls fail.
        return R.layout.ac_change_secure_number;
    }

    @Override
    protected boolean buildTitle(TitleBar bar) {
        // Lets the title bar's back control close this screen.
        bar.enableBackFinish(this);
        bar.setTitleText(getString(R.string.string_passport_change_secure_number_title_text));
        return true;
    }

    @Override
    protected void doCreate() {
        // Analytics logging, initialization and uncaught-exception reporting are switched on each
        // time this screen is created.
        TCAgent.LOG_ON = true;
        TCAgent.init(mActivity);
        TCAgent.setReportUncaughtExceptions(true);
        subBasicSetting();
        // initialize runs after the padding setup, so the views are found and wired last.
        initialize();
    }

    private void subBasicSetting() {
        enableContentDefaultPadding();
    }

    private void initialize() {
        // findViews must run first, because setViews and its helpers dereference the fields it
        // assigns.
        findViews();
        setViews();
    }


    private void findViews() {
        mTextFirstTip = (TextView) findViewById(R.id.text_first_tip);

        mDoneButtonStepOne = (Button) findViewById(R.id.button_passport_login_done);

        mEditStepOne = (EditText) findViewById(R.id.edit_regist_verify_number);

        mFinishViewStepOne = findViewById(R.id.layout_finish_result);

        mFinishTextViewStepOne = (TextView) findViewById(R.id.finish_result_tag_text);

        mTextSecondTip = (TextView) findViewById(R.id.text_second_tip);
        mTextWaitingTip = (TextView) findViewById(R.id.text_wait_tip);

        mVerifierStepTwo = (LoginVerifierView) findViewById(R.id.verifier_second_step);



        mButtonDone = (Button) findViewById(R.id.button_done);

    }

    private void setViews() {

        // Both verifiers are wired at setup, but the step-two verifier only becomes usable once
        // step one reveals it.
        setVerifierOne();
        setVerifierTwo();
        setTips();
        setDoneButton();

    }

    private void setVerifierOne() {
        // The click listener sends the request, and the watcher controls when the button can be
        // pressed.
        setButtonStepOneListner();
        addEditStepOneWatcher();
    }


    private void setButtonStepOneListner() {


        mDoneButtonStepOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // User info is read on each click, unlike step two, which reads its credentials
                // once at setup.
                UserDelegate delegate = BaseAppCtx.getBaseInstance().getUserInfo();
                // Without user info the click does nothing: no dialog is shown and no request is
                // sent.
                if (delegate != null) {
                    // Leading and trailing whitespace is removed before the hyphens are stripped.
                    String scure_phone_no = mEditStepOne.getText().toString().trim();
                    // Hyphens are stripped before sending, e.g. "138-0000-0000" becomes
                    // "13800000000".
                    scure_phone_no = scure_phone_no.replaceAll("-", "");
                    // Token, session id and user id come from the same delegate, so all three
                    // match one user snapshot.
                    SecureNoService service = BaseAppCtx.getBaseInstance().getSecureNoService();
                    String token = delegate.getToken();
                    String session_id = delegate.getSessionId();
                    String user_id = delegate.getUser_id();
                    // Both callback and onError dismiss this dialog, so every outcome closes it.
                    final ProgressDialog progressDialog = AppPD.showLoadingProgressDialog(mActivity);
                    // Sends the digits-only number with the user's credentials. The callback runs
                    // whether or not the server accepted the number.
                    service.verifyOldSecure(mActivity, scure_phone_no, token, session_id, user_id, new AppCallback<ChPhoneNoStepModel>() {

                        @Override
                        public void callback(ChPhoneNoStepModel arg) {
                            AppPD.dismissProgressDialog(progressDialog);
                            // A null model is treated as a network failure, and step two stays
                            // hidden.
                            if (arg == null) {
                                LogUtils.e(TAG,"--- DEBUG --- verifyOldSecure error model is null");
                                PassportToasting.showNetError(mActivity);
                            } else {
                                // For example, status 0 with data stores the new transaction.
                                // Status 2 falls to the final branch and shows the network error.
                                CommonResult result = arg.getResult();
                                // Status 0 is success. Status 1 shows the "does not match the
                                // original secure number" message. A null result or any other
                                // status shows the network error.
                                if (result != null && result.getStatus() == 0) {
                                    // Stores the request id that both step-two calls send.
                                    mTransactionID = arg.getData();
                                    prepareForSecondStep();
                                } else {
                                    // Logged for every non-zero or missing status before the
                                    // message is chosen.
                                    LogUtils.e(TAG,"--- DEBUG --- result status is not 0 ");
                                    if (result != null && result.getStatus() == 1) {
                                        ToastUtils.show(mActivity,"与原安全号码不符，请重新输入！");
                                    } else {
                                        PassportToasting.showNetError(mActivity);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // Transport failures dismiss the dialog first, then show the network
                            // error. The input stays for another attempt.
                            AppPD.dismissProgressDialog(progressDialog);
                            LogUtils.e(TAG,"--- DEBUG --- verifyOldSecure error model is null");
                            PassportToasting.showNetError(mActivity);

                        }
                    });

                }
            }
        });
    }


    private void addEditStepOneWatcher() {
        // The watcher formats the typed number. The pre-change listener attached below decides
        // whether the button is enabled.
        LoginVerifierView.PhoneNoFormatTextWatcher watcher = new LoginVerifierView.PhoneNoFormatTextWatcher(mEditStepOne);
        watcher.setOnPreTextChangedListener(new LoginVerifierView.OnPreHandleTextChangedListener() {
            @Override
            public void onPreTextChange(CharSequence s, int start, int before, int count) {

                // The button is enabled only at exactly 11 characters; every other length,
                // including empty, disables it.
                if (s.length() == 11) {
                    mDoneButtonStepOne.setEnabled(true);
                } else {
                    mDoneButtonStepOne.setEnabled(false);
                }
            }
        });
        // Registered once at setup, so the format and enable rules apply to every edit.
        mEditStepOne.addTextChangedListener(watcher);


    }



    private void prepareForSecondStep() {
        // The typed text, with its formatting, is copied to the result view before the input is
        // hidden.
        mFinishTextViewStepOne.setText(mEditStepOne.getText());
        // The input and its button are hidden, so step one cannot be resubmitted from this screen.
        mEditStepOne.setVisibility(View.GONE);
        mDoneButtonStepOne.setVisibility(View.GONE);
        mFinishViewStepOne.setVisibility(View.VISIBLE);

        // Showing the verifier and hiding the waiting tip together signals that step two can
        // begin.
        mVerifierStepTwo.setVisibility(View.VISIBLE);
        mTextWaitingTip.setVisibility(View.GONE);
    }

    private void setVerifierTwo() {
        // These values are read once when the views are set up. Both step-two listeners reuse them
        // rather than reading them again per request.
        final String session_id = BaseAppCtx.getBaseInstance().getSessionId();
        final String auth_token = BaseAppCtx.getBaseInstance().getAuthToken();
        final String user_id = BaseAppCtx.getBaseInstance().getUserInfo().getUser_id();
        // The service is captured once and shared by both listeners below.
        final SecureNoService service = BaseAppCtx.getBaseInstance().getSecureNoService();

        mVerifierStepTwo.setOnVerifyingListener(new LoginVerifierView.OnVerifyingListener() {
            @Override
            public void onGettingVerfiyCode(String mobile) {


                // A null transaction falls back to an empty request id.
                String s = mTransactionID == null ? "" : mTransactionID.getRequest_id();

                // Shown before the request. Each branch of both callbacks dismisses it.
                final ProgressDialog progressDialog = AppPD.showLoadingProgressDialog(mActivity);

                // Sends the new mobile with the request id from step one, plus the credentials
                // captured at setup.
                service.getNewSecureVerifyCode(mActivity, auth_token, mobile, s, session_id, user_id, new AppCallback<ChPhoneNoStepModel>() {
                    @Override
                    public void callback(ChPhoneNoStepModel arg) {
                        // Dismissing first means the dialog closes before any toast or verifier
                        // state change.
                        AppPD.dismissProgressDialog(progressDialog);
                        if (arg == null) {
                            mVerifierStepTwo.setVerifyingFaied();
                            LogUtils.e(TAG,"onGettingVerfiyCode error model is null");
                            PassportToasting.showNetError(mActivity);
                        } else {
                            CommonResult result = arg.getResult();
                            // A missing result becomes -1. For example, a null result gives -1,
                            // which matches no listed status and shows the network error.
                            final int status = result == null ? -1 : result.getStatus();
                            if (status == 0) {
                                // Marks the verifier as successful so the user can enter the code
                                // just sent.
                                mVerifierStepTwo.setVerifyingSuccess();
                                // Replaces the request id with the one for the code just sent, so
                                // setNewSecure submits it.
                                mTransactionID = arg.getData();
                            } else {
                                mVerifierStepTwo.setVerifyingFaied();
                                // The verifier is marked failed before any toast. Statuses 3, 7
                                // and 8 all show "number already used", 6 shows a format error, 1
                                // shows verify failed, and anything else shows a network error.
                                if (status == 3 || status == 7 || status == 8) {

                                    // Different server statuses share one message here.
                                    PassportToasting.showPhoneNoUsedAlready(mActivity);
                                } else {
                                    if (status == 6) {
                                        PassportToasting.showMobileFormatError(mActivity);
                                    } else if (status == 1) {
                                        PassportToasting.showVerifyFailed(mActivity);
                                    } else {
                                        PassportToasting.showNetError(mActivity);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Unlike a null model, a transport error does not mark the verifier
                        // failed. It only closes the dialog and shows the network error.
                        AppPD.dismissProgressDialog(progressDialog);
                        LogUtils.e(TAG,"onGettingVerfiyCode error",e);
                        PassportToasting.showNetError(mActivity);
                    }
                });
            }

            @Override
            public void onVerifying(String mobile, String code) {

                // Uses the request id stored by the most recent successful code request, or the
                // one from step one if no code request succeeded.
                String s = mTransactionID == null ? "" : mTransactionID.getRequest_id();
                final ProgressDialog progressDialog = AppPD.showLoadingProgressDialog(mActivity);

                // The code entered for the new number is sent with the request id from the code
                // request.
                service.setNewSecure(mActivity, auth_token, code, s, session_id, user_id, new AppCallback<AccountGetCodeModel>() {
                    @Override
                    public void callback(AccountGetCodeModel arg) {
                        // The dialog is dismissed before the result is checked, so it never stays
                        // open after a response.
                        AppPD.dismissProgressDialog(progressDialog);
                        if (arg == null) {
                            PassportToasting.showNetError(mActivity);
                            LogUtils.e(TAG,"setNewSecure error model is null");
                        } else {
                            CommonResult result = arg.getResult();
                            // Same -1 fallback as the code request, so a missing result ends in
                            // the network-error branch.
                            final int status = result == null ? -1 : result.getStatus();
                            if (status == 0) {
                                // The success toast is shown before finish, so it appears as the
                                // screen closes.
                                PassportToasting.changeNewSecureNoSuccess(mActivity);
                                // The screen closes only on status 0; every other status keeps it
                                // open for another try.
                                ChangeSecureNoActivity.this.finish();
                            } else {
                                // Here only status 3 maps to "number already used"; 7 and 8 fall
                                // through to the network error.
                                if (status == 3) {

                                    PassportToasting.showPhoneNoUsedAlready(mActivity);
                                } else {
                                    if (status == 6) {
                                        PassportToasting.showMobileFormatError(mActivity);
                                    } else if (status == 1) {
                                        PassportToasting.showVerifyFailed(mActivity);
                                    } else {
                                        // Covers -1, 7, 8 and any unlisted status.
                                        PassportToasting.showNetError(mActivity);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Leaves the verifier and the stored transaction unchanged, so the user
                        // can submit again.
                        AppPD.dismissProgressDialog(progressDialog);
                        LogUtils.e(TAG,"onGettingVerfiyCode error",e);
                        PassportToasting.showNetError(mActivity);
                    }
                });
            }
        });
    }

    private void setTips() {
        // Reuses the phone-number tip prefixes and color, with secure-number suffixes.
        int prifixColor = getResources().getColor(R.color.color_passport_login_change_phone_number_tips_text_prifix);
        // Two trailing spaces separate the colored prefix from the uncolored suffix in the span.
        String firstTipsPrifx = StringUtils.makeSafe(getString(R.string.string_passport_login_change_phone_number_first_tips_prifix)) + "  ";
        String firstTipsSuffix = StringUtils.makeSafe(getString(R.string.string_passport_login_change_secure_number_first_tips_suffix));
        mTextFirstTip.setText(SpanUtils.getColorSpanWithOffset(firstTipsPrifx, prifixColor, firstTipsSuffix));

        String secondTipsPrifx = StringUtils.makeSafe(getString(R.string.string_passport_login_change_phone_number_second_tips_prifix)) + "  ";
        String secondTipsSuffix = StringUtils.makeSafe(getString(R.string.string_passport_login_change_secure_number_second_tips_suffix));
        mTextSecondTip.setText(SpanUtils.getColorSpanWithOffset(secondTipsPrifx, prifixColor, secondTipsSuffix));
    }

    private void setDoneButton() {
        // The click shows a fixed success message and closes the screen, without calling any
        // service.
        mButtonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showToast("号码更换成功");
                finish();

            }
        });
    }
}
