/*
 * A reusable pull-to-refresh list fragment: a PtrClassicFrameLayout wraps a RecyclerView whose
 * RecyclerLoadingFooterAdapter shows the data plus a loading footer. A pull calls the subclass's
 * onRefresh with the first item, and a footer click calls onLoadingMore with the last item, both
 * with REQUEST_SIZE. The subclass then pushes results back through refreshAdapter,
 * addMoreToAdapter and the setRefresh and setLoadingMore methods. Scrolling to the last item shows
 * the footer and cancels a running refresh. A small bitmask records which operations are
 * interrupted or locked. The views are built once and reused across view recreation.
 */
package com.drametro.swift.parent.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.db.Cache;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.recyclerView.adapter.RecyclerLoadingFooterAdapter;
import com.drametro.swift.parent.common.widgets.recyclerView.adapter.RecyclerTypesAdapter;
import com.drametro.swift.parent.common.widgets.recyclerView.models.IRecyclerTypesItem;
import com.drametro.swift.parent.common.widgets.recyclerView.models.RecyclerLoadingFooterItem;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于RecyclerView的列表,支持下拉刷新和加载更多
 */
public abstract class BaseRecyclerFragment extends Fragment implements RecyclerTypesAdapter.MultipleBuilder, RecyclerLoadingFooterAdapter.LoadingFooterClickListener {

    private static final String TAG = "BaseListFragment#";
    /**
     * Passed as requestSize to every onRefresh and onLoadingMore call in this class.
     */
    protected static final int REQUEST_SIZE = 10;

    /**
     * 阻断加载更多计数
     */
    private static final int INTERRUPTE_LOADING_MORE = 0x00000002;
    /**
     * 阻断刷新计数
     */
    private static final int INTERRUPTE_REFRESH = 0x00000001;
    /**
     * 阻断加载更多失效计数
     */
    private static final int INTERRUPTE_LOADING_MORE_DISALLOWED = 0x00000004;

    private static final int AUTO_CACHE_STATE_LOADED = 0x00000001;
    private static final int AUTO_CACHE_STATE_SAVED = 0x00000002;
    private static final int AUTO_CACHE_STATE_STANDBY = 0x00000000;

    private int mAutoCacheState = AUTO_CACHE_STATE_STANDBY;

    private RecyclerView mListView;// 内部列表
    private LinearLayoutManager mLayoutManager;// 内部列表布局器
    private RecyclerLoadingFooterAdapter mAdapter;// 列表内部适配器
    private View mLoadingMoreFooter;// 底部加载更多的item
    private RelativeLayout mRootLayout;// 根布局
    private boolean mOnLoadingMore;// 标记正在加载更多
    private List<IRecyclerTypesItem> mData = new ArrayList<IRecyclerTypesItem>();// 数据源
    private List<Cache> mCaches = new ArrayList<Cache>();// 自动存储记录

    private boolean mIsEnableLoadingMore;// 是否激活加载更多
    private int mDividerHeight = 10;// item 之间的分割线高度,单位dp
    protected boolean mIsVisibleToUser;// 是否被用户可见
    /**
     * A bitmask of the INTERRUPTE_* flags (1 refresh, 2 loading more, 4 loading more locked). It
     * changes only through setInterruptTag and removeInterruptTag.
     */
    private int mInterruptTag;// fragment内部中断标志
    private PtrClassicFrameLayout mSlidingDownLayout;
    private View mTopIndicatorView;

