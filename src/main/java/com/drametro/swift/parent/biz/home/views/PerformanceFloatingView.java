/*
 * Floating button that wraps one inflated text view. Taps on the text reach the listener only
 * while mIsEnable is true, and floating and sinking switch the text between full and 30 percent
 * opacity.
 */
package com.drametro.swift.parent.biz.home.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.drametro.core.content.FloatingThings;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;

public class PerformanceFloatingView extends FrameLayout implements FloatingThings {
    private TextView mTextView;
    /**
     * Starts true and no code here changes it, so clicks pass through whenever a listener is set.
     */
    private boolean mIsEnable = true;
    private OnItemClickListener mOnItemClickListener;

    public PerformanceFloatingView(Context context) {
        super(context);
        initialized();
    }

    public PerformanceFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialized();
    }

    /**
     * Both constructors inflate the layout with attachToRoot true. The inflated views become
     * children of this FrameLayout, so findViewById finds the text right away.
     */
    private void initialized() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parent_performance_floating_button, this, true);
        mTextView = (TextView) findViewById(R.id.text);
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsEnable && mOnItemClickListener != null) {
                    mOnItemClickListener.onClick();
                }
            }
        });
    }

    /**
     * View.setAlpha is available only from Honeycomb on, which is why the target annotation is
     * there.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void floating() {
        mTextView.setAlpha(1.0f);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void sinking() {
        mTextView.setAlpha(0.3f);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onClick();
    }

}
