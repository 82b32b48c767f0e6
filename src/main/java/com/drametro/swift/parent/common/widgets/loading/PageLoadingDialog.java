package com.drametro.swift.parent.common.widgets.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Modal loading dialog over a page: a {@link BaseLoadingView} of the given style with its message.
 * It is not closed by a touch outside unless the caller allows it.
 */
public class PageLoadingDialog extends Dialog {

    private BaseLoadingView mLoadingView;

    public PageLoadingDialog(Context context, int style) {
        this(context, style, null);
    }

    public PageLoadingDialog(Context context, int style, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingView = new BaseLoadingView(context, style);
        setContentView(mLoadingView);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        if (message != null) {
            setMessage(message);
        }
    }

    public void setMessage(String message) {
        mLoadingView.setMessage(message);
    }
}
