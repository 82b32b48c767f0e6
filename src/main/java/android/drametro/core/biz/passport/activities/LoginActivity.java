/*
 * Shows the login screen: a verifier view prefilled with the last saved phone number, a register
 * button and a change-number link that is hidden right away. The base activity supplies the layout
 * and title through getLayoutId and buildTitle and then calls doCreate. doCreate starts the
 * analytics agent, then runs findViews before setViews, because setViews uses the views that
 * findViews looks up. Code requests and the final code check from the verifier view both go to
 * PassportHandler along with this activity and the entered mobile.
 */
package android.drametro.core.biz.passport.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.R;
import android.drametro.core.app.activities.BaseActivity;
import android.drametro.core.biz.passport.content.PassportHandler;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.biz.passport.views.LoginVerifierView;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;

public class LoginActivity extends BaseActivity {
	@SuppressWarnings("unused")
	private static final String TAG = "LoginActivity#";

	private Button mButtonRegist;
	private TextView mButtonChangePhoneNum;

	private LoginVerifierView mLoginVerifierView;

	@SuppressWarnings("unused")
	private String push_token = "";

	/**
	 * Does nothing when act is null; otherwise starts the screen with no extras.
	 */
	public static void launch(Activity act) {
		if (act != null) {
			Intent intent = new Intent(act, LoginActivity.class);
			act.startActivity(intent);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_login;
	}

	@Override
	protected boolean buildTitle(TitleBar bar) {
		bar.setTitleText(getString(R.string.string_passport_login_title_text));
		return true;
	}

	@Override
	protected void doCreate() {
		// Analytics logging and crash reporting are switched on before any click handler below can
		// send an event.
		TCAgent.LOG_ON = true;
		TCAgent.init(mActivity);
		TCAgent.setReportUncaughtExceptions(true);
		subBasicSetting();
		initialize();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void subBasicSetting() {
		enableContentDefaultPadding();
	}

	private void initialize() {
		findViews();
		setViews();
	}

	private void findViews() {
		mButtonRegist = (Button) findViewById(R.id.button_regist);
		mButtonChangePhoneNum = (TextView) findViewById(R.id.button_change_phone_number);
		mLoginVerifierView = (LoginVerifierView) findViewById(R.id.login_verifier_view);
		// The link is hidden as soon as it is found, so its listener in setViews only fires if
		// something makes it visible again.
		mButtonChangePhoneNum.setVisibility(View.GONE);
	}

	private void setViews() {
		mButtonRegist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(mActivity, "reg_new_user");
				// Passes the number as the view formats it, with its dividers; RegistActivity only
				// attaches it as an extra when it is non-empty.
				RegistActivity.launch(mActivity, mLoginVerifierView.getPhoneNumberWithDividerString());
			}
		});

		mButtonChangePhoneNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangePhoneNumberActivity.launch(mActivity,
						mLoginVerifierView.getPhoneNumberWithDividerString());
			}
		});

		// Prefills the field with the last phone number kept by SPAccountManager.
		mLoginVerifierView.setPhoneNumberString(SPAccountManager.getLastPhoneNo());
		mLoginVerifierView.setOnVerifyingListener(new LoginVerifierView.OnVerifyingListener() {
			@Override
			public void onGettingVerfiyCode(String mobile) {
				// Passes the verifier view as well, so the handler works with the same view that
				// made the request.
				PassportHandler.performLoginGettingCode(mActivity, mLoginVerifierView, mobile);
			}

			@Override
			public void onVerifying(String mobile, String code) {
				PassportHandler.performLogin(mActivity, mobile, code);
			}
		});
	}
}
