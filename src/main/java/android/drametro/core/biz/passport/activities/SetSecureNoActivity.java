/*
 * Lets the user set a secure phone number through a verifier view; code requests and the final
 * submission go to PassportHandler. One launch overload adds an invite flag and an InvitationModel
 * array as extras, and the other adds a whereFrom origin code. buildTitle reads whereFrom. The
 * back button acts only when it equals FROM_SETTING, and then it only calls the callback
 * registered through setmClick; in every other case it does nothing. That callback is static, so
 * all instances share it, and it stays set until it is replaced.
 */
package android.drametro.core.biz.passport.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.R;
import android.drametro.core.app.activities.BaseActivity;
import android.drametro.core.biz.passport.content.PassportHandler;
import android.drametro.core.biz.passport.views.LoginVerifierView;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.drametro.core.service.internal.remote.models.account.InvitationModel;
import android.view.View;

import com.tendcloud.tenddata.TCAgent;

public class SetSecureNoActivity extends BaseActivity {
	@SuppressWarnings("unused")
	private static final String TAG = "SetSafeMobileActivity#";

	private LoginVerifierView mVerifyView;

	/**
	 * Stays -1 when no origin is passed, and -1 falls to the default case.
	 */
	private int whereFrom = -1;
	private static final String KEY_WHERE_FROM = "key_where_from";
	private static final String KEY_INTENT_INVITE = "KEY_INTENT_INVITE";
	private static final String KEY_INTENT_INVITE_MODELS = "KEY_INTENT_INVITE_MODELS";

	public static final int FROM_SETTING = 1;
	public static final int requestCode = 2;

	public static void launch(Activity act, boolean invite, InvitationModel[] models) {
		if (!CheckUtils.isNull(act)) {
			Intent intent = new Intent(act, SetSecureNoActivity.class);

			intent.putExtra(KEY_INTENT_INVITE, invite);
			intent.putExtra(KEY_INTENT_INVITE_MODELS, models);
			act.startActivity(intent);
		}
	}

	/**
	 * Pass FROM_SETTING so the back button calls the registered cancel callback.
	 */
	public static void launch(Activity act, int whereFrom) {
		if (!CheckUtils.isNull(act)) {
			Intent intent = new Intent(act, SetSecureNoActivity.class);
			intent.putExtra(KEY_WHERE_FROM, whereFrom);
			act.startActivity(intent);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_set_secure_no;
	}

	@Override
	protected boolean buildTitle(TitleBar bar) {
		bar.setLeftText(R.string.string_passport_goback);
		// A missing extra yields -1, so the back click below does nothing.
		whereFrom = getIntent().getIntExtra(KEY_WHERE_FROM, -1);
		bar.setLeftClick(new android.view.View.OnClickListener() {
			public void onClick(android.view.View v) {
				switch (whereFrom) {
				case FROM_SETTING:
					// No callback may have been registered, so a null check is needed before the
					// call.
					if (mClick != null) {
						mClick.cancle(mActivity);
					}
					break;

				default:
					break;
				}

			}
		});
		bar.setTitleText(R.string.string_set_safe_mobile_title_text);
		return true;
	}

	@Override
	protected void doCreate() {
		TCAgent.LOG_ON = true;
		TCAgent.init(mActivity);
		TCAgent.setReportUncaughtExceptions(true);
		findViews();
		setViews();
	}

	private void findViews() {
		mVerifyView = (LoginVerifierView) findViewById(R.id.verify_view);
	}

	private void setViews() {
		mVerifyView.setOnVerifyingListener(new LoginVerifierView.OnVerifyingListener() {
			@Override
			public void onGettingVerfiyCode(String mobile) {
				PassportHandler.performSetSecureGettingCode(mActivity, mVerifyView, mobile);
			}

			@Override
			public void onVerifying(String mobile, String code) {
				PassportHandler.performSetSecureNo(mActivity, mobile, code);
			}
		});
	}

	/**
	 * Callback the back button calls for FROM_SETTING launches, with this activity as its
	 * argument.
	 */
	public interface clickCancle {
		void cancle(Activity act);
	}

	/**
	 * Static, so one callback serves every instance; register it before the screen is shown.
	 */
	public static clickCancle mClick;

	/**
	 * Replaces any earlier callback; passing null leaves the back button with nothing to do.
	 */
	public static void setmClick(clickCancle mClick) {
		SetSecureNoActivity.mClick = mClick;
	}
}
