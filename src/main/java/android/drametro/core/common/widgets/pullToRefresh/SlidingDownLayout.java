/*
 * Pull-to-refresh container: a child found by id is dragged down with ViewDragHelper, and the
 * strip it uncovers shows a tips line, an indicator bitmap that turns as the pull deepens, a
 * hand-drawn ProgressBar while refreshing, and a success bitmap. onInterceptTouchEvent takes moves
 * only when they go downward, drag is enabled and the listener allows it. onTouchEvent then sets
 * mCurrentDragState and the tips text before handing the event to the helper, whose callbacks move
 * the tips and, on release, settle the child at 0 or at fDragRange and notify the listener. The
 * host ends a refresh with setRefreshSuccess or setRefreshFailed, which slide the child back while
 * computeScroll lifts the progress bar and success bitmap in step. onFinishInflate must run before
 * layout, as it creates the matrices and drag helper that layout and touch handling use.
 */
package android.drametro.core.common.widgets.pullToRefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.drametro.core.R;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.utils.StringUtils;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SlidingDownLayout extends FrameLayout {

    private OnDragDownListener mListener;
    private ViewDragHelper mDragHelper;
    private View mDragView;
    private TextView mEmptyText;

    /**
     * Pull distance in pixels at which a release sticks and refreshes: VERTICAL_DRAG_RANGE dp
     * scaled by screen density, e.g. 80 × 2.0 = 160 px; the tips strip drawn above the drag view
     * is this tall.
     */
    private final int fDragRange;
    /**
     * Half of fDragRange (160 gives 80); the indicator starts to turn once the pull passes it.
     */
    private final int fHalfDragRange;
    private final static int VERTICAL_DRAG_RANGE = 80;
    /**
     * Delay in milliseconds between repaints while stuck, roughly 60 frames a second.
     */
    private final static int FPS = 16;
    /**
     * Raw screen Y of the last ACTION_DOWN seen in onInterceptTouchEvent, used to tell a downward
     * move from an upward one.
     */
    private float mLastMotionDownY;
    /**
     * Drag view top recorded at the previous settle step, so computeScroll can move the progress
     * bar and success bitmap by the same amount the view moved.
     */
    private int mSmoothDraggingLastPosition;
    private Paint mTipsPaint;

    private BitmapDrawable mTipsIndicator;
    private BitmapDrawable mTipsSuccessDrawable;
    private DragState mCurrentDragState = DragState.STATE_DRAG_IDLE;

    /**
     * Translation to the indicator's draw position plus its rotation; rebuilt on every drag step.
     */
    private Matrix mIndicatorMatrix;
    private Matrix mSuccessMatrix;

    private float mTipsTextDrawX;
    private float mTipsTextDrawY;
    private float mTipsTextDrawStartY;
    private float mTipsTextDrawStuckY;
    private float mTipsTextSize;
    private String mTipsTextIdle;
    private String mTipsTextSuccess;
    private String mTipsTextRefreshing;
    private String mTipsTextToRefresh;
    private String mTipsText;
    private float mTipsTextWidth;
    private float mTipsSuccessWidth;
    private float mTipsRefreshingWidth;
    private int mTipsTextColor;

    private float mTipsIndicatorDrawY;
    private float mTipsIndicatorStuckY;
    private float mTipsIndicatorStartY;
    private float mCurrentIndicatorDegree;

    private float mTipsSuccessDrawY;
    private float mTipsSuccessStuckY;

    private int mTipsIndicatorResId;
    private int mTipsLoadingDrawableResId;
    private int mTipsSuccessDrawableResId;
    /**
     * Forces the tips and progress bar to be placed on the first onLayout even when the size has
     * not changed.
     */
    private boolean mFirstLayout = true;

    private final int mDragViewId;
    private final int mEmptyTextId;

    private int mDefaultMargin;
    private boolean mIsEnableDrag;
    private ProgressBar mProgressBar;
    private final static int DEFAULT_TIPS_TEXT_SIZE = 14;
    private final static int DEFAULT_TIPS_MARGIN = 5;

    /**
     * Repaints the view and reschedules itself every FPS ms for as long as the state stays stuck,
     * so the progress bar, which is drawn by hand in onDraw, keeps animating.
     */
    private Runnable mContinueInvalidateProgressWhenStuckRuannble = new Runnable() {
        @Override
        public void run() {
            ViewCompat.postInvalidateOnAnimation(SlidingDownLayout.this);
            continueInvalidProgressWhenStuck();
        }
    };

    public interface OnDragDownListener {
        /**
         * Checked on each intercepted event; returning false keeps all touches with the children.
         */
        boolean enanbleInCondition();

        /**
         * Called for each release that ends at or past fDragRange, just before the drag view
         * settles at fDragRange.
         */
        void onDragToEnd();
    }

    /**
     * Goes from IDLE on touch down to DRAGING on move, then to RELEASE_IDLE or RELEASE_STUCK on
     * release; the host moves STUCK to SUCCESS or FAILED, and computeScroll returns to IDLE once
     * the view is back at 0.
     */
    private enum DragState {
        STATE_DRAG_IDLE,// 静止
        STATE_DRAG_DRAGING,// 活动
        STATE_DRAG_RELEASE_IDLE, // 手指抬起时未达到刷新距离
        STATE_DRAG_RELEASE_STUCK, // 手指抬起时达到刷新距离，停留并刷新
        STATE_DRAG_RELEASE_SUCCESS_AFTER_STUCK, // 刷新成功后当前状态
        STATE_DRAG_RELEASE_FAILED_AFTER_STUCK, // 刷新失败后当前状态
    }

    public SlidingDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlidingDownLayout);
        mDragViewId = array.getResourceId(R.styleable.SlidingDownLayout_dragViewId, -1);
        mEmptyTextId = array.getResourceId(R.styleable.SlidingDownLayout_emptyTextId, -1);
        mTipsTextSize = array.getDimensionPixelSize(R.styleable.SlidingDownLayout_tipsTextSize, DensityUtils.dip2px(getContext(), DEFAULT_TIPS_TEXT_SIZE));
        mTipsTextIdle = StringUtils.makeSafe(array.getString(R.styleable.SlidingDownLayout_tipsTextIdle));
        mTipsText = mTipsTextIdle;
        mTipsTextSuccess = StringUtils.makeSafe(array.getString(R.styleable.SlidingDownLayout_tipsTextSuccess));
        mTipsTextToRefresh = StringUtils.makeSafe(array.getString(R.styleable.SlidingDownLayout_tipsTextToRefresh));
        mTipsTextRefreshing = StringUtils.makeSafe(array.getString(R.styleable.SlidingDownLayout_tipsTextRefreshing));
        mTipsTextColor = array.getColor(R.styleable.SlidingDownLayout_tipsTextColor, 0xff000000);
        mTipsIndicatorResId = array.getResourceId(R.styleable.SlidingDownLayout_tipsIndicator, -1);
        mTipsLoadingDrawableResId = array.getResourceId(R.styleable.SlidingDownLayout_tipsLoadingDrawable, -1);
        mTipsSuccessDrawableResId = array.getResourceId(R.styleable.SlidingDownLayout_tipsSuccessDrawable, -1);

        array.recycle();

        fDragRange = (int) (getResources().getDisplayMetrics().density * VERTICAL_DRAG_RANGE);
        fHalfDragRange = fDragRange >>> 1;
        mDefaultMargin = DensityUtils.dip2px(getContext(), DEFAULT_TIPS_MARGIN);

        // The paint and all three text widths exist only when the idle text is non-empty; onDraw
        // skips text when the paint is null, while reInitTipsText needs it.
        if (StringUtils.isNotEmpty(mTipsText)) {
            mTipsPaint = new Paint();
            mTipsPaint.setAntiAlias(true);
            mTipsPaint.setColor(mTipsTextColor);
            mTipsPaint.setTextSize(mTipsTextSize);
            mTipsTextWidth = mTipsPaint.measureText(mTipsText, 0, mTipsText.length());
            mTipsSuccessWidth = mTipsPaint.measureText(mTipsTextSuccess, 0, mTipsTextSuccess.length());
            mTipsRefreshingWidth = mTipsPaint.measureText(mTipsTextRefreshing, 0, mTipsTextRefreshing.length());
        }
        // The progress bar is never added as a child: it is measured in onMeasure, placed by
        // resetProgressLayout and drawn onto this view's canvas in onDraw.
        mProgressBar = new ProgressBar(getContext());
        mProgressBar.setIndeterminateDrawable(getResources().getDrawable(mTipsLoadingDrawableResId));
        mProgressBar.setVisibility(View.INVISIBLE);

        // A FrameLayout skips onDraw by default; the tips are drawn there, so drawing must be
        // turned on.
        setWillNotDraw(false);
    }

    private void initDragHelper() {

        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mDragView;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // Reports five times the refresh range so the helper treats the child as
                // vertically draggable.
                return fDragRange * 5;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int paddingTop = getPaddingTop();
                // Keeps the top between paddingTop and paddingTop + 5 × fDragRange; with padding 0
                // and a 160 px range, a requested top of -20 gives 0 and 900 gives 800.
                return Math.min(paddingTop + fDragRange * 5, Math.max(paddingTop, top));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // The baseline follows the drag but stops at its stuck line; with the start −71
                // and stuck 89 worked out in locateTipsText, top 100 gives 29 and top 200 gives
                // 89.
                mTipsTextDrawY = mTipsTextDrawStartY + top > mTipsTextDrawStuckY ? mTipsTextDrawStuckY : mTipsTextDrawStartY + top;
                BitmapDrawable currentDrawable = getCurrentTipDrawable();
                // Only the indicator follows the drag; the success bitmap keeps its own matrix.
                if (currentDrawable == mTipsIndicator) {
                    mTipsIndicatorDrawY = mTipsIndicatorStartY + top > mTipsIndicatorStuckY ? mTipsIndicatorStuckY
                            : mTipsIndicatorStartY + top;
                    // setTranslate resets the matrix each step, so no earlier rotation is carried
                    // over; below half range the indicator is only moved.
                    mIndicatorMatrix.setTranslate(currentDrawable.getBounds().left, mTipsIndicatorDrawY);

                    if (top >= fHalfDragRange) {
                        // Turns linearly from 0 at half range to 180 at full range: with half
                        // range 80, top 120 gives 40 / 80 × 180 = 90 degrees, and top 200 is
                        // capped at 180.
                        mCurrentIndicatorDegree = (top - fHalfDragRange) * 1.0f / fHalfDragRange * 180;
                        mCurrentIndicatorDegree = mCurrentIndicatorDegree > 180 ? 180 : mCurrentIndicatorDegree;
                        // preRotate applies the turn in the bitmap's own coordinates before the
                        // translation, so it spins about its centre rather than about the canvas
                        // origin.
                        mIndicatorMatrix.preRotate(mCurrentIndicatorDegree, currentDrawable.getBitmap().getWidth() / 2f,
                                currentDrawable.getBitmap().getHeight() / 2f);
                    }
                }
                // Repaints here only while the finger drags; during settling computeScroll posts
                // the repaints.
                if (mCurrentDragState == DragState.STATE_DRAG_DRAGING) {
                    invalidate();
                }
                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // onTouchEvent has already set the release state before passing ACTION_UP to the
                // helper, which is what calls this; any other state also settles at 0.
                int finalTop = 0;
                if (mCurrentDragState == DragState.STATE_DRAG_RELEASE_IDLE)
                    finalTop = 0;
                else if (mCurrentDragState == DragState.STATE_DRAG_RELEASE_STUCK) {
                    // Sticks with the tips strip fully shown and tells the listener to start its
                    // refresh.
                    finalTop = fDragRange;
                    if (getOnDragDownListener() != null)
                        getOnDragDownListener().onDragToEnd();
                }
                mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), finalTop);

                // Starts the repaint loop when the view sticks, or removes a pending one
                // otherwise.
                continueInvalidProgressWhenStuck();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Sizes the progress bar to a square as wide as the tips text size, keeping the parent's
        // measure modes.
        mProgressBar.measure(MeasureSpec.makeMeasureSpec((int) mTipsTextSize, widthMode),
                MeasureSpec.makeMeasureSpec((int) mTipsTextSize, heightMode));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Tips and progress bar positions depend only on the measured width and fDragRange, so
        // they are recomputed only on the first layout or a size change; the drag view is laid out
        // every time so its dragged offset is kept.
        if (mFirstLayout || changed) {
            mFirstLayout = false;
            layoutTips();
            resetProgressLayout();
        }
        layoutDragView();
        layoutEmptyText(l, t, r, b);
    }

    private void layoutDragView() {
        if (mDragView != null) {
            // Fills the layout at its current top, ignoring padding, so the offset set by
            // ViewDragHelper is kept across relayouts.
            int top = mDragView.getTop();
            mDragView.layout(0, top, getMeasuredWidth(), top + getMeasuredHeight());
        }
    }

    private void layoutEmptyText(int l, int t, int r, int b) {
        if (mEmptyText == null) {
            return;
        }
        final int parentLeft = getPaddingLeft();
        final int parentRight = r - l - getPaddingRight();

        final int parentTop = getPaddingTop();
        final int parentBottom = b - t - getPaddingBottom();
        LayoutParams lp = (LayoutParams) mEmptyText.getLayoutParams();
        int width = mEmptyText.getMeasuredWidth();
        int height = mEmptyText.getMeasuredHeight();

        int childLeft;
        int childTop;

        // 居中显示，忽略gravity
        final int width_temp = parentRight - parentLeft - width;
        // Centred in the padded area, then shifted by the margin difference: parent width 1080, no
        // padding, text 200 wide and zero margins give left 440.
        childLeft = parentLeft + (width_temp) / 2 + lp.leftMargin - lp.rightMargin;
        final int height_temp = parentBottom - parentTop - height;
        childTop = parentTop + (height_temp) / 2 + lp.topMargin - lp.bottomMargin;

        mEmptyText.layout(childLeft, childTop, childLeft + width, childTop + height);

    }

    /**
     * Runs on first layout or a size change; the bitmaps are decoded only once, but their
     * positions are reset each time.
     */
    private void layoutTips() {
        locateTipsText();
        initTipsIndicatorBounds();
        initTipsSuccessDrawableBounds();
    }

    /**
     * 计算tips text位置
     */
    private void locateTipsText() {
        if (mTipsPaint != null) {
            mTipsTextDrawX = (getMeasuredWidth() - mTipsTextWidth) / 2;
            // Baseline starts above the top edge, hidden until the drag uncovers it: with
            // fDragRange 160 and text size 28 it is −132 / 2 − 5 = −71.
            mTipsTextDrawY = (fDragRange - mTipsTextSize) / (-2f) - DEFAULT_TIPS_MARGIN;
            mTipsTextDrawStartY = (fDragRange - mTipsTextSize) / (-2f) - DEFAULT_TIPS_MARGIN;
            // Stuck baseline (160 + 28) / 2 − 5 = 89 centres the text in the uncovered strip; it
            // lies exactly fDragRange below the start, so the text stops when the top reaches
            // fDragRange.
            mTipsTextDrawStuckY = (fDragRange + mTipsTextSize) / 2 - DEFAULT_TIPS_MARGIN;
        }
    }

    private void initTipsIndicatorBounds() {
        // Decodes the indicator only once; later layouts only reposition it.
        if (mTipsIndicatorResId != -1 && mTipsIndicator == null) {
            Bitmap bitmap;
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.outWidth = option.outHeight = DensityUtils.dip2px(getContext(), DEFAULT_TIPS_TEXT_SIZE + 6);
            if ((bitmap = BitmapFactory.decodeResource(getResources(), mTipsIndicatorResId, option)) != null) {
                mTipsIndicator = new BitmapDrawable(getResources(), bitmap);
                // Placed to the left of the centred text, using the text width current at layout
                // time.
                Rect bounds = getDrawRectOfTipsDrawable(bitmap, mTipsTextWidth, 0);
                mTipsIndicator.setBounds(bounds);
            }
        }
        if (mTipsIndicator != null) {
            mTipsIndicatorStuckY = mTipsIndicator.getBounds().top;
            // Starts fDragRange above its stuck line, so it reaches that line when the drag view
            // top reaches fDragRange, as the text does.
            mTipsIndicatorStartY = mTipsIndicatorDrawY = mTipsIndicatorStuckY - fDragRange;
            mIndicatorMatrix.setTranslate(mTipsIndicator.getBounds().left, mTipsIndicatorStartY);
        }
    }

    private void initTipsSuccessDrawableBounds() {
        if (mTipsSuccessDrawableResId != -1 && mTipsSuccessDrawable == null) {
            Bitmap bitmap;
            if ((bitmap = BitmapFactory.decodeResource(getResources(), mTipsSuccessDrawableResId)) != null) {
                mTipsSuccessDrawable = new BitmapDrawable(getResources(), bitmap);
                Rect bounds = getDrawRectOfTipsDrawable(bitmap, mTipsSuccessWidth, 0);
                mTipsSuccessDrawable.setBounds(bounds);
            }
        }
        // The success bitmap has no start position: it appears only once the refresh has stuck, so
        // it starts on its stuck line and computeScroll moves it up on the way back.
        if (mTipsSuccessDrawable != null) {
            mTipsSuccessDrawY = mTipsSuccessStuckY = mTipsSuccessDrawable.getBounds().top;
            mSuccessMatrix.setTranslate(mTipsSuccessDrawable.getBounds().left, mTipsSuccessStuckY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While stuck or after failure the progress bar replaces the tip bitmap; IDLE draws
        // neither, only the text.
        switch (mCurrentDragState) {
        case STATE_DRAG_RELEASE_FAILED_AFTER_STUCK:
        case STATE_DRAG_RELEASE_STUCK:
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                canvas.save();
                // The bar is not a child, so its layout position is applied by hand before
                // drawing.
                canvas.translate(mProgressBar.getLeft(), mProgressBar.getTop());
                mProgressBar.draw(canvas);
                canvas.restore();
            }
            break;

        case STATE_DRAG_DRAGING:
        case STATE_DRAG_RELEASE_IDLE:
        case STATE_DRAG_RELEASE_SUCCESS_AFTER_STUCK:
            drawTipDrawable(canvas);
            break;

        default:
            break;
        }
        if (mTipsPaint != null) {
            canvas.drawText(mTipsText, mTipsTextDrawX, mTipsTextDrawY, mTipsPaint);
        }
    }

    private void drawTipDrawable(Canvas canvas) {
        if (getCurrentTipDrawable() != null) {
            // The stored matrix carries translation and rotation; only in STUCK is there no
            // matrix, and then the drawable's own bounds are used.
            if (getCurrentTipDrawableMatrix() != null)
                canvas.drawBitmap(getCurrentTipDrawable().getBitmap(), getCurrentTipDrawableMatrix(), null);
            else
                getCurrentTipDrawable().draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Acts only after onInterceptTouchEvent let the helper capture the drag view; otherwise
        // returns false and the event is not consumed.
        if (mDragHelper.getCapturedView() != null) {
            final int action = MotionEventCompat.getActionMasked(event);
            // Read before the helper processes this event, so it is the top left by the previous
            // event.
            final int dragTop = mDragView.getTop();

            switch (action) {

            case MotionEvent.ACTION_DOWN:
                setDragState(DragState.STATE_DRAG_IDLE);
                reInitTipsText(mTipsTextIdle);
                break;

            case MotionEvent.ACTION_MOVE:
                setDragState(DragState.STATE_DRAG_DRAGING);
                // The text switches once the pull passes fDragRange, near the point where a
                // release would stick.
                reInitTipsText(dragTop > fDragRange ? mTipsTextToRefresh : mTipsTextIdle);

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // At or past fDragRange the view will stick and the progress bar is shown;
                // otherwise it springs back. The state must be set here, before processTouchEvent
                // calls onViewReleased with it.
                if (dragTop >= fDragRange) {
                    setDragState(DragState.STATE_DRAG_RELEASE_STUCK);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    setDragState(DragState.STATE_DRAG_RELEASE_IDLE);
                }
                reInitTipsText(dragTop > fDragRange ? mTipsTextRefreshing : mTipsTextIdle);
                break;

            default:
                break;
            }

            // Fed every event, including the ACTION_UP that triggers onViewReleased.
            mDragHelper.processTouchEvent(event);
            handled = true;
        }

        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (mIsEnableDrag) {
            int action = MotionEventCompat.getActionMasked(ev);
            // While stuck nothing is intercepted, so the content stays usable during a refresh.
            if (mCurrentDragState != DragState.STATE_DRAG_RELEASE_STUCK) {
                if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                    // Ends any capture so the next gesture starts afresh.
                    mDragHelper.cancel();
                    return false;
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Raw coordinates are used so the moving drag view does not skew the
                    // comparison.
                    mLastMotionDownY = ev.getRawY();
                }
                boolean canIntercept = isInterceptAllowed();
                if (action == MotionEvent.ACTION_MOVE) {
                    // 其实只是判断向下拉动事件
                    canIntercept = canIntercept && ev.getRawY() > mLastMotionDownY;
                    // An upward or flat move returns false at once, without consulting the helper.
                    if (!canIntercept) {
                        return false;
                    }
                }
                // The helper intercepts once the move passes its touch slop and tryCaptureView
                // accepts the drag view.
                handled = canIntercept && mDragHelper.shouldInterceptTouchEvent(ev);
            }
        }
        return handled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDragView = findViewById(mDragViewId);
        // Creates the matrices and the helper that onLayout, touch handling and computeScroll use,
        // so inflation must finish before those run.
        initForDragging();

        // May be null when no empty-text id is given; the empty-text methods check for it.
        mEmptyText = (TextView) findViewById(mEmptyTextId);
    }

    private void initForDragging() {
        initMatrix();
        initDragHelper();
    }

    private void initMatrix() {
        mIndicatorMatrix = new Matrix();
        mSuccessMatrix = new Matrix();
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the settle by one step and reports whether it is still
        // running; each running step posts the next frame.
        if (mDragHelper.continueSettling(true)) {
            if (mCurrentDragState == DragState.STATE_DRAG_RELEASE_SUCCESS_AFTER_STUCK
                    || mCurrentDragState == DragState.STATE_DRAG_RELEASE_FAILED_AFTER_STUCK) {
                Rect deafaultRect = new Rect(mProgressBar.getLeft(), mProgressBar.getTop(), mProgressBar.getRight(),
                        mProgressBar.getBottom());
                // Distance moved since the previous step: last 160 and now 140 gives 20, so the
                // bar moves 20 px up.
                int distance = Math.abs(mDragView.getTop() - getSmoothDraggingPosition());
                mProgressBar.layout(deafaultRect.left, deafaultRect.top - distance, deafaultRect.right,
                        deafaultRect.bottom - distance);
                updateSmoothDraggingPostion();

                BitmapDrawable currentDrawable = getCurrentTipDrawable();
                System.out.println("-----mTipsSuccessDrawY-----" + mTipsSuccessDrawY + "| stuck Y "
                        + mTipsSuccessStuckY + "| distance " + distance + " | top " + mDragView.getTop());
                if (mTipsSuccessDrawable != null && currentDrawable == mTipsSuccessDrawable) {
                    // Moves the success bitmap up by the same step.
                    mTipsSuccessDrawY -= distance;
                    mSuccessMatrix.setTranslate(currentDrawable.getBounds().left, mTipsSuccessDrawY);
                }
                // Back at the top: return to IDLE and put the bar and success bitmap back on their
                // stuck positions for the next refresh.
                if (mDragView.getTop() == 0) {
                    setDragState(DragState.STATE_DRAG_IDLE);
                    resetProgressLayout();
                    resetSucessLayout();
                }
            }

            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void resetSucessLayout() {
        if (mTipsSuccessDrawable == null)
            return;
        mTipsSuccessDrawY = mTipsSuccessStuckY;
        mSuccessMatrix.setTranslate(mTipsSuccessDrawable.getBounds().left, mTipsSuccessDrawY);
    }

    private void resetProgressLayout() {
        int l, t, r, b;
        int w = mProgressBar.getMeasuredWidth();
        int h = mProgressBar.getMeasuredHeight();
        // Left of the centred refreshing text with mDefaultMargin between: width 1080, bar 28,
        // text 120 and margin 10 give 540 − 28 − 60 − 10 = 442.
        l = (getMeasuredWidth() / 2) - w - ((int) (mTipsRefreshingWidth + 0.5f)) / 2 - mDefaultMargin;
        r = l + w;
        // Vertically centred in the strip from 0 to fDragRange that is uncovered while stuck.
        t = (fDragRange - h) >>> 1;
        b = t + h;
        mProgressBar.layout(l, t, r, b);
    }

    private int getSmoothDraggingPosition() {
        return mSmoothDraggingLastPosition;
    }

    /**
     * 禁止Touch事件向子View传递
     */
    private boolean isInterceptAllowed() {
        // Needs a listener; with none set, the layout never intercepts.
        return getOnDragDownListener() != null && getOnDragDownListener().enanbleInCondition();
    }

    private Rect getDrawRectOfTipsDrawable(Bitmap bitmap, float totalWidth, int w_offset) {
        Rect result = null;
        if (bitmap != null) {
            // The bitmap's right edge sits mDefaultMargin plus w_offset left of text of totalWidth
            // centred in the view; totalWidth is rounded to the nearest pixel first.
            int l = (int) ((getMeasuredWidth() / 2) - (bitmap.getWidth()) - (((int) (totalWidth + 0.5f)) / 2)
                    - mDefaultMargin - w_offset);
            int r = l + bitmap.getWidth();
            // Vertically centred in a strip fDragRange tall; a null bitmap gives a null result.
            int t = (fDragRange - bitmap.getHeight()) >>> 1;
            int b = t + bitmap.getHeight();
            result = new Rect(l, t, r, b);
        }
        return result;
    }

    private BitmapDrawable getCurrentTipDrawable() {
        BitmapDrawable currentBitmap = null;
        switch (mCurrentDragState) {
        // The success bitmap is used only in SUCCESS; every other state, FAILED included, uses the
        // indicator.
        case STATE_DRAG_RELEASE_SUCCESS_AFTER_STUCK:
            currentBitmap = mTipsSuccessDrawable;
            break;
        default:
            currentBitmap = mTipsIndicator;
            break;
        }

        return currentBitmap;
    }

    private Matrix getCurrentTipDrawableMatrix() {
        Matrix result = null;

        switch (mCurrentDragState) {
        case STATE_DRAG_RELEASE_SUCCESS_AFTER_STUCK:
            result = mSuccessMatrix;
            break;
        case STATE_DRAG_RELEASE_STUCK:
            // No matrix while stuck; onDraw then draws the progress bar instead.
            result = null;
            break;
        default:
            result = mIndicatorMatrix;
            break;
        }

        return result;
    }

    private void setRefreshComplete() {
        if (mCurrentDragState == DragState.STATE_DRAG_RELEASE_SUCCESS_AFTER_STUCK
                || mCurrentDragState == DragState.STATE_DRAG_RELEASE_FAILED_AFTER_STUCK) {
            // Records the current top as the baseline for computeScroll's first step; without it
            // the first distance would be taken from an older position.
            updateSmoothDraggingPostion();
        }
        // Slides back to top 0; invalidate starts the computeScroll chain.
        mDragHelper.smoothSlideViewTo(mDragView, 0, 0);
        invalidate();
    }

    private void updateSmoothDraggingPostion() {
        mSmoothDraggingLastPosition = mDragView.getTop();
    }

    public void setRefreshSuccess() {
        setDragState(DragState.STATE_DRAG_RELEASE_SUCCESS_AFTER_STUCK);
        reInitTipsText(mTipsTextSuccess);
        Handler mHandler = getHandler();
        // Posted only when attached; with no handler the view stays in the success state.
        if (mHandler != null) {
            // Keeps the success bitmap and text shown for 500 ms before sliding back.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRefreshComplete();
                }
            }, 500);
        }
    }

    public void setRefreshFailed() {
        setDragState(DragState.STATE_DRAG_RELEASE_FAILED_AFTER_STUCK);
        // Slides back at once, with the progress bar still drawn, unlike the success path.
        setRefreshComplete();
    }

    private void setDragState(DragState state) {
        mCurrentDragState = state;
    }

    public OnDragDownListener getOnDragDownListener() {
        return mListener;
    }

    public void setOnDragDownListener(OnDragDownListener listener) {
        this.mListener = listener;
    }

    private void continueInvalidProgressWhenStuck() {
        Handler handler = getHandler();
        if (handler != null) {
            // Any state but stuck cancels the pending repaint, which ends the loop.
            if (mCurrentDragState != DragState.STATE_DRAG_RELEASE_STUCK)
                handler.removeCallbacks(mContinueInvalidateProgressWhenStuckRuannble);
            else
                handler.postDelayed(mContinueInvalidateProgressWhenStuckRuannble, FPS);
        }
    }

    public boolean isRefreshing() {
        // Success and failure states return false even while the view is still sliding back.
        return mCurrentDragState == DragState.STATE_DRAG_RELEASE_STUCK;
    }

    private void reInitTipsText(String tipsText) {
        mTipsText = tipsText;
        // Needs mTipsPaint, which the constructor creates only when the idle text is non-empty;
        // the text is re-centred on its new width.
        mTipsTextWidth = mTipsPaint.measureText(mTipsText, 0, mTipsText.length());
        mTipsTextDrawX = (getMeasuredWidth() - mTipsTextWidth) / 2;
        invalidate();
    }

    public void setEnableDrag(boolean enableDrag) {
        mIsEnableDrag = enableDrag;
    }

    /**
     * 显示列表为空的默认提示
     */
    public void showEmptyText(CharSequence text) {
        if (mEmptyText != null) {
            mEmptyText.setText(text);
            mEmptyText.setVisibility(View.VISIBLE);
            // The drag view is hidden but keeps its layout; mDragView must be set whenever
            // mEmptyText is.
            mDragView.setVisibility(View.INVISIBLE);
        }
    }

    public void hideEmptyText() {
        if (mEmptyText != null) {
            mEmptyText.setVisibility(View.GONE);
            mDragView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isEmptyTextShowing() {
        return mEmptyText != null && mEmptyText.getVisibility() == View.VISIBLE;
    }

}
