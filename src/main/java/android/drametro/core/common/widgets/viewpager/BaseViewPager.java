/*
 * Adds one flag to ViewPager that, when false, keeps both touch entry points from ever reaching
 * the pager's own drag handling.
 */
package android.drametro.core.common.widgets.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动翻页的 ViewPager；关闭后仍可用 setCurrentItem 切页
 */
public class BaseViewPager extends ViewPager {

    private boolean mPagingScrollEnabled = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingScrollEnabled(boolean enabled) {
        mPagingScrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit evaluation means super is not called at all while disabled, so the pager
        // neither intercepts nor tracks drags.
        return mPagingScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while disabled leaves the events unconsumed, so they go back to the
        // parent views.
        return mPagingScrollEnabled && super.onTouchEvent(ev);
    }
}
