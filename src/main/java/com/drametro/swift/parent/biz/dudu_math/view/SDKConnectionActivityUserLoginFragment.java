/*
 * Shows a phone-number and verification-code login form with the last used number filled in.
 * Requesting a code and submitting both go to PassportHandler with the host activity.
 */
package com.drametro.swift.parent.biz.dudu_math.view;

import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.biz.passport.views.LoginVerifierView;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.passport.content.PassportHandler;

public class SDKConnectionActivityUserLoginFragment extends Fragment {

    private LoginVerifierView mLoginVerifierView;

    private TypefaceTextView mBackBtn;

    public SDKConnectionActivityUserLoginFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.ac_login_for_dudu_math, container, false);

        mLoginVerifierView = (LoginVerifierView) rootView.findViewById(R.id.login_verifier_view);
        mBackBtn = (TypefaceTextView) rootView.findViewById(R.id.text_btn_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole activity rather than popping back to a fragment beneath.
                getActivity().finish();
            }
        });

        //给手机号默认值
        mLoginVerifierView.setPhoneNumberString(SPAccountManager.getLastPhoneNo());

        // 利用mLoginVerifierView提供的回调，处理login
        mLoginVerifierView.setOnVerifyingListener(new LoginVerifierView.OnVerifyingListener() {
            @Override
            public void onGettingVerfiyCode(String phoneno) {
                // The form view is passed along with the number so the code request can act on the
                // form.
                PassportHandler.performLoginGettingCode(getActivity(), mLoginVerifierView, phoneno);
            }

            @Override
            public void onVerifying(String phoneno, String verifycode) {
                // The login itself and what follows it run inside PassportHandler; this fragment
                // takes no further action.
                PassportHandler.performLogin(getActivity(), phoneno, verifycode);
            }
        });

        return rootView;
    }
}
