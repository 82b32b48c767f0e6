/*
 * A TextView that loads an icon font from the app's assets in both constructors and applies it. If
 * loading throws, it logs the error and keeps the default typeface, so construction never fails
 * because of the font.
 */
package android.drametro.core.common.widgets.ctextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.drametro.core.common.utils.LogUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefaceTextView extends TextView {

	private static final String TAG = "";

	public TypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TypefaceTextView(Context context) {
		super(context);
		init();
	}

	private void init() {
		try {
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"iconfont/iconfont.ttf");
			setTypeface(tf);
		} catch (Exception e) {
			LogUtils.e(TAG, "typeFace error");
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
