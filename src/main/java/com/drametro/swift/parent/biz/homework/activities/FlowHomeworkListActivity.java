/*
 * Homework list screen that hosts FlowHomeworkListFragment. It reports a shown event and TCAgent
 * resume and pause along with the activity lifecycle. It also uploads a photo from the camera for
 * the homework card carried in the camera's extra bundle. A successful upload only refreshes the
 * list row at the stored position, without reading the reply body, and failures are shown as
 * toasts chosen by exception type.
 */
package com.drametro.swift.parent.biz.homework.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.UploadManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBCameraTakingActivity;
import com.drametro.swift.parent.biz.homework.content.Homeworker;
import com.drametro.swift.parent.biz.homework.fragment.FlowHomeworkListFragment;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.EmptyResultError;
import com.drametro.swift.parent.net.InvalidStatusError;
import com.tendcloud.tenddata.TCAgent;

import java.io.FileNotFoundException;

import org.json.JSONException;

public class FlowHomeworkListActivity extends HBCameraTakingActivity {
    private String TAG = "ParentHomeworkListActivity";
    private FlowHomeworkListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView comes after requestWindowFeature, which has to run first.
        setContentView(R.layout.ac_flow_homework_list);
        ((TextView) findViewById(R.id.title)).setText("作业列表");
        // The upload callback uses this fragment, so the layout must contain it under this id.
        mFragment = (FlowHomeworkListFragment) getSupportFragmentManager().findFragmentById(R.id.homework_fragment);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        // The event and TCAgent.onResume run each time the screen comes to the front, paired with
        // TCAgent.onPause in onPause.
        super.onResume();
        UT.event(this, "homework_list_shown");
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passed to Homeworker.commitWithPicture; the detail screen uses 1886 instead.
     */
    private static final int NOTIFICATION_ID = 1889;

    @Override
    protected void onCameraResult(final String photoPath, Bundle extraBundle) {
        if (extraBundle != null) {
            FMHomeworkCard card = extraBundle.getParcelable("ink_parcel_homework_card");
            final int cameraClickPos = extraBundle.getInt("ink_parcel_homework_list_item_pos");
            if (card != null) {
                Homeworker.commitWithPicture(photoPath, card, NOTIFICATION_ID, new AppCallback<UploadManager.FileResponse>() {
                    @Override
                    public void callback(UploadManager.FileResponse fileResponse) {
                        // Only the row at the position taken from the bundle is refreshed.
                        mFragment.refreshFlowerAdapterWithPosition(cameraClickPos);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Uses the same mapping as the detail screen: a missing photo file asks
                        // for a retake, the known error types name the failure, and anything else
                        // gets a generic retry message.
                        if (e instanceof FileNotFoundException) {
                            ToastUtils.show(FlowHomeworkListActivity.this, "照片可能已经损坏，请重新拍摄后提交");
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
}
