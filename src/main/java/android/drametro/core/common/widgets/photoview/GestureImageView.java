/*
 * Shows a zoomable image by composing two matrices: mBaseMatrix fits the drawable centered in the
 * padded view, and mSuppMatrix holds the user's zoom and pan on top of it. Pinch, drag, fling and
 * double tap only ever change mSuppMatrix, through zoomBy and moveBy, and each change passes
 * through applyMatrix, which clamps the position and pushes base then supp to setImageMatrix. A
 * fling runs as a per-frame runnable that reads mAnimation, and a new touch down or a matrix reset
 * ends it by clearing that field.
 */
package android.drametro.core.common.widgets.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片控件：图片先居中完整显示，双指缩放(1 到 MAX_SCALE 倍)，放大后可拖动和惯性滑动，
 * 双击在原始大小与 DOUBLE_TAP_SCALE 倍之间切换。放大时拦截父控件(如 ViewPager)的横向滑动。
 */
public class GestureImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * mDrawMatrix is the base followed by the supplementary matrix and is rebuilt on every change.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused to avoid allocating on each scale read.
     */
    private final float[] mValues = new float[9];

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    private PhotoImageAnimation mAnimation;
    /**
     * Uptime of the previous animation frame, used to pass each frame the time elapsed since the
     * last one.
     */
    private long mLastAnimationTime;

    public GestureImageView(Context context) {
        super(context);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // MATRIX scale type is required for setImageMatrix to affect drawing; the super call
        // avoids any override in this class.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous scale event, so zoomBy
                // multiplies it onto the current scale.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Clearing mAnimation stops a running fling, since the frame runnable returns at
                // once when the field is null.
                mAnimation = null;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // they are negated to move the image with the finger.
                    moveBy(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (getScale() > 1f) {
                    FlingPhotoImageAnimation fling = new FlingPhotoImageAnimation();
                    fling.setVelocityX(velocityX);
                    fling.setVelocityY(velocityY);
                    fling.setListener(new FlingAnimationListener() {
                        @Override
                        public void onMove(float movementX, float movementY) {
                            // Fling movement goes through moveBy, so the same edge clamping as
                            // dragging applies.
                            moveBy(movementX, movementY);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    startAnimation(fling);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // The factor is target over current: at scale 1 it is 2 / 1, reaching 2, and at
                // scale 3 it is 1 / 3, returning to 1; any scale above 1 goes back to 1.
                zoomBy((scale > 1f ? 1f : DOUBLE_TAP_SCALE) / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image discards the previous zoom and pan and refits the image.
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so the base matrix is rebuilt whenever the size
        // changes.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Without a drawable there is nothing to zoom, so ImageView handles the event.
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null) {
            // 放大或双指时自己处理拖动，原始大小时交给父控件翻页
            parent.requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        mScaleDetector.onTouchEvent(event);
        // While a pinch is in progress the gesture detector gets no events, so the pinch is not
        // also read as a scroll or fling.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Every event is consumed once a drawable is set, so the gesture detectors always see the
        // full touch sequence.
        return true;
    }

    /**
     * 当前相对居中完整显示时的缩放倍数
     */
    private float getScale() {
        // Reading only the X scale relies on zoomBy always scaling X and Y equally and no rotation
        // ever being applied.
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The target is clamped to 1..MAX_SCALE: at scale 3 a factor of 2 asks for 6, gets 4, and
        // the post-scale is 4 / 3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // Scaling about the focus point keeps the image point under the fingers or tap in place,
        // before applyMatrix shifts it back inside the bounds.
        mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    private void moveBy(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private void startAnimation(PhotoImageAnimation animation) {
        mAnimation = animation;
        // Starting the clock here makes the first frame receive the time since the fling began.
        mLastAnimationTime = SystemClock.uptimeMillis();
        ViewCompat.postOnAnimation(this, mAnimationRunnable);
    }

    private final Runnable mAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            PhotoImageAnimation animation = mAnimation;
            if (animation == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // update gets the milliseconds since the previous frame; a false return means the
            // animation has finished.
            boolean running = animation.update(GestureImageView.this, now - mLastAnimationTime);
            mLastAnimationTime = now;
            // The identity check stops frames of an animation that has been replaced or cleared,
            // and leaves a newer animation in mAnimation untouched.
            if (running && animation == mAnimation) {
                ViewCompat.postOnAnimation(GestureImageView.this, this);
            } else if (animation == mAnimation) {
                mAnimation = null;
            }
        }
    };

    /**
     * 以居中完整显示(FIT_CENTER)为基准，清除缩放与位移
     */
    private void resetMatrix() {
        // Java runs field initializers only after the ImageView constructor returns, so calls from
        // that constructor see null here.
        if (mBaseMatrix == null) {
            // 父类构造时(如 xml 中的 src)尚未初始化
            return;
        }
        mAnimation = null;
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a laid-out view or a drawable with a real size, the base stays identity and the
        // image is drawn at its intrinsic size.
        if (d != null && viewWidth > 0 && viewHeight > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER fits the whole image and centers it: 2000 x 1000 in a 1000 x 1000 view scales
            // by 0.5 to 1000 x 500, starting 250 from the top.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * 限制位移：图片比控件大的方向不露出空白，比控件小的方向居中
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // The drawable's bounds are mapped through the combined matrix to find where the image
            // currently lies in the view.
            mDrawMatrix.mapRect(rect);
            float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // The correction is added to mSuppMatrix, so later zoom and pan steps start from the
            // clamped position.
            mSuppMatrix.postTranslate(fixOffset(rect.left, rect.right, viewWidth),
                    fixOffset(rect.top, rect.bottom, viewHeight));
        }
        // The draw matrix is rebuilt because mSuppMatrix changed after the first composition.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private static float fixOffset(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            // A side no larger than the view is centered: width 500 starting at 100 in a 1000 view
            // shifts by 150, so it starts at 250.
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            // A larger image whose start edge has moved inside the view is pulled back, for
            // example start 50 gives -50.
            return -start;
        }
        if (end < viewSize) {
            // A larger image whose end edge is short of the view is pushed out: start -1500 and
            // end 500 in a 1000 view shifts by 500.
            return viewSize - end;
        }
        return 0;
    }
}
