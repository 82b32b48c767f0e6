/*
 * A vertical LinearLayout that lays image paths out as rows of equal-width cells and reports taps
 * with the tapped path's index. setColumn and setPadding only affect rows built by later
 * setImagePath calls, so they must be called first.
 */
package com.drametro.swift.parent.biz.album.utils;

import android.content.Context;
import android.drametro.core.app.BaseAppCtx;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class SimpleImageGridView extends LinearLayout {
	private Context mContext;
	/**
	 * Must be positive: setImagePath steps its outer loop by this value, so zero would never
	 * advance.
	 */
	private int mColumn = 4;
	private int mPadding = 0;

	public SimpleImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mContext = context;
	}

	public void setImagePath(List<String> pathList) {
		// Rows are appended after any existing children, one row for each mColumn paths; for
		// example, 6 paths in 4 columns give two rows.
		for (int i = 0; i < pathList.size(); i += mColumn) {
			LinearLayout ltLinearLayout = new LinearLayout(mContext);
			ltLinearLayout.setOrientation(HORIZONTAL);

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			addView(ltLinearLayout);
			for (int j = 0; j < mColumn; j++) {
				// Width 0 with weight 1 splits each row evenly, and the same params object is
				// shared by every cell in the row.
				layoutParams.weight = 1;
				layoutParams.width = 0;
				int index = i + j;
				if (pathList.size() > index) {
					String path = pathList.get(index);
					// Paths starting with http load through a NetworkImageView and the app's image
					// loader; all other paths are decoded locally, sampled against 180 pixels.
					ImageView view = path.startsWith("http") ? new NetworkImageView(
							mContext) : new ImageView(mContext);
					if (!path.startsWith("http"))
						view.setImageBitmap(LtUtils.getScaledBitmap(path, 150,
								180));
					else
						((NetworkImageView) view).setImageUrl(path, BaseAppCtx.getBaseInstance().getImageLoader());
					// The tag keeps the list index, which the click listener passes on as the
					// position.
					view.setTag(index);
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mListener != null) {
								mListener.onClickListener(v, (Integer) v
										.getTag());
							}
						}
					});
					view.setPadding(mPadding, mPadding, mPadding, mPadding);
					ltLinearLayout.addView(view, layoutParams);
				} else {
					// Blank ImageViews pad a short last row so its cells keep the same width as
					// those in full rows.
					ltLinearLayout.addView(new ImageView(mContext),
							layoutParams);
				}
			}
		}
	}

	public void setColumn(int column) {
		setWeightSum(column);
		mColumn = column;
	};

	/**
	 * Stores the value for cell padding only; this view's own padding is left unchanged.
	 */
	public void setPadding(int padding) {
		mPadding = padding;
	};

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	private OnItemClickListener mListener;

	public interface OnItemClickListener {
		void onClickListener(View view, int position);
	}
}
