/*
 * Shows the registration screen. The phone number given to launch travels as an intent extra, is
 * read in onCreate and prefilled into the LoginVerifierView. A code request goes to the core
 * PassportHandler and a submit goes to the app's PassportHandler, each preceded by a UT event.
 */
package com.drametro.swift.parent.biz.passport.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.biz.passport.views.LoginVerifierView;
import android.drametro.core.biz.passport.views.LoginVerifierView.OnVerifyingListener;
import android.drametro.core.common.utils.StringUtils;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.passport.content.PassportHandler;
import com.drametro.swift.parent.content.ut.UT;
import com.tendcloud.tenddata.TCAgent;

public class RegistActivity extends HBaseActivity {
	private static final String TAG = "RegistActivity# ";
	private static final String INTENT_KEY_PHONE_NUMBER = "INTENT_KEY_PHONE_NUMBER";

	/**
	 * The extra is added only for a non-empty number, so getDataFromIntent later reads null when
	 * none was given.
	 */
	public static void launch(Activity act, String phoneNumber) {
		if (act != null) {
			Intent intent = new Intent(act, RegistActivity.class);
			if (StringUtils.isNotEmpty(phoneNumber)) {
				intent.putExtra(INTENT_KEY_PHONE_NUMBER, phoneNumber);
			}
			act.startActivity(intent);
		}
	}

	private LoginVerifierView mRegistVerifierView;
	private String mIncomingPhoneNumStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_regist);
		AppCtx.getInstance().registActivity(this);

		buildTitle();
		
		TCAgent.LOG_ON = true;
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);

		subBasicSetting();

		initialize();
	}

	/**
	 * Sets a fixed title and makes the back button record a UT event before finishing; it returns
	 * true in every case.
	 */
	private boolean buildTitle() {
		((TextView) findViewById(R.id.title)).setText("注册");
		findViewById(R.id.text_btn_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UT.event(RegistActivity.this, "reg_back_touch");
				finish();
			}
		});
		return true;
	}

	private void subBasicSetting() {
		getDataFromIntent();
	}

	private void getDataFromIntent() {
		// getStringExtra yields null when launch omitted the extra.
		mIncomingPhoneNumStr = getIntent().getStringExtra(INTENT_KEY_PHONE_NUMBER);
	}

	private void initialize() {
		findViews();
		setViews();
	}

	private void findViews() {
		mRegistVerifierView = (LoginVerifierView) findViewById(R.id.verifier_view_rigist);
	}

	private void setViews() {
		setRegistVerifyView();
	}

	private void setRegistVerifyView() {
		// Receives null when the launching screen passed an empty number or none at all.
		mRegistVerifierView.setPhoneNumberString(mIncomingPhoneNumStr);
		setRigistButtonListener();
	}

	private void setRigistButtonListener() {
		mRegistVerifierView.setOnVerifyingListener(new OnVerifyingListener() {

			@Override
			public void onGettingVerfiyCode(String phoneString) {
				UT.event(RegistActivity.this, "reg_vcode_request");
				// Written with its full package name because the imported PassportHandler refers
				// to the app's class with the same simple name.
				android.drametro.core.biz.passport.content.PassportHandler.performRegisterGettingCode(RegistActivity.this, mRegistVerifierView,
						phoneString);
			}

			@Override
			public void onVerifying(String phoneStr,
					String verifyingCodeStr) {
				UT.event(RegistActivity.this, "reg_button_touch");
				// Registration itself goes through the app's PassportHandler, which takes only the
				// activity and the two strings, not the verifier view.
				PassportHandler.performRegister(RegistActivity.this, phoneStr, verifyingCodeStr);
			}
		});
	}
}
