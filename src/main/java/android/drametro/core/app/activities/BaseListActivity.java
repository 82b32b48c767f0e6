/*
 * Hosts fragments supplied by a subclass as pages of a view pager, with an optional indicator view
 * placed before or after the pager. onAddContent inflates the pager layout. doCreate then asks the
 * subclass for its fragments and attaches an adapter. reloadViews first removes the old fragments
 * from the fragment manager and then builds the pages again. While the activity is resumed it
 * listens for four internal notifications that show or hide its progress dialog and title progress
 * bar, and it forwards resume refreshes to each page that is a BaseListFragment.
 */
package android.drametro.core.app.activities;

import android.drametro.core.R;
import android.drametro.core.app.fragments.BaseListFragment;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.widgets.viewpager.BaseViewPager;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.notification.internal.NotiInteRunnable;
import android.drametro.core.notification.internal.NotifyInternal;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseListActivity extends BaseActivity {

	/** 
	 * 放置指示器的位置
	 */
	public enum E_IndicatorGravity {
		/**
		 * The value is the child index passed to addView on the content layout: 0 puts the
		 * indicator before the pager, and -1 appends it after the last child.
		 */
		TOP(0),
		BOTTOM(-1);
		
		private int value;
		private E_IndicatorGravity(int value) {
			this.value = value;
		}
		
		int getValue() {
			return value;
		} 
	}
	
	private Fragment[] mFragments;
	private View mListFloatingView;
	private BaseViewPager mViewPager;
	private ListPagerAdapter mPagerAdapter;
	private View mIndicatorView;  // 记录指示器
	
	
	@Override
	protected final int getLayoutId() {
		// Declared final so subclasses cannot supply their own layout id; this class builds its
		// content in onAddContent instead.
		return -1;
	}
	
	@Override
	void onAddContent() {
		LinearLayout contentLl = (LinearLayout) getLayoutInflater().inflate(R.layout.ac_base_list, null);
		// initBasicViews and the selection, listener and scroll methods all dereference
		// mViewPager, so it must be found here before any of them runs.
		mViewPager = (BaseViewPager) contentLl.findViewById(R.id.viewPager);
		changeContentView(contentLl);
	}
	
	@Override
	protected void doCreate() {
		// A subclass that returns false gets no adapter here, and mFragments stays null until
		// reloadViews is called.
		if (isDefaultLayout()) {
			initBasicViews();
		}
	}
	
	protected boolean isDefaultLayout() {
		return true;
	}
	/**
	 *  子类实现该方法, 提供Fragment
	 */
	protected abstract Fragment[] onGenerateListFragment();
	
	private void initBasicViews() {
		mFragments = onGenerateListFragment();
		// A null or empty array leaves the pager and mPagerAdapter as they were, but mFragments
		// still takes the new value.
		if (!CheckUtils.isEmptyArray(mFragments)) {
			FragmentManager fm = getSupportFragmentManager();
			LogUtils.d("", "aaa fm : " + fm);
			mPagerAdapter = new ListPagerAdapter(fm, mFragments);
			// Setting the limit to the page count keeps every page alive; with 3 fragments the
			// limit is 3, so swiping never destroys a page.
			mViewPager.setOffscreenPageLimit(mFragments.length);
			mViewPager.setAdapter(mPagerAdapter);
		}
	}
	
	/**
	 *  重新加载页面各个组件
	 */
	protected void reloadViews() {
		// Removal must finish before initBasicViews runs, so the new adapter starts from a
		// fragment manager that no longer holds the old instances.
		removeFragmentsLast();
		initBasicViews();
	}
	
	private void removeFragmentsLast() {
		if (null != mFragments) {
			// commitAllowingStateLoss lets the removal go through even after the activity state
			// has been saved, where a plain commit would throw.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for (Fragment f : mFragments) {
				ft.remove(f);
			}

			// 提交后立即执行, 以便得到最新的Fragments集合
			ft.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
		}
	}
	
	protected void addFragmentIndicator(View indicatorView, E_IndicatorGravity gravity) {
		// -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT, so the indicator spans the
		// full width and is as tall as its content.
		addFragmentIndicator(indicatorView, -1, -2, gravity);
	}
	/**
	 * @param indicatorView: 指示器控件
	 * @param width: 宽
	 * @param height: 高
	 * @param gravity: 指示器显示的位置 {@link E_IndicatorGravity}
	 */
	protected void addFragmentIndicator(View indicatorView, int width, int height,
			E_IndicatorGravity gravity) {
		if (!CheckUtils.isNull(indicatorView, gravity)) {
			// Only one indicator is kept: the previous one is detached before the new one is
			// recorded and added.
			if (null != mIndicatorView) {
				getRootView().removeView(mIndicatorView);
			}
			mIndicatorView = indicatorView;
		
			// A weight of 0 stops the indicator from taking any of the leftover space that the
			// pager fills.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height, 0.0F);
			indicatorView.setLayoutParams(layoutParams);
			getContentView().addView(indicatorView, gravity.getValue());
		}
	}
	
	protected ViewPager getViewPager() {
		return mViewPager;
	}
	
	protected void setSelection(int position) {
		setSelection(position, true);
	}
	
	/**
	 * @param position range: [0, 往上增长]
	 */
	protected void setSelection(int position, boolean smoothScroll) {
		// Positions outside mFragments are ignored; the bounds come from the array, not from the
		// adapter.
		if (!CheckUtils.isIndexOutOfBounds(mFragments, position)) {
			mViewPager.setCurrentItem(position, smoothScroll);
		}
	}
	
	/**
	 *  设置Fragment(page) Selected监听器
	 */
	protected void setPagerSelectedListener(ViewPager.OnPageChangeListener listener) {
		mViewPager.setOnPageChangeListener(listener);
	}
	
	/**
	 * @return the fragments count
	 */
	protected int getFragmentsCount() {
		// Counts through the adapter, so it reads 0 until an adapter has been set; getPageSize
		// reads mFragments instead.
		return mPagerAdapter == null ? 0 : mPagerAdapter.getCount();
	}
	
	protected View onCreateViewBottom() {
		return null;
	}
	
	public View getListFloatingView() {
		return mListFloatingView;
	}
	
	/**
	 * Serves the pre-built fragment instances from the array it was given rather than creating new
	 * ones in getItem.
	 */
	private class ListPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager mFragmentManager;
		private Fragment[] mFragments;

		public ListPagerAdapter(FragmentManager fm, Fragment[] fragments) {
			super(fm);
			this.mFragmentManager = fm;
			this.mFragments = fragments;
		}

		@Override
		public Fragment getItem(int i) {
			System.out.println("aaa i " + mFragments[i] + "|" + mFragments[i].hashCode());
			return mFragments[i];
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}
		
		@Override
		public Parcelable saveState() {
			// Returning null means the adapter saves no state along with the pager.
			return null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Registrations live only while the activity is resumed; all four categories from
		// registerMessage are dropped in one call.
		unregisterMessage();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		registerMessage();
	}
	
	@Override
	protected void onResumeRefreshData() {
		if (null != mFragments) {
			for (Fragment fragment : mFragments) {
				// Pages that are not BaseListFragment instances are skipped.
				if (fragment instanceof BaseListFragment) {
					((BaseListFragment) fragment).onResumeRefreshData();
				}
			}
		}
	}
	
	private void registerMessage() {
		// Each category maps to a runnable that calls the matching progress method of this
		// activity.
		NotifyInternal.getInstance().regist(this, E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_DISMISS_PROGRESS_DIALOG,  
				new NotiInteRunnable() {

					@Override
					public void run() {
						dismissProgressDialog();
					}
		});
		
		NotifyInternal.getInstance().regist(this, E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_SHOW_PROGRESS_DIALOG,  
				new NotiInteRunnable() {

					@Override
					public void run() {
						showProgressDialog();
					}
		});
		
		NotifyInternal.getInstance().regist(this, E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_DISMISS_TITLE_PROGRESS_BAR,  
				new NotiInteRunnable() {

					@Override
					public void run() {
						dismissTitleProgressBar();
					}
		});
		
		NotifyInternal.getInstance().regist(this, E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_SHOW_TITLE_PROGRESS_BAR,  
				new NotiInteRunnable() {

					@Override
					public void run() {
						showTitleProgressBar();
					}
		});
	}
	
	private void unregisterMessage() {
		NotifyInternal.getInstance().unregist(this, 
				E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_DISMISS_PROGRESS_DIALOG, 
				E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_SHOW_PROGRESS_DIALOG,
				E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_DISMISS_TITLE_PROGRESS_BAR,
				E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_SHOW_TITLE_PROGRESS_BAR);
	}
	
	/**
	 * @param isEnable 是否使Fragment可以滑动
	 */
	protected void setEnablePagerScroll(boolean isEnable) {
		// Turns swiping between pages on or off through BaseViewPager.
		mViewPager.setPagingScrollEnabled(isEnable);
	}
	
	protected Fragment[] getFragments() {
		return mFragments;
	}
	/**
	 * @return the fragments count, 0 if there are none
	 */
	protected int getPageSize() {
		return null != mFragments ? mFragments.length : 0;
	}
	
	/**
	 * @return return the current page index (from 0 .. getPageSize[-1])
	 */
	protected int getCurrentPageIndex() {
		// The index comes from the pager itself, so it reflects swipes as well as setSelection
		// calls.
		return mViewPager.getCurrentItem();
	}
}