    /**
     * The flag is read once here, so the scroll listener keeps this constructor-time answer even
     * if isEnableLoadingMore would later return something else.
     */
    public BaseRecyclerFragment() {
        mIsEnableLoadingMore = isEnableLoadingMore();
    }
    /**
     * The root layout is inflated only on the first call. Later calls return the same view, so the
     * list, adapter and data survive view recreation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout rootLayout = mRootLayout;
        if (rootLayout == null) {

            rootLayout = (RelativeLayout) inflater.inflate(R.layout.fr_bs_parent_recycler, container, false);
            mRootLayout = rootLayout;
            // Views must be found first, because both setup steps below use mSlidingDownLayout and
            // mListView.
            basicFindViews();
            basiceSetViews();
        } else {
            // An Android view can have only one parent, so the cached root is detached from its
            // old container before it is returned again.
            if (rootLayout.getParent() != null && rootLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
            }
        }
        return rootLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // doCreate runs only after the activity exists and the views are built, so subclass setup
        // can use both.
        doCreate();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void basiceSetViews() {
        setSlidingDownLayout();
        setListView();
    }

    /**
     * 设置列表视图
     */
    private void setListView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLayoutManager);
        mListView.setHasFixedSize(true);
        mListView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // The footer is tied to the adapter, and showLoadingMoreFooter does nothing while mAdapter
        // is null.
        if (isEnableLoadingMore()) {
            showLoadingMoreFooter();
        }
        setListScrollListener();
        setListAdapter();
    }

    /**
     * 设置列表监听器
     */
    private void setListScrollListener() {
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loading more must be enabled by the constructor-time flag and must not be locked
                // by the INTERRUPTE_LOADING_MORE_DISALLOWED bit.
                if (isLoadingMoreEnable() && !isLoadingMoreLocked()) {// 判断是否是加载更多,并且是没有被禁用状态
                    int lastItemIndex = mLayoutManager.findLastVisibleItemPosition();
                    // The footer appears once the last data item is visible; for example, with 10
                    // items it appears when position 9 is the last one on screen. In this class,
                    // onLoadingMore itself is only called from a footer click.
                    if (lastItemIndex == getDataSize() - 1) {
                        mOnLoadingMore = true;
                        // When the user scrolls down while a refresh is still running, the refresh
                        // is ended and flagged. isRefreshCancel then returns true until
                        // resumeRefreshInterrupted clears the flag.
                        if (dy > 0 && mSlidingDownLayout.isRefreshing()) {// 如果加载更多时,刷新没有结束,则中断刷新
                            setRefreshFail();
                            setInterruptTag(INTERRUPTE_REFRESH);
                            onRefreshInterrupted();
                        }
                        showLoadingMoreFooter();
                    }
                }

            }
        });
    }

    /**
     * 判断列表是否激活加载更多
     *
     * @return 是否激活加载更多
     */
    private boolean isLoadingMoreEnable() {
        return mIsEnableLoadingMore;
    }

    /**
     * 设置列表适配器
     */
    private void setListAdapter() {
        // A fresh list is passed to the adapter and kept in mData, which onRefreshBegin and
        // autoEmptyText read later.
        mData = new ArrayList<IRecyclerTypesItem>();
        mAdapter = new RecyclerLoadingFooterAdapter(getActivity(),
                mData, this, this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 设置上拉下拉框
     */
    private void setSlidingDownLayout() {
        mSlidingDownLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only if the subclass allows it and the library's default
                // check on the content view also passes.
                return isEnableRefresh() && super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // On an empty list the subclass gets null as the first item, as the onRefresh
                // contract states.
                IRecyclerTypesItem refreshItem = null;
                if (BaseRecyclerFragment.this.mData.size() > 0) {
                    refreshItem = BaseRecyclerFragment.this.mData.get(0);
                }
                onRefresh(refreshItem, REQUEST_SIZE);
            }
        });
    }

    /**
     * 寻找视图
     */
    private void basicFindViews() {
        mSlidingDownLayout = (PtrClassicFrameLayout) mRootLayout
                .findViewById(R.id.slidingDownLayout);
        mListView = (RecyclerView) mSlidingDownLayout
                .findViewById(R.id.dragViewId);
        mLoadingMoreFooter = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_parent_recycler_loading_more_indicator, null);
    }

    /**
     * 显示空文本提示
     */
    protected void showEmptyText() {
    }

    /**
     * 设置列表滚得条可见性
     */
    public void setScrollbarVisible(boolean visible) {
        mListView.setVerticalScrollBarEnabled(visible);
    }

    /**
     * 自动检测空内容
     */
    protected void autoEmptyText() {
        // This reads mData rather than the adapter's getDataSize, so its result depends on what
        // the adapter keeps in that shared list.
        if (mData.size() == 0) {
            showEmptyText();
        } else {
            hideEmptyText();
        }
    }

    /**
     * 隐藏空内容文本提示
     */
    protected void hideEmptyText() {
    }

    /**
     * 下拉刷新失败
     */
    protected void setRefreshFail() {
        // Failure and success do the same thing here; they differ only if a subclass overrides one
        // of them.
        mSlidingDownLayout.refreshComplete();
    }

    /**
     * 下拉刷新成功
     */
    protected void setRefreshSuccess() {
        mSlidingDownLayout.refreshComplete();
    }

    /**
     * 加载更多完成
     */
    protected void setLoadingMoreComplete() {
        // Ends the loading-more state and removes the footer; setLoadingMoreEmpty and
        // setLoadingMoreFailed instead keep the footer and change its state.
        mOnLoadingMore = false;
        if (mAdapter != null) {
            mAdapter.removeLoadingFooterIfExist();
        }
    }

    /**
     * 加载更多完成且没有更多数据
     */
    protected void setLoadingMoreEmpty() {
        mOnLoadingMore = false;
        if (mAdapter != null) {
            mAdapter.setLoadingFooterDone();
        }
    }

    /**
     * 设置加载更多失败
     */
    protected void setLoadingMoreFailed() {
        mOnLoadingMore = false;
        if (mAdapter != null) {
            mAdapter.setLoadingFooterError();
        }
    }

    /**
     * 显示加载更多控件
     */
    protected void showLoadingMoreFooter() {
        if (mAdapter != null) {
            mAdapter.addLoadingFooterIfNeedy();
        }
    }

    /**
     * 获取列表适配器
     */
    protected RecyclerTypesAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 刷新适配器数据
     */
    protected void refreshAdapter(List<IRecyclerTypesItem> data) {
        // Null data counts as a failed refresh: the refresh indicator stops and the current items
        // stay. Non-null data replaces the content but does not stop the indicator, so callers
        // still need setRefreshSuccess.
        if (data == null) {
            setRefreshFail();
        } else {
            mAdapter.refresh(data);
            autoEmptyText();
        }
    }

    /**
     * 添加更多item到适配器
     */
    protected void addMoreToAdapter(List<IRecyclerTypesItem> data) {
        mAdapter.addMore(data);
        autoEmptyText();
    }

    /**
     * 添加更多到适配器
     */
    protected void addMoreToAdapter(IRecyclerTypesItem item) {
        // A null item is dropped, and unlike the list overload this one does not update the
        // empty-text state.
        if (!CheckUtils.isNull(item)) {
            mAdapter.addOne(item);
        }
    }

    /**
     * 解除加载更多被锁状态
     */
    private void allowLoadingMore() {
        removeInterruptTag(INTERRUPTE_LOADING_MORE_DISALLOWED);
    }

    /**
     * 锁死加载更多
     */
    private void disallowLoadingMore() {
        setInterruptTag(INTERRUPTE_LOADING_MORE_DISALLOWED);
    }

    /**
     * 获取列表有效item数量
     */
    public int getDataSize() {
        // Delegates to the adapter, so it needs onCreateView to have run first, because mAdapter
        // is only set in setListAdapter.
        return mAdapter.getDataSize();
    }

    /**
     * 设置中断标志
     */
    private void setInterruptTag(int interruptTag) {
        // Only one recognized flag is accepted per call; a combined value such as 3 fails
        // verification and is ignored. Setting 1 on a mask of 4 gives 5.
        if (verifyInterruptTag(interruptTag)) {
            mInterruptTag |= interruptTag;
        }
    }

    /**
     * 移除中断标志
     */
    private void removeInterruptTag(int interruptTag) {
        if (verifyInterruptTag(interruptTag)) {
            // Clears just the given bit; for example, removing 4 from 5 leaves 1.
            mInterruptTag &= ~interruptTag;
        }
    }

    /**
     * 验证中断标志是否有效
     */
    private boolean verifyInterruptTag(int interruptTag) {
        return interruptTag == INTERRUPTE_LOADING_MORE
                || interruptTag == INTERRUPTE_LOADING_MORE_DISALLOWED
                || interruptTag == INTERRUPTE_REFRESH;
    }

    /**
     * loadingmore取消
     */
    protected boolean isLoadingMoreCanceled() {
        // True while the INTERRUPTE_LOADING_MORE bit is set, until resumeLoadMoreInterrupted
        // clears it.
        return (mInterruptTag & INTERRUPTE_LOADING_MORE) == INTERRUPTE_LOADING_MORE;
    }

    /**
     * 是否取消下拉刷新
     *
     * @return true表示下拉刷新取消，false表示没有
     */
    protected boolean isRefreshCancel() {
        return (mInterruptTag & INTERRUPTE_REFRESH) == INTERRUPTE_REFRESH;
    }

    /**
     * loadingmore锁住
     */
    protected boolean isLoadingMoreLocked() {
        return (mInterruptTag & INTERRUPTE_LOADING_MORE_DISALLOWED) == INTERRUPTE_LOADING_MORE_DISALLOWED;
    }

