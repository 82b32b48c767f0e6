/*
 * Provides an abstract list fragment with pull-down refresh, scroll-triggered load-more and a
 * small JSON disk cache. onCreateView inflates the layout once and reuses it after that, wiring
 * the sliding-down layout, the list and its adapter, then loading cached pages. Dragging down
 * calls onRefresh with the first item, and scrolling to the last row calls onLoadingMore with the
 * last item. Subclasses answer with refreshAdapter or addMoreToAdapter, which update the adapter,
 * the in-memory cache pages and the load-more state. Refresh and load-more cancel each other, and
 * that cancellation and the end-of-data state are kept as bit flags in mInterruptTag.
 */
package android.drametro.core.app.fragments;

import android.graphics.drawable.ColorDrawable;
import android.drametro.core.R;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.widgets.infoflow.adapter.MultipleTypesAdapter;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.common.widgets.pullToRefresh.SlidingDownLayout;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.FloatingThings;
import android.drametro.core.db.Cache;
import android.drametro.core.notification.internal.NotifyInternal;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment extends Fragment implements MultipleTypesAdapter.MultipleBuilder{

    /**
     * Interrupt tag
     * *note:
     * All tag must be set or remove by calling method of {@see this.setInterruptTag}or {@see this.removeInterruptTag}
     * The tag must be verified inside {@see this.verifyInterruptTag}
     *
     */
    private static final int INTERRUPTE_LOADING_MORE = 2;
    /**
     * The interrupt values are distinct bits (2, 4, 1), so several can be set together in
     * mInterruptTag; a new tag needs its own bit and an entry in verifyInterruptTag.
     */
    private static final int INTERRUPTE_LOADING_MORE_DISALLOWED = 4;
    private static final int INTERRUPTE_REFRESH = 1;

    private static final String TAG = "BaseListFragment#";
    /**
     * Page size passed to onRefresh and onLoadingMore; refreshAdapter and addMoreToAdapter treat a
     * shorter result as the last page.
     */
    protected static final int REQUEST_SIZE = 10;

    /**
     * auto cache
     */
    private static final int  AUTO_CACHE_STATE_STANDBY = 0;
    /**
     * loadCache moves the state to loaded, and saveCache moves it to saved and skips while it is
     * already saved.
     */
    private static final int  AUTO_CACHE_STATE_LOADED = 1;
    private static final int  AUTO_CACHE_STATE_SAVED = 2;

    private int mAutoCacheState = AUTO_CACHE_STATE_STANDBY;
    private RelativeLayout      mRootLayout;
    private SlidingDownLayout   mRootSlidingDownLayout;
    private ListView            mListView;
    /**
     * Set when a load-more is requested and cleared only by setLoadingMoreSuccess or
     * setLoadingMoreFailed, which keeps onScroll from firing a second request meanwhile.
     */
    private boolean             mOnLoadingMore;
    private boolean             mIsEnableLoadingMore;
    protected boolean           mIsVisibleToUser;
    /**
     * Bit set of the INTERRUPTE_ values, changed only through setInterruptTag and
     * removeInterruptTag.
     */
    private int                 mInterruptTag;
    private FloatingThings      mFloatingThings;

    /**
     * setListAdapter replaces this with a new list, so items added to it before the adapter exists
     * would be dropped.
     */
    private List<I_MultiTypesItem>  mData = new ArrayList<>();
    //The caches count in memory, if you don't want to refresh the adapter with new data, the cache in memory can help you fill in the data into adapter rapidly.
    //This memory cache also associate to a disk cache,see {@link #getCacheKey()}.
    private List<Cache>             mCaches = new ArrayList<>();
    private MultipleTypesAdapter    mAdapter;
    private View                    mLoadingMoreFooter;
    /**
     * Runs the delayed footer removal on the thread that created the fragment.
     */
    private Handler                 mHandler = new Handler();
    private View                    mTopIndicatorView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root is kept across view re-creation; on the first call the order matters: views are
        // found before listeners and the adapter are set, and cached data is loaded only after
        // setListAdapter has replaced mData.
        if(mRootLayout == null) {
            mRootLayout = (RelativeLayout) inflater.inflate(R.layout.fr_base_list,container,false);
            basicFindViews();
            basiceSetViews();
            firstLoadingData();
            doCreate();
        }else{
            // On later calls the kept root is detached from its old parent, since a view that
            // still has a parent cannot be attached again.
            if(mRootLayout.getParent() != null && mRootLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRootLayout.getParent()).removeView(mRootLayout);
            }
        }
        return mRootLayout;
    }

    private void firstLoadingData(){
        loadCache();
    }

    /**
     * Runs only when getCacheKey is non-empty; each entry's value, a JSON string as written by
     * generateNewCacheWithData, goes to parseJson, and the parsed items and the entries themselves
     * are kept so saveCache can write them back.
     */
    private void loadCache(){
        if(mAutoCacheState != AUTO_CACHE_STATE_LOADED) {
            if (TextUtils.isEmpty(getCacheKey())) {
                LogUtils.e(TAG, "NO CACHE SETTING!!! ");
            } else {
                // The state is set before the load, so an empty or failed load is not retried.
                mAutoCacheState = AUTO_CACHE_STATE_LOADED;
                List<Cache> caches = BaseAppCtx.getBaseInstance().getCacheService().loadCache(getCacheKey(), 20);
                if (caches != null) {
                    List<String> jsons = new ArrayList<>();
                    for (Cache c : caches) {
                        if (c != null) {
                            jsons.add(c.getValue());
                        }
                    }
                    List<I_MultiTypesItem> data = parseJson(jsons);
                    // parseJson returns null by default, and then nothing from the cache is kept.
                    if (data != null) {
                        mData.addAll(parseJson(jsons));
                        mCaches.addAll(caches);
                    }
                }
            }
        }
    }

    /**
     * Writes at most the first five entries: with 8 entries it saves indices 0 to 4, with 3 it
     * saves all 3. refreshAdapter inserts its entry at index 0, while load-more pages are appended
     * at the end.
     */
    private void saveCache(){
        if(mAutoCacheState != AUTO_CACHE_STATE_SAVED) {
            if (TextUtils.isEmpty(getCacheKey())) {
                LogUtils.e(TAG, "NO CACHE SETTING!!! ");
            } else {
                // Once saved, the state stays saved, so later onStop calls write nothing.
                mAutoCacheState = AUTO_CACHE_STATE_SAVED;
                BaseAppCtx.getBaseInstance().getCacheService().saveCache(true, getCacheKey(),mCaches.subList(0,mCaches.size()<=5?mCaches.size():5));
            }
        }
    }

    /**
     * this method will be called only once when {@link #onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)} is first called.
     */
    protected void doCreate() {}



    @Override
    public void onStop() {
        saveCache();
        super.onStop();
    }

    private void basiceSetViews() {
        setSlidingDownLayout();
        setListView();
    }

    /**
     * On older ListView versions footers and headers must be added before setAdapter, so the
     * footer is added here and hidden at once; it is shown only when a load-more starts.
     */
    private void setListView(){
        setEnableLoadingMore(isEnableLoadingMore());
        if(isEnableLoadingMore()){
            addListFooterIfNecessary();
            hideLoadingMoreFooter(false);
        }
        setListScrollListener();
        setListHeaders();
        setListAdapter();
        mListView.setFooterDividersEnabled(true);
    }

    /**
     * Headers are added before setListAdapter for the same reason; null entries are skipped.
     */
    private void setListHeaders(){
        List<View> views = getListHeaders();
        if(!CheckUtils.isEmptyList(views)){
            for(View view: views){
                if(view != null){
                    mListView.addHeaderView(view);
                }
            }
        }
    }

    private void setListScrollListener(){
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The floating view sinks while the list moves and floats back once scrolling
                // stops.
                if(mFloatingThings != null){
                    if(scrollState == SCROLL_STATE_IDLE){
                        mFloatingThings.floating();
                    }else{
                        mFloatingThings.sinking();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(!mIsEnableLoadingMore){
                    return;
                }

                // The last row is visible when first + visible equals the total, counting headers
                // and footers. For example, 5 + 6 == 11. Such a scroll event with a footer present
                // and no pending load restarts a single footer removal after 2 seconds.
                if(firstVisibleItem+visibleItemCount == totalItemCount && mListView.getFooterViewsCount() > 0 && !mOnLoadingMore){
                    if(mHideFooterDelayRunnable != null) {
                        mHandler.removeCallbacks(mHideFooterDelayRunnable);
                        mHandler.postDelayed(mHideFooterDelayRunnable, 2000);
                    }
                }

                // The delayed footer removal above still runs when load-more is disallowed, so the
                // done footer goes away about 2 seconds after the end is reached.
                if(isLoadingMoreDisallowed()){

                    return;
                }
                // Counts only data rows: 14 rows with 1 header and 1 footer leave 12, and a list
                // without data rows never asks for more.
                final int dataSize = totalItemCount - (mListView.getFooterViewsCount() + mListView.getHeaderViewsCount());
                if(dataSize > 0){
                    if (firstVisibleItem+visibleItemCount == totalItemCount) {
                        if (!mOnLoadingMore) {
                            // The flag is set before any callback, so further scroll events during
                            // this load return early.
                            mOnLoadingMore = true;

                            //when loading more,cancel refresh if it's refreshing
                            if(mRootSlidingDownLayout.isRefreshing()){
                                setRefreshFail();
                                setInterruptTag(INTERRUPTE_REFRESH);
                                onRefreshInterrupted();
                            }

                            showLoadingMoreFooter();
                            if(mData.size()>0) {
                                // The last item is the anchor for the next page.
                                onLoadingMore(mData.get(mData.size()-1), REQUEST_SIZE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Collapses and removes the footer, then notifies the adapter so the list redraws without it;
     * showLoadingMoreFooter cancels a pending run and adds the footer back.
     */
    Runnable mHideFooterDelayRunnable = new Runnable() {
        @Override
        public void run() {
            mLoadingMoreFooter.setVisibility(View.GONE);
            if(mLoadingMoreFooter.getLayoutParams() != null){
                mLoadingMoreFooter.getLayoutParams().height = 0;
            }
            mListView.removeFooterView(mLoadingMoreFooter);
            getAdapter().notifyDataSetChanged();
        }
    };

    /**
     * With no footer on the list, the loading footer is made visible with wrap-content height,
     * undoing the removal runnable, and added; otherwise it is only made visible.
     */
    private void addListFooterIfNecessary(){
        if(mListView.getFooterViewsCount() == 0) {
            mLoadingMoreFooter.setVisibility(View.VISIBLE);
            if(mLoadingMoreFooter.getLayoutParams() != null){
                mLoadingMoreFooter.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mListView.addFooterView(mLoadingMoreFooter);
            mListView.setFooterDividersEnabled(false);
        }else{
            mLoadingMoreFooter.setVisibility(View.VISIBLE);
        }
    }

    private void setListAdapter() {
        mData = new ArrayList<>();
        // Later data changes go through mAdapter.refresh, addMore and addOne rather than through
        // mData.
        mAdapter = new MultipleTypesAdapter(getActivity(),mData,this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * declaration:it won't trigger pull down to refresh unless:<br/>firstVisibleItem == 0 is true and </br>
     * the top of the first child's view add listView's padding is equals to top of listView.</p>
     * e.g.make ListView to have padding: listView.setPadding(20,50,20,20);
     */
    private void setSlidingDownLayout() {
        setEnableRefresh(isEnableRefresh());
        mRootSlidingDownLayout.setOnDragDownListener(new SlidingDownLayout.OnDragDownListener() {
            @Override
            public boolean enanbleInCondition() {
                // Before any row is laid out, the drag is refused.
                if(mListView ==null ||mListView.getChildAt(0) == null){
                    return false;
                }
                // With paddingTop 50 and a first child top of 50, 50 - 50 = 0 allows the drag; a
                // top of 60 gives 10 and blocks it.
                boolean flag = (mListView.getFirstVisiblePosition() == 0)
                        && (mListView.getChildAt(0).getTop() - mListView.getPaddingTop() <= 0);

                return flag;
            }

            @Override
            public void onDragToEnd() {
                // A pending load-more is failed and flagged interrupted before the refresh starts,
                // so its late result can be dropped through isLoadingMoreCanceled.
                if(mOnLoadingMore){
                    setLoadingMoreFailed();
                    setInterruptTag(INTERRUPTE_LOADING_MORE);
                    onLoadingMoreInterrupted();
                }
                // Passes null as the anchor when no items are held.
                onRefresh(mData.size()==0?null:mData.get(0), REQUEST_SIZE);
            }
        });
    }

    private void basicFindViews(){
        mRootSlidingDownLayout = (SlidingDownLayout)mRootLayout.findViewById(R.id.slidingDownLayout);
        mListView = (ListView)mRootSlidingDownLayout.findViewById(R.id.dragViewId);
        // The footer is inflated without a parent, so its layout params can be null, which is why
        // the footer code checks them.
        mLoadingMoreFooter = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_loading_more_indicator,null);
    }

    protected void showEmptyText(){
        // The text is shown only when it is not already showing and the subclass supplies one.
        if(mRootSlidingDownLayout != null && !mRootSlidingDownLayout.isEmptyTextShowing()){
            CharSequence text = onCreateEmptyText();
            if(!CheckUtils.isNull(text)){
                mRootSlidingDownLayout.showEmptyText(text);
            }
        }
    }

    protected void autoEmptyText(){
        if(mData.size() == 0){
            showEmptyText();
        }else{
            hideEmptyText();
        }
    }

    protected void hideEmptyText(){
        if(mRootSlidingDownLayout != null){
            mRootSlidingDownLayout.hideEmptyText();
        }
    }

    protected abstract void onRefresh(I_MultiTypesItem firstItem, int requestSize);

    protected abstract void onLoadingMore(I_MultiTypesItem lastItem, int requestSize);

    protected void setRefreshFail(){
        mRootSlidingDownLayout.setRefreshFailed();
    }

    protected void setRefreshSuccess(){
        mRootSlidingDownLayout.setRefreshSuccess();
    }

    protected void setLoadingMoreSuccess(){
        // Only clears the busy flag; footer state is handled by refreshAdapter, addMoreToAdapter
        // and the removal runnable.
        mOnLoadingMore = false;
    }

    protected void setLoadingMoreFailed(){
        mOnLoadingMore = false;
    }

    /**
     * With true the footer stays, showing the done text in place of the spinner; with false the
     * whole footer is hidden.
     */
    protected void hideLoadingMoreFooter(boolean showFinishTag){
        if(mLoadingMoreFooter != null) {
            if(showFinishTag) {
                mLoadingMoreFooter.findViewById(R.id.text_done).setVisibility(View.VISIBLE);
                mLoadingMoreFooter.findViewById(R.id.item_loading).setVisibility(View.INVISIBLE);
            }else{
                mLoadingMoreFooter.setVisibility(View.GONE);
            }
        }
    }

    private void showLoadingMoreFooter(){
        //add back the footer
        mHandler.removeCallbacks(mHideFooterDelayRunnable);
        addListFooterIfNecessary();
        mLoadingMoreFooter.findViewById(R.id.text_done).setVisibility(View.INVISIBLE);
        mLoadingMoreFooter.findViewById(R.id.item_loading).setVisibility(View.VISIBLE);
    }

    protected MultipleTypesAdapter getAdapter() {
        return mAdapter;
    }

    protected void refreshAdapter(List<I_MultiTypesItem> data,boolean clearCache){
        // Defaults: a short page disallows further loading, and the list scrolls to the top.
        refreshAdapter(data, clearCache, true);
    }

    protected void refreshAdapter(List<I_MultiTypesItem> data,boolean clearCache,boolean needDisallowedLoadingMore){
        refreshAdapter(data,clearCache,needDisallowedLoadingMore,true);
    }
    protected void refreshAdapter(List<I_MultiTypesItem> data,boolean clearCache,boolean needDisallowedLoadingMore,boolean moveToTop){
        // data must not be null, since its size is read below. A non-empty result becomes one
        // cache entry at the front, clearCache drops older entries first, and an empty result
        // leaves the cache untouched.
        Cache cache = generateNewCacheWithData(data);
        if(cache != null) {
            if(clearCache){
                mCaches.clear();
            }
            mCaches.add(0, cache);
        }
        // A page shorter than REQUEST_SIZE is treated as the last one. For example, 7 items stop
        // further loading and show the done text. An empty result while refreshing marks the
        // refresh failed, a short non-empty one successful.
        if(data.size()<REQUEST_SIZE){
            if(needDisallowedLoadingMore) {
                disallowLoadingMore(true);
                setLoadingMoreFailed();
            }else{
                setLoadingMoreSuccess();
            }
            if(data.size() == 0 && isEnableRefresh() && mRootSlidingDownLayout.isRefreshing()){
                setRefreshFail();
            }else if(isEnableRefresh() && mRootSlidingDownLayout.isRefreshing()){
                setRefreshSuccess();
            }
        }else {
            // A full page clears the end-of-data flag, so loading more works again after a
            // refresh.
            allowLoadingMore();
            setLoadingMoreSuccess();
            if(isEnableRefresh() && mRootSlidingDownLayout.isRefreshing()) {
                setRefreshSuccess();
            }
        }
        mAdapter.refresh(data);
        if(moveToTop){
            // Selection 0 is the first row, which is a header when headers were added.
            mListView.setSelection(0);
        }
        autoEmptyText();
    }

    private void allowLoadingMore(){
        removeInterruptTag(INTERRUPTE_LOADING_MORE_DISALLOWED);
    }

    private void disallowLoadingMore(boolean showFinishTag){
        setInterruptTag(INTERRUPTE_LOADING_MORE_DISALLOWED);
        hideLoadingMoreFooter(showFinishTag);
    }

    /**
     * Serializes the whole page with Gson under the current cache key; an empty list gives no
     * entry.
     */
    private Cache generateNewCacheWithData(List<I_MultiTypesItem> data){
        Cache cache = null;
        if(!CheckUtils.isEmptyList(data)){
            cache = new Cache();
            cache.setKey(getCacheKey());
            cache.setValue(new Gson().toJson(data));
        }
        return cache;
    }

    protected void addMoreToAdapter(List<I_MultiTypesItem> data){
        addMoreToAdapter(data, true);
    }

    protected void addMoreToAdapter(List<I_MultiTypesItem> data,boolean needDisallowed){
        // A short page ends loading only when needDisallowed is true: 4 items with the default
        // shows the done text, while the same page with false keeps load-more on.
        if(data.size()<REQUEST_SIZE && needDisallowed){
            disallowLoadingMore(true);
            setLoadingMoreFailed();
        }else {
            allowLoadingMore();
            setLoadingMoreSuccess();
        }
        mCaches.add(generateNewCacheWithData(data));
        mAdapter.addMore(data);
        autoEmptyText();
    }

    /**
     * Adds one item without touching the cache or the load-more state.
     */
    protected void addMoreToAdapter(I_MultiTypesItem one){
        if(!CheckUtils.isNull(one)) {
            mAdapter.addOne(one);
        }
    }

    public int getDataSize(){
        return mData.size();
    }

    /**
     * this method will be called when a refresh is interrupted by loading more
     */
    protected void onRefreshInterrupted(){

    }

    protected void onLoadingMoreInterrupted(){

    }

    protected void resumeRefreshInterrupted(){
        removeInterruptTag(INTERRUPTE_REFRESH);
    }

    protected void resumeLoadMoreInterrupted(){
        removeInterruptTag(INTERRUPTE_LOADING_MORE);
    }

    /**
     * Tags are set with OR and cleared with AND NOT, and any value other than the three defined
     * bits is ignored: setting 1 then 4 gives 5, and removing 1 leaves 4.
     */
    private void setInterruptTag(int tag){
        if(verifyInterruptTag(tag)) {
            mInterruptTag |= tag;
        }
    }

    private void removeInterruptTag(int tag){
        if(verifyInterruptTag(tag)){
            mInterruptTag &= ~tag;
        }
    }

    private boolean verifyInterruptTag(int tag){
        return (tag == INTERRUPTE_LOADING_MORE)
                ||(tag == INTERRUPTE_LOADING_MORE_DISALLOWED)
                ||(tag == INTERRUPTE_REFRESH);
    }

    /**
     * Each check masks its own bit, so the other flags do not affect the result.
     */
    protected boolean isLoadingMoreCanceled(){
        return (mInterruptTag & INTERRUPTE_LOADING_MORE) == INTERRUPTE_LOADING_MORE;
    }

    protected boolean isRefreshCancel(){
        return (mInterruptTag & INTERRUPTE_REFRESH) == INTERRUPTE_REFRESH;
    }

    protected boolean isLoadingMoreDisallowed(){
        return (mInterruptTag & INTERRUPTE_LOADING_MORE_DISALLOWED) == INTERRUPTE_LOADING_MORE_DISALLOWED;
    }

    /**
     * key of the disk cache; caching is skipped when it is empty.
     */
    protected String getCacheKey(){
        return null;
    }

    /**
     * Subclasses that set a cache key override this to turn cached JSON strings back into items;
     * the default null keeps cached data out.
     */
    protected List<I_MultiTypesItem> parseJson(List<String> jsons) {
        return null;
    }

    /**
     * Turns the drag gesture of the sliding-down layout on or off.
     */
    public void setEnableRefresh(boolean enable){
        mRootSlidingDownLayout.setEnableDrag(enable);
    }

    /**
     * Only onScroll reads this; whether the footer is added in setListView depends on
     * isEnableLoadingMore instead.
     */
    public void setEnableLoadingMore(boolean enable){
        mIsEnableLoadingMore = enable;
    }

    /**
     * Read at setup to enable the drag, and again by refreshAdapter before it reports the refresh
     * result.
     */
    protected boolean isEnableRefresh(){
        return true;
    }

    protected boolean isEnableLoadingMore(){
        return true;
    }

    protected void showTitleProgressBar(){
        // These four methods only send an internal notification category; showing the progress UI
        // is left to whatever receives it.
        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_SHOW_TITLE_PROGRESS_BAR);
    }

    protected void dismissTitleProgressBar(){
        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_DISMISS_TITLE_PROGRESS_BAR);
    }

    protected void showProgressDialog(){
        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_SHOW_PROGRESS_DIALOG);
    }

    protected void dismissProgressDialog(){
        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_DISMISS_PROGRESS_DIALOG);
    }

    public  void setListViewDividerHeigh(int height){
        setListViewDividerHeigh(R.drawable.drawable_list_divider,height);
    }

    public void setListViewDividerHeigh(int drawableRes,int height) {
        // The resource id is resolved with getColor, so it must name a color resource.
        ColorDrawable d = new ColorDrawable(getResources().getColor(drawableRes));
        mListView.setDivider(d);
        mListView.setDividerHeight(height);
    }

    public void setFloatingThings(FloatingThings floatingThings) {
        this.mFloatingThings = floatingThings;
    }

    public void onResumeRefreshData(){}

    protected CharSequence onCreateEmptyText(){
        return null;
    }

    protected List<View> getListHeaders(){
        return null;
    }

    protected ListView getListView(){
        return mListView;
    }

    /**
     * The sliding layout is taken out and added again after the indicator so it can sit below it;
     * the indicator gets android.R.id.custom, the id the BELOW rule refers to, and an earlier
     * indicator is removed first.
     */
    protected void addTopIndicatorView(View indicatorView){
        if(mRootLayout != null && indicatorView != null){
            //remove the old indicator view
            if(mTopIndicatorView != null && mTopIndicatorView.getParent() == mRootLayout){
                mRootLayout.removeView(mTopIndicatorView);
            }
            mRootLayout.removeView(mRootSlidingDownLayout);
            mTopIndicatorView = indicatorView;

            //remember the add action following
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            indicatorView.setLayoutParams(p);
            indicatorView.setId(android.R.id.custom);
            mRootLayout.addView(indicatorView);
            mRootLayout.addView(mRootSlidingDownLayout);
            RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) mRootSlidingDownLayout.getLayoutParams();
            p2.addRule(RelativeLayout.BELOW, indicatorView.getId());
            indicatorView.requestLayout();
        }
    }

    protected void removeTopIndicator(){
        // Only the indicator is removed; the BELOW rule on the sliding layout stays set.
        if(mRootLayout != null && mTopIndicatorView != null && mTopIndicatorView.getParent() == mRootLayout){
            mRootLayout.removeView(mTopIndicatorView);
        }
    }

    protected View getTopIndicatorView(){
        return mTopIndicatorView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept for subclasses, which read it through isVisibleToUser.
        mIsVisibleToUser = isVisibleToUser;
    }

    protected boolean isVisibleToUser(){
        return mIsVisibleToUser;
    }
}
