/*
 * Two-button confirm dialog in the Action_Sheet style. The constructor stores the message and the
 * right-button label, onCreate inflates the layout and applies them, and each tap is forwarded to
 * the AlertDialogInterface given by the caller. The dialog does not dismiss itself; any dismissal
 * is left to the callback.
 */
package com.drametro.swift.parent.biz.management.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;

public class AlertDialog_Clear extends Dialog implements View.OnClickListener {
    private TextView leftBtn;
    private TextView rightBtn;
    private TextView showAlertInfo;
    private String alertInfo;
    private String sureBtnText;
    /**
     * Public, and also set through setDialogInterface; either way it must be assigned before the
     * user can tap a button.
     */
    public AlertDialogInterface dialogInterface;

    public AlertDialog_Clear(Context context, String alertInfo, String sureBtnText) {
        super(context, R.style.Action_Sheet);
        this.alertInfo = alertInfo;
        this.sureBtnText = sureBtnText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        initViews();
    }

    private void initViews() {
        leftBtn = (TextView) findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(this);

        rightBtn = (TextView) findViewById(R.id.rightBtn);
        rightBtn.setOnClickListener(this);

        showAlertInfo = (TextView) findViewById(R.id.show_alert_info);
        // A null or empty message or label leaves the text already in the layout in place.
        if (!TextUtils.isEmpty(alertInfo)) {
            showAlertInfo.setText(alertInfo);
        }

        if (!TextUtils.isEmpty(sureBtnText)) {
            rightBtn.setText(sureBtnText);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button calls its callback directly, with no null check, so the listener has to be
        // set before show.
        switch (v.getId()) {
            case R.id.leftBtn:
                dialogInterface.clickLeftBtn();
                break;
            case R.id.rightBtn:
                dialogInterface.clickRigthBtn();
                break;
        }
    }

    public void setDialogInterface(AlertDialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    /**
     * Receives the taps; clickRigthBtn belongs to the right button, whose label sureBtnText can
     * replace.
     */
    public interface AlertDialogInterface {
        public void clickLeftBtn();

        public void clickRigthBtn();
    }


}
