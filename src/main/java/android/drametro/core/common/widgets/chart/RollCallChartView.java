/*
 * Draws a seven-column weekly chart of two rate series. Last week's rates appear as gray dots
 * joined by light lines, and the current week's as orange rings joined by orange lines. Behind
 * them sit a dashed vertical line per weekday and a baseline, with weekday labels underneath and
 * 100/50/0 labels on the left. onLayout works out the plotting rectangle from the measured size,
 * padding and label widths, then the x of each column. onDraw reads both, so it depends on layout
 * having run first. Rates are fractions of the chart height, with 0 at the bottom edge and 1 at
 * the top.
 */
package android.drametro.core.common.widgets.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.drametro.core.common.utils.DensityUtils;
import android.util.AttributeSet;
import android.view.View;

public class RollCallChartView extends View {

    private Paint mTextPaint;
    private Paint mVerticalLinePaint;
    private Paint mHorizantalLinePaint;

    /**
     * These values are in dp and are turned into pixels in the constructor.
     */
    private static final float DEFAULT_CIRCLE_RADIUS = 6.5f;
    private static final float DEFAULT_CIRCLE_RED_PADDING = 2.3f;
    private static final int DEFAULT_LABEL_GAP_PIVOT_LINE = 10;
    private static final int DEFAULT_LINE_W_H = 1;
    private float mDefaultCircleRadius = 0;
    private Paint mRoundGrayPaint;
    private Paint mConnectLineDarkGrayPaint;
    private Paint mRoundWhitePaint;
    private Paint mRoundRedPaint;
    private Paint mConnectLineGrayPaint;

    private static final String[] LABELS_Y_RATE = {"100", "50", "0"};
    private static final String[] LABELS_X_WEEKLY = {"日", "一", "二", "三", "四", "五", "六"};
    private RectF mChartDrawingRect;
    /**
     * One x coordinate per weekday column, filled in during layout.
     */
    private float[] mVerticalLeftOffsets = new float[LABELS_X_WEEKLY.length];
    private float mRedCirclePadding = 0;
    /**
     * Both series hold one value per column. They start at zero, which draws nothing until build
     * supplies data.
     */
    private float[] mLastRateData = new float[mVerticalLeftOffsets.length];
    private float[] mCurrentRateData = new float[mVerticalLeftOffsets.length];
    /**
     * Field initializers run after the super constructor, so getContext() is already valid here.
     * The horizontal gap below is 1.5 times this vertical gap.
     */
    private int mMarginLabelPivotLine_V = DensityUtils.dip2px(getContext(), DEFAULT_LABEL_GAP_PIVOT_LINE);
    private int mMarginLabelPivotLine_H = (int) (mMarginLabelPivotLine_V * 1.5f);

