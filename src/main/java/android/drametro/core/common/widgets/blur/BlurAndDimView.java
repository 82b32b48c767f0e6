/*
 * The view holds a bitmap reference plus a scale and a 0..1 offset, and each setter or clear calls
 * invalidate so onDraw repaints with the new values.
 */
package android.drametro.core.common.widgets.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 侧栏打开时盖在内容上的模糊与变暗层。
 * <p/>
 * setImage 接收按 downsampling 缩小过的内容截图，绘制时放大回原尺寸并开启过滤，得到模糊效果；
 * handleScroll 按侧栏展开比例(0..1)调整模糊图的不透明度与变暗程度。
 */
public class BlurAndDimView extends View {

    /**
     * 完全展开时的最大变暗不透明度
     */
    private static final int MAX_DIM_ALPHA = 0x66;

    /**
     * The bitmap is owned by the caller; this view never recycles it.
     */
    private Bitmap mImage;
    private float mScale = 1f;
    private float mOffset;
    private final Paint mImagePaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public BlurAndDimView(Context context) {
        super(context);
    }

    public BlurAndDimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean hasImage() {
        return mImage != null;
    }

    /**
     * @param downsampling 截图相对原内容缩小的倍数
     */
    public void setImage(Bitmap image, int downsampling) {
        mImage = image;
        // Zero or negative downsampling falls back to 1, which draws the image at its stored size.
        mScale = downsampling > 0 ? downsampling : 1;
        invalidate();
    }

    /**
     * 只释放引用，截图由调用方复用
     */
    public void clearImage() {
        mImage = null;
        // Resetting the offset also clears the dim layer until the next handleScroll.
        mOffset = 0;
        invalidate();
    }

    public void handleScroll(float slideOffset) {
        // Values outside 0..1 are clamped, so alpha values stay within 0..255.
        mOffset = Math.max(0f, Math.min(1f, slideOffset));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The recycled check keeps drawing from failing if the caller has already freed the shared
        // bitmap.
        if (mImage != null && !mImage.isRecycled()) {
            // Image opacity follows the offset: 0.5 gives alpha 127, from 255 * 0.5 = 127.5 cut to
            // 127.
            mImagePaint.setAlpha((int) (255 * mOffset));
            canvas.save();
            // Scaling the canvas by the downsampling factor stretches the small image back to view
            // size, and the filter flag smooths the enlarged pixels into a blur.
            canvas.scale(mScale, mScale);
            canvas.drawBitmap(mImage, 0, 0, mImagePaint);
            canvas.restore();
        }
        // The dim layer is drawn even without an image: offset 0.5 gives alpha 51, from 0x66 = 102
        // times 0.5.
        canvas.drawColor(Color.argb((int) (MAX_DIM_ALPHA * mOffset), 0, 0, 0));
    }
}
