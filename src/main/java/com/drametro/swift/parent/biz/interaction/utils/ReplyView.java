/*
 * Reply bar that inflates the view_reply layout into itself and insists on an Activity context;
 * open and close have empty bodies.
 */
package com.drametro.swift.parent.biz.interaction.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.drametro.swift.parent.R;

public class ReplyView extends LinearLayout implements ReplyControl{

    private static final String TAG = "ReplyView";
    private Activity mContext;

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A non-Activity context, such as an application context used for inflation, makes
        // construction throw IllegalArgumentException.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("ReplyViewillegal context is not activity! ");
        } else {
            mContext = (Activity) context;
            // attachToRoot true adds the inflated children directly under this LinearLayout.
            LayoutInflater.from(context).inflate(R.layout.view_reply, this, true);
        }

    }

    @Override
    public void open() {

    }

    @Override
    public void close() {

    }
}