    public RollCallChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDefaultCircleRadius = DensityUtils.dip2px(getContext(), DEFAULT_CIRCLE_RADIUS);
        mRedCirclePadding = DensityUtils.dip2px_f(getContext(), DEFAULT_CIRCLE_RED_PADDING);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.rgb(51, 51, 51));
        mTextPaint.setTextSize(DensityUtils.sp2px(getContext(), 16));

        mVerticalLinePaint = new Paint();
        mVerticalLinePaint.setAntiAlias(true);
        mVerticalLinePaint.setColor(Color.rgb(201, 201, 201));
        mVerticalLinePaint.setStyle(Paint.Style.STROKE);
        // Dashes of 4px with 4px gaps for the vertical grid lines.
        PathEffect pathEffect = new DashPathEffect(new float[]{4, 4}, DEFAULT_LINE_W_H);
        mVerticalLinePaint.setStrokeWidth(DEFAULT_LINE_W_H);
        mVerticalLinePaint.setPathEffect(pathEffect);

        mHorizantalLinePaint = new Paint();
        mHorizantalLinePaint.setStrokeWidth(DEFAULT_LINE_W_H);
        mHorizantalLinePaint.setAntiAlias(true);
        mHorizantalLinePaint.setColor(Color.rgb(201, 201, 201));

        mRoundGrayPaint = new Paint();
        mRoundGrayPaint.setAntiAlias(true);
        mRoundGrayPaint.setColor(Color.rgb(208, 208, 208));
        mRoundGrayPaint.setStyle(Paint.Style.FILL);

        mConnectLineDarkGrayPaint = new Paint();
        mConnectLineDarkGrayPaint.setAntiAlias(true);
        mConnectLineDarkGrayPaint.setColor(Color.rgb(231, 231, 231));
        mConnectLineDarkGrayPaint.setStrokeWidth(3);

        mRoundWhitePaint = new Paint();
        mRoundWhitePaint.setAntiAlias(true);
        mRoundWhitePaint.setColor(Color.WHITE);
        mRoundWhitePaint.setStyle(Paint.Style.FILL);

        mRoundRedPaint = new Paint();
        mRoundRedPaint.setAntiAlias(true);
        mRoundRedPaint.setColor(Color.rgb(253, 114, 35));
        mRoundRedPaint.setFilterBitmap(true);

        mConnectLineGrayPaint = new Paint();
        mConnectLineGrayPaint.setAntiAlias(true);
        mConnectLineGrayPaint.setColor(Color.rgb(253, 114, 35));
        mConnectLineGrayPaint.setStrokeWidth(4);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order is stacking order: the grid and labels first, then last week, then the
        // current week on top.
        drawFrameLines(canvas);
        drawWeekDaysText(canvas);
        drawRateTexts(canvas);
        drawLastWeekConnectLines(canvas);
        drawCurrentWeekConnectLines(canvas);
    }

    /**
     * For each day with a positive rate, y is bottom minus height times rate. For example, bottom
     * 300, height 200 and rate 0.5 give y = 200. A segment joins the next day when its rate is
     * nonzero. The marker is a full orange circle, then a white circle smaller by
     * mRedCirclePadding, which leaves an orange ring. The marker is drawn after the segment, so it
     * covers the line's start.
     */
    private void drawCurrentWeekConnectLines(Canvas canvas) {
        if (mCurrentRateData == null || mCurrentRateData.length == 0) return;
        float[] offsets = mVerticalLeftOffsets;
        RectF rect = mChartDrawingRect;

        Paint lPaint = mConnectLineGrayPaint;

        Paint rPaint = mRoundRedPaint;
        Paint wPaint = mRoundWhitePaint;
        float r = mDefaultCircleRadius;
        float r_in = r - mRedCirclePadding;
        for (int i = 0; i < offsets.length; i++) {
            float rate = mCurrentRateData[i];
            // A zero or negative rate draws no marker, and the day before it draws no segment into
            // it when the rate is exactly zero.
            if (rate <= 0) continue;
            PointF cpoint = new PointF(offsets[i], rect.bottom - rect.height() * rate);
            if (i < offsets.length - 1) {
                if (mCurrentRateData[i + 1] != 0) {
                    float rate2 = mCurrentRateData[i + 1];
                    PointF npoint = new PointF(offsets[i + 1], rect.bottom - rect.height() * rate2);
                    canvas.drawLine(cpoint.x, cpoint.y, npoint.x, npoint.y, lPaint);
                }
            }
            canvas.drawCircle(cpoint.x, cpoint.y, r, rPaint);
            canvas.drawCircle(cpoint.x, cpoint.y, r_in, wPaint);
        }
    }

    /**
     * Same geometry as the current week, but with solid gray dots and no white center. It runs
     * earlier, so the current week paints over it.
     */
    private void drawLastWeekConnectLines(Canvas canvas) {
        if (mLastRateData == null || mLastRateData.length == 0) return;
        float[] offsets = mVerticalLeftOffsets;
        RectF rect = mChartDrawingRect;

        Paint lPaint = mConnectLineDarkGrayPaint;
        Paint rPaint = mRoundGrayPaint;

        float r = mDefaultCircleRadius;
        for (int i = 0; i < offsets.length; i++) {
            float rate = mLastRateData[i];
            if (rate <= 0) continue;
            PointF cpoint = new PointF(offsets[i], rect.bottom - rect.height() * mLastRateData[i]);
            if (i < offsets.length - 1) {
                if (mLastRateData[i + 1] != 0) {
                    float rate2 = mLastRateData[i + 1];
                    PointF npoint = new PointF(offsets[i + 1], rect.bottom - rect.height() * rate2);
                    canvas.drawLine(cpoint.x, cpoint.y, npoint.x, npoint.y, lPaint);
                }
            }
            canvas.drawCircle(cpoint.x, cpoint.y, r, rPaint);
        }
    }

    private void drawRateTexts(Canvas canvas) {
        for (int i = 0; i < LABELS_Y_RATE.length; i++) {
            String text = LABELS_Y_RATE[i];
            float h = mTextPaint.getTextSize();
            float offsetX = mChartDrawingRect.left - mTextPaint.measureText(text) - mMarginLabelPivotLine_H;
            // Each row's baseline is one text height below i times half the chart height, counted
            // from the view's top. The label's x puts its right edge one horizontal gap left of
            // the chart.
            float offsetY = i * mChartDrawingRect.height() / 2 + h;
            canvas.drawText(text, offsetX, offsetY, mTextPaint);
        }
    }

    private void drawFrameLines(Canvas canvas) {
        for (float offset : mVerticalLeftOffsets) {
            canvas.drawLine(offset - DEFAULT_LINE_W_H, mChartDrawingRect.top, offset + DEFAULT_LINE_W_H, mChartDrawingRect.bottom, mVerticalLinePaint);
        }
        canvas.drawLine(mChartDrawingRect.left, mChartDrawingRect.bottom - DEFAULT_LINE_W_H, mChartDrawingRect.right, mChartDrawingRect.bottom + DEFAULT_LINE_W_H, mHorizantalLinePaint);
    }


    private void drawWeekDaysText(Canvas canvas) {
        for (int i = 0; i < LABELS_X_WEEKLY.length; i++) {
            String text = LABELS_X_WEEKLY[i];
            float w = mTextPaint.measureText(text);
            // Subtracting half the text width centers the label under its column.
            float offset = mVerticalLeftOffsets[i] - w / 2;
            // The baseline sits one vertical gap plus one text height below the chart bottom.
            canvas.drawText(text, offset, mChartDrawingRect.bottom + mMarginLabelPivotLine_V + mTextPaint.getTextSize(), mTextPaint);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is recomputed on every layout pass, so size or padding changes take effect.
        performLayout();
    }

    private void performLayout() {
        calcaulateChartDrawingRect();
        calculateVerticalLineOffsets();
    }

    private void calculateVerticalLineOffsets() {
        // Seven columns share six gaps. With a width of 600, each gap is 100 and the columns fall
        // at left, left+100 and so on up to left+600, the right edge.
        float width = mChartDrawingRect.width() / (mVerticalLeftOffsets.length - 1);
        for (int i = 0; i < mVerticalLeftOffsets.length; i++) {
            mVerticalLeftOffsets[i] = mChartDrawingRect.left + i * width;
        }
    }

    private void calcaulateChartDrawingRect() {
        mChartDrawingRect = new RectF();
        // Leaves room on the left for the "100" label, the widest y label, plus the horizontal gap
        // and left padding.
        int left = (int) mTextPaint.measureText(LABELS_Y_RATE[0])+mMarginLabelPivotLine_H + getPaddingLeft();
        int top = (int) (mTextPaint.getTextSize() / 2) + getPaddingTop();
        // Insets the right edge by the last weekday label's width, so the label centered on the
        // last column still fits.
        int right = getMeasuredWidth() - ((int) mTextPaint.measureText(LABELS_X_WEEKLY[LABELS_X_WEEKLY.length - 1])) - getPaddingRight();
        // Leaves 1.5 text heights plus the vertical gap at the bottom for the weekday labels.
        int bottom = getMeasuredHeight() - (int) (mTextPaint.getTextSize() * 1.5f) - mMarginLabelPivotLine_V - getPaddingBottom();
        mChartDrawingRect.set(left, top, right, bottom);
    }

    /**
     * An array that is null or not exactly seven long is ignored, and that series keeps its
     * earlier values. Values are copied, so the caller may reuse its arrays. postInvalidate makes
     * the call usable from a non-UI thread.
     */
    public void build(float[] current, float[] lastWeek) {
        if (current != null && current.length == mCurrentRateData.length) {
            for (int i = 0; i < current.length; i++) {
                mCurrentRateData[i] = current[i];
            }
        }
        if (lastWeek != null && lastWeek.length == mLastRateData.length) {
            for (int i = 0; i < lastWeek.length; i++) {
                mLastRateData[i] = lastWeek[i];
            }
        }
        postInvalidate();
    }
}
