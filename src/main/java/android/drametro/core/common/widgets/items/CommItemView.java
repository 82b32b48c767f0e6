/*
 * A list row view that inflates the common item layout into itself and reads an image resource and
 * two tag texts from XML. It shows the image and the tag, pads the row on all sides and draws
 * light grey lines along its top and bottom edges. The tag text uses a normal or a disabled color
 * depending on which setter ran last. The image can come from a resource, from a URL through the
 * app-wide image loader, or from a path.
 */
package android.drametro.core.common.widgets.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.drametro.core.R;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.content.NetworkImgOprator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class CommItemView extends RelativeLayout {

	private NetworkImageView mImageView;
	private TextView mTagTextView;
	private int mImageResId;
	private String mTagText;
	private String mTagDisableText;
	private Paint mLinePaint;

	public CommItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CommItemView);
		// -1 is the marker for no drawable attribute. setViews checks for it before showing the
		// image.
		mImageResId = a.getResourceId(R.styleable.CommItemView_drawable, -1);
		mTagText = a.getString(R.styleable.CommItemView_tagText);
		mTagDisableText = a.getString(R.styleable.CommItemView_tagDisableText);
		a.recycle();

		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		// Light grey, used for both edge lines.
		mLinePaint.setColor(Color.rgb(204, 204, 204));

		initialize();
	}

	private void initialize() {
		inflating();
		findViews();
		setViews();
	}

	private void inflating() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_common, this,
				true);
		// The background, minimum height and padding all come from shared item resources, so all
		// common rows look the same.
		setBackgroundColor(getResources().getColor(
				R.color.selector_color_item_common_background));
		setMinimumHeight((int) getResources().getDimension(
				R.dimen.dimen_item_common_default_height));
		int p = (int) getResources().getDimension(R.dimen.dimen_item_common_padding);
		setPadding(p, p, p, p);
	}

	private void findViews() {
		mTagTextView = (TextView) findViewById(R.id.itemCommonTag);
		mImageView = (NetworkImageView) findViewById(R.id.itemCommonImage);
	}

	private void setViews() {
		if (mImageResId != -1) {
			// The image is made visible only when a resource is given; otherwise it keeps the
			// visibility set in the layout.
			mImageView.setVisibility(View.VISIBLE);
			mImageView.setImageResource(mImageResId);
		}

		// The disabled text is applied first and the normal text second. If both attributes are
		// set, the normal text and its color win.
		if (!TextUtils.isEmpty(mTagDisableText)) {
			setTagDisableText(mTagDisableText);
		}

		if (!TextUtils.isEmpty(mTagText)) {
			setTagText(mTagText);
		}
	}

	public void setTagText(String text) {
		mTagTextView.setText(text);
		mTagTextView.setTextColor(getResources().getColor(
				R.color.color_item_common_tag));
	}

	public void setTagDisableText(String text) {
		mTagTextView.setText(text);
		mTagTextView.setTextColor(getResources().getColor(
				R.color.color_item_common_tag_disable));
	}

	/**
	 * Makes the image visible and loads it through the image loader held by the base application
	 * context.
	 */
	public void loadAvatar(String url) {
		mImageView.setVisibility(View.VISIBLE);
		NetworkImgOprator.setImageUrl(mImageView, url, BaseAppCtx
				.getBaseInstance().getImageLoader());
	}

	public void setImageBitmap(String path) {
		mImageView.setVisibility(View.VISIBLE);
		NetworkImgOprator.setImageBitmap(mImageView, path);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The two lines run along y 0 to 1 and y height - 1 to height, giving a 1 pixel rule at
		// the top and bottom edges.
		canvas.drawLine(0, 0, getMeasuredWidth(), 1, mLinePaint);
		canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight(), mLinePaint);
	}
	
	public void setSegmentPostion(SegementPosition position) {
		switch (position) {
		case TOP:
			
			
			
			break;
		case MIDDLE:
			
			
			break;
		case BOTTOM:
			
			
			break;
		default:
			break;
		}

	}

	public enum SegementPosition {
		TOP, MIDDLE, BOTTOM;
	}
}
