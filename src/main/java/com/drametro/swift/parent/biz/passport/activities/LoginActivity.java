/*
 * Shows the phone-number login screen. The LoginVerifierView is prefilled with the last phone
 * number kept by SPAccountManager. Its two callbacks hand off to PassportHandler: one requests a
 * login code, the other logs in with the entered code. The register button opens RegistActivity
 * with the currently typed number, and debuggable builds get a title button that opens
 * TestSettingActivity.
 */
package com.drametro.swift.parent.biz.passport.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.drametro.core.TEST.TestSettingActivity;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.biz.passport.views.LoginVerifierView;
import android.drametro.core.biz.passport.views.LoginVerifierView.OnVerifyingListener;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.passport.content.PassportHandler;
import com.drametro.swift.parent.content.ut.UT;
import com.tendcloud.tenddata.TCAgent;

public class LoginActivity extends HBaseActivity {

	private static final String TAG = "LoginForDuduMathActivity#";

	/**
	 * Does nothing when act is null.
	 */
	public static void launch(Activity act) {
		if (act != null) {
			Intent intent = new Intent(act, LoginActivity.class);
			act.startActivity(intent);
		}
	}

	// ------------ UI
	private Button mButtonRegist;
	private TextView mButtonChangePhoneNum;
	private LoginVerifierView mLoginVerifierView;

	// ---------- etc
	private Activity mActivity;
	private String push_token = "";

	/**
	 * The back button is hidden, so the title offers no way back from this screen.
	 */
	private void buildTitle() {
		findViewById(R.id.text_btn_back).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.string_passport_login_title_text));
		TypefaceTextView rightBtn = (TypefaceTextView) findViewById(R.id.text_btn_more);
		// If the package lookup throws NameNotFoundException, the exception is ignored and the
		// right button keeps its layout defaults.
		try {
			PackageManager pm = getPackageManager();
			String packName = getPackageName();
			ApplicationInfo appInfo = pm.getApplicationInfo(packName, 0);
			// debug builds get a shortcut to the test settings
			if (appInfo != null
					&& ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)) {
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setText(R.string.string_icon_font_do_edit);
				rightBtn.setTextColor(getResources().getColor(
						R.color.color_allcontent_textcolor));
				rightBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TestSettingActivity.launch(mActivity);

					}
				});
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_login);
		mActivity = this;
		// The activity is registered with AppCtx right after its content is set, before the title
		// and views are built.
		AppCtx.getInstance().registActivity(mActivity);

		buildTitle();
		TCAgent.LOG_ON = true;
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);

		initialize();
	}

	private void initialize() {
		findViews();
		setViews();
	}

	private void findViews() {
		mButtonRegist = (Button) findViewById(R.id.button_regist);
		mButtonChangePhoneNum = (TextView) findViewById(R.id.button_change_phone_number);
		mLoginVerifierView = (LoginVerifierView) findViewById(R.id.login_verifier_view);
		// The change-number button is hidden here, although setViews still attaches a click
		// listener to it.
		mButtonChangePhoneNum.setVisibility(View.GONE);
	}

	private void setViews() {
		mButtonRegist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The UT event is recorded first. RegistActivity is then launched with the number
				// as currently shown in the verifier, dividers included.
				UT.event(mActivity, "reg_new_user");
				RegistActivity.launch(mActivity,
						mLoginVerifierView.getPhoneNumberWithDividerString());
			}
		});
		mButtonChangePhoneNum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangePhoneNumberActivity
						.launch(mActivity,
								mLoginVerifierView
										.getPhoneNumberWithDividerString());
			}
		});

		// Prefills the verifier with the last phone number kept by SPAccountManager.
		mLoginVerifierView.setPhoneNumberString(SPAccountManager
				.getLastPhoneNo());
		mLoginVerifierView
				.setOnVerifyingListener(new OnVerifyingListener() {

					@Override
					public void onGettingVerfiyCode(String phoneString) {
						// The verifier view is passed along with the phone string. The login call
						// below, by contrast, gets only the activity and the two strings.
						PassportHandler.performLoginGettingCode(mActivity,
								mLoginVerifierView, phoneString);
					}

					@Override
					public void onVerifying(String phoneStr,
							String verifyingCodeStr) {
						PassportHandler.performLogin(mActivity, phoneStr,
								verifyingCodeStr);
					}
				});
	}
}
