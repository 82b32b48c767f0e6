/*
 * Provides a reusable pull-to-refresh list screen with paging for subclasses. onCreateView
 * inflates and wires the HPtrLayout, the ListView and a ListLoadingFooterAdapter only once; later
 * calls detach and return the cached root. A pull or an auto refresh reaches doRefresh, which
 * resets the footer and passes the first item and page size to the subclass's onRefresh; the
 * footer's click callback passes the last item to onLoadingMore. Subclasses report results through
 * setAdapterData with a CompleteState, which ends the animation or updates the footer, then
 * applies the data once the pull layout finishes or returns to idle. The first refresh is lazy: it
 * waits for onResume and, when visible hints are enabled, for the fragment to become visible.
 */
package com.drametro.swift.parent.app.fragments;

import android.app.Activity;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.content.AppCallback;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.common.widgets.ptr.HPtrLayout;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListLoadingFooterAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.common.widgets.typesListView.models.ListLoadingFooterItem;
import com.drametro.swift.parent.content.IBlockingRequestor;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.SimpleBlockingRequestor;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshListFragment extends Fragment implements ListTypesAdapter.MultipleBuilder,ListLoadingFooterAdapter.LoadingFooterClickListener,AbsListView.OnScrollListener
{
    /**
     * SUCCESS, EMPTY and ERROR drive the refresh animation and the footer. CLEAR empties the
     * adapter and is then handled as EMPTY. SNIP applies data at once without ending any
     * animation. CANCELED only clears the request flag.
     */
    public enum CompleteState{SUCCESS,EMPTY,CLEAR,ERROR,SNIP,CANCELED}
    private static final String TAG="BaseListFragment#";
    private ListView mListView;

    /**
     * When false, isVisibleToUser reports true regardless of the hint; enableVisibleHint turns it
     * on.
     */
    private boolean mVisibleHintEnable;
    /**
     * Ensures lazyLoadFirstTime starts autoLoadFirsTime at most once per instance.
     */
    protected boolean mIsFirstLoadAlready=false;

    /**
     * Set in onResume so the lazy first load cannot start from setUserVisibleHint before the views
     * have been created and resumed.
     */
    private boolean mIsFirstPrepared;
    /**
     * Guard for automatic refreshes and footer loads: requestPrepared sets it, and completion,
     * cancel or a skipped auto refresh clears it.
     */
    private boolean mIsRequesting;
    private Bundle mAdapterArguments;
    private RelativeLayout mHeaderView;
    protected RelativeLayout mEmptyLayout;
    /**
     * Starts true from the constructor; an EMPTY completion turns it off so scrolling stops
     * re-adding the loading footer, and any other completion turns it back on.
     */
    private boolean mIsEnableLoadingInnerMore;
    /**
     * Selection requested while not in the foreground, posted on the next resume.
     */
    private Runnable mSelectionChangeRunnable;
    protected boolean mIsVisibleToUser;
    /**
     * True between onResume and onStop; setSelection defers while it is false.
     */
    private boolean mIsForeground;

    protected static final int REQUEST_SIZE=10;
    protected HPtrLayout mSlidingDownLayout;
    private RelativeLayout mRootLayout;

    private List<IListTypesItem> mData;
    private ListLoadingFooterAdapter mAdapter;
    /**
     * Milliseconds to wait before replacing the list when a refresh animation is still running.
     */
    private static final int DELAYED_TIME_REFRESH_FINISH=280;
    private View mCustomEmptyView;

    /**
     * Tagged with the concrete class name plus "#"; released in onDestroy and onSaveInstanceState.
     */
    private SimpleBlockingRequestor mBlockingRequestor;

    public IBlockingRequestor getBlockingReuqestor() {
        return mBlockingRequestor;
    }

    public BaseRefreshListFragment() {
        super();
        // Replaced by setListAdapter with the list handed to the adapter; the pull handler reads
        // its first element.
        mData=new ArrayList<IListTypesItem>();
        setLoadingMoreInnerEnable(true);
        mBlockingRequestor=new SimpleBlockingRequestor(getClass().getName()+"#");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The root is cached so a recreated view reuses the same tree. It must be removed from its
        // old parent first, because ViewGroup.addView throws IllegalStateException for a child
        // that already has a parent.
        RelativeLayout rootView=mRootLayout;
        if(rootView==null){
            rootView=((RelativeLayout)inflater.inflate(R.layout.fr_bs_parent_list,container,false));
            mRootLayout=rootView;
            // Views must be found before they are configured; the header hook and doCreate run
            // only on first creation.
            basicFindViews();
            basiceSetViews();
            onAttachFragmentHeaderView(inflater,mHeaderView);
            doCreate();
        }else{
            if (rootView.getParent()!=null && rootView.getParent() instanceof ViewGroup){
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsForeground=false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBlockingRequestor!=null){
            mBlockingRequestor.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mBlockingRequestor.release();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Marking prepared before lazyLoadFirstTime lets the first resume start the load when the
        // fragment is already visible.
        mIsFirstPrepared=true;
        mIsForeground=true;
        lazyLoadFirstTime();
        doResume();
    }

    /**
     * Clears the field before posting, so a pending selection runs once, 500 ms after resume.
     */
    private void doResume(){
        if(mSelectionChangeRunnable!=null){
            final Runnable r=mSelectionChangeRunnable;
            mSelectionChangeRunnable=null;
            new Handler().postDelayed(r,500);
        }
    }

    /**
     * Called from both onResume and setUserVisibleHint, so whichever happens second starts the
     * load. For example, with visible hints enabled, a fragment resumed off-screen fails
     * isVisibleToUser, and a later setUserVisibleHint(true) triggers it. Returns true only when it
     * started the load.
     */
    private boolean lazyLoadFirstTime(){
        boolean loaded=false;
        if (isEnableLazyLoadFirstTime() && !mIsFirstLoadAlready && isVisibleToUser() && mIsFirstPrepared){
            mIsFirstLoadAlready=true;
            autoLoadFirsTime();
            loaded=true;
        }
        return loaded;
    }

    /**
     * Default first load is beginAutoRefresh(), a non-forced refresh after 100 ms.
     */
    protected  void autoLoadFirsTime(){
        beginAutoRefresh();
    }

    private void basiceSetViews()
    {
        setSlidingDownLayout();
        setListView();
        setEmptyView();
    }

    private void setEmptyView(){
        View emptyView=onCreateEmptyView();
        if (emptyView!=null)
            setCustomEmptyView(emptyView);
    }

    /**
     * Headers and footers are added before setListAdapter, because older platform versions of
     * ListView reject addHeaderView once an adapter is set.
     */
    private void setListView()
    {
        View headerView=onCreateListHeaderView();
        if (headerView!=null)
            mListView.addHeaderView(headerView);
        View footerView=onCreateListFooterView();
        if(footerView!=null)
            mListView.addFooterView(onCreateListFooterView());
        setListScrollListener();
        setListAdapter();
    }

    /***
     * 子类重写,return  View  or  null
    * */
    protected View onCreateListHeaderView(){
        return null;
    }
    protected View onCreateListFooterView(){
        return null;
    }

    private void setListScrollListener()
    {
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the list's own adapter, so position counts the header
                // views added in setListView.
                BaseRefreshListFragment.this.onItemClick(view,(IListTypesItem)parent.getAdapter().getItem(position),position);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Fires when the last row is visible: for example, first 5 plus 5 visible equals a total
        // of 10. An empty list never gets a loading footer.
        if((firstVisibleItem + visibleItemCount) == totalItemCount && getDataSize()>0)
        {
            showLoadingMoreFooter();
        }
    }

    protected void onItemClick(View view,IListTypesItem item,int position){
        //default empty impl
    }

    private void setListAdapter()
    {
        mData=new ArrayList<IListTypesItem>();
        mAdapter=new ListLoadingFooterAdapter(getActivity(),mData,this,this);
        mAdapter.setArguments(mAdapterArguments);
        mListView.setAdapter(mAdapter);
    }

    private void setSlidingDownLayout()
    {
        // Pulling is allowed only when isEnableRefresh says so; setRefreshEnable can change this
        // later.
        mSlidingDownLayout.setEnabled(isEnableRefresh());
        mSlidingDownLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
             public void onRefreshBegin(PtrFrameLayout ptrFrameLayout){
                // Passes the current first item, or null when the list is empty, as the refresh
                // anchor.
                IListTypesItem item=null;
                if(mData.size()>0){
                    item=mData.get(0);
                }
                doRefresh(item, getRequestSize());
            }
        });
    }

    private void basicFindViews()
    {
        mSlidingDownLayout=(HPtrLayout)mRootLayout.findViewById(R.id.slidingDownLayout);
        mListView=((ListView)mSlidingDownLayout.findViewById(R.id.dragViewId));
        mHeaderView=(RelativeLayout)mRootLayout.findViewById(R.id.header);
        mEmptyLayout=(RelativeLayout)mRootLayout.findViewById(R.id.emptyLayout);
    }

    public void setScrollbarVisible(boolean flag){
        mListView.setVerticalScrollBarEnabled(flag);
    }

    /**
     * Shows the empty view only for a refresh that returned EMPTY while the adapter holds nothing,
     * and hides it in every other case. Always ends by freeing the request flag.
     */
    private void setLoadDataComplete(CompleteState state,boolean isRefresh)
    {
        setLoadingMoreInnerEnable(state!=CompleteState.EMPTY);
        if(isRefresh){
            setRefreshComplete(state);
        }else{
            setLoadingMoreComplete(state);
        }
        if(isRefresh && state==CompleteState.EMPTY && getDataSize()==0){
            showCustomEmptyViewByCondition();
        }else{
            hideEmptyView();
        }
        mIsRequesting=false;

    }

    /**
     * Only SUCCESS uses refreshComplete; every other state forces the header closed with
     * refreshCompleteAnyway. EMPTY also drops the loading footer.
     */
    private void setRefreshComplete(CompleteState state){
        switch (state){
            case SUCCESS:
                mSlidingDownLayout.refreshComplete();
                break;
            case EMPTY:
                mSlidingDownLayout.refreshCompleteAnyway();
                mAdapter.removeLoadingFooterIfExist();
                break;
            case ERROR:
                mSlidingDownLayout.refreshCompleteAnyway();
                break;
            default:
                mSlidingDownLayout.refreshCompleteAnyway();
        }
    }

    /**
     * For a load-more: SUCCESS removes the footer, EMPTY marks it done and ERROR marks it failed;
     * other states leave it unchanged.
     */
    private void setLoadingMoreComplete(CompleteState state){
        if(mAdapter!=null){
            switch (state){
                case SUCCESS:
                    mAdapter.removeLoadingFooterIfExist();
                    break;
                case EMPTY:
                    mAdapter.setLoadingFooterDone();
                    break;
                case ERROR:
                    mAdapter.setLoadingFooterError();
                    break;
            }
        }
    }

    private void resetLoadingFooter(){
        if(isEnableLoadingMore() && mIsEnableLoadingInnerMore && mAdapter!=null){
            mAdapter.resetLoaddingFooter();
        }
    }

    protected void showLoadingMoreFooter(){
        if(isEnableLoadingMore() && mIsEnableLoadingInnerMore && mAdapter!=null){
            // An app-wide setting tells the adapter whether the footer should load automatically.
            boolean isAutoLoadingMore= AppCtx.getInstance().mSettingConfig.isListAutoLoadingMore();
            mAdapter.addLoadingFooterIfNeedy(isAutoLoadingMore);
        }
    }
    protected ListLoadingFooterAdapter getAdapter(){
        return mAdapter;
    }

    protected void cancelAdapterDataSetting(){
        setAdapterData(CompleteState.CANCELED,null,false);
    }

    /**
     * Returns true only if a refresh was running; in that case it frees the request flag and
     * closes the header.
     */
    protected boolean interruptRefreshing(){
        boolean interrupted;
        if (interrupted=isRefreshing()){
            cancelAdapterDataSetting();
            setRefreshComplete(CompleteState.CANCELED);
        }
        return interrupted;
    }

    protected boolean isRefreshing(){
        return mSlidingDownLayout.isRefreshing();
    }

    protected void setAdapterData(CompleteState state,boolean isRefresh)
    {
        setAdapterData(state,null,isRefresh);
    }

    private void setAdapterData(final List<IListTypesItem> data,final boolean isRefresh)
    {
        if(isRefresh){
            refreshAdapterByCondition(data);
        }else{
            addMoreToAdapter(data);
        }
    }

    protected void setAdapterData(final CompleteState state,final List<IListTypesItem> data,final boolean isRefresh)
    {
        setAdapterData(state, data, isRefresh, null);
    }

    /**
     * Completion runs before the data is applied. The data is queued as a one-shot task on the
     * pull layout. Example: CLEAR on a refresh clears the adapter, becomes EMPTY, removes the
     * footer, schedules the empty view if no data remains, and applies data when the layout next
     * becomes idle.
     */
    protected void setAdapterData(CompleteState state,final List<IListTypesItem> data,final boolean isRefresh,final Runnable addtionalTask)
    {
        if(state==CompleteState.CANCELED) {
            mIsRequesting=false;
        }else {
            boolean naked=state==CompleteState.SNIP;
            if(naked){
                setAdapterDataNaked(data,isRefresh);
            }else{
                boolean clearMode= state==CompleteState.CLEAR;
                if(clearMode){
                    getAdapter().clear();
                    state=CompleteState.EMPTY;
                }
                setLoadDataComplete(state,isRefresh);

                // EMPTY and ERROR, including CLEAR, wait for the layout to return to idle; SUCCESS
                // waits for the finishing animation. addtionalTask runs right after the data is
                // applied.
                boolean dirtySence= state==CompleteState.EMPTY
                                    || state==CompleteState.ERROR;
                if (dirtySence){
                    mSlidingDownLayout.invokeReIdleTaskOnce(new Runnable() {
                        @Override
                        public void run() {
                            setAdapterData(data, isRefresh);
                            if (addtionalTask != null)
                                addtionalTask.run();
                        }
                    });
                }else{
                    mSlidingDownLayout.invokeFinishingTaskOnce(new Runnable() {
                        @Override
                        public void run() {
                            setAdapterData(data, isRefresh);
                            if (addtionalTask != null)
                                addtionalTask.run();
                        }
                    });
                }
            }
        }
    }

    /**
     * Used for SNIP: refresh data replaces the list immediately, with no check on a running
     * animation.
     */
    private void setAdapterDataNaked(final List<IListTypesItem> data,final boolean isRefresh)
    {
        if(isRefresh){
            refreshAdapter(data);
        }else{
            addMoreToAdapter(data);
        }
    }

    /**
     * While the header is still refreshing, the replacement waits DELAYED_TIME_REFRESH_FINISH (280
     * ms) before the list changes.
     */
    private void refreshAdapterByCondition(final List<IListTypesItem> data)
    {
        if(!isRefreshing()){
            refreshAdapter(data);
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAdapter(data);
                }
            },DELAYED_TIME_REFRESH_FINISH);
        }
    }

    private void refreshAdapter(List<IListTypesItem> data){
        mAdapter.refresh(data);
    }

    private void addMoreToAdapter(List<IListTypesItem> data){
        mAdapter.addMore(data);
    }

    protected void addMoreToAdapter(IListTypesItem one){
        // Items that CheckUtils.isNull flags are skipped.
        if(!CheckUtils.isNull(one)){
            mAdapter.addOne(one);
        }
    }


    public int getDataSize(){
        // Reports 0 before setListAdapter has created the adapter.
        return mAdapter==null?0:mAdapter.getDataSize();
    }

    protected void doCreate(){
        //empty impl
    }

    protected void doRefresh(IListTypesItem firstItem,int pageSize){
        // The footer is reset before the subclass reloads, so a done or error footer from the
        // previous page does not carry over.
        resetLoadingFooter();
        onRefresh(firstItem, pageSize);
    }

    protected void onRefresh(IListTypesItem firstItem,int pageSize){
        //empty impl
    }

    protected void onLoadingMore(IListTypesItem lastItem,int pageSize){
        //empty impl
    }


    protected boolean isEnableRefresh(){
        return true;
    }

    protected boolean isEnableLoadingMore(){
        return true;
    }

    public void setListViewDividerHeigh(int height){
        // The divider height is converted from dp to px, and the same pixel value becomes the
        // footer's bottom margin.
        height=DensityUtils.dip2px(getActivity(),height);
        mListView.setDividerHeight(height);
        mAdapter.setLoaddingFooterMarginBottom(height);
    }

    protected void setLoadingFooterMarginTop(int height){
        mAdapter.setLoaddingFooterMarginTop(DensityUtils.dip2px(getActivity(),height));
    }

    protected void setLoadingFooterMarginBottom(int bottom){
        mAdapter.setLoaddingFooterMarginBottom(DensityUtils.dip2px(getActivity(),bottom));
    }

    protected View onCreateEmptyView(){
        //empty impl
        return null;
    }

    protected void setListViewBackgroundColor(int color){
        mListView.setBackgroundColor(color);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser=isVisibleToUser;
        lazyLoadFirstTime();
    }

    protected boolean isVisibleToUser(){
        return mVisibleHintEnable ? mIsVisibleToUser:true;
    }

    public void enableVisibleHint(){
        mVisibleHintEnable=true;
    }

    protected void beginAutoRefresh(){
        beginAutoRefresh(false, 100);
    }

    protected void beginAutoRefresh(boolean force){
        beginAutoRefresh(force,0);
    }

    /**
     * A forced refresh first drops pending data through cancelAdapterDataSetting. If a refresh is
     * already animating, doRefresh is called directly; otherwise autoRefresh waits until the
     * layout is idle again. A non-forced refresh goes through the request guard after the given
     * delay.
     */
    protected void beginAutoRefresh(boolean force,long delayed){
        LogHelper.d("beginAutoRefresh","IN "+force);
        if(force){
            cancelAdapterDataSetting();
            if(isRefreshing()){
                doRefresh(null, getRequestSize());
            }else{
                mSlidingDownLayout.invokeReIdleTaskOnce(new Runnable() {
                    @Override
                    public void run() {
                        mSlidingDownLayout.autoRefresh();
                    }
                });
            }

        }else{
            beginAutoRefreshWithAnimation(delayed);
        }
    }

    /**
     * Does nothing while another request holds the flag. If the layout is not idle when the delay
     * ends, the flag is released so later attempts are not blocked.
     */
    private void beginAutoRefreshWithAnimation(long delayed){
        if (!requestPrepared())
            return;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mSlidingDownLayout.isIdel()){
                    mSlidingDownLayout.autoRefresh();
                }else{
                    mIsRequesting=false;
                }
            }
        },delayed);
    }

    @Override
    public void onLoadingFooterClick(View footerView, IListTypesItem lastActualItem, ListLoadingFooterItem footerItem)
    {
        // Footer clicks are ignored while a request holds the flag.
        if (!requestPrepared())
            return;
        onLoadingMore(lastActualItem, getRequestSize());
    }

    public void scrollToStart(){
        if(mListView != null){
            mListView.smoothScrollToPosition(0);
        }
    }

    public ListView getListView(){
        return mListView;
    }

    protected boolean isEnableLazyLoadFirstTime(){
        return true;
    }

    protected void onAttachFragmentHeaderView(LayoutInflater inflater,ViewGroup headerView){

    }

    /**
     * Test-and-set: returns true and takes the flag only when no request is in flight.
     */
    private boolean requestPrepared(){
        boolean allowed=true;
        if (mIsRequesting)
            allowed=false;
        else
            mIsRequesting=true;
        return allowed;
    }

    /**
     * Kept so that an adapter created later receives them, and applied now if the adapter already
     * exists.
     */
    public void setAdapterArguments(Bundle arguments){
        mAdapterArguments=arguments;
        if(mAdapter!=null){
            mAdapter.setArguments(arguments);
        }
    }

    protected View getHeaderView(){
        return mHeaderView;
    }

    protected void setCustomEmptyView(View view){
        setCustomEmptyView(view,false);
    }

    /**
     * Stores the view for later empty states; it is shown right away only when show is true.
     */
    protected void setCustomEmptyView(View view,boolean show){
        mCustomEmptyView=view;
        if (show)
            showCustomEmptyView();
    }

    protected void showCustomEmptyView(){
        if(mCustomEmptyView!=null){
            mEmptyLayout.removeAllViews();
            mEmptyLayout.addView(mCustomEmptyView);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.INVISIBLE);
        }
    }

    protected void showCustomErrorView(){
    }
    /**
     * Shows the empty view after 1200 ms, on the posting thread's Handler.
     */
    protected void showCustomEmptyViewByCondition(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showCustomEmptyView();
            }
        },1200);
    }

    protected void hideEmptyView(){
        mEmptyLayout.removeAllViews();
        mEmptyLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    protected void setRefreshEnable(boolean enable){
        mSlidingDownLayout.setEnabled(enable);
    }

    protected void setLoadingMoreInnerEnable(boolean enable){
        mIsEnableLoadingInnerMore=enable;
    }

    protected void setSelection(int selection){
        // Does nothing when the list is already at the very top: first visible position 0 and the
        // first child's top at 0.
        if ( getListView().getFirstVisiblePosition()==0 && getListView().getChildCount()>0
             && getListView().getChildAt(0).getTop()==0)
            return;
        if(mIsForeground){
            getListView().setSelection(selection);
        }else{
            // applied on the next resume
            mSelectionChangeRunnable=new SelectionChangeRunnable(this,selection);
        }

    }

    protected void setBackgroundColor(int color){
        mRootLayout.setBackgroundColor(color);
    }

    protected long getRefreshDuration(){
        return mSlidingDownLayout.getDurationToCloseHeader();
    }

    @Deprecated
    protected void blockingGet(String block_tag_id,String url, String[][] paramters, AppCallback<String> callback,boolean cancelable){
        getBlockingReuqestor().blockingGet(url, paramters, callback, cancelable);
    }

    @Deprecated
    protected void blockingPost(String block_tag_id,String url, String[][] paramters, AppCallback<String> callback,boolean cancelable){
        getBlockingReuqestor().blockingPost(url, paramters, callback, cancelable);
    }

    protected void blockingGet(String url, String[][] paramters, AppCallback<String> callback,boolean cancelable){
        getBlockingReuqestor().blockingGet(url,paramters,callback,cancelable);
    }

    protected void blockingPost(String url, String[][] paramters, AppCallback<String> callback,boolean cancelable){
        getBlockingReuqestor().blockingPost(url, paramters, callback, cancelable);
    }

    protected int onSetingCustomRequestSize(){
        return -1;
    }

    /**
     * A negative custom size falls back to REQUEST_SIZE. For example, -1 gives 10 and 20 gives 20.
     * A custom size of 0 is returned as 0.
     */
    protected int getRequestSize(){
        return onSetingCustomRequestSize()<0? REQUEST_SIZE :onSetingCustomRequestSize();
    }

    /**
     * Holds the fragment weakly so a pending selection does not keep it reachable, and does
     * nothing once the fragment has been collected.
     */
    private static class SelectionChangeRunnable implements Runnable{

        private WeakReference<BaseRefreshListFragment> mFr;
        private int mSelection;

        SelectionChangeRunnable(BaseRefreshListFragment fr,int selection){
            mFr=new WeakReference<BaseRefreshListFragment>(fr);
            mSelection=selection;
        }
        @Override
        public void run() {
            if (mFr.get() != null) {
                ListView listView= mFr.get().getListView();
                if(listView!=null){
                    listView.setSelection(mSelection);
                }
            }
        }
    }
}
