/*
 * A two-button confirmation dialog in the Action_Sheet style. It inflates its layout once in the
 * constructor; callers then set the prompt text, the positive label and separate click listeners
 * for the confirm and cancel views before showing it. Nothing here dismisses the dialog, so each
 * listener decides what happens after a tap.
 */
package com.drametro.swift.parent.biz.childmanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;

public class SelectBoxDialog extends Dialog {
    private TextView mPrompt;
    private TextView sureBtn;
    private TextView cancleBtn;
    public SelectBoxDialog(Context context) {
        super(context, R.style.Action_Sheet);
        initView();
    }

    /**
     * The no-title feature has to be requested before setContentView, which is why it comes first.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_box);
        mPrompt =(TextView)findViewById(R.id.prompt);
        sureBtn = (TextView) findViewById(R.id.sure);
        cancleBtn =(TextView)findViewById(R.id.cancle);
    }
    public void setmPrompt(String mPrompt) {
        // Null or empty text is ignored, leaving whatever the layout already shows.
        if(!StringUtils.isEmpty(mPrompt)){
            this.mPrompt.setText(mPrompt);
        }
    }
    public void setPositiveText(String mPositiveText) {
        setmPositiveText(mPositiveText);
    }
    private void setmPositiveText(String mPositiveText) {
        if(!StringUtils.isEmpty(mPositiveText)){
            sureBtn.setText(mPositiveText);
        }
    }
    public void setPositiveListener(View.OnClickListener l){
        sureBtn.setOnClickListener(l);
    }
    public void setNegativeListener(View.OnClickListener l){
        cancleBtn.setOnClickListener(l);
    }
}
