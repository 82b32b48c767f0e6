/*
 * Runs a two-step change of the account's secure phone number. In step one, the old number the
 * user types is sent to SecureNoService.verifyOldSecure. On status 0 the returned TransactionID is
 * kept in mTransactionID, and prepareForSecondStep swaps the input for a read-only result row and
 * reveals the LoginVerifierView. Step two uses that view to request a code for the new number and
 * then submit it, sending the stored request id each time. A successful submit writes the new
 * number into the cached user and closes the screen.
 */
package com.drametro.swift.parent.biz.passport.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.biz.passport.content.PassportToasting;
import android.drametro.core.biz.passport.views.LoginVerifierView;
import android.drametro.core.biz.passport.views.LoginVerifierView.OnPreHandleTextChangedListener;
import android.drametro.core.biz.passport.views.LoginVerifierView.OnVerifyingListener;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.SpanUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.service.internal.remote.SecureNoService;
import android.drametro.core.service.internal.remote.models.CommonResult;
import android.drametro.core.service.internal.remote.models.account.AccountGetCodeModel;
import android.drametro.core.service.internal.remote.models.account.TransactionID;
import android.drametro.core.service.internal.remote.models.account.change_phone_no.ChPhoneNoStepModel;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.tendcloud.tenddata.TCAgent;

