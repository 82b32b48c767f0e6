/*
 * Cancel/confirm prompt in the AnnounceDialogStyle theme with a fixed layout. onCreate inflates it
 * and wires the two buttons, and each tap is passed to the listener given through
 * setClickListeners.
 */
package com.drametro.swift.parent.biz.management.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;

public class FlowConsumerDialog extends Dialog implements View.OnClickListener {
    private TextView mSureBtn;
    private TextView mCancleBtn;
    private TextView mPromptInfo;

    /**
     * Inside this class OnClickListener means the nested interface below, which hides the
     * inherited dialog listener type; View.OnClickListener is therefore written qualified.
     */
    private OnClickListener mClick;

    public FlowConsumerDialog(Context context) {
        super(context, R.style.AnnounceDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_flow_consumer);
        initView();
    }

    private void initView() {
        mPromptInfo = (TextView) findViewById(R.id.activate_prompt_info);
        mCancleBtn = (TextView) findViewById(R.id.activate_cancle);
        mSureBtn = (TextView) findViewById(R.id.active_sure);

        mCancleBtn.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Taps go straight to mClick, so setClickListeners must run before the dialog is shown.
        // Other ids fall into default and are ignored.
        switch (view.getId()) {
            case R.id.activate_cancle:
                mClick.onCancel();
                break;
            case R.id.active_sure:
                mClick.onConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * Two callbacks, onCancel for the activate_cancle button and onConfirm for active_sure.
     */
    public interface OnClickListener {
        void onCancel();

        void onConfirm();
    }

    public void setClickListeners(OnClickListener listener) {
        this.mClick = listener;
    }
}
