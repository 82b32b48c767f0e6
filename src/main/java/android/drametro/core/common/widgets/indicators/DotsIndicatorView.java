/*
 * A horizontal row of grey dots, with the count and the initial selection read from XML
 * attributes. setSelection turns one dot red and larger and returns the previously selected dot to
 * grey and small size. mTagView is what links successive calls.
 */
package android.drametro.core.common.widgets.indicators;

import android.content.Context;
import android.content.res.TypedArray;
import android.drametro.core.R;
import android.drametro.core.common.utils.DensityUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class DotsIndicatorView extends LinearLayout {

	private int mDotSize;
	private int mBigDotSize;
	private int mBuildCount;
	private int mSelection;

	/**
	 * The dot that is currently highlighted. It stays null until setSelection gets a valid
	 * position.
	 */
	private View mTagView;

	public DotsIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.DotsIndicatorView);

		mBuildCount = typedArray.getInteger(
				R.styleable.DotsIndicatorView_buildCount, 0);
		mSelection = typedArray.getInteger(
				R.styleable.DotsIndicatorView_selection, 0);

		typedArray.recycle();

		initialize();
	}

	private void initialize() {
		// lay the dots out horizontally.
		setOrientation(HORIZONTAL);
		// convert dp to pixels.
		mDotSize = DensityUtils.dip2px(getContext(), 7);
		mBigDotSize = DensityUtils.dip2px(getContext(), 9);
		// add padding to the sides.
		int padding = DensityUtils.dip2px(getContext(), 10);
		// set the padding.
		setPadding(padding, padding, padding, padding);
		// build the count with the default number.
		build(mBuildCount);
		setSelection(mSelection);
	}

	/**
	 * Appends count dots and never removes existing ones, so a second call adds dots to the end.
	 * Zero or a negative count adds nothing. Each dot has a left margin equal to its own size.
	 */
	public void build(int count) {
		if (count > 0) {
			int dotSize = mDotSize;
			for (int i = 0; i < count; i++) {
				View view = new View(getContext());
				LayoutParams params = new LayoutParams(dotSize, dotSize);
				params.setMargins(dotSize, 0, 0, 0);
				params.gravity = Gravity.CENTER_VERTICAL;
				view.setBackgroundResource(R.drawable.shape_circle_indicator_gray);
				view.setLayoutParams(params);
				addView(view);
			}
		}
	}

	public void setSelection(int position) {
		final int count = getChildCount();
		// A position out of range is ignored. Example: with buildCount 0 there are no children, so
		// the initial selection of 0 does nothing.
		if (position < 0 || position >= count)
			return;

		View view = getChildAt(position);
		if (view != null) {
			view.setBackgroundResource(R.drawable.shape_circle_indicator_red);
			// The size changes by editing the dot's existing layout params in place.
			view.getLayoutParams().width = mBigDotSize;
			view.getLayoutParams().height = mBigDotSize;

			// Selecting the dot that is already selected skips the reset, so it stays big and red.
			if (mTagView != null && mTagView != view) {
				mTagView.setBackgroundResource(R.drawable.shape_circle_indicator_gray);
				mTagView.getLayoutParams().width = mDotSize;
				mTagView.getLayoutParams().height = mDotSize;
			}
			mTagView = view;
		}
	}
}
