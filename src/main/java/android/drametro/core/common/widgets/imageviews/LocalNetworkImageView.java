/*
 * A Volley NetworkImageView that drops null bitmaps while it is attached to a window, so a null
 * never replaces the current drawable, which may be an ImageWorker.AsyncDrawable. A non-null
 * bitmap, or a null that arrives while the view is detaching, goes to the parent. The attach and
 * detach callbacks keep the flag that makes this choice, and a separate string slot stores a last
 * URL for callers.
 */
package android.drametro.core.common.widgets.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.drametro.core.content.ImageWorker;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class LocalNetworkImageView extends NetworkImageView {

	/**
	 * Set to true in onDetachedFromWindow and to false in onAttachedToWindow. Only setImageBitmap
	 * reads it.
	 */
	private boolean isDetachingFromWindow;
	/**
	 * Written only by setLastUrl and read only by getLastUrl; nothing in this class fills it on
	 * its own.
	 */
	private String mSavingUrl;

	public LocalNetworkImageView(Context context) {
		super(context);
	}

	public LocalNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		Drawable d = getDrawable();
		System.out.println("---avatar_url---- setImageBitmap 1 "
				+ (bm == null) + "| d " + (d == null) + " | instanceof "
				+ (d instanceof ImageWorker.AsyncDrawable) + " | " + isDetachingFromWindow);
		// Branches 2 and 3 both ignore a null bitmap while attached, and only branch 4 forwards
		// the call. Example: bm null and attached leaves the image unchanged; bm null and
		// detaching passes null to the parent.
		if (d != null && d instanceof ImageWorker.AsyncDrawable && bm == null
				&& !isDetachingFromWindow) {
			System.out.println("---avatar_url---- setImageBitmap 2 "
					+ (bm == null) + "| d " + (d == null) + " | instanceof "
					+ (d instanceof ImageWorker.AsyncDrawable) + " | "
					+ isDetachingFromWindow);
		} else if (bm == null && !isDetachingFromWindow) {
			System.out.println("---avatar_url---- setImageBitmap 3 "
					+ (bm == null) + "| d " + (d == null) + " | instanceof "
					+ (d instanceof ImageWorker.AsyncDrawable) + " | "
					+ isDetachingFromWindow);
		} else {
			System.out.println("---avatar_url---- setImageBitmap 4 "
					+ (bm == null) + "| d " + (d == null) + " | instanceof "
					+ (d instanceof ImageWorker.AsyncDrawable) + " | "
					+ isDetachingFromWindow);
			super.setImageBitmap(bm);
		}

	}

	@Override
	public void setImageUrl(String url, ImageLoader imageLoader) {
		super.setImageUrl(url, imageLoader);
	}

	public String getLastUrl() {
		return mSavingUrl;
	}

	public void setLastUrl(String url) {
		mSavingUrl = url;
	}

	@Override
	protected void onAttachedToWindow() {
		isDetachingFromWindow = false;
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The flag is set before super runs, so if the parent's detach logic calls
		// setImageBitmap(null), that null is forwarded rather than dropped.
		isDetachingFromWindow = true;
		super.onDetachedFromWindow();
	}

}
