package com.drametro.swift.parent.biz.announcement.view;

import android.content.Context;
import android.drametro.core.common.utils.DensityUtils;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drametro.swift.parent.R;

/**
 * Sliding indicator under a row of equally wide tabs. The view is split into tabNum slots and a
 * bar one slot wide is drawn at the current slot, moved by the pager's scroll offset.
 */
public class ScllorTabView extends View {

    private int mTabNum = 1;
    private int mCurrentNum;
    private float mOffset;
    private Paint mPaint;

    public ScllorTabView(Context context) {
        this(context, null);
    }

    public ScllorTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.color_title_bar_bg));
    }

    public void setTabNum(int tabNum) {
        mTabNum = tabNum > 0 ? tabNum : 1;
        invalidate();
    }

    public void setCurrentNum(int currentNum) {
        mCurrentNum = currentNum;
        mOffset = 0;
        invalidate();
    }

    /**
     * position and offset as given by ViewPager.OnPageChangeListener.onPageScrolled.
     */
    public void setOffset(int position, float offset) {
        mCurrentNum = position;
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(DensityUtils.dip2px(getContext(), 2f), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float tabWidth = (float) getWidth() / mTabNum;
        float left = (mCurrentNum + mOffset) * tabWidth;
        canvas.drawRect(left, 0, left + tabWidth, getHeight(), mPaint);
    }
}
