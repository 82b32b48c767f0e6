/*
 * Draws a vertical picker and turns touch into changes of the selected index. Drags reach scrollBy
 * through the GestureDetector, flings run on a Scroller that computeScroll drains into scrollBy
 * frame by frame, and justify snaps to the nearest item once a drag or fling ends. scrollBy turns
 * each whole row height of mScrollOffset into a step of mCurrentItem through setCurrentItem, which
 * notifies listeners. onDraw paints the band, the rows around mCurrentItem shifted by the offset,
 * and the label.
 */
package com.drametro.swift.parent.biz.inviation.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: the selected item sits in the middle band with its neighbours above and
 * below, the label is drawn beside it, and dragging or flinging moves the selection one item per
 * item height. Values come from a WheelAdapter; in cyclic mode the ends wrap around.
 */
public class WheelView extends View {

    /**
     * Item text size in pixels. Read at every measure and draw, so callers may set it after
     * construction.
     */
    public int TEXT_SIZE = 24;

    /**
     * Five rows fill the measured height; onDraw draws one extra row on each side so that rows
     * sliding in are not cut off.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int COLOR_ITEM = Color.parseColor("#9E9E9E");
    private static final int COLOR_SELECTED = Color.parseColor("#212121");
    private static final int COLOR_BAND = Color.parseColor("#1AFC6B4D");
    private static final int COLOR_BAND_LINE = Color.parseColor("#FC6B4D");

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mIsCyclic;
    private String mLabel;

    /**
     * Pixel offset of the items from their resting place; positive moves them down.
     */
    private int mScrollOffset;
    /**
     * Scroller y already consumed; computeScroll subtracts it to turn the absolute fling position
     * into a per-frame delta.
     */
    private int mLastFlingY;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBandPaint = new Paint();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling so the wheel stays under the finger; returning
                // true keeps the detector receiving the rest of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so it is negated: a finger
                // moving down gives a positive dy and moves the items down.
                scrollBy((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastFlingY = 0;
                // A fling may travel at most the whole list height either way, e.g. 48 × 12 = 576
                // px for twelve items at the default text size.
                int range = getItemHeight() * getItemsCount();
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.mAdapter = adapter;
        mScrollOffset = 0;
        // The measured width depends on the adapter's maximum length, hence a new layout pass.
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean isCyclic) {
        this.mIsCyclic = isCyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.mLabel = label;
        // The measured width includes twice the label width, so a new label needs a new measure.
        requestLayout();
        invalidate();
    }

    /**
     * May point past the end after a shorter adapter was set; callers clamp it themselves.
     */
    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * An index outside the adapter wraps around in cyclic mode and is ignored otherwise. Listeners
     * hear of every change of value.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items there is nothing to select, even in cyclic mode, and the modulo below
        // would divide by zero.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mIsCyclic) {
                return;
            }
            // With 12 items, -1 becomes 11 and 25 becomes 1; adding count keeps the result
            // non-negative.
            index = ((index % count) + count) % count;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Listeners run inside this call, in the order they were added.
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // There is no duplicate check: a listener added twice is called twice per change.
        mChangingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // The default 24 px text gives 48 px rows; every step and limit in scrollBy and justify is
        // measured in this height.
        return TEXT_SIZE * 2;
    }

    /**
     * Moves the items by dy pixels, turning every full item height into a change of selection. At
     * the ends of a non-cyclic wheel the items stop.
     */
    private void scrollBy(int dy) {
        int itemHeight = getItemHeight();
        mScrollOffset += dy;
        // Integer division truncates toward zero, so a step needs a full row: with 48 px rows an
        // offset of 100 gives 2 steps and leaves 4, and -100 gives -2.
        int steps = mScrollOffset / itemHeight;
        // A positive offset moves items down and brings earlier indexes to the middle, so the
        // selection goes back by steps.
        int target = mCurrentItem - steps;
        if (!mIsCyclic) {
            // Example: current 1 and offset 100 give target -1, so steps becomes 1, the offset is
            // capped at 48 + 24 = 72 and ends as 24; the first item can be pulled at most half a
            // row past the band.
            if (target < 0) {
                steps = mCurrentItem;
                target = 0;
                mScrollOffset = Math.min(mScrollOffset, steps * itemHeight + itemHeight / 2);
            } else if (target >= getItemsCount()) {
                // The same rule at the far end: the selection stops at the last index and the
                // items may overshoot upward by at most half a row.
                steps = mCurrentItem - getItemsCount() + 1;
                target = getItemsCount() - 1;
                mScrollOffset = Math.max(mScrollOffset, steps * itemHeight - itemHeight / 2);
            }
        }
        mScrollOffset -= steps * itemHeight;
        if (steps != 0) {
            // In cyclic mode target may lie outside the adapter, and setCurrentItem wraps it.
            setCurrentItem(target);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel swallows every touch without moving.
        if (getItemsCount() == 0) {
            return true;
        }
        // The detector sees the event first, so a fling started by this ACTION_UP is already
        // running and the Scroller is no longer finished.
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // Snaps here only when no fling is running; otherwise computeScroll snaps when the fling
        // ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            justify();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Settles on the nearest item once movement ends.
     */
    private void justify() {
        int itemHeight = getItemHeight();
        // Past half a row the wheel completes the move to the neighbour: with 48 px rows an offset
        // of 30 scrolls 18 more, making one step, while an offset of 20 just snaps back.
        if (Math.abs(mScrollOffset) > itemHeight / 2) {
            scrollBy(mScrollOffset > 0 ? itemHeight - mScrollOffset : -itemHeight - mScrollOffset);
        }
        // Reset in every case, including when a clamped end left some offset over.
        mScrollOffset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollBy(y - mLastFlingY);
            mLastFlingY = y;
            if (mScroller.isFinished()) {
                // The end of a fling settles the same way as the end of a drag.
                justify();
            } else {
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTextPaint.setTextSize(TEXT_SIZE);
        // Without an adapter the width is sized for two digits, and a reported length of 0 counts
        // as 1.
        int maxLength = mAdapter == null ? 2 : Math.max(1, mAdapter.getMaximumLength());
        // Two extra digit widths give a margin: a range up to 12 is 4 × the width of 0.
        float width = mTextPaint.measureText("0") * (maxLength + 2);
        if (mLabel != null) {
            width += mTextPaint.measureText(mLabel) * 2;
        }
        int desiredWidth = (int) width + getPaddingLeft() + getPaddingRight();
        // The height fits exactly VISIBLE_ITEMS rows, 240 px plus padding at the default size;
        // resolveSize lets the parent's spec override both values.
        int desiredHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;

        mBandPaint.setColor(COLOR_BAND);
        canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, mBandPaint);
        mBandPaint.setColor(COLOR_BAND_LINE);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mBandPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mBandPaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        mTextPaint.setTextSize(TEXT_SIZE);
        // Moves the baseline by half the text's ascent plus descent, so each text is centered
        // vertically on its row's y.
        float baseline = -(mTextPaint.ascent() + mTextPaint.descent()) / 2;
        // 5 / 2 + 1 = 3, so rows -3 to 3 are drawn, one beyond each visible edge.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mIsCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Only the middle row gets the selected colour, even while it is being dragged away.
            mTextPaint.setColor(i == 0 ? COLOR_SELECTED : COLOR_ITEM);
            // Every row is shifted by the same mScrollOffset, which is how a drag shows between
            // steps.
            canvas.drawText(text, centerX, centerY + i * itemHeight + mScrollOffset + baseline, mTextPaint);
        }
        if (mLabel != null) {
            mTextPaint.setColor(COLOR_SELECTED);
            // Text is center-aligned, so the label's center sits half the selected text plus a
            // space and half the label to the right of the middle; the index is clamped because
            // mCurrentItem may lie past a shorter adapter's end.
            float labelX = centerX + mTextPaint.measureText(mAdapter.getItem(Math.min(mCurrentItem, count - 1)) + " ") / 2
                    + mTextPaint.measureText(mLabel) / 2;
            canvas.drawText(mLabel, labelX, centerY + baseline, mTextPaint);
        }
    }
}
