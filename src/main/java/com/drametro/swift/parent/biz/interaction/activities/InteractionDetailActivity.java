/*
 * Hosts the detail fragment for one activity of one child and lets the parent join it with a
 * photo. launchForReply, and launch through it, put the activity id, the kid id and an optional
 * participation id into the intent, and init reads them back. A tap on the photo area logs an
 * event chosen by the origin tag and, if ConfirmPayedDialog reports paid, offers camera or
 * gallery. The picked photo's path goes to InteractionParticipationActivity along with both ids.
 * When that activity returns RESULT_OK, this activity sets its own result, refreshes the fragment
 * and broadcasts a refresh notification.
 */
package com.drametro.swift.parent.biz.interaction.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.notification.internal.NotifyInternal;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBPhotoPickActivity;
import com.drametro.swift.parent.biz.homework.dialog.ConfirmPayedDialog;
import com.drametro.swift.parent.biz.interaction.fragments.InteractionDetailFragment;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.wxapi.WXPayEntryActivity;

import java.util.HashMap;

public class InteractionDetailActivity extends HBPhotoPickActivity implements View.OnClickListener{
	
	/**
	 * Request code for InteractionParticipationActivity; onActivityResult acts only on this code.
	 */
	private static final int REQUEST_PARTICIPATE_CODE = 2;
	
	private static final int REQUEST_PHOTO_CODE = 3;
	
	private String mKidId;
	
	private String mActivityId;
	
	/**
	 * Origin tag that onClick compares to pick an analytics event; the launch methods here never
	 * set it, so it is null when they are used and no event is logged.
	 */
	private String mFromWhere;
	
	private InteractionDetailFragment mFragment;
	
	/**
	 * Payment gate checked before photo choice; its pay button opens WXPayEntryActivity with a
	 * "ref" extra, and cancel does nothing.
	 */
	private ConfirmPayedDialog mConfirmDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_interaction_detail);		
		init();
	}
	
	private void init(){
		mKidId = getIntent().getStringExtra("intent_kid_id_key");
		mActivityId = getIntent().getStringExtra("intent_activity_id_key");
		mFromWhere = getIntent().getStringExtra("intent_detail_from_where_key");
		// The fragment is declared in the layout, so this lookup only finds it after
		// setContentView has run in onCreate.
		mFragment = (InteractionDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_interaction_detail);
		((TextView) findViewById(R.id.title)).setText("亲子活动详情");
		findViewById(R.id.text_btn_back).setOnClickListener(this);
		findViewById(R.id.ll_interaction_detail_photo).setOnClickListener(this);
		mConfirmDialog = new ConfirmPayedDialog(this, new ConfirmPayedDialog.HomeworkConfirmOnClick() {
            @Override
            public void clickPay() {
                Intent intent = new Intent(InteractionDetailActivity.this, WXPayEntryActivity.class);
                intent.putExtra("ref", "activity_detail_force_pay");
                startActivity(intent);
            }

            @Override
            public void clickCancel() {
            }

        });
	}
		
	/**
	 * A null host returns silently, and an empty activity or kid id shows a toast instead of
	 * launching; the participation id is added only when it is non-empty.
	 */
	public static void launchForReply(Activity act, final String kidId, final String activityId, final String participationId) {
		if (act == null) {
			return;
		}
		
		if (StringUtils.isEmpty(activityId) || StringUtils.isEmpty(kidId)) {
			Toast.makeText(act, "参数不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(act, InteractionDetailActivity.class);
		intent.putExtra("intent_activity_id_key", activityId);
		intent.putExtra("intent_kid_id_key", kidId);
		if (StringUtils.isNotEmpty(participationId)) {
			intent.putExtra("intent_participation_id_key", participationId);
		}
		act.startActivity(intent);
	}
	
	public static void launch(Activity act, final String kidId, final String activityId) {
		InteractionDetailActivity.launchForReply(act, kidId, activityId, null);
	}
			
	@Override
	protected void onPhotoPickedResult(final Uri photoUri, final Bundle extraBundle) {
		// A null Uri, such as after a cancelled pick, starts nothing; getPath passes only the file
		// path part of the URI on.
		if (photoUri != null) {
		    startParticipationActivity(photoUri.getPath());
		}
	}
	
	private void startParticipationActivity(final String photoPath) {
		Intent intent = new Intent(this, InteractionParticipationActivity.class);
		intent.putExtra("intent_participation_image_path_key", photoPath);
		intent.putExtra("intent_activity_id_key", mActivityId);
		intent.putExtra("intent_kid_id_key", mKidId);
		startActivityForResult(intent, REQUEST_PARTICIPATE_CODE);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// onRestoreInstanceState runs after onCreate, so init has already set mFragment; the
		// fragment restores its state first and then reloads.
		mFragment.onRestoreInstanceState();
		mFragment.refresh();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored; passing the launching intent back as RESULT_OK
		// tells this screen's caller that a participation was added.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PARTICIPATE_CODE:
                setResult(RESULT_OK, getIntent());
				mFragment.refresh();
				NotifyInternal.getInstance().sendNotification("notify_fragment_need_refresh", null, null);
				break;
			default:
				break;
			
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_btn_back:
			finish();
			break;
		case R.id.ll_interaction_detail_photo:
			// With a null or unknown tag neither branch matches, so no event is logged.
			if ("intent_detail_from_study_value".equals(mFromWhere)) {
    			UT.event(this, "study_activity_detail_participate_touch", new HashMap<String, String>());
    		} else if ("intent_detail_from_not_complete_value".equals(mFromWhere)) {
    			UT.event(this, "study_unfinished_activity_detail_participate_touch", new HashMap<String, String>());
    		}

            // When isPayed is false this branch shows no chooser.
            if (mConfirmDialog.isPayed()) {
                // Index 0 opens the camera and 1 the gallery; index 2, the cancel item, falls to
                // default and only closes the list.
                String[] items = { "拍照", "从手机相册选择" ,"取消"};
                AlertDialog.Builder choiceDialog = new AlertDialog.Builder(this).
                        setIcon(R.drawable.ic_launcher).
                        setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        openCamera(null);
                                        break;
                                    case 1:
                                        openGallery(null);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                choiceDialog.show();

            }
			break;
		default:
			break;
		}
	}
	
}
