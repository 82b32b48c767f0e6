/*
 * Lets a user attach up to 100 characters of text to a photo and submit both as a participation in
 * an activity. The image path, activity id and kid id come from the launching intent. The text box
 * cuts off input past the limit and keeps a remaining-count label up to date. Submitting shows a
 * loading dialog and hands everything to Interaction.participate, whose callbacks arrive on the
 * main thread. A reply with a parsable "data" object shows a medal dialog and sets RESULT_OK. Any
 * failure shows a toast chosen by the exception type and re-enables submitting.
 */
package com.drametro.swift.parent.biz.interaction.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.NetworkImgOprator;
import android.drametro.core.net.http.UploadManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.interaction.content.Interaction;
import com.drametro.swift.parent.biz.interaction.content.InteractionIntents;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.medalloader.HomessMedal;
import com.drametro.swift.parent.content.medalloader.MedalInfo;
import com.drametro.swift.parent.content.medalloader.MedalLoader;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.EmptyResultError;
import com.drametro.swift.parent.net.InvalidStatusError;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionParticipationActivity extends HBaseActivity implements
		OnClickListener {

	private static final String TAG = "participation";

	/**
	 * Passed to Interaction.participate as the id of the progress and error notifications, so a
	 * later notification with this id replaces the earlier one.
	 */
	private static final int NOTIFICATION_ID = 12316;

	/**
	 * Upper bound on the text length, enforced by the text watcher and used to compute the
	 * remaining count.
	 */
	private final int MAX_LENGTH = 100;

	private String mImagePath, mActivityId, mKidId;

	private EditText mEtParticipation;

	private TextView mTvCount;

	/**
	 * Guards submit against repeated taps. It is set when an upload starts and cleared only in the
	 * upload's onError, so after a success it stays set until the activity finishes.
	 */
	private boolean isUpLoading;
	
	private PageLoadingDialog mPageLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_interaction_participation);
		init();
	}

	private void init() {
		mEtParticipation = (EditText) findViewById(R.id.ed_interaction_participation);
		mTvCount = (TextView) findViewById(R.id.tv_interaction_participation_count);
		findViewById(R.id.text_btn_back).setOnClickListener(this);
		findViewById(R.id.text_btn_more).setOnClickListener(this);
		SimpleDraweeView mSDPic = (SimpleDraweeView) findViewById(R.id.sd_interaction_participation_pic);

		// These extras are read once here and reused unchanged by the submit handler.
		mImagePath = this.getIntent().getStringExtra(
				InteractionIntents.INTENT_PARTICIPATION_IMAGE_PATH_KEY);
		mActivityId = this.getIntent().getStringExtra(
				InteractionIntents.INTENT_ACTIVITY_ID_KEY);
		mKidId = this.getIntent().getStringExtra(
				InteractionIntents.INTENT_KID_ID_KEY);

		ImageOprator.setSimpleDraweeViewURI(mSDPic, mImagePath,
				NetworkImgOprator.ImageSize.LARGE);
		mEtParticipation.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Editable editable = mEtParticipation.getText();
				int len = editable.length();

				// When input pushes the text past the limit, the text is cut to its first 100
				// characters and the caret is restored. Calling setText re-enters this watcher,
				// but the new length is exactly the limit, so the nested call leaves the text
				// alone.
				if (len > MAX_LENGTH) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String newStr = editable.toString().substring(0, MAX_LENGTH);
					mEtParticipation.setText(newStr);
					editable = mEtParticipation.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// Clamps the old caret into the shorter text. With the caret at 105 after a
					// paste, it moves to 100; a caret at 40 stays at 40.
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change, including the truncating setText, so the label always
				// reflects the final length.
				refreshTextLength();
			}
		});
		// Sets the label before any typing, e.g. "还可输入100个字" for an empty box.
		refreshTextLength();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_btn_back:// 返回
			finish();
			// The cancel event is still recorded after finish(), because finish() does not end
			// this method.
			UT.event(this, "study_activity_submit_cancel_touch", new HashMap());
			break;
		case R.id.text_btn_more:// 提交
			UT.event(this, "study_activity_submit_send_touch", new HashMap());
			// 防止点击多次上传.
			if (!isUpLoading) {
				isUpLoading = true;
				
				mPageLoadingDialog = new PageLoadingDialog(this, BaseLoadingView.STYLE_WHITE,
						"正在发送...");
				mPageLoadingDialog.show();

				// Sends the raw text, which may be empty. Interaction.participate has already
				// checked "result.status" and the presence of "data" before it calls callback
				// here.
				Interaction.participate(mImagePath, mActivityId, mKidId,
						mEtParticipation.getText().toString(),
						NOTIFICATION_ID,
						new AppCallback<UploadManager.FileResponse>() {

							@Override
							public void callback(UploadManager.FileResponse response) {
								
								// Closes the loading dialog before parsing, so it is gone whether
								// parsing succeeds or falls through to onError.
								mPageLoadingDialog.dismiss();

								try {
									// Re-parses the body and reads "data". A missing or non-object
									// "data" is turned into an EmptyResultError through this
									// callback's own onError.
									JSONObject resultJson = (new JSONObject(
											response.response))
											.optJSONObject("data");

									if (resultJson != null) {
										LogHelper.d(TAG,
												"callback:"
														+ resultJson.toString());

										Gson gson = new Gson();
										// If "medal" is absent, optString yields an empty string
										// and Gson returns null for it; showParticipationSuccess
										// accepts a null medal.
										HomessMedal mMedal = gson
												.fromJson(
														resultJson
																.optString("medal"),
														HomessMedal.class);
										showParticipationSuccess(mMedal);
										// Hands the launching intent back as the result data.
										setResult(RESULT_OK,
												InteractionParticipationActivity.this
														.getIntent());
									} else {
										this.onError(new EmptyResultError());
									}

								} catch (JSONException e) {
									this.onError(e);
								}
							}

							@Override
							public void onError(Exception e) {

								mPageLoadingDialog.dismiss();

								LogHelper.e(TAG, "onError", e);
								// Picks the toast by exception class, checked in order. Anything
								// unmatched, including the RuntimeException for an empty response,
								// gets the generic message.
								if (FileNotFoundException.class.isInstance(e)) {
									ToastUtils
											.show(AppCtx.getInstance(),
													"照片可能已经损坏，请重新拍摄后提交");
								} else if (InvalidStatusError.class
										.isInstance(e)) {
									ToastUtils.show(AppCtx.getInstance(),
											"参与失败，返回错误, 请稍候重试。");
								} else if (JSONException.class.isInstance(e)) {
									ToastUtils.show(AppCtx.getInstance(),
											"参与失败, 解析错误, 请稍候重试。");
								} else if (EmptyResultError.class
										.isInstance(e)) {
									ToastUtils.show(AppCtx.getInstance(),
											"参与失败, 回空错误, 请稍候重试。");
								} else {
									ToastUtils.show(AppCtx.getInstance(),
											"参与失败, 请稍候重试。");
								}

								// Re-enables submit so the user can retry after any failure.
								isUpLoading = false;
							}
						});
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a dialog that cannot be cancelled, so only the close button dismisses it, and that
	 * button also finishes this activity.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void showParticipationSuccess(HomessMedal medal) {
		final Dialog dialog = new Dialog(this,
				R.style.dialog_participation_success);
		dialog.setCancelable(false);
		View layoutSuccessDialog = LayoutInflater.from(this).inflate(
				R.layout.dialog_interaction_success, null);

		Button btnClose = (Button) layoutSuccessDialog
				.findViewById(R.id.btnClose);
		final ImageView mMedal = (ImageView) layoutSuccessDialog
				.findViewById(R.id.mvMedal);
		TextView tvInfo = (TextView) layoutSuccessDialog
				.findViewById(R.id.tvInfo);
		TextView tvContinue = (TextView) layoutSuccessDialog
				.findViewById(R.id.tvContinue);
		TextView tvLevel = (TextView) layoutSuccessDialog
				.findViewById(R.id.tvLevel);

		// The medal image is set only when the loader delivers a non-null MedalInfo; otherwise the
		// view is left unchanged.
		MedalLoader.getMedal(medal, new MedalLoader.MedalFetcher() {

			@Override
			public void result(MedalInfo info) {
				if (info != null)
					mMedal.setImageBitmap(info.getBitmap());
			}
		});

		// The level label is set only for a medal with a non-empty name.
		if (medal != null && !StringUtils.isEmpty(medal.getName()))
			tvLevel.setText(medal.getName());

		String strInfo = this.getResources().getString(R.string.info_get_medal);
		String strContinue = this.getResources().getString(
				R.string.info_continue);
		// Switches both texts to the completion strings once the participated count reaches the
		// activity count, e.g. 3 of 3 or 4 of 3. With 2 of 3, or with a null medal, the
		// info_get_medal and info_continue strings stay.
		if (medal != null
				&& medal.getPartaked_activity_count() >= medal.getActivity_count()) {
			strInfo = this.getResources()
					.getString(R.string.info_interaction_ok);
			strContinue = this.getResources().getString(
					R.string.info_continue_com_on);
		}

		tvInfo.setText(strInfo);
		tvContinue.setText(strContinue);

		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				InteractionParticipationActivity.this.finish();
			}
		});

		dialog.setContentView(layoutSuccessDialog);
		dialog.show();
	}

	private void refreshTextLength() {
		// Remaining characters are the limit minus the current length, so 30 typed characters give
		// 70. The watcher's truncation keeps this at zero or above for typed input.
		int last = MAX_LENGTH - mEtParticipation.getText().length();
		mTvCount.setText("还可输入" + last + "个字");
	}
}
