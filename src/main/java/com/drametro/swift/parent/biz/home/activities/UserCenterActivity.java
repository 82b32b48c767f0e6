package com.drametro.swift.parent.biz.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.db.Caution;
import android.drametro.core.db.CautionDao;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.MessageItem;
import android.drametro.core.db.MessageItemDao;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.zxing.client.android.ZbarCaptureActivity;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.childmanage.activities.CollectChildrenActivity;
import com.drametro.swift.parent.biz.childmanage.dialog.StrongHintsDialog;
import com.drametro.swift.parent.biz.home.utils.ScanUtils;
import com.drametro.swift.parent.biz.userimport.activities.MessageActivity;
import com.drametro.swift.parent.common.utils.UrlParseTool;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.ut.UT;

import java.util.Map;

/**
 * User centre screen with back, scan and message buttons, and a bell dot for unread items.
 */
public class UserCenterActivity extends HBaseActivity {

    private final static String TAG = "UserCenterActivity#";
    public static final String MARK_PARENT_REQUEST_ACCELERATE_RED_DOT = "behavior_parent_request_accelerate";
    private static final int REQUEST_CODE_MESSAGE = 6;
    private ImageView mBellDot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_user_center);
        mBellDot = (ImageView) findViewById(R.id.bell_dot);
        // The dot is computed only here, so its state comes from the moment the screen was
        // created.
        updateBellDot();
    }

    // shows the dot when there are unread messages or cautions
    private void updateBellDot() {
        final DaoSession session = AppCtx.getInstance().getBaseDaoSession();
        // Unread messages and unread cautions are added together, and the dot hides only when the
        // total is zero.
        long count = DBManager.queryForCount(session, MessageItem.class, MessageItemDao.Properties.Msg_has_read.notEq(true));
        count += DBManager.queryForCount(session, Caution.class, CautionDao.Properties.Msg_has_read.notEq(true));
        mBellDot.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Ids not listed here are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_btn_back:
                finish();
                break;
            case R.id.text_btn_scan:
                UT.event(this, "home_scan_touch");
                ZbarCaptureActivity.openToScan(UserCenterActivity.this);
                break;
            case R.id.text_btn_notice:
                UT.event(this, "home_message_touch");
                MessageActivity.launchActivityForResult(UserCenterActivity.this, REQUEST_CODE_MESSAGE);
                break;
            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are dropped before any extras are read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // scan result
            case 54321:
                LogHelper.d(TAG, "REQUEST_CODE_SCAN : " + intent.getStringExtra("SCAN_RESULT"));
                String scanRet = null;
                // "SCAN_RESULT" takes precedence over "result". If neither is present, nothing is
                // shown.
                if (null != intent.getStringExtra("SCAN_RESULT")) {
                    scanRet = intent.getStringExtra("SCAN_RESULT");
                } else if (intent.getStringExtra("result") != null) {
                    scanRet = intent.getStringExtra("result");
                }
                if (scanRet != null) {
                    Map<String, String> mapRequest = UrlParseTool.URLRequest(scanRet);
                    // A code counts as a class code only if it has both "ver" and "class".
                    // Otherwise the user is told to ask for a class QR code.
                    if (mapRequest.containsKey("ver") && mapRequest.containsKey("class")) {
                        handleAddToClass(mapRequest);
                    } else {
                        final StrongHintsDialog dialog = new StrongHintsDialog(UserCenterActivity.this);
                        dialog.setInterface(new StrongHintsDialog.ClickInterface() {

                            @Override
                            public void onClick() {
                                dialog.dismiss();

                            }
                        });
                        dialog.setSureBtnValue("知道了");
                        dialog.setValue("这不是一个班级二维码，请联系主班老师，获取班级二维码。");
                        dialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A version that fails ScanUtils.valid ends here with no feedback. A valid version with an
     * empty class id shows the same hint as a non-class code.
     */
    private void handleAddToClass(Map<String, String> mapRequest) {
        String version = null;
        if (mapRequest.keySet().contains("ver")) {
            version = mapRequest.get("ver");
        }
        if (ScanUtils.valid(version)) {
            String clsId = null;
            if (mapRequest.keySet().contains("class")) {
                clsId = mapRequest.get("class");
            }
            if (!StringUtils.isEmpty(clsId)) {
                // The child collection screen receives the class id, with "wherefrom" set to 1.
                Intent i = new Intent(UserCenterActivity.this, CollectChildrenActivity.class);
                i.putExtra("classId", clsId);
                i.putExtra("wherefrom", 1);
                startActivity(i);
            } else {
                final StrongHintsDialog dialog = new StrongHintsDialog(UserCenterActivity.this);
                dialog.setValue("这不是一个班级二维码，请联系主班老师，获取班级二维码。");
                dialog.setInterface(new StrongHintsDialog.ClickInterface() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        }
    }
}
