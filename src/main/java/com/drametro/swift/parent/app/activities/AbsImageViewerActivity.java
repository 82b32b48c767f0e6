/*
 * Shows a list of items as swipeable full-screen pages with a "current/total" indicator, and
 * leaves it to a subclass to build the list from the launching intent's extras and to fill each
 * page view. onCreate runs a fixed order: read the list and starting index from the intent, find
 * the views, attach the pager adapter, let the subclass add overlays, then show the first page.
 * The adapter recycles page views that leave the pager, so the subclass hook must fully rebind
 * each view it gets. Page changes update mSelection and the indicator, then call the subclass's
 * onPageChanged hook.
 */
package com.drametro.swift.parent.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.album.utils.NetGestureImageView;

import java.util.LinkedList;
import java.util.List;

public abstract class AbsImageViewerActivity<T> extends HBlockingRequestActivity implements ViewPager.OnPageChangeListener {

    public static final String TAG = "FlowPhotoActivity#";
    /**
     * Intent extra holding the zero-based index of the page to open first.
     */
    protected static final String INTENT_KEY_SELECTION = "INTENT_KEY_SELECTION";

    protected TextView mTextPageNum, mImageBackBtn;
    protected ViewPager mViewPager;
    private List<T> mData;
    protected Activity mActivity;
    protected Context mContext;

    /**
     * Total shown in the indicator; set to the list size but setMaxPageNum can replace it, so it
     * may differ from the real page count.
     */
    protected int mMaxPageNum;
    /**
     * Index of the page last shown; clamped to the list range on start and updated on every page
     * selection.
     */
    protected int mSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = AbsImageViewerActivity.this;
        mContext = AbsImageViewerActivity.this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_image_viewer);

        // The data must be loaded first: setViews builds the adapter from mData and the first
        // refresh reads mSelection.
        initDataFromIntent();
        initViews();
        setViews();
        onInitializeOverlays((RelativeLayout) findViewById(R.id.layout_floating));
        firstTimeBaseUiRefresh();
    }


    /**
     * ViewPager does not report a selection when asked to move to the page it is already on, so
     * for index 0 the indicator and hook are called directly; any other index is reached through
     * setCurrentItem, which fires onPageSelected.
     */
    private void firstTimeBaseUiRefresh(){
        if (mSelection == 0 ){
            updateCurrentPageNum(mSelection);
            onPageChanged(mSelection);
        }else {
            mViewPager.setCurrentItem(mSelection);
        }
    }


    /**
     * Does nothing when act or destAct is null; the starting index is written before the extras
     * are merged in.
     */
    protected static void launchActivity(Activity act, Class<? extends Activity> destAct, int selection,
                                                 Bundle extras) {
        if (act != null && destAct != null) {
            Intent intent = new Intent(act, destAct);
            intent.putExtra(AbsImageViewerActivity.INTENT_KEY_SELECTION, selection);
            intent.putExtras(extras);
            act.startActivity(intent);
        }
    }

    /**
     * Same as launchActivity, but the result comes back to act under reqCode.
     */
    protected static void launchActivityForResult(Activity act, Class<? extends Activity> destAct, int selection,
                                                 Bundle extras, int reqCode) {
        if (act != null && destAct != null) {
            Intent intent = new Intent(act, destAct);
            intent.putExtra(AbsImageViewerActivity.INTENT_KEY_SELECTION, selection);
            intent.putExtras(extras);
            act.startActivityForResult(intent, reqCode);
        }
    }


    /**
     * An out-of-range index falls back to 0, e.g. 5 with 3 items or -1 both give page 0.
     */
    protected void initDataFromIntent() {
        mData = onGenerateDataFromIntentExtras(getIntent().getExtras());
        if (CheckUtils.isEmptyList(mData)) {
            // finish() only schedules closing; the rest of onCreate still runs, and a null list
            // gives the adapter zero pages.
            ToastUtils.show(this, "很抱歉，出错了！");
            finish();
        } else {
            mMaxPageNum = mData.size();
            mSelection = getIntent().getIntExtra(INTENT_KEY_SELECTION, 0);
            mSelection = (mSelection < mData.size() && mSelection >= 0) ? mSelection : 0;
        }
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTextPageNum = (TextView) findViewById(R.id.pageNumText);
        mImageBackBtn = (TextView) findViewById(R.id.image_viewer_back);

        // The back button closes the viewer and reports RESULT_CANCELED to any caller waiting for
        // a result.
        mImageBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void setViews() {
        // The adapter keeps the same list object as mData.
        mViewPager.setAdapter(new ImageViewerPager(mData));
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * Takes effect only when the indicator text is next rebuilt on a page change.
     */
    public void setMaxPageNum(int num) {
        mMaxPageNum = num;
    }

    protected int getMaxPageNum() {
        return mMaxPageNum;
    }

    protected int getCurrentPageIndex() {
        return mViewPager.getCurrentItem();
    }

    protected void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateCurrentPageNum(position);
        onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Indicator is one-based, e.g. position 0 with a total of 3 shows "1/3".
     */
    private void updateCurrentPageNum(int position) {
        mSelection = position;
        mTextPageNum.setText((position + 1) + "/" + mMaxPageNum);
    }

    /**
     * Hook for adding views on top of the pager; the default adds nothing.
     */
    protected void onInitializeOverlays(RelativeLayout viewGroup) {

    }

    /**
     * Returning null or an empty list makes the viewer show an error toast and close.
     */
    protected abstract List<T> onGenerateDataFromIntentExtras(Bundle yourExtras);

    /**
     * Called each time a page view is created or reused, so it must set all content the page
     * shows.
     */
    protected abstract void onInstantiateItem(ViewGroup container, NetGestureImageView itemView, T userData,
                                              int position);

    protected abstract void onPageChanged(int position);

    /**
     * Adapter that keeps removed page views in a queue and reuses them for new pages.
     */
    private class ImageViewerPager extends PagerAdapter {
        private LinkedList<NetGestureImageView> mScrapViews = new LinkedList<>();
        private List<T> mItems;

        public ImageViewerPager(List<T> photos) {
            mItems = photos;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // poll() returns null when the queue is empty, and a new view is created then.
            NetGestureImageView convertView = mScrapViews.poll();
            if (null == convertView) {
                convertView = new NetGestureImageView(mActivity);
            }

            T userData = mItems.get(position);
            onInstantiateItem(container, convertView, userData, position);
            container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object viewObject) {
            if (viewObject != null) {
                // The view goes back into the reuse queue as it is taken out of the container.
                mScrapViews.offer((NetGestureImageView) viewObject);
                container.removeView((View) viewObject);
            }
        }

        @Override
        public int getCount() {
            return null == mItems ? 0 : mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view itself, as instantiateItem returns.
            return view == object;
        }
    }

}
