/*
 * Lists one kid's homework cards through FlowDataFetcher, in pages of 10 keyed by the kid id read
 * in doCreate. A refresh at timestamp 0 that returns cards also rewrites that kid's cached cards
 * on a background thread, while the adapter is filled on the callback. Load-more pages use the
 * last card's timestamp as the cursor. Interim results come through onLoadSnip with the SNIP
 * state. refreshFlowerAdapterWithPosition re-reads one card's flower state from the local cache.
 */
package com.drametro.swift.parent.biz.homework.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.db.CachedFlow;
import android.drametro.core.db.DaoSession;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.homework.holder.FlowHomeworkCardHolder;
import com.drametro.swift.parent.combeans.flowbeans.CacheStore;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.AndroidThreadService;
import com.drametro.swift.parent.content.fetcher.FlowDataCallback;
import com.drametro.swift.parent.content.fetcher.FlowDataFetcher;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.EmptyResultError;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业
 */
public class FlowHomeworkListFragment extends BaseRefreshListFragment {

    private static final String TAG = "FlowHomeworkFragment";

    private String mKidId;

    @Override
    protected void doCreate() {
        super.doCreate();
        // Keeps this fragment instance, and so mKidId, across configuration changes.
        setRetainInstance(true);
        setListViewDividerHeigh(12);
        // The kid id scopes both the server load and the local cache. A fragment declared in a
        // layout has no arguments and takes it from its activity's intent.
        Bundle args = getArguments() != null ? getArguments() : getActivity().getIntent().getExtras();
        mKidId = args.getString("intent_key_kid_id");
    }

    @Override
    protected void onRefresh(IListTypesItem firstItem, int pageSize) {
        refreshData();
    }

    @Override
    protected void onLoadingMore(IListTypesItem lastItem, int pageSize) {
        UT.event(getActivity(), "home_kan_homework_list_drag");
        // Only a card row carries the paging timestamp. A null or other last item requests
        // nothing.
        if (lastItem != null && (lastItem instanceof FMHomeworkCard)) {
            FMHomeworkCard homeworkCard = (FMHomeworkCard) lastItem;
            long timestamp = BDTUtils.makeSafe(Long.valueOf(homeworkCard.getTimestamp()));
            loadMoreData(timestamp);
        }
    }

    @Override
    protected void onItemClick(View view, IListTypesItem o, int position) {
    }

    @Override
    public IListTypesViewHolder getViewHolderByMultiType(Activity act, int multiType) {
        // Every row is a homework card, so one holder type serves all rows, which matches
        // getTypeCount returning 1.
        return new FlowHomeworkCardHolder(act, getBlockingReuqestor());
    }

    @Override
    public int getTypeCount() {
        return 1;
    }

    /**
     * Public so the host can force a reload. Timestamp 0 marks the first page.
     */
    public void refreshData() {
        loadData(0, 10);
    }

    private void loadMoreData(long timestamp) {
        loadData(timestamp, 10);
    }

    private void loadData(long timestamp, int size) {
        // Captured for the callbacks. On a refresh the adapter replaces its rows and the cache may
        // be rewritten; otherwise the page is appended.
        final boolean isRefresh = (timestamp == 0);
        FlowDataFetcher.loadFlow(FMHomeworkCard.class, timestamp, size, mKidId, new FlowDataCallback<List<FMHomeworkCard>>() {
            @Override
            public void onLoadFinish(final List<FMHomeworkCard> fmAlbums) {
                // Database work runs off the main thread. setAdapterData below does not wait for
                // it, so the list can show the cards before the cache rewrite finishes.
                AndroidThreadService.excuteBackgroundThreadTask(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新时用新数据替换该孩子的本地缓存
                        if (isRefresh && !CheckUtils.isEmptyList(fmAlbums)) {
                            CachedFlowUtils.dropDataWithKidId(FMHomeworkCard.class, mKidId);
                            DaoSession baseDaoSession = AppCtx.getInstance().getBaseDaoSession();
                            for (FMHomeworkCard fmHomeworkCard : fmAlbums) {
                                if (fmHomeworkCard != null) {
                                    // Each stored card is marked with the READ cache state before
                                    // it is inserted.
                                    fmHomeworkCard.setCState(CacheStore.State.READ.ordinal());
                                    CachedFlow cf = fmHomeworkCard.toCachedFlow();
                                    baseDaoSession.insert(cf);
                                }
                            }
                        }
                    }
                });
                // Empty results give the EMPTY state. On a refresh the rows are replaced with the
                // new list; otherwise the list is appended.
                setAdapterData(CheckUtils.isEmptyList(fmAlbums) ? CompleteState.EMPTY : CompleteState.SUCCESS, getiListTypesItems(fmAlbums), isRefresh);
            }

            @Override
            public void onLoadSnip(List<FMHomeworkCard> fmAlbums) {
                // Interim data is shown under the SNIP state; no cache write happens for it.
                setAdapterData(CompleteState.SNIP, getiListTypesItems(fmAlbums), isRefresh);
            }

            @Override
            public void onLoadError(Exception e) {
                CompleteState state = EmptyResultError.class.isInstance(e) ? CompleteState.EMPTY : CompleteState.ERROR;
                // Only the ERROR case shows a toast, and only while an activity is attached.
                setAdapterData(state, isRefresh);
                if (state == CompleteState.ERROR && getActivity() != null) {
                    ToastUtils.show(getActivity(), "网络出错了，请稍候重试");
                }
            }
        });
    }

    @NonNull
    private List<IListTypesItem> getiListTypesItems(List<FMHomeworkCard> fmAlbums) {
        List<IListTypesItem> data = new ArrayList<>();
        if (fmAlbums != null) {
            for (FMHomeworkCard fmAlbum : fmAlbums) {
                data.add(fmAlbum);
            }
        }
        return data;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View onCreateEmptyView() {
        String emtpyText = getString(R.string.string_empty_text_homework_list);
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setText(emtpyText);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * 从本地缓存更新指定位置作业卡片的送花状态
     */
    public void refreshFlowerAdapterWithPosition(int position) {
        if (getAdapter() != null) {
            List<IListTypesItem> data = getAdapter().getData();
            // Positions outside the loaded list, such as -1 or data.size(), are ignored.
            if (data != null && data.size() > position && position >= 0) {
                IListTypesItem iListTypesItem = data.get(position);
                if (FMHomeworkCard.class.isInstance(iListTypesItem)) {
                    // Re-reads the card by id from the local cache, copies its flower flag onto
                    // the displayed item, then puts the cached entity at the same position.
                    FMHomeworkCard entity = CachedFlowUtils.queryCachedFlowModel(FMHomeworkCard.class, ((FMHomeworkCard) iListTypesItem).getId());
                    ((FMHomeworkCard) iListTypesItem).setHave_flower(entity.isHave_flower());
                    getAdapter().updateExistingWithNewOne(entity, position);
                }
            }
        }
    }
}
