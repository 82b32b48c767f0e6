/*
 * Base list fragment built on a RecyclerView inside a SlidingDownLayout: pulling down calls
 * onRefresh, and scrolling the last row into view calls onLoadingMore. Subclasses report results
 * through refreshAdapter or addMoreToAdapter, which end the refresh or load-more state and store
 * each page as a Gson JSON Cache entry in mCaches. Caches are read when the root view is first
 * built and saved at the first onStop. Refresh and load-more cancel each other, recorded as bit
 * flags in mInterruptTag. A scroll listener also pins a label view over the list for section rows.
 */
package android.drametro.core.app.fragments;

import android.app.Activity;
import android.drametro.core.R;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.app.activities.BaseListActivity;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.widgets.infoflow.ListFloatingLabel;
import android.drametro.core.common.widgets.infoflow.adapter.MultipleTypesAdapter2;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem2;
import android.drametro.core.common.widgets.pullToRefresh.SlidingDownLayout;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.FloatingThings;
import android.drametro.core.db.Cache;
import android.drametro.core.notification.internal.NotifyInternal;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter receives this fragment as its MultipleBuilder in setListAdapter.
 */
public abstract class BaseListFragment2 extends Fragment implements
        MultipleTypesAdapter2.MultipleBuilder {
    /**
     * Page size passed to onRefresh and onLoadingMore, and the threshold for the last page: a
     * result shorter than this disables load-more.
     */
    protected static final int REQUEST_SIZE = 10;
    private static final String TAG = "BaseListFragment#";
    /** Fragment是否对用户可见，该变量由{@link #setUserVisibleHint}设置 **/
    protected boolean mIsVisibleToUser;

    /**
     * Fired from the scroll listener with the last item of mData. The subclass must answer through
     * addMoreToAdapter or setLoadingMoreFailed, because only those clear mOnLoadingMore and let
     * the next load-more fire.
     */
    protected abstract void onLoadingMore(I_MultiTypesItem2 lastElement, int count);

    /**
     * Fired when a pull-down drag ends; firstElement is null when the list is empty.
     */
    protected abstract void onRefresh(I_MultiTypesItem2 firstElement, int count);

    private static final int AUTO_CACHE_STATE_STANDBY = 0;
    private static final int AUTO_CACHE_STATE_LOADED = 1;
    private static final int AUTO_CACHE_STATE_SAVED = 2;
    /**
     * Moves to LOADED in loadCache and to SAVED in saveCache. Nothing resets it, so saveCache
     * writes at most once per fragment instance.
     */
    private int mAutoCacheState = AUTO_CACHE_STATE_STANDBY;

    private RecyclerView mListView;
    private SlidingDownLayout mSlidingDownLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced in setListAdapter by the list handed to the adapter; from then on both read the
     * same list object.
     */
    private List<I_MultiTypesItem2> mData = new ArrayList<I_MultiTypesItem2>();
    private MultipleTypesAdapter2 mAdapter;
    private boolean mIsEnableLoadingMore;
    /**
     * True from the moment load-more fires until setLoadingMoreSuccess or setLoadingMoreFailed.
     * While true, further scrolling to the end does not fire again.
     */
    private boolean mOnLoadingMore;
    private View mLoadingMoreFooter;
    private FloatingThings mFloatingThings;
    private View mListFolatingLabelView;
    private RelativeLayout mRootLayout;
    private View mTopIndicatorView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The root is built only once. Later calls return the same view after detaching it from
        // its old parent, so list state and data survive view re-creation.
        RelativeLayout rootView = mRootLayout;
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.fr_base_list2, container, false);
            mRootLayout = rootView;
            basicFindViews();
            basiceSetViews();
            // Runs after basiceSetViews has replaced mData, so cached items go into the list the
            // adapter already holds.
            firstLoadingData();
            doCreate();
        }else{
            //当一个子的 View 已经有父，在装入一个新的父 View 之前，
            //首先必须从原来的父 View 中将它删去。所以此处再次移除parent对rootView的引用
            if (rootView.getParent() != null
                    && rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);

            }
        }

        return rootView;
    }

    private void firstLoadingData() {
        loadCache();

    }

    private void loadCache() {
        if (mAutoCacheState == AUTO_CACHE_STATE_LOADED) {
            return;
        }

        if (TextUtils.isEmpty(getCacheKey())) {
            LogUtils.e(TAG, "NO CACHE SETTING!!! ");
            return;
        }
        // Set before the load, so a missing cache still counts as loaded.
        mAutoCacheState = AUTO_CACHE_STATE_LOADED;
        List<Cache> caches = BaseAppCtx.getBaseInstance().getCacheService()
                .loadCache(getCacheKey(), 20);
        List<String> jsons = null;
        if (caches != null) {
            jsons = new ArrayList<String>();
            for (Cache c : caches) {
                if (c != null) {
                    jsons.add(c.getValue());
                }
            }
            // With the default parseJson returning null, neither mData nor mCaches gets anything
            // from the cache.
            List<I_MultiTypesItem2> data = parseJson(jsons);
            if (data != null) {

                mData.addAll(parseJson(jsons));
                // Restored entries join mCaches, so they are written back at onStop unless newer
                // pages push them out.
                mCaches.addAll(caches);
            }
        }

    }

    /**
     * Override to turn cached JSON strings back into items. Each string is one page serialised as
     * a Gson array by generateNewCacheWithData. Return null to skip restoring.
     */
    protected List<I_MultiTypesItem2> parseJson(List<String> jsons) {
        return null;

    }

    /**
     * Null or empty disables both loading and saving caches; each attempt then only logs an error.
     */
    protected String getCacheKey() {
        return null;
    }

    /**
     * Hook run once, after views are set up and caches loaded.
     */
    protected void doCreate() {
    }

    private void saveCache() {
        if (mAutoCacheState == AUTO_CACHE_STATE_SAVED) {
            return;
        }
        if (TextUtils.isEmpty(getCacheKey())) {
            LogUtils.e(TAG, "NO CACHE SETTING!!! ");
            return;
        }
        mAutoCacheState = AUTO_CACHE_STATE_SAVED;
        // refreshAdapter inserts newest pages at index 0, so the front is the freshest data. For
        // example, 7 entries give subList(0, 5), and 3 entries give subList(0, 3).
        final int maxSavedCaches = 5;
        // 只保存最前面的几条缓存
        BaseAppCtx.getBaseInstance().getCacheService()
                .saveCache(true, getCacheKey(),
                        mCaches.subList(0, mCaches.size() <= maxSavedCaches ? mCaches.size(): maxSavedCaches));
    }

    @Override
    public void onStop() {
        // Caches are saved before the superclass stops; later onStop calls return early because
        // the state is already SAVED.
        saveCache();
        super.onStop();
    }

    private void basiceSetViews() {
        setSlidingDownLayout();
        setListView();
        setListFloatingViewIfNeedy();


    }

    private void setListView() {
        // The vertical linear manager is also what the scroll listener and enanbleInCondition
        // query for visible positions.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLayoutManager);
        mListView.setHasFixedSize(true);
        // Copies the isEnableLoadingMore hook into the field that the scroll listener checks.
        setEnableLoadingMore(isEnableLoadingMore());
        if (isEnableLoadingMore()) {
            addListFooter();
        }
        setListScrollListener();
        setListHeaders();
        setListAdapter();
        // basiceSetViews calls setListFloatingViewIfNeedy after this, which assigns this field
        // again.
        mListFolatingLabelView = onCreateListFloatingView();

    }

    private void setListHeaders() {
    }

    protected List<View> getListHeaders() {
        return null;
    }

    /**
     * Tracks the pinned label across scroll events: FLOATING while a label row is at the top,
     * UNFLOATING_FIRST on the first event with a normal row at the top, then UNFLOATING_ALREADY.
     */
    private int mFloatingLabeState = STATE_FLOATING_LABEL_FLOATING;

    private void setListScrollListener() {
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The FloatingThings content floats when scrolling stops and sinks while the list
                // moves.
                if (mFloatingThings != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mFloatingThings.floating();
                    } else {
                        mFloatingThings.sinking();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mListFolatingLabelView != null) {
                    final int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                    final View firstView = mLayoutManager.findViewByPosition(firstVisiblePosition);
                    RecyclerView.ViewHolder holder = firstView == null ? null : mListView.getChildViewHolder(firstView);

                    // The label's measured height, used as the overlay's bottom when it is pinned
                    // at y = 0.
                    int originBottom = mListFolatingLabelView.getMeasuredHeight();
                    System.out.println("---ppp--- start");
                    if (holder != null && firstVisiblePosition >= 0) {
                        if (holder instanceof ListFloatingLabel) {
                            //头部悬浮的是Label 隐藏掉ListFolatingLabelView
                            System.out.println("---ppp--- holder -- float");
                            mFloatingLabeState = STATE_FLOATING_LABEL_FLOATING;
                            // A label row exactly at the list top shows itself, so the overlay is
                            // hidden. Once the row moves above the top, the overlay is pinned at 0
                            // and bound to that row's item.
                            if (firstView.getTop() == mListView.getTop()) {
                                System.out.println("---ppp--- holder -- float -- top == 0 ~SlidingDownLayout");
                                //说明Label 不悬浮
                                mListFolatingLabelView.setVisibility(View.INVISIBLE);
                                ((ListFloatingLabel) holder).onFloated();
                            } else if (firstView.getTop() < mListView.getTop()) {
                                //说明Label 已经开始移动
                                System.out.println("---ppp--- holder -- float -- top < 0" + mListFolatingLabelView.getMeasuredWidth() + " | " + originBottom);
                                ((ListFloatingLabel) holder).onSinked();
                                mListFolatingLabelView.setVisibility(View.VISIBLE);
                                mListFolatingLabelView.layout(0, 0, mListFolatingLabelView.getMeasuredWidth(), originBottom);
                                I_MultiTypesItem2 item = mData.get(firstVisiblePosition);
                                onListFloatingLabelSetting(mListFolatingLabelView, item);
                            }
                            // Remembered so it can be told onFloated when a normal row first takes
                            // the top.
                            mLastListFloatingLabel = (ListFloatingLabel)holder;
                        } else {
                            //头部悬浮的是普通的FloatingListItem
                            System.out.println("---ppp--- holder -- normal");
                            mListFolatingLabelView.setVisibility(View.VISIBLE);
                            if (mListFolatingLabelView.getTop() < 0) {
                                mListFolatingLabelView.layout(0, 0, mListFolatingLabelView.getMeasuredWidth(), originBottom);
                            }
                            // FLOATING becomes UNFLOATING_FIRST and UNFLOATING_FIRST becomes
                            // UNFLOATING_ALREADY, so the block below runs once per stretch of
                            // normal rows.
                            if(mFloatingLabeState== STATE_FLOATING_LABEL_FLOATING){
                                mFloatingLabeState = STATE_FLOATING_LABEL_UNFLOATING_FIRST;
                                if(mLastListFloatingLabel!= null){
                                    mLastListFloatingLabel.onFloated();
                                }
                            }else if(mFloatingLabeState == STATE_FLOATING_LABEL_UNFLOATING_FIRST){
                                mFloatingLabeState = STATE_FLOATING_LABEL_UNFLOATING_ALREADY;
                            }

                            if (mFloatingLabeState == STATE_FLOATING_LABEL_UNFLOATING_FIRST) {
                                // On the first normal-row event, the overlay is bound to the
                                // nearest label item before the first visible position, so it
                                // names the current section.
                                I_MultiTypesItem2 lastLabelItem = mAdapter.getLastFloatingLabelItem(firstVisiblePosition);
                                if(lastLabelItem != null){
                                    System.out.println("---ppp--- holder --- last ");
                                    onListFloatingLabelSetting(mListFolatingLabelView, lastLabelItem);
                                }
                            }
                            RecyclerView.ViewHolder nextHolder = mAdapter.getNextFloatingLabelHolder(firstVisiblePosition);
                            if (nextHolder != null && nextHolder instanceof ListFloatingLabel) {
                                View item = nextHolder.itemView;
                                ((ListFloatingLabel)nextHolder).onFloated();
                                // The next label pushes the overlay up. For example, with
                                // originBottom 40 and the next label's top at 25, the overlay is
                                // laid out from -15 to 25. A top of 0 or below, or 40 or more,
                                // leaves the earlier layout.
                                if (item.getTop() > 0 && item.getTop() < originBottom) {
                                    System.out.println("---ppp--- holder --- next " + mListFolatingLabelView.getMeasuredWidth() + " | " + item.getTop()+ "|" + originBottom);
                                    mListFolatingLabelView.layout(0, item.getTop() - originBottom, mListView.getMeasuredWidth(), item.getTop());

                                }
                            }

                        }
                    }
                }
                // Load-more needs both the enable flag and a clear DISALLOWED bit. refreshAdapter
                // and addMoreToAdapter set that bit after a short page.
                if (isLoadingMoreEnable() && !isLoadingMoreLocked()) {
                    int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                    // Load-more starts when the last item is visible and no load-more is pending.
                    if (!mOnLoadingMore && lastVisiblePosition == getDataSize() - 1) {
                        mOnLoadingMore = true;
                        // Load-more wins over a running refresh: the refresh ends failed and is
                        // marked interrupted, so the subclass can ignore its late result.
                        if (mSlidingDownLayout.isRefreshing()) {
                            setRefreshFail();
                            setInterruptTag(INTERRUPTE_REFRESH);
                            onRefreshInterrupted();

                        }
                        showLoadingMoreFooter();
                        onLoadingMore(mData.get(mData.size() - 1), REQUEST_SIZE);
                    }
                }
            }
        });
    }

    /**
     * Single-bit flags ORed into mInterruptTag. For example, REFRESH plus LOADING_MORE gives 3.
     */
    private static final int INTERRUPTE_REFRESH = 1;
    private static final int INTERRUPTE_LOADING_MORE = 2;
    private static final int INTERRUPTE_LOADING_MORE_DISALLOWED = 4;
    private int mInterruptTag;

    protected void onRefreshInterrupted() {
    }

    protected void onLoadingMoreInterrupted() {

    }

    /**
     * Lets a subclass drop a load-more result that arrived after a pull-down refresh cut it off;
     * resumeLoadMoreInterrupted clears the mark.
     */
    protected boolean isLoadingMoreCanceled() {
        return (mInterruptTag & INTERRUPTE_LOADING_MORE) == INTERRUPTE_LOADING_MORE;
    }

    protected void resumeRefreshInterrupted() {
        removeInterruptTag(INTERRUPTE_REFRESH);
    }

    protected void resumeLoadMoreInterrupted() {
        removeInterruptTag(INTERRUPTE_LOADING_MORE);
    }

    /**
     * Counterpart for a refresh cut off by load-more; resumeRefreshInterrupted clears it.
     */
    protected boolean isRefreshCancel() {
        return (mInterruptTag & INTERRUPTE_REFRESH) == INTERRUPTE_REFRESH;
    }

    private boolean isLoadingMoreEnable() {
        return mIsEnableLoadingMore;

    }

    protected boolean isLoadingMoreLocked() {
        return (mInterruptTag & INTERRUPTE_LOADING_MORE_DISALLOWED) == INTERRUPTE_LOADING_MORE_DISALLOWED;
    }

    private void addListFooter() {
    }

    private void setListAdapter() {
        // The adapter is built on this fresh list, and every later mData access uses it.
        mData = new ArrayList<I_MultiTypesItem2>();
        mAdapter = new MultipleTypesAdapter2(getActivity(), mData, this);
        mListView.setAdapter(mAdapter);

    }

    private void setSlidingDownLayout() {
        setEnableRefresh(isEnableRefresh());
        mSlidingDownLayout.setOnDragDownListener(new SlidingDownLayout.OnDragDownListener() {

            @Override
            public void onDragToEnd() {
                // Refresh wins over a pending load-more: load-more is ended as failed and marked
                // interrupted before onRefresh is called.
                if (mOnLoadingMore) {
                    setLoadingMoreFailed();
                    setInterruptTag(INTERRUPTE_LOADING_MORE);
                    onLoadingMoreInterrupted();

                }
                onRefresh(mData.size() == 0 ? null : mData.get(0), REQUEST_SIZE);
            }

            @Override
            public boolean enanbleInCondition() {
                // Pull-down is allowed only while the list is empty or item 0 is fully visible,
                // that is, when the list is scrolled to its very top.
                return mListView != null
                        && (mData.size() == 0 || mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);

            }
        });
    }

    private void basicFindViews() {
        mSlidingDownLayout = (SlidingDownLayout) mRootLayout.findViewById(R.id.slidingDownLayout);
        // The RecyclerView is the drag target inside the sliding layout, looked up by the
        // dragViewId id.
        mListView = (RecyclerView) mSlidingDownLayout.findViewById(R.id.dragViewId);
        // Inflated without a parent; hideLoadingMoreFooter sets it GONE.
        mLoadingMoreFooter = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_list_loading_more_indicator, null);

    }

    protected void showEmptyText() {
        if (mSlidingDownLayout != null) {
            // Skipped when the text is already showing. With the default onCreateEmptyText, which
            // returns null, nothing is shown.
            if (!mSlidingDownLayout.isEmptyTextShowing()) {
                CharSequence emptyText = onCreateEmptyText();
                if (!CheckUtils.isNull(emptyText)) {
                    mSlidingDownLayout.showEmptyText(emptyText);
                }
            }
        }
    }

    protected CharSequence onCreateEmptyText() {
        return null;
    }

    /** 是否显示滚动条 **/
    public void setScrollbarVisible(boolean isScrollbarVisible) {
        mListView.setVerticalScrollBarEnabled(isScrollbarVisible);
    }

    /** 控制空信息的显隐 **/
    protected void autoEmptyText() {
        // Driven by mData, which the adapter was given, so it reflects the list after refresh or
        // addMore.
        if (mData.size() == 0) {
            showEmptyText();
        } else {
            hideEmptyText();
        }
    }

    /** 隐藏空信息的提示提示文本 **/
    protected void hideEmptyText() {
        if (mSlidingDownLayout != null) {
            mSlidingDownLayout.hideEmptyText();
        }

    }

    /** 结束刷新，停在刷新失败状态 **/
    protected void setRefreshFail() {
        mSlidingDownLayout.setRefreshFailed();

    }

    /** 结束刷新动画，停在加载成功状态 **/
    protected void setRefreshSuccess() {
        mSlidingDownLayout.setRefreshSuccess();
    }

    /** 结束加载更多状态 **/
    protected void setLoadingMoreSuccess() {
        // Clearing the flag lets the next scroll to the end fire onLoadingMore again.
        mOnLoadingMore = false;
    }

    /** 加载更多失败，隐藏加载更多的底部 **/
    protected void setLoadingMoreFailed() {
        mOnLoadingMore = false;
        hideLoadingMoreFooter();
    }

    private void hideLoadingMoreFooter() {
        // Only changes visibility; nothing here attaches or detaches the footer.
        mLoadingMoreFooter.setVisibility(View.GONE);

    }

    private void showLoadingMoreFooter() {
        addListFooter();

    }

    /** 设置是否开启下拉刷新 **/
    public void setEnableRefresh(boolean isEnable) {
        // Turns the drag gesture of the sliding layout on or off; enanbleInCondition still limits
        // when a drag may start.
        mSlidingDownLayout.setEnableDrag(isEnable);
    }

    public void setEnableLoadingMore(boolean isEnable) {

        // Only sets the flag the scroll listener checks.
        this.mIsEnableLoadingMore = isEnable;
    }

    protected MultipleTypesAdapter2 getAdapter() {
        return mAdapter;
    }

    private List<Cache> mCaches =  new ArrayList<Cache>();

    /** 刷新适配器数据，自动预判是否开启加载更多、自动设置空文本 **/
    protected void refreshAdapter(List<I_MultiTypesItem2> data, boolean isClearCahce) {
        // Each non-empty page becomes one cache at index 0, newest first. isClearCahce drops older
        // pages only when a new cache exists, so an empty result leaves mCaches as it was.
        Cache cache = generateNewCacheWithData(data);
        if (cache != null) {
            if(isClearCahce){
                mCaches.clear();
            }
            mCaches.add(0, cache);
        }
        // For example, 4 items disable load-more, hide the footer and end a refresh successfully.
        // 0 items end it failed. 10 or more allow load-more again.
        if (data.size() < REQUEST_SIZE) {
            disallowLoadingMore();
            setLoadingMoreFailed();
            // An empty result ends a running refresh in the failed state. A non-empty short page
            // ends it in the success state.
            if (data.size() == 0) {
                if (isEnableRefresh()) {
                    if (mSlidingDownLayout.isRefreshing()) {
                        setRefreshFail();
                    }
                }
            } else if (isEnableRefresh() && mSlidingDownLayout.isRefreshing()) {
                setRefreshSuccess();
            }
        } else {
            allowLoadingMore();
            setLoadingMoreSuccess();
            if (isEnableRefresh()) {
                if (mSlidingDownLayout.isRefreshing()) {
                    setRefreshSuccess();
                }
            }

        }
        // The adapter is refreshed after the state flags, then the empty text follows the new
        // size.
        mAdapter.refresh(data);
        autoEmptyText();
    }

    /**
     * 允许加载更多
     */
    private void allowLoadingMore() {
        // Clears only the DISALLOWED bit; other interrupt bits stay.
        removeInterruptTag(INTERRUPTE_LOADING_MORE_DISALLOWED);

    }

    /**
     * 禁止加载并隐藏缓冲框
     */
    private void disallowLoadingMore() {
        // Sets the bit that isLoadingMoreLocked reads, so the scroll listener stops firing
        // load-more until allowLoadingMore.
        setInterruptTag(INTERRUPTE_LOADING_MORE_DISALLOWED);
        hideLoadingMoreFooter();

    }

    private Cache generateNewCacheWithData(List<I_MultiTypesItem2> data) {
        Cache cache = null;
        if (!CheckUtils.isEmptyList(data)) {
            cache = new Cache();
            cache.setKey(getCacheKey());
            // The whole page is serialised with Gson into one string, which parseJson must read
            // back.
            cache.setValue(new Gson().toJson(data));
        }
        return cache;

    }

    protected void addMoreToAdapter(List<I_MultiTypesItem2> data) {
        // An empty or null page is ignored, so the flags and mCaches stay unchanged.
        if (!CheckUtils.isEmptyList(data)) {
            if (data.size() < REQUEST_SIZE) {
                disallowLoadingMore();
                setLoadingMoreFailed();
            } else {
                allowLoadingMore();
                setLoadingMoreSuccess();

            }
            // Appended pages go after the refresh pages, so saveCache's front slice favours
            // refreshed data.
            mCaches.add(generateNewCacheWithData(data));
            mAdapter.addMore(data);
            autoEmptyText();
        }
    }

    /** 尾部追加单个新数据，该方法不做数据缓存，如果调用该方法，务必缓存数据 **/
    protected void addMoreToAdapter(I_MultiTypesItem2 data) {
        if (!CheckUtils.isNull(data)) {
            // Appends to the adapter without touching mCaches or the load-more flags.
            mAdapter.addOne(data);
        }

    }

    public int getDataSize() {
        return mData.size();
    }

    /*
     * 使用掩码保存中断标记
     */

    private void setInterruptTag(int tag) {
        // For example, mInterruptTag 1 with tag 2 becomes 3. Removing 1 from 3 computes 3 & ~1,
        // giving 2.
        if (verifyInterruptTag(tag)) {
            mInterruptTag = mInterruptTag | tag;
        }

    }

    private void removeInterruptTag(int tag) {
        if (verifyInterruptTag(tag)) {
            mInterruptTag = mInterruptTag & ~tag;
        }

    }

    private boolean verifyInterruptTag(int tag) {
        // Accepts exactly one known flag, so combined values such as 3 or unknown ones leave the
        // mask unchanged.
        return tag == INTERRUPTE_LOADING_MORE || tag == INTERRUPTE_LOADING_MORE_DISALLOWED
                || tag == INTERRUPTE_REFRESH;
    }

    public void setListViewDividerHeigh(int space) {
    }

    /**
     * Read during view setup to enable pull-down; override to return false to disable it.
     */
    protected boolean isEnableRefresh() {
        return true;
    }

    /**
     * Read once in setListView to set the load-more field; setEnableLoadingMore can change it
     * later.
     */
    protected boolean isEnableLoadingMore() {
        return true;
    }

    /** 展示标题处的进度条，通过内部通知实现 */
    protected void showTitleProgressBar() {
        // Only posts an internal notification of this category; the fragment keeps no progress
        // state.
        NotifyInternal.getInstance().sendNotification(
                E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_SHOW_TITLE_PROGRESS_BAR);

    }

    /** 隐藏标题处的进度条 **/
    protected void dismissTitleProgressBar() {
        NotifyInternal.getInstance().sendNotification(
                E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_DISMISS_TITLE_PROGRESS_BAR);
    }

    /** 显示进度条 **/
    protected void showProgressDialog() {
        NotifyInternal.getInstance().sendNotification(
                E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_SHOW_PROGRESS_DIALOG);

    }

    /** 隐藏进度条 **/
    protected void dismissProgressDialog() {

        NotifyInternal.getInstance().sendNotification(
                E_NotifyCategoryDefine.NOTIFY_FOR_BASE_LIST_ACTIVITY_DISMISS_PROGRESS_DIALOG);
    }

    public void setFloatingThings(FloatingThings floatingThings) {
        mFloatingThings = floatingThings;

    }

    /** 提供扩展的恢复刷新的开口 */
    public void onResumeRefreshData() {

    }

    /**
     * Values for mFloatingLabeState; see the scroll listener for the transitions.
     */
    private static int STATE_FLOATING_LABEL_FLOATING = 1;
    private static int STATE_FLOATING_LABEL_UNFLOATING_FIRST = 2;
    private static int STATE_FLOATING_LABEL_UNFLOATING_ALREADY = 3;

    /**
     * Returns the host's view only when the activity is a BaseListActivity, otherwise null.
     */
    private View onCreateListFloatingView() {
        View view = null;
        Activity act = getActivity();
        if (act instanceof BaseListActivity) {
            view = ((BaseListActivity) act).getListFloatingView();
        }
        return view;
    }

    protected View getListFloatingView() {
        return mListFolatingLabelView;
    }

    private ListFloatingLabel mLastListFloatingLabel; // 上次悬浮在顶部的Label

    protected void onListFloatingLabelSetting(View listFolatingLabelView, I_MultiTypesItem2 item) {

    }

    protected void setListViewBackgroundColor(int color) {
        mListView.setBackgroundColor(color);

    }

    public void addExtraViewAboveFloatingContent(View view) {
        if (mRootLayout == null || view == null) {
            return;
        }
        // The floating label view is removed first when it is the view passed in.
        // setListFloatingViewIfNeedy passes that same view in, and adding a view that still has
        // a parent would throw.
        if (view == mListFolatingLabelView
                && mListFolatingLabelView.getParent() == mRootLayout) {
            mRootLayout.removeView(mListFolatingLabelView);
        }

        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        mRootLayout.addView(view);

    }

    protected View onCreateListFloatingItemLabelView() {
        return null;
    }


    /**
     * The overlay starts INVISIBLE; only the scroll listener shows it and lays it out.
     */
    private void setListFloatingViewIfNeedy() {
        mListFolatingLabelView = onCreateListFloatingItemLabelView();
        if (mListFolatingLabelView != null) {
            addExtraViewAboveFloatingContent(mListFolatingLabelView);
            mListFolatingLabelView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 列表上层指示View，列表放在它的下方
     */
    protected void addTopIndicatorView(View view) {
        if(mRootLayout == null || view == null){
            return;
        }

        if (mTopIndicatorView != null
                && mTopIndicatorView.getParent() == mRootLayout){
            mRootLayout.removeView(mTopIndicatorView);
        }
        // The sliding layout is removed and added again at its former index, and its BELOW rule
        // points to the indicator's id. This way the list sits under the indicator, and any
        // earlier indicator is replaced.
        int slidingIndex = mRootLayout.indexOfChild(mSlidingDownLayout);
        mRootLayout.removeView(mSlidingDownLayout);
        mTopIndicatorView  = view;

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(p);
        // The indicator is given android.R.id.custom, overwriting any id it had, so the BELOW rule
        // below can refer to it.
        view.setId(android.R.id.custom);
        mRootLayout.addView(view);
        mRootLayout.addView(mSlidingDownLayout, slidingIndex);
        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) mSlidingDownLayout.getLayoutParams();
        p2.addRule(RelativeLayout.BELOW, view.getId());
        view.requestLayout();
    }
    protected void removeTopIndicator() {
        // Only detaches the view. mTopIndicatorView still holds it, so getTopIndicatorView returns
        // it afterwards.
        if (mRootLayout != null
                && mTopIndicatorView != null
                && mTopIndicatorView.getParent() == mRootLayout) {
            mRootLayout.removeView(mTopIndicatorView);
        }
    }

    protected View getTopIndicatorView() {
        return mTopIndicatorView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept so subclasses can ask isVisibleToUser without calling the superclass getter.
        this.mIsVisibleToUser = isVisibleToUser;
    }

    protected boolean isVisibleToUser() {
        return mIsVisibleToUser;
    }
}
