/*
 * A single menu row built from XML attributes: label, icon glyph and color, initial dot
 * visibility, and whether it is checkable. It handles touches itself. Press shows the pressed
 * background. Release either checks a checkable row or clears the background and performs a normal
 * click. mIsChecked holds the checked state, shown through the icon's pressed state and the
 * background. setItemChecked notifies OnMenuItemCheckedListener only on a change to checked, while
 * setItemCheckedState changes the state silently. The row also shows a count badge capped at 99
 * and a dot.
 */
package com.drametro.swift.parent.common.widgets.slidemenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;

/**
 * Package com.drametro.swift.parent.common.widgets.slidemenu
 */
public class SlideMenuLeftItemView extends RelativeLayout {

	private TypefaceTextView mLabelIconTextView;
	private TextView mLabelTextView;
	private TextView mTagTextView;

	private ImageView mDot;

	private ColorStateList mLabelIconColor;
	private ColorStateList mBackgroundColor;

	private String mLabelString;
	private String mLabelIconString;

	private int mLabelIconColorId;

	private boolean mIsChecked;
	private boolean mFirstShowDot;

	private int mPosition;

	private OnMenuItemCheckedListener mMenuItemCheckedListener;
	private boolean mIsCheckable;

	public SlideMenuLeftItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index: 0 is the label, 1 the icon color, 2 the icon text, 3
		// show-dot and 4 checkable. Missing strings pass through StringUtils.makeSafe, and missing
		// booleans default to false.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SlideMenuLeftItemView);
		mLabelIconColor = attributes.getColorStateList(1);
		mBackgroundColor = getResources().getColorStateList(R.color.selector_color_menu_left_item_common_background);
		mLabelString = StringUtils.makeSafe(attributes.getString(0));
		mLabelIconString = StringUtils.makeSafe(attributes.getString(2));
		mFirstShowDot = attributes.getBoolean(3, false);
		mIsCheckable = attributes.getBoolean(4, false);
		// Recycled before initialize. The values needed are already held in fields.
		attributes.recycle();
		initialize();
	}

	private void initialize() {
		iniflating();
		findViews();
		setViews();
	}

	private void iniflating() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_menu_basic_left, this, true);
	}

	private void findViews() {
		mLabelTextView = (TextView) findViewById(R.id.label_slide_menu_left_item);
		mLabelIconTextView = (TypefaceTextView) findViewById(R.id.icon_slide_menu_left_item);
		mTagTextView = (TextView) findViewById(R.id.tag_slide_menu_left_item);
		mDot = (ImageView) findViewById(R.id.dot);
	}

	private void setViews() {
		mLabelIconTextView.setTextColor(mLabelIconColor);
		mLabelIconTextView.setText(mLabelIconString);
		mLabelTextView.setText(mLabelString);
		setDotVisibility(mFirstShowDot);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mIsCheckable) {
				setItemCheckByGesture();
			} else {
				setBackgroundColor(Color.TRANSPARENT);
				performClick();
			}
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setBackgroundColor(getResources().getColor(R.color.color_slide_menu_left_item_common_bg_pressed));
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			// On cancel, a checked checkable row keeps its pressed background. Every other row
			// clears it.
			if (mIsCheckable && !mIsChecked || !mIsCheckable) {
				setBackgroundColor(Color.TRANSPARENT);
			}
		}
		// Returns true for every action so this view keeps receiving the gesture through to
		// ACTION_UP.
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/**
	 * Notifies only when the state really changes and becomes checked. Unchecking, or checking a
	 * row that is already checked, is silent.
	 */
	public void setItemChecked(final boolean checked) {
		if (setCheckedInner(checked)) {
			if (mMenuItemCheckedListener != null && checked) {
				mMenuItemCheckedListener.onCheck(true);
			}
		}
	}

	/**
	 * Returns true only on a real change. For example, setting false when already false returns
	 * false and redraws nothing.
	 */
	private boolean setCheckedInner(final boolean checked) {
		boolean result;
		if (checked == mIsChecked) {
			result = false;
		} else {
			setItemCheckedState(checked);
			result = true;
		}
		return result;
	}

	public void setItemCheckedState(final boolean checked) {
		mIsChecked = checked;
		mLabelIconTextView.setPressed(checked);
		setBackgroundColor(checked ? getResources().getColor(R.color.color_slide_menu_left_item_common_bg_pressed) : Color.TRANSPARENT);
	}

	public void setOnMenuItemCheckedListener(final OnMenuItemCheckedListener menuItemCheckedListener) {
		mMenuItemCheckedListener = menuItemCheckedListener;
	}

	void setPosition(int count) {
		mPosition = count;
	}

	int getPosition() {
		return mPosition;
	}

	/**
	 * A count of 0 or below hides the badge (INVISIBLE keeps its space), though the text is still
	 * set. A count of 150 shows "99".
	 */
	public void setTagNums(final int num) {
		mTagTextView.setVisibility(num <= 0 ? View.INVISIBLE : View.VISIBLE);
		final int clampedNum = num > 99 ? 99 : num;
		mTagTextView.setText(clampedNum + "");
	}

	/**
	 * A tap on an unchecked row checks it and sends onCheck(true). A tap on a checked row sends
	 * onCheck(false) and leaves the state unchanged. With no listener set, setItemChecked(true) on
	 * a checked row changes nothing.
	 */
	private void setItemCheckByGesture() {
		if (!mIsChecked || mMenuItemCheckedListener == null) {
			setItemChecked(true);
		} else {
			mMenuItemCheckedListener.onCheck(false);
		}
	}

	public void showDot() {
		setDotVisibility(true);
	}

	public void hideDot() {
		setDotVisibility(false);
	}

	private void setDotVisibility(boolean visibility) {
		mDot.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
	}

	interface OnMenuItemCheckedListener {
		void onCheck(final boolean validCheck);
	}

}
