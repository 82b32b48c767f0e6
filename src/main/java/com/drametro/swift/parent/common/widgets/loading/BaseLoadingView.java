/*
 * Builds its whole view in code: a vertical, centred LinearLayout with a rounded GradientDrawable
 * background, a ProgressBar and a TextView below it. The style argument picks the colour pair for
 * both the background and the text. setMessage replaces the default loading text.
 */
package com.drametro.swift.parent.common.widgets.loading;

import android.content.Context;
import android.drametro.core.common.utils.DensityUtils;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drametro.swift.parent.R;

/**
 * The spinner with its message shown while a page loads. STYLE_WHITE is a white box with dark
 * text, STYLE_PINK a pink box with white text.
 */
public class BaseLoadingView extends LinearLayout {
    public static final int STYLE_WHITE = 0;
    public static final int STYLE_PINK = 1;

    private TextView mMessage;

    public BaseLoadingView(Context context, int style) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Sizes are given in dp and converted to pixels so they match across screen densities: 16
        // dp padding, a 120 dp minimum width, and 8 dp for the corner radius and the text gap.
        int padding = DensityUtils.dip2px(context, 16);
        setPadding(padding, padding, padding, padding);
        setMinimumWidth(DensityUtils.dip2px(context, 120));

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dip2px(context, 8));
        // Any style other than STYLE_PINK, for example 5, gets the white background.
        background.setColor(getResources().getColor(style == STYLE_PINK ? R.color.loading_pink_background : R.color.loading_white_background));
        setBackgroundDrawable(background);

        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mMessage = new TextView(context);
        // The text colour follows the same test, so text and background always come from the same
        // style.
        mMessage.setTextColor(getResources().getColor(style == STYLE_PINK ? R.color.loading_pink_text : R.color.loading_white_text));
        mMessage.setText(R.string.loading_default_message);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This top margin puts the 8 dp gap between the spinner and the message.
        lp.topMargin = DensityUtils.dip2px(context, 8);
        addView(mMessage, lp);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }
}
