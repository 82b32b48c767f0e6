/*
 * A screen whose button opens a QR scanner and, for a valid class code, opens
 * CollectChildrenActivity with the class id. scanQrCodede starts ZbarCaptureActivity for a result.
 * onActivityResult then parses the scanned text as URL query parameters. The "ver" parameter must
 * be one of verArray and "class" must be non-empty; otherwise a hint dialog is shown and nothing
 * else happens. classId is a field, so a later scan without a "class" parameter keeps the value
 * from an earlier scan.
 */
package com.drametro.swift.parent.biz.childmanage.activities;

import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.google.zxing.client.android.ZbarCaptureActivity;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.childmanage.dialog.StrongHintsDialog;
import com.drametro.swift.parent.common.utils.UrlParseTool;

import java.util.Arrays;
import java.util.Map;

public class CareForBabyActivity extends HBaseActivity {
    private Context mContext;
    private String classId = "";
    /**
     * Accepted values for the scanned "ver" parameter. The check is an exact, case-sensitive
     * List.contains.
     */
    private String[] verArray = new String[]{"alpaca", "billy", "cobra", "drone", "eagle", "ferret",
            "gavial", "hyena", "iguana", "jackal", "koala", "lynx", "mole", "nanny", "otter", "perch", "quail",
            "robin", "stork", "thrush", "ulua", "vicuna", "walrus", "xenops", "yabbi", "zebra"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_care_for_baby);
        AppCtx.getInstance().registActivity(this);
        mContext = this;
        //扫二维码方式
        findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                scanQrCodede();

            }
        });
    }

    /**
     * 启动二维码扫描
     */
    private void scanQrCodede() {
        Intent intent = new Intent();
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("whereFrom", 1);
        intent.putExtra("detail", "班级二维码可以在这里找到\n\n" +
                "1 老师发的《致家长一封信》\n\n" + "2 老师手机中的宝贝佳");
        // An explicit class takes precedence over the action, so this scanner activity is the one
        // started.
        intent.setClass(this, ZbarCaptureActivity.class);
        // Request code 4 must match the case in onActivityResult.
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as when the scanner returns without one, is ignored.
        if (null != data) {
            switch (requestCode) {
                case 4: {

                    String url = data.getStringExtra("SCAN_RESULT");
                    // 解析url
                    Map<String, String> mapRequest = UrlParseTool.URLRequest(url);
                    String ver = "";
                    // Text that yields no query parameters cannot be a class code.
                    if (mapRequest == null || mapRequest.size() == 0) {
                        final StrongHintsDialog dialog = new StrongHintsDialog(mContext);
                        dialog.setInterface(new StrongHintsDialog.ClickInterface() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.setValue("这不是一个班级二维码，请联系主班老师，获取班级二维码。");
                        dialog.show();
                        return;
                    }
                    // A missing "ver" leaves "", which is not in verArray, so the validity check
                    // below rejects it.
                    if (mapRequest.keySet().contains("ver")) {
                        ver = mapRequest.get("ver");
                    }
                    if (mapRequest.keySet().contains("class")) {
                        classId = mapRequest.get("class");
                    }
                    // 判断当前url的合法性
                    if (!Arrays.asList(verArray).contains(ver) || StringUtils.isEmpty(classId)) {
                        // This dialog is the same as the one above, shown when the parameters are
                        // present but fail validation.
                        final StrongHintsDialog dialog = new StrongHintsDialog(mContext);
                        dialog.setInterface(new StrongHintsDialog.ClickInterface() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.setValue("这不是一个班级二维码，请联系主班老师，获取班级二维码。");
                        dialog.show();
                        return;
                    }
                    // Reached only with an allowed "ver" and a non-empty classId.
                    Intent intent = new Intent(mContext, CollectChildrenActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("wherefrom", 2);
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }

        }

    }

}
