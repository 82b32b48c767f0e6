/*
 * Shows the registration screen, with one verifier view that may be prefilled from a phone number
 * passed to launch. doCreate starts analytics and reads the extra, then finds and binds the view.
 * The extra has to be read first, because setRegistVerifyView copies mIncomingPhoneNumStr into the
 * view. Code requests and the register submission go to PassportHandler, and each sends an
 * analytics event first. The back icon sends its own event and finishes the screen.
 */
package android.drametro.core.biz.passport.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.R;
import android.drametro.core.app.activities.BaseActivity;
import android.drametro.core.biz.passport.content.PassportHandler;
import android.drametro.core.biz.passport.views.LoginVerifierView;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.view.View;

import com.tendcloud.tenddata.TCAgent;

public class RegistActivity extends BaseActivity {
	@SuppressWarnings("unused")
	private static final String TAG = "RegistActivity# ";
	private static final String INTENT_KEY_PHONE_NUMBER = "INTENT_KEY_PHONE_NUMBER";
	private String mIncomingPhoneNumStr;

	private LoginVerifierView mRegistVerifierView;

	/**
	 * Does nothing when act is null; a null or empty number is left out of the intent, so the
	 * screen then reads null.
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

	@Override
	protected int getLayoutId() {
		return R.layout.ac_regist;
	}

	@Override
	protected boolean buildTitle(TitleBar bar) {
		bar.setLeftIconFontText(R.string.string_icon_font_title_bar_left_back);
		bar.setLeftClick(new android.view.View.OnClickListener() {
			public void onClick(android.view.View v) {
				TCAgent.onEvent(mActivity, "reg_back_touch");
				finish();
			}
		});
		bar.setTitleText(getString(R.string.string_passport_regist_title_text));
		return true;
	}

	@Override
	protected void doCreate() {
		TCAgent.LOG_ON = true;
		TCAgent.init(mActivity);
		TCAgent.setReportUncaughtExceptions(true);
		subBasicSetting();
		initialize();
	}

	private void subBasicSetting() {
		enableContentDefaultPadding();
		getDataFromIntent();
	}

	private void getDataFromIntent() {
		// Null when launch left the number out.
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
		// May set null when no number came in.
		mRegistVerifierView.setPhoneNumberString(mIncomingPhoneNumStr);
		setRigistButtonListener();
	}

	private void setRigistButtonListener() {
		mRegistVerifierView.setOnVerifyingListener(new LoginVerifierView.OnVerifyingListener() {
			@Override
			public void onGettingVerfiyCode(String mobile) {
				// The event is sent before the handler call, so it is recorded whatever the
				// handler then does.
				TCAgent.onEvent(mActivity, "reg_vcode_request");
				PassportHandler.performRegisterGettingCode(mActivity, mRegistVerifierView, mobile);
			}

			@Override
			public void onVerifying(String mobile, String code) {
				// Same order as above: the event is sent first, then PassportHandler does the
				// registration with the mobile and code.
				TCAgent.onEvent(mActivity, "reg_button_touch");
				PassportHandler.performRegister(mActivity, mobile, code);
			}
		});
	}

}
