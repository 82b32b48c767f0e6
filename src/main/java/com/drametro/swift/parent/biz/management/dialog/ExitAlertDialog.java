/*
 * Sure/cancel dialog whose message is Spanned text, so styling in it is kept. The constructor
 * stores the message, onCreate inflates the layout and fills it once in initViews, and taps go to
 * the exitAlertDialogInterface set by setExitInter. Because the sure label is read only at that
 * point, setSureText has an effect only if it is called before the dialog is first created.
 */
package com.drametro.swift.parent.biz.management.dialog;

import android.app.Dialog;
import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;

public class ExitAlertDialog extends Dialog implements View.OnClickListener {
    private TextView mSureBtn;
    public exitAlertDialogInterface exitInter;
    /**
     * Held as Spanned rather than String so spans such as colour or bold reach the TextView.
     */
    Spanned alertInfo = null;
    private TextView alertInfoTv;
    private String sureText = "";

    public ExitAlertDialog(Context context, Spanned alertInfo) {
        super(context, R.style.Action_Sheet);
        this.alertInfo = alertInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        initViews();
    }

    private void initViews() {
        alertInfoTv = (TextView) findViewById(R.id.show_alert_info_exit);
        mSureBtn = (TextView) findViewById(R.id.sureBtn);
        mSureBtn.setOnClickListener(this);
        findViewById(R.id.cancleBtn).setOnClickListener(this);

        // With a null or empty message the text view is set to GONE, so it takes no space and the
        // dialog shows only the buttons.
        if (!TextUtils.isEmpty(alertInfo)) {
            alertInfoTv.setVisibility(View.VISIBLE);
            alertInfoTv.setText(alertInfo);
        } else {
            alertInfoTv.setVisibility(View.GONE);
        }

        // sureText starts as "", so the layout's own label stays unless setSureText gave a
        // non-empty value in time.
        if (!StringUtils.isEmpty(sureText)) {
            mSureBtn.setText(sureText);
        }
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    @Override
    public void onClick(View v) {
        // Both branches call exitInter without a null check, so setExitInter must come first.
        switch (v.getId()) {
            case R.id.sureBtn:
                exitInter.positive();
                break;
            case R.id.cancleBtn:
                exitInter.negative();
                break;
        }
    }

    public void setExitInter(exitAlertDialogInterface exitInter) {
        this.exitInter = exitInter;
    }

    public interface exitAlertDialogInterface {
        void positive();

        void negative();
    }


}
