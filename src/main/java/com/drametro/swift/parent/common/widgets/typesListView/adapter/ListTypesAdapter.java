/*
 * Backs a ListView with a mixed list of items, each naming its own layout and view type. For a new
 * row, getView calls generateViewWithType, which inflates the layout, asks the MultipleBuilder for
 * a holder and stores it as the view's tag. set then reads that tag back and lets the holder bind
 * the item. Each mutator edits the list in mData and calls notifyDataSetChanged so the view
 * redraws.
 */
package com.drametro.swift.parent.common.widgets.typesListView.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 对不同类型的ListItems管理
 *
 */
public class ListTypesAdapter extends BaseAdapter {
    private static final String TAG = "MultipleTypesAdapter#";
    /**
     * After construction this is the caller's own list, not a copy, so edits made here show up in
     * the caller's list and the reverse.
     */
    protected List<IListTypesItem> mData;
    protected Context mContext;
    protected Bundle mArguments;
    protected MultipleBuilder mMultipleBuilder;
    protected Activity mStartActivity;

    public ListTypesAdapter(Activity startAct, List<IListTypesItem> data, MultipleBuilder builder) {
        mData = new ArrayList<IListTypesItem>();
        // All three arguments are required; any null throws IllegalArgumentException.
        if (data == null || startAct == null || builder == null) {
            throw new IllegalArgumentException(TAG + "illegal builder or data or null activity passed! ");
        }
        mData = data;
        mStartActivity = startAct;
        // The activity itself serves as the context for inflation and binding.
        mContext = startAct;
        mMultipleBuilder = builder;
    }

    public void setArguments(Bundle bundle) {
        mArguments = bundle;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    /**
     * Goes through addMore, so a subclass's addMore rules also apply on refresh; a null list
     * leaves the current rows untouched.
     */
    public void refresh(List<IListTypesItem> data) {
        if (data != null) {
            mData.clear();
            addMore(data);
            notifyDataSetChanged();
        }
    }

    public void addMore(List<IListTypesItem> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addOne(IListTypesItem data) {
        addOne(data, -1);
    }

    public void addOne(IListTypesItem data, int index) {
        safelyAddDataWithIndex(data, index);
        notifyDataSetChanged();
    }

    protected void safelyAddDataWithIndex(IListTypesItem data, int index) {
        // Any out-of-range index, including the -1 passed by addOne(data), appends instead of
        // throwing.
        if (index < 0 || index >= mData.size()) {
            mData.add(data);
        } else {
            mData.add(index, data);
        }
    }

    public void updateExistingWithNewOne(IListTypesItem data, int index) {
        if (data != null && index >= 0 && index < mData.size()) {
            // Replaces in place by inserting after the old item and then removing it: [A, B, C]
            // with index 1 and X becomes [A, B, X, C], then [A, X, C]. For the last index, index +
            // 1 equals the size, so the add appends and the result is the same.
            safelyAddDataWithIndex(data, index + 1);
            mData.remove(index);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public List<IListTypesItem> getData() {
        return mData;
    }

    public int getDataSize() {
        return mData.size();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public IListTypesItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's type must be below getViewTypeCount, because the ListView recycles rows by
        // this value.
        return mData.get(position).getMultiType();
    }

    @Override
    public int getViewTypeCount() {
        return getMultipleBuilder().getTypeCount();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        System.out.println("~~~~~~~~~~ footer loading set " + getItem(pos).getClass().getName());
        // A recycled view is reused as it is and only rebound, so a holder is built once per row
        // view.
        if (convertView == null) {
            convertView = generateViewWithType(mContext, getItem(pos));
        }

        set(mContext, convertView, getItem(pos), pos);
        return convertView;
    }

    public int getPositionByItem(IListTypesItem object) {
        // Uses the list's equals-based lookup; a null or absent item gives -1.
        if (object != null && mData != null && mData.contains(object)) {
            return mData.indexOf(object);
        }
        return -1;
    }

    protected View generateViewWithType(Context c, IListTypesItem item) {
        View convertView;
        if (item == null) {
            convertView = null;
        } else {
            convertView = inflate(c, item.getLayouts());
            int type = item.getMultiType();

            IListTypesViewHolder holder = getMultipleBuilder().getViewHolderByMultiType(mStartActivity, type);
            // The builder must return a holder for every type it reports; a null holder throws
            // NullPointerException.
            if (holder == null) {
                throw new NullPointerException("Invalid view type");
            }
            holder.init(convertView);

            convertView.setTag(holder);
        }
        return convertView;

    }


    public void removeDataByPostion(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }


    protected void set(Context ctx, View v, IListTypesItem modal, int pos) {
        final IListTypesViewHolder holder = (IListTypesViewHolder) v.getTag();
        // The holder also receives the adapter and getCount, which in the footer subclass includes
        // the footer row.
        holder.set(this, ctx, v, modal, pos, getCount());
    }

    protected View inflate(Context c, int res) {
        View constructedView;
        constructedView = LayoutInflater.from(c).inflate(res, null);
        return constructedView;
    }

    private MultipleBuilder getMultipleBuilder() {
        return mMultipleBuilder;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * Supplies the number of view types and a new holder for a given type; ListView expects type
     * values from 0 to getTypeCount() - 1.
     */
    public static interface MultipleBuilder {
        int getTypeCount();

        IListTypesViewHolder getViewHolderByMultiType(Activity act, int type);
    }

}
