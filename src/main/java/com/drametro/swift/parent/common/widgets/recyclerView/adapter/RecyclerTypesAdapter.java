/*
 * Backs a RecyclerView with one list of items, where each item's getMultiType value becomes its
 * view type and a MultipleBuilder creates the holder for each type. Each holder gets a back
 * reference to the adapter and is filled through its set method with the item, its position and
 * the item count. During binding, holders that implement ListFloatingLabel are recorded by
 * position in a sparse array, and the label lookups search that array to find the next label
 * holder or the label item covering a position. Refresh, clear and removal empty that cache
 * because positions change; appends keep it.
 */
package com.drametro.swift.parent.common.widgets.recyclerView.adapter;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.common.widgets.infoflow.ListFloatingLabel;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.drametro.swift.parent.common.widgets.recyclerView.holders.RecyclerTypesViewHolder;
import com.drametro.swift.parent.common.widgets.recyclerView.models.IRecyclerTypesItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter, 实现多类型item的展示
 *
 */

public class RecyclerTypesAdapter extends RecyclerView.Adapter<RecyclerTypesViewHolder> {
    private static final String TAG = "MultipleTypesAdapter#";
    /**
     * The constructor replaces this with the caller's list, so the adapter and the caller share
     * and change the same list object.
     */
    protected List<IRecyclerTypesItem> mData = new ArrayList<>();
    protected MultipleBuilder mMultipleBuilder;
    protected Context mContext;
    protected Activity mStartActivity;
    /**
     * Maps adapter position to the label holder bound there. SparseArray keeps keys in ascending
     * order, which both label lookups rely on. It is filled only while binding, so it covers only
     * positions bound so far.
     */
    private SparseArray<RecyclerView.ViewHolder> mFloatingLabels = new SparseArray<>();



    public interface MultipleBuilder {
        RecyclerTypesViewHolder getViewHolderByMultiType(Activity act, int multiType);
    }

    public RecyclerTypesAdapter(Activity mStartActivity,
                                List<IRecyclerTypesItem> dataSource,
                                MultipleBuilder multipleBuilder) {
        // All three arguments are required; a null argument fails here rather than later during
        // create or bind.
        if (dataSource == null
                || mStartActivity == null
                || multipleBuilder == null) {
            throw new IllegalArgumentException(TAG
                    + "illegal builder or data or null activity passed! ");
        }
        this.mData = dataSource;
        this.mStartActivity = mStartActivity;
        this.mContext = mStartActivity;
        this.mMultipleBuilder = multipleBuilder;
    }

    /**
     * refresh list datas
     */
    public void refresh(List<IRecyclerTypesItem> data) {
        if (data != null) {
            mData.clear();
            mFloatingLabels.clear();
            // addMore does nothing for an empty list, so the cleared state is published here; a
            // non-empty list is published by addMore.
            if (data.isEmpty()) {
                notifyDataSetChanged();
            }
            addMore(data);
        }
    }

    /**
     * 增加更多
     */
    public void addMore(List<IRecyclerTypesItem> data) {
        if (data != null && data.size() > 0) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }


    /**
     * 增加一个
     */
    public void addOne(IRecyclerTypesItem data) {
        mData.add(data);
        notifyDataSetChanged();
    }


    /**
     * 清空item
     */
    public void clear() {
        mData.clear();
        mFloatingLabels.clear();
        notifyDataSetChanged();
    }


    /**
     * 获取所有的数据
     */
    public List<IRecyclerTypesItem> getData() {
        return mData;
    }

    /**
     * 根据位置索引，获取相应的item
     */
    public IRecyclerTypesItem getItem(int position) {
        return mData.get(position);
    }


    /**
     * 根据item，获取相应的位置索引，不存在时返回-1
     */
    public int getPositionByItem(IRecyclerTypesItem item) {
        // contains and indexOf both use equals, so with duplicates the first match wins.
        if(item != null && mData != null && mData.contains(item)) {
            return mData.indexOf(item);
        }else {
            return -1;
        }
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's getMultiType value is passed unchanged to onCreateViewHolder as viewType.
        return mData.get(position).getMultiType();
    }

