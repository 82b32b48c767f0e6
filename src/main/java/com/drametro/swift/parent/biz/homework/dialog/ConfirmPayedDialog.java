/*
 * Gates a paid homework action behind the selected pay state read from the app context. When
 * payment is not required, isPayed returns true at once. Otherwise it shows one reused AlertDialog
 * and returns false, and the user's choice comes back later through the caller's
 * HomeworkConfirmOnClick.
 */
package com.drametro.swift.parent.biz.homework.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.content.LogHelper;

/**
 * 需要付费时弹出支付确认框，点选结果交给 HomeworkConfirmOnClick 处理
 */
public class ConfirmPayedDialog {

    private static final String TAG = "ConfirmPayedDialog";

    private HomeworkConfirmOnClick mOnClick;
    private Context mContext;

    public ConfirmPayedDialog(Context context, HomeworkConfirmOnClick onClick) {
        this.mContext = context;
        this.mOnClick = onClick;
    }

    /**
     * Built on the first must-pay call and kept afterwards, so later calls show this same dialog
     * instead of creating another one.
     */
    private AlertDialog mAd;

    /**
     * @return true 不需要付费
     * false 弹出支付dialog
     */
    public boolean isPayed() {
        LogHelper.d(TAG, "isPayed: " + AppCtx.getInstance().summonMaria().askAboutPayStateSelected().toString());
        if (!AppCtx.getInstance().summonMaria().askAboutPayStateSelected().isMustPay()) {
            return true;
        } else {
            if (mAd == null) {
                mAd = new AlertDialog.Builder(mContext)
                        .setMessage("参与是家园共育的最好方式。\n完成支付，互动成长！")
                        .setPositiveButton("马上支付", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mOnClick.clickPay();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mOnClick.clickCancel();
                            }
                        }).create();
            }
            // Skips show() while the dialog is already visible, for example when the user triggers
            // the gated action twice in a row.
            if (!mAd.isShowing()) {
                mAd.show();
            }
        }
        // False means payment is still pending; the caller learns the outcome later, from clickPay
        // or clickCancel.
        return false;
    }

    public interface HomeworkConfirmOnClick {
        void clickPay();

        void clickCancel();
    }
}
