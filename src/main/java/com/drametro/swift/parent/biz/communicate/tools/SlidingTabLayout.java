/*
 * Shows a row of tabs for a ViewPager inside a HorizontalScrollView and draws a bar under the
 * current tab. setViewPager builds one tab per adapter page in a TabStrip and installs
 * InternalViewPagerListener on the pager. As the pager scrolls, that listener passes the position
 * and fraction to TabStrip, which redraws the bar, and it scrolls this view through scrollToTab.
 * It then forwards each event to the listener given to setOnPageChangeListener. setCustomTabView
 * and setDistributeEvenly are read only while tabs are built, so they must be called before
 * setViewPager; a colorizer may be set at any time.
 */
package com.drametro.swift.parent.biz.communicate.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page, titled with the adapter's page title, and a bar
 * under the selected tab that follows the pager while it scrolls. Tapping a tab selects its page.
 * Tabs are inflated from setCustomTabView's layout, or are plain TextViews without one.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the bar under the tab at position.
     */
    public interface TabColorizer {
        /**
         * Called on each strip draw with the selected position; the returned int goes straight to
         * Paint.setColor, so it is a packed ARGB colour.
         */
        int getIndicatorColor(int position);
    }

    /**
     * All three are in dp or sp and are turned into pixels with the display density where they are
     * used.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 14;

    /**
     * In pixels; at density 2 this is 24 * 2 = 48.
     */
    private int mTitleOffset;
    /**
     * 0 means no custom layout, so populateTabStrip builds plain TextViews.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    /**
     * Read only in populateTabStrip, so a change affects only tabs built by a later setViewPager.
     */
    private boolean mDistributeEvenly;

    private ViewPager mViewPager;
    /**
     * May be null; each forward checks it first.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    /**
     * The scroll view's only child; tab views are added to it, not to this view.
     */
    private final TabStrip mTabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The strip fills the width, so evenly distributed tabs share the whole view.
        setFillViewport(true);
        // Truncated to int, so at density 1.5 this gives 36 px.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        mTabStrip = new TabStrip(context);
        // With fillViewport the strip is at least as wide as this view, which weighted tabs need
        // to share the width.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        // Takes effect on the strip's next draw, since setTabColorizer invalidates it.
        mTabStrip.setTabColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * The listener gets every page change of the pager set with setViewPager, after this view has
     * moved its indicator.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * layoutResId is inflated for each tab; textViewId is the TextView in it that takes the title.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Builds one tab per page of the pager's adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        // Clears the old tabs first, so calling again rebuilds the row; with a null pager the
        // strip stays empty.
        mTabStrip.removeAllViews();

        mViewPager = viewPager;
        if (viewPager != null) {
            // Installed through the pager's setOnPageChangeListener, so it takes the place of any
            // listener set that way; other code should register through this class's
            // setOnPageChangeListener instead.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    /**
     * The layout holding the tab views, one child per page.
     */
    public ViewGroup getTabStrip() {
        return mTabStrip;
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Truncated to int; at density 2 this is 32 px on every side.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        final View.OnClickListener tabClickListener = new TabClickListener();

        // One tab per adapter page, in page order, so child index i of the strip is page i.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (mTabViewLayoutId != 0) {
                // Inflated against the strip so it gets LinearLayout.LayoutParams, but not
                // attached (false), because addView attaches it below.
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // Null when the layout has no view with that id; the TextView fallback below then
                // applies.
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // Only a tab that is itself a TextView can take the title this way; any other tab
            // keeps no title.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (mDistributeEvenly) {
                // The cast holds for both tab sources, since each has LinearLayout.LayoutParams.
                // Width 0 with weight 1 splits the width evenly: three tabs in 900 px get 300 px
                // each.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            // One listener serves all tabs and finds the page by matching the clicked view.
            tabView.setOnClickListener(tabClickListener);

            mTabStrip.addView(tabView);
            // Only the pager's current page starts selected; onPageSelected moves the mark later.
            if (i == mViewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mViewPager != null) {
            // Runs once attached, when layout can place the strip; offset 0 lines up the current
            // tab exactly.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so the tab at tabIndex, moved by positionOffset pixels, sits near the left edge.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // An index outside the strip leaves the scroll where it is.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // Only the first tab with no drag offset scrolls to its own left edge. Tab 2 at left
            // 300 with offset 0 and a 48 px title offset scrolls to 252.
            if (tabIndex > 0 || positionOffset > 0) {
                // Leaves a part of the previous tab in sight.
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts at 0, the value of ViewPager.SCROLL_STATE_IDLE, so onPageSelected before any drag
         * moves the indicator itself.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            // Skips events for pages with no tab, such as an adapter count that has outgrown the
            // strip.
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = mTabStrip.getChildAt(position);
            // Turns the page fraction into pixels of the current tab: halfway through a 200 px tab
            // gives 100, so the strip scrolls along with the drag.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Kept only so onPageSelected knows whether a scroll is in progress.
            mScrollState = state;

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager is dragged, onPageScrolled moves the indicator; a page chosen
            // without scrolling (a tab tap or setCurrentItem) moves it here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                // Exactly the tab at position ends up selected, all others unselected.
                mTabStrip.getChildAt(i).setSelected(position == i);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    // The pager's page-change callbacks then move the indicator and the selection;
                    // a view not in the strip does nothing.
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * The row of tabs. It draws the selection bar under the selected tab, blended towards the next
     * tab by the pager's scroll offset.
     */
    private static class TabStrip extends LinearLayout {
        private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
        /**
         * Used whenever no colorizer is set.
         */
        private static final int DEFAULT_SELECTED_INDICATOR_COLOR = Color.parseColor("#FC6B4D");

        /**
         * Bar height in pixels; at density 2 this is 6.
         */
        private final int mSelectedIndicatorThickness;
        private final Paint mSelectedIndicatorPaint;

        /**
         * Both are written only by onViewPagerPageChanged; the offset is the pager's fraction
         * towards the next page.
         */
        private int mSelectedPosition;
        private float mSelectionOffset;

        private TabColorizer mCustomTabColorizer;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, so without this the bar would never be drawn.
            setWillNotDraw(false);
            mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS
                    * getResources().getDisplayMetrics().density);
            mSelectedIndicatorPaint = new Paint();
        }

        void setTabColorizer(TabColorizer customTabColorizer) {
            mCustomTabColorizer = customTabColorizer;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();

            // Nothing is drawn before tabs exist, or while the position points past the last tab.
            if (childCount > 0 && mSelectedPosition < childCount) {
                View selectedTitle = getChildAt(mSelectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();

                // Linear blend towards the next tab. With offset 0.25, current tab 0 to 100 and
                // next tab 100 to 250, left is 25 and right is 137. The last tab has no next tab,
                // so it is never blended.
                if (mSelectionOffset > 0f && mSelectedPosition < (childCount - 1)) {
                    View nextTitle = getChildAt(mSelectedPosition + 1);
                    left = (int) (mSelectionOffset * nextTitle.getLeft()
                            + (1.0f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * nextTitle.getRight()
                            + (1.0f - mSelectionOffset) * right);
                }

                int color = mCustomTabColorizer != null
                        ? mCustomTabColorizer.getIndicatorColor(mSelectedPosition)
                        : DEFAULT_SELECTED_INDICATOR_COLOR;
                mSelectedIndicatorPaint.setColor(color);
                // Spans the bottom of the strip: with height 120 and a 6 px bar, it covers y 114
                // to 120.
                canvas.drawRect(left, height - mSelectedIndicatorThickness, right, height,
                        mSelectedIndicatorPaint);
            }
        }
    }
}
