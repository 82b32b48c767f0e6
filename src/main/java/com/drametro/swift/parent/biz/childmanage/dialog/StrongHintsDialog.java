/*
 * A single-button notice dialog that the back key cannot close. The message and button label are
 * set after construction, and the confirm button's click is handed to the ClickInterface
 * registered through setInterface.
 */
package com.drametro.swift.parent.biz.childmanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drametro.swift.parent.R;

public class StrongHintsDialog extends Dialog {
   private TextView mShowInfo;
   private Button mSureBtn;
   private String value;
   public ClickInterface mInterface;

    public StrongHintsDialog(Context context) {
        super(context, R.style.Action_Sheet);
        initView();
    }

    /**
     * The text is kept in value and applied to the view at once; null or empty input leaves the
     * current text in place.
     */
    public void setValue(String showInfo) {
        this.value = showInfo;
        setValues();
    }

    private void setValues() {
        if(!StringUtils.isEmpty(value)){
            mShowInfo.setText(value);
        }
    }
    public void setSureBtnValue(String sureBtnValue) {
        if(!StringUtils.isEmpty(sureBtnValue)){
            mSureBtn.setText(sureBtnValue);
        }
    }
    private void initView() {
        setContentView(R.layout.dialog_strong_hints);
        mShowInfo = (TextView) findViewById(R.id.toast_info);
        mSureBtn = (Button) findViewById(R.id.srue_btn);
        // The listener reads mInterface at click time, so setInterface only has to run before the
        // user taps, not before initView.
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.onClick();
            }
        });
    }

    /**
     * Returning true for KEYCODE_BACK consumes it, so back never dismisses the dialog; other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public void setInterface(ClickInterface mInterfaces) {
        this.mInterface = mInterfaces;
    }

      public  interface ClickInterface{
        void onClick();
    }
}