public class ChangeSecureNoActivity extends HBaseActivity implements
		OnClickListener {

	private static final String TAG = "ChangeSecureNoActivity#";
	/**
	 * Does nothing when act is null; otherwise starts this screen with a plain intent and no
	 * extras.
	 */
	public static void launch(Activity act) {
		if (act != null) {
			Intent intent = new Intent(act, ChangeSecureNoActivity.class);
			act.startActivity(intent);
		}
	}

	// ---------- member
	private Context mActivity;
	// step one views
	private TextView mTextFirstTip;
	private Button mDoneButtonStepOne;
	private EditText mEditStepOne;
	private View mFinishViewStepOne;
	private TextView mFinishTextViewStepOne;
	private TextView mTextSecondTip;
	private TextView mTextWaitingTip;

	// step two views
	private LoginVerifierView mVerifierStepTwo;
	/**
	 * Starts as an empty TransactionID and is replaced by the data of each successful step-one or
	 * code-request response. It can therefore become null if a response carries no data, which the
	 * step-two handlers guard against.
	 */
	private TransactionID mTransactionID = new TransactionID();
	private Button mButtonDone;

	/**
	 * The title's back button uses this activity as its click listener, so its clicks arrive in
	 * onClick at the end of the class.
	 */
	private void buildTitle() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.string_passport_change_secure_number_title_text));
		findViewById(R.id.text_btn_back).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_change_secure_number);
		mActivity = this;

		// TCAgent is switched on here with logging and uncaught-exception reporting, before any
		// views are built.
		TCAgent.LOG_ON = true;
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);

		// buildTitle and initialize both look views up by id, so they depend on setContentView
		// having run first.
		buildTitle();
		initialize();
	}

	private void initialize() {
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

	/**
	 * Each of these calls only attaches listeners or text to the view fields, so findViews must
	 * have filled those fields first.
	 */
	private void setViews() {
		setVerifierOne();
		setVerifierTwo();
		setTips();
		setDoneButton();
	}

	private void setVerifierOne() {
		setButtonStepOneListner();
		addEditStepOneWatcher();
	}

	private void setButtonStepOneListner() {
		mDoneButtonStepOne.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dashes are stripped, so a formatted entry such as 138-0000-0000 is sent as the
				// 11 digits 13800000000.
				String scure_phone_no = mEditStepOne.getText().toString().trim().replaceAll("-", "");

				// Token, session id and user id are read at click time, so each step-one attempt
				// sends the session values current at that moment.
				SecureNoService service = BaseAppCtx.getBaseInstance()
						.getSecureNoService();
				String token = AppCtx.getInstance().getAuthToken();
				String session_id = AppCtx.getInstance().getSessionId();
				String user_id = AppCtx.getInstance().mAccountInfo.getUserId();
				final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(
						mActivity, BaseLoadingView.STYLE_WHITE);
				// The dialog is dismissed first thing in both callback and onError, so it closes
				// whether the request returns a model or fails.
				pageLoadingDialog.show();
				 service.verifyOldSecure(mActivity, scure_phone_no, token,
				 session_id, user_id, new AppCallback<ChPhoneNoStepModel>() {

				 @Override
				 public void callback(ChPhoneNoStepModel model) {
					pageLoadingDialog.dismiss();
					if (model == null) {
						LogUtils.e(TAG, "--- DEBUG --- verifyOldSecure error model is null");
						PassportToasting.showNetError(mActivity);
					} else {
						CommonResult result = model.getResult();
						// Status 0 means the old number matched. The returned data becomes the
						// transaction whose request id both step-two requests send.
						if (result != null
								&& result.getStatus() == 0) {
							mTransactionID = model.getData();
							prepareForSecondStep();
						} else {
							LogUtils.e(TAG, "--- DEBUG --- result status is not 0 ");
							// Status 1 shows a message that the number does not match the old
							// secure number and asks for re-entry. A missing result or any other
							// status is treated as a network error. In every failure case the
							// screen stays on step one.
							if (result != null && result.getStatus() == 1) {
								ToastUtils.show(mActivity, "与原安全号码不符，请重新输入！");
							} else {
								PassportToasting.showNetError(mActivity);
							}
						}
					}
				}

				@Override
				public void onError(Exception e) {
					pageLoadingDialog.dismiss();
					LogUtils.e(TAG, "--- DEBUG --- verifyOldSecure error model is null");
					PassportToasting.showNetError(mActivity);
				}
				 });
			}
		});
	}

	private void addEditStepOneWatcher() {
		LoginVerifierView.PhoneNoFormatTextWatcher watcher = new LoginVerifierView.PhoneNoFormatTextWatcher(
				mEditStepOne);
		watcher.setOnPreTextChangedListener(new OnPreHandleTextChangedListener() {

			@Override
			public void onPreTextChange(CharSequence s, int start,
					int count, int after) {

				// Enables the step-one button only while the text passed to this listener is
				// exactly 11 characters long. Any other length, including empty, disables it.
				if (s.length() == 11) {
					mDoneButtonStepOne.setEnabled(true);
				} else {
					mDoneButtonStepOne.setEnabled(false);
				}
			}
		});
		mEditStepOne.addTextChangedListener(watcher);
	}

	/**
	 * Copies the accepted old number into the result label before hiding the edit field, so the
	 * user still sees which number was verified.
	 */
	private void prepareForSecondStep() {
		mFinishTextViewStepOne.setText(mEditStepOne.getText());
		mEditStepOne.setVisibility(View.GONE);
		mDoneButtonStepOne.setVisibility(View.GONE);
		mFinishViewStepOne.setVisibility(View.VISIBLE);
		mVerifierStepTwo.setVisibility(View.VISIBLE);
		mTextWaitingTip.setVisibility(View.GONE);
	}

	private void setVerifierTwo() {
		// Session id, token and user id are captured once, when the views are set up in onCreate,
		// unlike step one. Both step-two requests send the values that were current at that time.
		final String session_id = BaseAppCtx.getBaseInstance().getSessionId();
		final String auth_token = BaseAppCtx.getBaseInstance().getAuthToken();
		final String user_id = AppCtx.getInstance().mAccountInfo.getUserId();
		final SecureNoService service = BaseAppCtx.getBaseInstance()
				.getSecureNoService();
		mVerifierStepTwo
				.setOnVerifyingListener(new OnVerifyingListener() {

					@Override
					public void onVerifying(String phoneNo,
							String verificationCode) {
						// Falls back to an empty request id when mTransactionID is null, for
						// example when the step-one response carried no data.
						String request_id = mTransactionID == null ? "" : mTransactionID.getRequest_id();
						final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(
								mActivity, BaseLoadingView.STYLE_WHITE);
						pageLoadingDialog.show();
						 service.setNewSecure(mActivity, auth_token, verificationCode, request_id, session_id,
									user_id, new AppCallback<AccountGetCodeModel>() {

						 @Override
						 public void callback(AccountGetCodeModel model) {
							pageLoadingDialog.dismiss();
							if (model == null) {
								PassportToasting.showNetError(mActivity);
								LogUtils.e(TAG, "setNewSecure error model is null");
							} else {
								CommonResult result = model.getResult();
								// A missing result maps to -1, which matches none of the known
								// statuses and ends in the network-error branch.
								int status = result == null ? -1 : result.getStatus();
								if(status == 0)
								{ 
									 // On status 0 the cached user's secure number is updated
									 // locally to the new phone number, then the success toast is
									 // shown and the screen finishes. Status 3 reports the number
									 // as already used, 6 a format error, and 1 a failed
									 // verification.
									 AppCtx.getInstance().mAccountInfo.getUser().setSecure_phone_no(phoneNo);
									 PassportToasting.changeNewSecureNoSuccess(mActivity);
									 finish();
								} else if(status == 3) 
								{ 
									 PassportToasting.showPhoneNoUsedAlready(mActivity);
								} else if(status == 6) 
								{ 
									 PassportToasting.showMobileFormatError(mActivity);
								} else if(status == 1) 
								{ 
									 PassportToasting.showVerifyFailed(mActivity);
								} else
								{
									 PassportToasting.showNetError(mActivity);
								}
							} 
						}

						@Override
						public void onError(Exception e) {
							pageLoadingDialog.dismiss();
							LogUtils.e(TAG, "onGettingVerfiyCode error", e);
							PassportToasting.showNetError(mActivity);
						}
					 });
					}
					@Override
					public void onGettingVerfiyCode(String phoneNo) {
						// Uses the same empty-string fallback as onVerifying. The id sent is the
						// one from step one, or from the latest successful code request.
						String request_id = mTransactionID == null ? "" : mTransactionID.getRequest_id();
						final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(
								mActivity, BaseLoadingView.STYLE_WHITE);
						pageLoadingDialog.show();
						 service.getNewSecureVerifyCode(mActivity, auth_token, phoneNo,
								request_id, session_id, user_id,
								new AppCallback<ChPhoneNoStepModel>() {

									@Override
									public void callback(
											ChPhoneNoStepModel model) {
										pageLoadingDialog.dismiss();
										if (model == null) {
											mVerifierStepTwo
													.setVerifyingFaied();
											LogUtils.e(TAG,
													"onGettingVerfiyCode error model is null");
											PassportToasting
													.showNetError(mActivity);
										} else {
											CommonResult result = model
													.getResult();
											// Status 0 marks the verifier successful and replaces
											// mTransactionID with the new data, so the following
											// submit sends the request id issued with this code.
											int status = result == null ? -1 : result.getStatus();
											if (status == 0) {
												mVerifierStepTwo
														.setVerifyingSuccess();
												mTransactionID = model
														.getData();
											} else {
												// Every non-zero status, like the null-model case
												// above, puts the verifier into its failed state
												// before the message is shown. Statuses 3, 7 and 8
												// all show the already-used message.
												mVerifierStepTwo
														.setVerifyingFaied();
												if (status == 3
														|| status == 7
														|| status == 8) {
													PassportToasting
															.showPhoneNoUsedAlready(mActivity);
												} else if (status == 6) {
													PassportToasting
															.showMobileFormatError(mActivity);
												} else if(status == 1) 
												{ 
													 PassportToasting.showVerifyFailed(mActivity);
												} else{
													PassportToasting
															.showNetError(mActivity);
												}

											}
										}
									}

									@Override
									public void onError(Exception e) {
										pageLoadingDialog.dismiss();
										LogUtils.e(TAG,
												"onGettingVerfiyCode error", e);
										PassportToasting.showNetError(mActivity);
									}
								});
					}
		});
	}
	
	/**
	 * Each tip is built from a prefix followed by two spaces, plus a suffix. Both parts and the
	 * prefix color from resources are handed to SpanUtils.getColorSpanWithOffset. The first and
	 * second tips share the same prefix color.
	 */
	private void setTips() {
		int prifixColor = getResources().getColor(R.color.color_passport_login_change_phone_number_tips_text_prifix);
		String firstTipsPrifx = StringUtils.makeSafe(getString(R.string.string_passport_login_change_phone_number_first_tips_prifix)) + "  ";
		String firstTipsSuffix = StringUtils.makeSafe(getString(R.string.string_passport_login_change_secure_number_first_tips_suffix));
		mTextFirstTip.setText(SpanUtils.getColorSpanWithOffset(firstTipsPrifx, prifixColor, firstTipsSuffix));
		
		String 	secondTipsPrifx = StringUtils.makeSafe(getString(R.string.string_passport_login_change_phone_number_second_tips_prifix)) + "  ";
		String secondTipsSuffix = StringUtils.makeSafe(getString(R.string.string_passport_login_change_secure_number_second_tips_suffix));
		mTextSecondTip.setText(SpanUtils.getColorSpanWithOffset(secondTipsPrifx, prifixColor, secondTipsSuffix));
	}
	/**
	 * The done button shows a fixed toast saying the number was changed and closes the screen,
	 * without sending any request.
	 */
	private void setDoneButton() {
		mButtonDone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtils.show(ChangeSecureNoActivity.this, "号码更换成功");				
				finish();
			}
		});
	}

	/**
	 * Handles only the title back button, which closes the screen; clicks from any other view fall
	 * to the default case and are ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_btn_back:{
			finish();
		} 
			break;
		default:
			break;
		}
	}

	
}
