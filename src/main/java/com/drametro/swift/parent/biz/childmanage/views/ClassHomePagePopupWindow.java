package com.drametro.swift.parent.biz.childmanage.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drametro.swift.parent.R;

/**
 * The "more" menu of the my-children screen: modify the child's profile, or stop following the
 * child. The caller sets the click listeners on the two public views.
 */
public class ClassHomePagePopupWindow extends PopupWindow {

    public View mModifyChildInfo;
    public View mPayAttentionTextView;

    public ClassHomePagePopupWindow(Activity activity) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_class_home_page, null);
        mModifyChildInfo = contentView.findViewById(R.id.text_modify_child_info);
        mPayAttentionTextView = contentView.findViewById(R.id.text_pay_attention);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background, so a touch outside or the back key closes the menu.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Shows the menu below the anchor (the title bar's more button), or closes it when it is
     * already showing.
     */
    public void showPopupWindow(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }
}
