/*
 * Extends the multi-type adapter with one footer item that sits at the end of the same data list
 * and shows load-more state. Callers add it with addLoadingFooterIfNeedy and mark the end of data
 * with setLoadingFooterDone. addMore drops the footer before appending a non-empty page, so new
 * items land after the real data rather than after the footer. Clicking the footer sets it to
 * LOADING, redraws, and then passes the caller the last non-footer item so it can request the next
 * page. getDataSize leaves out the footer, so callers see only real items.
 */
package com.drametro.swift.parent.common.widgets.recyclerView.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.recyclerView.holders.RecyclerLoadingFooterHolder;
import com.drametro.swift.parent.common.widgets.recyclerView.holders.RecyclerTypesViewHolder;
import com.drametro.swift.parent.common.widgets.recyclerView.models.IRecyclerTypesItem;
import com.drametro.swift.parent.common.widgets.recyclerView.models.RecyclerLoadingFooterItem;

import java.util.List;

/**
 * Adapter, 实现加载更多的footer
 *
 */

public class RecyclerLoadingFooterAdapter extends RecyclerTypesAdapter {
    /**
     * onCreateViewHolder builds the footer holder itself for this view type instead of asking the
     * builder; this applies only when an item's getMultiType returns this value.
     */
    public static final int TYPE_FOOTER = -1;

    /**
     * A single footer instance is reused for the adapter's whole life; presence is tested by
     * looking this object up in mData, so add, remove and state changes always act on the same
     * object.
     */
    private RecyclerLoadingFooterItem mRecyclerLoadingFooterItem = new RecyclerLoadingFooterItem();
    /**
     * May be null, in which case clicks on the footer do nothing.
     */
    private LoadingFooterClickListener mLoadingFooterClickListener;

    public RecyclerLoadingFooterAdapter(Activity mStartActivity, List<IRecyclerTypesItem> dataSource,
                                        MultipleBuilder multipleBuilder, LoadingFooterClickListener l) {
        super(mStartActivity, dataSource, multipleBuilder);
        setLoadingFooterClickListener(l);
    }

    @Override
    public RecyclerTypesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerTypesViewHolder holder;
        // The footer is inflated directly from its layout, and init runs before setAdapter, which
        // is the reverse of the order in the base class.
        if (viewType == TYPE_FOOTER) {
            holder = new RecyclerLoadingFooterHolder(mStartActivity, R.layout.item_parent_recycler_loading_more_indicator);
            holder.init(holder.itemView);
            holder.setAdapter(this);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerTypesViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The click listener is attached only when the footer holder is bound at the last position
        // of mData.
        if (holder instanceof RecyclerLoadingFooterHolder && position == mData.size() - 1) {
            // set click listener if holder is footer and is last item
            ((RecyclerLoadingFooterHolder) holder).itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLoadingFooterClickListener != null) {
                                // The state changes to LOADING and the list is redrawn before the
                                // callback, so the progress view shows while the caller starts its
                                // request.
                                mRecyclerLoadingFooterItem.setState(RecyclerLoadingFooterItem.State.LOADING);
                                notifyDataSetChanged();
                                // lastData is null when the list holds only the footer or null
                                // entries.
                                mLoadingFooterClickListener.onLoadingFooterClick(
                                        ((RecyclerLoadingFooterHolder) holder).itemView,
                                        getLastActualItemExceptFooter(),
                                        mRecyclerLoadingFooterItem);
                            }
                        }
                    });
        }
    }

    /**
     * Scans from the end, skipping the footer and null entries. Returns null when no such entry
     * is found.
     */
    public IRecyclerTypesItem getLastActualItemExceptFooter() {
        IRecyclerTypesItem item = null;

        if(mData != null && mData.size() > 0)
        {
            //遍历，取最后一个不为 RecyclerLoadingFooterItem 的item
            for(int i = mData.size() - 1;  i >= 0; i--)
            {
                item = mData.get(i);
                if(item != null && !(item instanceof RecyclerLoadingFooterItem))
                {
                    break;
                }
                // Reset on each skipped entry so that a footer or null at index 0 is not returned;
                // for example, a list holding only the footer yields null.
                item = null;
            }
        }
        return item;
    }

    @Override
    public void addMore(List<IRecyclerTypesItem> dataSource) {
        // A null or empty page keeps the footer where it is, and super.addMore ignores such input
        // anyway.
        if (dataSource != null && dataSource.size() > 0) {
            removeLoadingFooterIfExist();
        }
        super.addMore(dataSource);
    }

    private boolean hasLoadingFooter(){
        // Presence is decided by an equals-based lookup of the shared footer instance in mData.
        return getPositionByItem(mRecyclerLoadingFooterItem) != -1;
    }


    /**
     * Appends the footer in IDEL state only when it is absent, so repeated calls never add a
     * second footer; an existing footer keeps its current state.
     */
    public void addLoadingFooterIfNeedy() {
        if(!hasLoadingFooter()) {
            mRecyclerLoadingFooterItem.setState(RecyclerLoadingFooterItem.State.IDEL);
            addOne(mRecyclerLoadingFooterItem);
        }
    }

    public void removeLoadingFooterIfExist(){
        if(hasLoadingFooter()) {
            // Removing by position also clears the base class's floating label cache and redraws
            // the list.
            removeDataByPostion(getPositionByItem(mRecyclerLoadingFooterItem));
        }
    }

    /**
     * Switches the footer to CLOSE and appends it if it is missing; otherwise only a redraw is
     * needed, because the shared instance is already in the list.
     */
    public void setLoadingFooterDone(){
        mRecyclerLoadingFooterItem.setState(RecyclerLoadingFooterItem.State.CLOSE);
        if(!hasLoadingFooter()) {
            addOne(mRecyclerLoadingFooterItem);
        }else {
            // if already exists then only notify
            notifyDataSetChanged();
        }
    }

    public void setLoadingFooterError() {

    }

    public void setLoadingFooterClickListener(LoadingFooterClickListener l){
        mLoadingFooterClickListener = l;
    }

    public int getDataSize() {
        // For example, 10 real items plus the footer report 10.
        return hasLoadingFooter() ?
                super.getDataSize() - 1 :
                super.getDataSize();
    }


    /**
     * Called from a footer click after the footer has already been set to LOADING.
     */
    public interface LoadingFooterClickListener {
        void onLoadingFooterClick(
                View v,
                IRecyclerTypesItem lastData,
                RecyclerLoadingFooterItem loadingFooterItem);
    }
}
