/*
 * Action-sheet dialog with three choices for changing the user photo. onCreate inflates the layout
 * and wires the three rows, and onClick routes each tap to modifyUserPhotoInterface: the
 * modify_userphoto_from_paizhao row to clickPZ, the album row to clickAlbum and the cancel row to
 * clickCancle.
 */
package com.drametro.swift.parent.biz.management.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.drametro.swift.parent.R;

public class ModifyUserPhotoDialog extends Dialog implements View.OnClickListener {
    /**
     * Set only through setModifyPhotoInter. It is used without a null check, so it must be
     * assigned before the rows can be tapped.
     */
    private modifyUserPhotoInterface modifyPhotoInter;

    public ModifyUserPhotoDialog(Context context) {
        super(context, R.style.Action_Sheet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_userphoto);
        initView();
    }

    /**
     * Only click handling is needed, so the rows are looked up and wired without being kept in
     * fields.
     */
    private void initView() {
        findViewById(R.id.modify_userphoto_from_paizhao).setOnClickListener(this);
        findViewById(R.id.modify_userphoto_from_album).setOnClickListener(this);
        findViewById(R.id.modify_userphoto_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any other id hits default and does nothing.
        switch (view.getId()) {
            case R.id.modify_userphoto_from_paizhao:
                modifyPhotoInter.clickPZ();
                break;
            case R.id.modify_userphoto_from_album:
                modifyPhotoInter.clickAlbum();
                break;
            case R.id.modify_userphoto_cancle:
                modifyPhotoInter.clickCancle();
                break;
            default:
                break;
        }
    }

    public void setModifyPhotoInter(modifyUserPhotoInterface modifyPhotoInter) {
        this.modifyPhotoInter = modifyPhotoInter;
    }

    /**
     * One method per row; dismissing the dialog is left to the implementer.
     */
    public interface modifyUserPhotoInterface {
        void clickPZ();

        void clickAlbum();

        void clickCancle();
    }


}
