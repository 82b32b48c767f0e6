/*
 * ViewPager that runs its own slideshow. startAdvertMovement copies the non-null pages, installs a
 * fresh AdverAdapter and schedules mMoveOn on a Handler. Each run moves one page forward, wrapping
 * to the first after the last, then reschedules itself with the new page's showTime. Attaching to
 * a window reschedules the timer and detaching cancels it, so it runs only while the view is
 * attached. With zero or one page nothing is ever scheduled.
 */
package com.drametro.swift.parent.common.widgets.adv;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.NetworkImgOprator;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.drametro.swift.parent.app.web.BaseWebViewActivity;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.content.ut.V2UTCons;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's ad banner: pages of pictures that move on by themselves, each after its own
 * show time; a tap on a page opens its link in the app's web page.
 */
public class AdverViewPager extends ViewPager {
    /**
     * Used when a page's showTime is 0 or negative.
     */
    private static final int DEFAULT_SHOW_SECONDS = 3;

    private final List<AdverPage> mPages = new ArrayList<>();
    /**
     * new Handler() binds to the looper of the thread that constructs the view, so the page moves
     * are posted back to that thread.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mMoveOn = new Runnable() {
        @Override
        public void run() {
            // The size is checked again at run time; with one page or none there is nowhere to
            // move, and the loop stops here.
            if (mPages.size() > 1) {
                // Example with 3 pages: from item 2, (2 + 1) % 3 = 0, so the pager scrolls
                // smoothly back to the first page.
                setCurrentItem((getCurrentItem() + 1) % mPages.size(), true);
                // Rescheduled after the move, so getCurrentItem already returns the new page and
                // that page's showTime sets the delay.
                scheduleMoveOn();
            }
        }
    };

    public AdverViewPager(Context context) {
        super(context);
    }

    public AdverViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the pages from the first one and starts moving on.
     */
    public void startAdvertMovement(List<AdverPage> pages) {
        // A pending move is cancelled first, so an old timer cannot fire against the new list.
        mHandler.removeCallbacks(mMoveOn);
        mPages.clear();
        // pages itself must not be null; null entries are dropped so that mPages holds only real
        // ads.
        for (AdverPage page : pages) {
            if (page != null) {
                mPages.add(page);
            }
        }
        // A fresh adapter makes the pager rebuild its pages from mPages.
        setAdapter(new AdverAdapter());
        scheduleMoveOn();
    }

    private void scheduleMoveOn() {
        mHandler.removeCallbacks(mMoveOn);
        if (mPages.size() > 1) {
            // Indexing is valid here because the size check guarantees entries, and the adapter
            // count equals mPages.size().
            int seconds = mPages.get(getCurrentItem()).showTime;
            // Seconds become milliseconds through a long multiply: a showTime of 5 waits 5000 ms,
            // and a showTime of 0 waits 3 * 1000 = 3000 ms.
            mHandler.postDelayed(mMoveOn, (seconds > 0 ? seconds : DEFAULT_SHOW_SECONDS) * 1000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback stops the queued Runnable from holding on to this view and paging
        // it after it has left the window.
        mHandler.removeCallbacks(mMoveOn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer when the view is attached again, since detaching cleared it.
        scheduleMoveOn();
    }

    private class AdverAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, because instantiateItem returns the
            // SimpleDraweeView it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final AdverPage page = mPages.get(position);
            // A new image view is built for each instantiation; views are not recycled, and
            // destroyItem removes them.
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            ImageOprator.setSimpleDraweeViewURI(image, page.picUrl, NetworkImgOprator.ImageSize.ORIGIN);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is logged before the link check, so taps on pages without a link are
                    // counted too.
                    UT.event(getContext(), V2UTCons.HOME_ADS_BANNER_TOUCH);
                    // Opening the link needs an Activity context; with an empty linkUrl or another
                    // kind of context, the tap is only logged.
                    if (StringUtils.isNotEmpty(page.linkUrl) && getContext() instanceof Activity) {
                        BaseWebViewActivity.HBaseLaunch((Activity) getContext(), page.linkUrl);
                    }
                }
            });
            // Inside a ViewPager subclass, LayoutParams resolves to ViewPager.LayoutParams, whose
            // default marks the child as a page rather than a decor view.
            container.addView(image, new LayoutParams());
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * One ad: its picture, the page it links to and how many seconds it stays.
     */
    public static class AdverPage {
        private final String picUrl;
        private final String linkUrl;
        private final int showTime;

        public AdverPage(String picUrl, String linkUrl, int showTime) {
            this.picUrl = picUrl;
            this.linkUrl = linkUrl;
            this.showTime = showTime;
        }
    }
}