// ******************************************************
// ||以下方法是为子类复写用
// ******************************************************
    /**
     * 初始化方法从onActiviytCreated中调用
     */
    protected void doCreate() {

    }

    /**
     * 当刷新被中断时被调用
     */
    protected void onRefreshInterrupted() {

    }

    /**
     * 当加载更多被中断时被调用
     */
    protected void onLoadingMoreInterrupted() {

    }

    /**
     * 恢复下拉刷新中断
     */
    protected void resumeRefreshInterrupted() {
        // After this, isRefreshCancel returns false again until the next scroll interruption.
        removeInterruptTag(INTERRUPTE_REFRESH);
    }

    /**
     * 恢复加载更多中断
     */
    protected void resumeLoadMoreInterrupted() {
        removeInterruptTag(INTERRUPTE_LOADING_MORE);
    }

    /**
     * 当触发下拉刷新时被回调，没有数据时,firstItem为null
     */
    abstract protected void onRefresh(IRecyclerTypesItem firstItem, int requestSize);

    /**
     * 当触发加载更多时被回调加载更多时调用
     */
    abstract protected void onLoadingMore(IRecyclerTypesItem lastItem, int requestSize);

    /**
     * 是否激活下拉刷新,子类可复写
     */
    protected boolean isEnableRefresh() {
        // Consulted on every pull through checkCanDoRefresh, so its answer can change at run time.
        return true;
    }

    /**
     * 是否激活加载更多,子类可复写
     */
    protected boolean isEnableLoadingMore() {
        // Called during construction, before a subclass's own field initializers have run, and
        // again in setListView.
        return true;
    }

    /**
     * 设置列表item之间的分割线高度
     */
    public void setListViewDividerHeigh(int heigh) {
        // The value is in dp and is read on each offset and draw pass, so it takes effect at the
        // list's next layout and draw.
        this.mDividerHeight = heigh;
    }

    /**
     * 当继承类显示空文本时
     */
    protected CharSequence onCreateEmptyText() {
        return null;
    }

    protected void setListViewBackgroundColor(int color) {
        mListView.setBackgroundColor(color);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the framework's visibility hint for subclasses to query through isVisibleToUser.
        this.mIsVisibleToUser = isVisibleToUser;
    }

    protected boolean isVisibleToUser() {
        return this.mIsVisibleToUser;
    }

    protected void beginAutoRefresh() {
        // Starts a refresh from code through the same PtrClassicFrameLayout that handles manual
        // pulls.
        mSlidingDownLayout.autoRefresh();
    }

    @Override
    public void onLoadingFooterClick(View clickedFooter, IRecyclerTypesItem lastItem, RecyclerLoadingFooterItem indicatorItem) {
        // Calls the subclass directly, without checking mOnLoadingMore or the lock bit, so
        // repeated clicks can start repeated loads.
        onLoadingMore(lastItem, REQUEST_SIZE);
    }

    /**
     * 分割线
     */
    public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * An inner class, so each pass reads the fragment's current mDividerHeight and activity.
         */
        private Drawable mDivider;

        public SimpleDividerItemDecoration(Context context) {
            mDivider = context.getResources().getDrawable(R.drawable.drawable_common_line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The divider spans the list width inside its horizontal padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Each divider fills the gap that getItemOffsets reserves below each child. For
                // example, if dip2px maps 10 dp to 20 px, a child ending at 200 px with no margin
                // gets a divider from 200 to 220.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + DensityUtils.dip2px(getActivity(), mDividerHeight);

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds to whatever super set, and reserves mDividerHeight dp below each item, as
            // given by setListViewDividerHeigh.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom += DensityUtils.dip2px(getActivity(), mDividerHeight);
        }
    }

    public void scrollToStart() {
        // Does nothing before onCreateView has built the list.
        if (mListView != null) {
            mListView.scrollToPosition(0);
        }
    }
}
