/*
 * A single screen that collects a mobile number and requests a verification code, set up for login
 * or registration by the int argument under "intent_key_from". Views are bound in onCreateView.
 * onActivityCreated then reads the mode, attaches the formatting watcher that enables or disables
 * Next, creates a PassportService and styles the screen for that mode. Pressing Next asks the
 * service for a code in the matching mode, and a success callback opens VerifyMessageActivity with
 * the typed number and the mode. In debugging builds the request is skipped and that activity
 * opens directly.
 */
package com.drametro.swift.parent.biz.passport.fragment;

import android.drametro.core.TEST.TestSettingActivity;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.passport.activities.NewRegistActivity;
import com.drametro.swift.parent.biz.passport.activities.VerifyMessageActivity;
import com.drametro.swift.parent.biz.passport.content.FixedFormatInputTextWatcher;
import com.drametro.swift.parent.biz.passport.content.PassportService;
import com.drametro.swift.parent.content.ut.UT;

public class PassportFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onActivityCreated with a listener bound to this fragment's views.
     */
    private PassportService mPassport;

    private FixedFormatInputTextWatcher textWatcher;

    private EditText mEtInputPhoneNumber;
    private Button mBtnNext;
    private TypefaceTextView mBtnBack;
    private TextView mTvIntentRegister;
    private ImageView mBtnClear;
    private TextView mBtnSetting;

    // 1 - login
    // 2 - register
    private int whereFrom;

    private TextView mTvPassportPrompt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_passport, null);
        // Must run here, because onActivityCreated relies on these bound fields.
        initView(view);

        return view;
    }

    private void initView(View view) {
        mEtInputPhoneNumber = (EditText) view.findViewById(R.id.et_input_phone_number_et);
        mBtnNext = (Button) view.findViewById(R.id.new_passport_next_btn);
        mTvIntentRegister = (TextView) view.findViewById(R.id.new_passport_register_btn);
        mTvIntentRegister.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnClear = (ImageView) view.findViewById(R.id.et_clear_btn);
        mBtnClear.setOnClickListener(this);
        mTvPassportPrompt = (TextView) view.findViewById(R.id.new_passport_prompt);

        mBtnBack = (TypefaceTextView) view.findViewById(R.id.text_btn_back);
        mBtnBack.setOnClickListener(this);

        mBtnSetting = (TextView) view.findViewById(R.id.setting_btn);
        mBtnSetting.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments or without the key, whereFrom stays 0, so neither setLoginView nor
        // setRegisterView runs and requestVerifyCode sends nothing.
        Bundle args = getArguments();
        if (args != null) {
            whereFrom = getArguments().getInt("intent_key_from");
        }

        // The watcher is attached before the setText below, so the prefilled number also passes
        // through it.
        initTextWatcher();
        initPassportService();

        if (whereFrom == 1) {
            // Login mode prefills the last number SPAccountManager returns, when it is not empty.
            String phoneNo = SPAccountManager.getLastPhoneNo();
            if (!StringUtils.isEmpty(phoneNo)) {
                mEtInputPhoneNumber.setText(phoneNo);
                // Puts the cursor at index 13, the same length that is handed to the text watcher.
                mEtInputPhoneNumber.setSelection(13);
            }
            setLoginView();

            // inner test
            if (AppCtx.getInstance().isDebugging()) {
                // The test-settings button appears only in login mode while debugging.
                mBtnSetting.setVisibility(View.VISIBLE);
            }

        } else if (whereFrom == 2) {
            setRegisterView();
        }

    }

    private void setRegisterView() {
        mTvPassportPrompt.setText(getResources().getString(R.string.string_new_register_prompt));
        mTvIntentRegister.setVisibility(View.GONE);
        mBtnBack.setVisibility(View.VISIBLE);
    }

    private void setLoginView() {
        mTvPassportPrompt.setText(getResources().getString(R.string.string_new_login_prompt));
        mTvIntentRegister.setVisibility(View.VISIBLE);
        mBtnBack.setVisibility(View.GONE);
    }

    private void initPassportService() {
        mPassport = new PassportService();
        // The success callback reads the field's current text, spaces included, rather than the
        // number that was sent, and passes whereFrom along with it.
        mPassport.setVerifyCodeInter(new PassportService.VerifyCodeInter() {
            @Override
            public void verifySuccess() {
                VerifyMessageActivity.launchActivity(getActivity()
                        , mEtInputPhoneNumber.getText().toString() , whereFrom);
            }

            @Override
            public void verifyFailed() {
                // Nothing to do here, because PassportService has already shown whatever toast
                // applies to the failure.
                return;
            }
        });
    }

    private void requestVerifyCode(String phoneNumber) {
        // Each mode logs its own UT event before calling the service; the raw text goes in, and
        // the service strips the spaces.
        if (whereFrom == 1) {
            UT.event(getActivity(), "login_vcode_request");
            mPassport.requestLoginVerifyCode(getActivity(), phoneNumber);
        } else if (whereFrom == 2) {
            UT.event(getActivity(), "reg_vcode_request");
            mPassport.performRegisterGettingCode(getActivity(), phoneNumber);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_btn_back:
                UT.event(getActivity(), "reg_back_touch");
                getActivity().finish();
                break;
            case R.id.et_clear_btn:
                mEtInputPhoneNumber.setText("");
                break;
            case R.id.setting_btn:
                TestSettingActivity.launch(getActivity());
                break;
            case R.id.new_passport_next_btn:
                // A fallback to the watcher's enabling of Next; the toast asks the user to fill in
                // the mobile number.
                if (StringUtils.isEmpty(mEtInputPhoneNumber.getText().toString())) {
                    ToastUtils.show(getActivity(), "请填写手机号");
                } else {
                    // In debugging builds no code is requested, and the verify screen opens at
                    // once with the typed number and the mode.
                    if (!AppCtx.getInstance().isDebugging()) {
                        requestVerifyCode(mEtInputPhoneNumber.getText().toString());
                    } else {
                        VerifyMessageActivity.launchActivity(
                                getActivity()
                                , mEtInputPhoneNumber.getText().toString()
                                , whereFrom);
                    }
                }

                break;
            case R.id.new_passport_register_btn:
                UT.event(getActivity(), "reg_new_user");
                NewRegistActivity.launch(getActivity());
                break;
        }
    }


    private void initTextWatcher() {
        // 13 is the length handed to the watcher, the same position used for the cursor when the
        // saved number is prefilled.
        textWatcher = new FixedFormatInputTextWatcher(mEtInputPhoneNumber,
                13);
        // Next is enabled, with the active background, only after the watcher reports complete
        // input; the clear button follows its showClear and hintClear calls.
        textWatcher.setInterface(new FixedFormatInputTextWatcher.InputInterface() {
            @Override
            public void inputSuccess() {
                setBtnNextClick();
            }

            @Override
            public void inputNotCompleted() {
                setBtnNextUnClick();
            }

            @Override
            public void showClear() {
                mBtnClear.setVisibility(View.VISIBLE);
            }

            @Override
            public void hintClear() {
                mBtnClear.setVisibility(View.GONE);
            }
        });
        mEtInputPhoneNumber.addTextChangedListener(textWatcher);
    }

    private void setBtnNextClick() {
        mBtnNext.setBackgroundResource(R.drawable.shape_new_login_btn_click_bg);
        mBtnNext.setEnabled(true);
    }

    private void setBtnNextUnClick() {
        mBtnNext.setBackgroundResource(R.drawable.shape_new_login_btn_unclick_bg);
        mBtnNext.setEnabled(false);
    }
}
