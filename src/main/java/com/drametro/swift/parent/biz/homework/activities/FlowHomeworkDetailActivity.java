/*
 * Homework detail screen that lets a parent photograph and submit homework for the card it was
 * launched with. launch puts the card and its list index into the intent, and the take-photo click
 * copies them into a bundle for openCamera. onCameraResult reads the card back and uploads the
 * photo through Homeworker. On a successful reply it builds the new submission from the server
 * data and the card's kid fields, puts it at the top of the fragment list, and returns the
 * launching intent as the result. onActivityResult applies zan changes reported by a child screen
 * to the same fragment.
 */
package com.drametro.swift.parent.biz.homework.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.UploadManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBCameraTakingActivity;
import com.drametro.swift.parent.biz.homework.content.Homeworker;
import com.drametro.swift.parent.biz.homework.dialog.ConfirmPayedDialog;
import com.drametro.swift.parent.biz.homework.fragment.FlowHomeworkDetailListFragment;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkSubmit;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.HomeworkDetailViewer;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.EmptyResultError;
import com.drametro.swift.parent.net.InvalidStatusError;
import com.drametro.swift.parent.wxapi.WXPayEntryActivity;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowHomeworkDetailActivity extends HBCameraTakingActivity {
    private FlowHomeworkDetailListFragment mFragment;
    /**
     * Passed to Homeworker.commitWithPicture with each upload; the list screen uses 1889 instead.
     */
    private static final int NOTIFICATION_ID = 1886;
    private ConfirmPayedDialog mConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_flow_homework_detail_list);
        mFragment = (FlowHomeworkDetailListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        ((TextView) findViewById(R.id.title)).setText("作业详情");
        // Pay starts WXPayEntryActivity; cancel does nothing.
        mConfirmDialog = new ConfirmPayedDialog(this, new ConfirmPayedDialog.HomeworkConfirmOnClick() {
            @Override
            public void clickPay() {
                Intent testWxPay = new Intent(FlowHomeworkDetailActivity.this, WXPayEntryActivity.class);
                startActivity(testWxPay);
            }

            @Override
            public void clickCancel() {

            }
        });
    }

    /**
     * Dispatches by view id; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_taking_photo:
                UT.event(this, "homework_details_do_homework");
                Bundle bundle = new Bundle();
                // The index is read from the intent key that launch writes but stored under the
                // bundle key that onCameraResult reads; a missing index defaults to 0.
                bundle.putParcelable("ink_parcel_homework_card", getIntent().getParcelableExtra("ink_parcel_homework_card"));
                bundle.putInt("ink_parcel_homework_list_item_pos", getIntent().getIntExtra("ink_parcel_homework_card_click_index", 0));
                openCamera(bundle);
                break;
            case R.id.text_btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCameraResult(final String photoPath, Bundle extraBundle) {
        if (extraBundle != null) {
            final FMHomeworkCard card = extraBundle.getParcelable("ink_parcel_homework_card");
            int pos = extraBundle.getInt("ink_parcel_homework_list_item_pos");
            if (card != null) {
                Homeworker.commitWithPicture(photoPath, card, NOTIFICATION_ID, new AppCallback<UploadManager.FileResponse>() {
                    @Override
                    public void callback(UploadManager.FileResponse fileResponse) {
                        try {
                            // The response must be a JSON object containing a "data" object.
                            // Missing fields inside it become empty strings or 0 through optString
                            // and optLong, and a missing "data" is reported as EmptyResultError
                            // through onError.
                            JSONObject data = new JSONObject(fileResponse.response);
                            JSONObject rst = data.optJSONObject("data");
                            if (rst != null) {
                                String submit_id = rst.optString("homework_submit_id");
                                String photo_url = rst.optString("photo_url");
                                String photo_id = rst.optString("photo_id");
                                long timestamp = rst.optLong("timestamp");
                                FMHomeworkSubmit submit = new FMHomeworkSubmit();
                                submit.setPhoto_url(photo_url);
                                submit.setHomework_submit_id(submit_id);
                                submit.setTimestamp(timestamp);
                                submit.setKid_avatar_url(card.getKid_avatar_url());
                                submit.setKid_id(card.getKid_id());
                                submit.setKid_name(card.getKid_name());
                                submit.setPhoto_id(photo_id);
                                submit.setParent_id(AppCtx.getInstance().mAccountInfo.getUserId());
                                // Inserting locally shows the new photo at the top without
                                // reloading the list.
                                mFragment.insertToFrist(submit);
                                // Marks the screen as changed, so the caller that used launch gets
                                // RESULT_OK.
                                setResultOK();
                            } else
                                onError(new EmptyResultError());
                        } catch (JSONException e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A missing photo file asks the user to retake the photo, and the other
                        // known types get a retry message that names the kind of failure. The
                        // first toast uses the activity as context; the rest use the application
                        // context.
                        if (e instanceof FileNotFoundException) {
                            ToastUtils.show(FlowHomeworkDetailActivity.this, "照片可能已经损坏，请重新拍摄后提交");
                        } else if (e instanceof InvalidStatusError) {
                            ToastUtils.show(AppCtx.getInstance(), "提交作业失败，返回错误, 请稍候重试。");
                        } else if (e instanceof JSONException) {
                            ToastUtils.show(AppCtx.getInstance(), "提交作业失败, 解析错误, 请稍候重试。");
                        } else if (e instanceof EmptyResultError) {
                            ToastUtils.show(AppCtx.getInstance(), "提交作业失败, 回空错误, 请稍候重试。");
                        } else {
                            ToastUtils.show(AppCtx.getInstance(), "提交作业失败, 请稍候重试。");
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the launching intent itself as the result data, so its card and index extras go back
     * to the caller.
     */
    public void setResultOK() {
        setResult(RESULT_OK, getIntent());
    }

    /**
     * Does nothing if the activity or the card is null. The cast selects the Parcelable overload
     * of putExtra, which matches getParcelableExtra on the reading side.
     */
    public static void launch(Activity act, FMHomeworkCard card, int index, int requestCode) {
        if (act == null || card == null)
            return;
        Intent intent = new Intent(act, FlowHomeworkDetailActivity.class);
        intent.putExtra("ink_parcel_homework_card", (Parcelable) card);
        intent.putExtra("ink_parcel_homework_card_click_index", index);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * A result from a child screen started with request code 1 carries a HashMap of
     * HomeworkDetailViewer under this key.
     */
    private static final String INTENT_KEY_VIEWER_MAP = "intent_key_viewer_map";
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For each viewer in the map, hasMyZan true calls updateZan with its submit id, parent id,
        // zan id and parent name, and false calls cancelZan for that submit id. The map keys are
        // used only to look up the values.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String str_key_value = INTENT_KEY_VIEWER_MAP;
            HashMap<String, HomeworkDetailViewer> homeworkViewerMap = (HashMap<String, HomeworkDetailViewer>) data.getSerializableExtra(str_key_value);
            Set<String> resultSet = homeworkViewerMap.keySet();
            for (String key : resultSet) {
                HomeworkDetailViewer viewer = homeworkViewerMap.get(key);
                if (viewer.hasMyZan()) {
                    mFragment.updateZan(viewer.getSubmitId(), viewer.getParentId(), viewer.getZanId(), viewer.getParentName());
                } else {
                    mFragment.cancelZan(viewer.getSubmitId());
                }
            }
        }
    }
}