    private MultipleBuilder getMultipleBuilder() {
        return mMultipleBuilder;
    }


    @Override
    public RecyclerTypesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerTypesViewHolder holder =
                getMultipleBuilder().getViewHolderByMultiType(mStartActivity, viewType);
        // The builder may return null for a type it does not know; in that case no setup is done
        // and null is returned.
        if(holder != null){
            holder.setAdapter(this);
            holder.init(holder.itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerTypesViewHolder holder, int position) {
        // A recycled label holder may still be recorded at its previous position. That slot is
        // nulled before the new position is recorded, so one holder is not mapped to two
        // positions; for example, a holder at key 3 rebound at 10 leaves key 3 null and key 10
        // pointing to it.
        if(holder instanceof ListFloatingLabel) {
            int oldIndex = mFloatingLabels.indexOfValue(holder);
            if(oldIndex >= 0 && mFloatingLabels.keyAt(oldIndex) != position) {
                mFloatingLabels.setValueAt(oldIndex, null);
            }
            mFloatingLabels.put(position, holder);
        }
        // The holder receives the item, its position and the total count, with any footer included
        // in the count.
        holder.set(mContext, holder.itemView, getItem(position), position, getItemCount());
    }

    public void removeDataByPostion(int postion) {
        // Out-of-range positions are ignored. Removal shifts every later position, so the whole
        // label cache is dropped.
        if(postion >= 0 && postion < mData.size()) {
            mData.remove(postion);
            mFloatingLabels.clear();
            notifyDataSetChanged();
        }
    }

    public boolean hasFloatingLabelItem() {
        return mFloatingLabels.size() > 0;
    }

    /**
     * 获取下一个floatingLabelHolder
     */
    public RecyclerView.ViewHolder getNextFloatingLabelHolder(int targetPosition) {
        RecyclerView.ViewHolder holder = null;
        // Keys are ascending, so the first key above targetPosition is the nearest label after it;
        // for example, keys 2, 8 and 15 with target 8 give the holder at 15. The result is null if
        // no key is found or if that slot was nulled.
        for(int i = 0; i < mFloatingLabels.size(); i++) {
            int key = mFloatingLabels.keyAt(i);
            if(key > targetPosition) {
                holder = mFloatingLabels.get(key);
                break;
            }
        }
        return holder;
    }

    /**
     * 获取最后一个floatingLabelItem
     */
    public IRecyclerTypesItem getLastFloatingLabelItem(int targetPosition) {
        IRecyclerTypesItem item = null;
        // Looks for the pair of consecutive label keys around targetPosition and returns the item
        // at the lower key; for example, keys 2, 8 and 15 with target 5 give the item at 2. Target
        // 1 stops at key 2 with lastKey -1 and returns null.
        for(int i = 0; i < mFloatingLabels.size(); i++) {
            int key = mFloatingLabels.keyAt(i);
            int lastKey = -1;
            if(i > 0) {
                 lastKey = mFloatingLabels.keyAt(i - 1);
            }

            if(key > targetPosition && targetPosition > lastKey) {
                // no floating label before the target position
                if(lastKey >= 0) {
                    item = mData.get(lastKey);
                }
                break;
            }

        }
        // Positions at or beyond the last label fall back to that label's item; for example, keys
        // 2, 8 and 15 with target 20 give the item at 15.
        if(item == null && mFloatingLabels.size() > 0) {
            int lastKey = mFloatingLabels.keyAt(mFloatingLabels.size() - 1);
            if(targetPosition >= lastKey) {
                item = mData.get(lastKey);
            }
        }
        return item;
    }

    /**
     * Returns the raw list size; the footer subclass overrides this to leave out its footer.
     */
    public int getDataSize() {
        return mData.size();
    }
}
