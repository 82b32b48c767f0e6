/*
 * Extends the typed list adapter with one footer row that drives paging. The caller adds the
 * footer with addLoadingFooterIfNeedy, and binding or tapping it calls performLoading. That marks
 * it LOADING and passes the listener the last real item. The caller then appends rows with
 * addMore, which drops the footer, and re-adds it, or ends paging with setLoadingFooterDone or
 * setLoadingFooterError. One footer item lives as long as the adapter, and its state decides both
 * what the holder draws and whether another load may start.
 */
package com.drametro.swift.parent.common.widgets.typesListView.adapter;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.common.utils.ConnectionUtils;
import android.os.Handler;
import android.view.View;

import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.holders.ListLoadingFooterHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.common.widgets.typesListView.models.ListLoadingFooterItem;

import java.util.List;

public class ListLoadingFooterAdapter extends ListTypesAdapter {
    private static final String TAG = "ListLoadingFooterAdapter#";
    private LoadingFooterClickListener mLoadingFooterClickListener;
    private boolean mAutoLoadingMore;
    /**
     * Last real item at the moment the latest load began; preparedForNextFooter compares against
     * it so auto mode does not re-add the footer when no new rows arrived.
     */
    private IListTypesItem mLastActualItemExceptFooter = null;
    private final ListLoadingFooterItem mListLoadingFooterItem;
    /**
     * Footer view type, one past the builder's types: getViewTypeCount is overridden to add one,
     * so with a builder reporting 3 types (0 to 2) this is 4 - 1 = 3. The builder is already set
     * by the super constructor when this runs.
     */
    public final int mTypeFooter;
    /**
     * Created on the constructing thread, so posted refreshes run on that thread's looper.
     */
    private Handler mHandler = null;
    private Context mContext;

    public ListLoadingFooterAdapter(Activity startAct, List<IListTypesItem> data, MultipleBuilder buildr, LoadingFooterClickListener loadFooterClickListener) {
        super(startAct, data, buildr);
        setLoadingFooterClickListener(loadFooterClickListener);
        mTypeFooter = getViewTypeCount() - 1;

        mListLoadingFooterItem = new ListLoadingFooterItem(mTypeFooter);
        mHandler = new Handler();
        mContext = startAct.getApplicationContext();
    }

    @Override
    protected View generateViewWithType(Context c, IListTypesItem item) {
        View convertView;
        // Matched by identity with the single footer item; the builder is not asked for this type,
        // so the footer holder is built here instead.
        if (mListLoadingFooterItem == item) {
            convertView = inflate(c, item.getLayouts());
            IListTypesViewHolder holder;
            holder = new ListLoadingFooterHolder();
            holder.init(convertView);

            convertView.setTag(holder);
        } else {
            convertView = super.generateViewWithType(c, item);
        }
        return convertView;
    }


    @Override
    protected void set(Context ctx, final View convertView, final IListTypesItem item, int pos) {
        super.set(ctx, convertView, item, pos);
        //notify the outside can load more
        if (item == mListLoadingFooterItem) {
            // In manual mode only a tap loads. In auto mode, binding the footer while online
            // starts the load at once and drops any tap handler; offline it falls back to waiting
            // for a tap, so the user can retry after reconnecting.
            if (!mAutoLoadingMore) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadingFooterClickListener != null) {
                            performLoading(convertView);
                        }
                    }
                });
            } else {
                if (ConnectionUtils.isConnected(mContext)) {
                    convertView.setOnClickListener(null);
                    if (mLoadingFooterClickListener != null) {
                        performLoading(convertView);
                    }
                } else {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLoadingFooterClickListener != null) {
                                performLoading(convertView);
                            }
                        }
                    });
                }
            }
        }
    }

    private void performLoading(View convertView) {
        // Guards against re-entry: performLoading calls notifyDataSetChanged, which rebinds the
        // footer and in auto mode calls back here, and the LOADING state stops that second call.
        // CLOSE blocks loads after setLoadingFooterDone; IDEL and ERROR both allow a new load.
        if (mListLoadingFooterItem.getState() != ListLoadingFooterItem.State.LOADING &&
                mListLoadingFooterItem.getState() != ListLoadingFooterItem.State.CLOSE) {
            mListLoadingFooterItem.setState(ListLoadingFooterItem.State.LOADING);
            notifyDataSetChanged();
            // Recorded when the load starts so preparedForNextFooter can later tell whether rows
            // were added past this item.
            mLastActualItemExceptFooter = getLastActualItemExceptFooter();
            mLoadingFooterClickListener.onLoadingFooterClick(convertView, mLastActualItemExceptFooter, mListLoadingFooterItem);
        }
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    public IListTypesItem getLastActualItemExceptFooter() {
        IListTypesItem item = null;
        if (mData != null && mData.size() > 0) {
            // Walks back from the end, skipping null entries and footer items: for [A, B, footer]
            // it returns B, and it returns null for an empty list or one holding only those.
            for (int i = mData.size() - 1; i >= 0; i--) {
                item = mData.get(i);
                if (item == null || item instanceof ListLoadingFooterItem) {
                    item = null;
                    continue;
                } else {
                    break;
                }
            }
        }
        return item;
    }

    @Override
    public void addMore(List<IListTypesItem> data) {
        // A null or empty page changes nothing, so the footer stays in place with its current
        // state.
        if (data != null && data.size() > 0) {
            //must remove the footer before add more.
            removeLoadingFooterIfExist();
            // The footer is not put back here; the caller must call addLoadingFooterIfNeedy again
            // after the new rows.
            super.addMore(data);
        }
    }

    private boolean hasLoadingFooter() {
        return getPositionByItem(mListLoadingFooterItem) != -1;
    }

    public void addLoadingFooterIfNeedy() {
        addLoadingFooterIfNeedy(false);
    }

    public void addLoadingFooterIfNeedy(boolean autoLoadingMore) {
        // Locks the footer item, the same lock removeLoadingFooterIfExist takes, so this
        // check-then-add and a removal do not interleave.
        synchronized (mListLoadingFooterItem) {
            // A mode change swaps the footer's texts and refreshes even when the footer is already
            // shown.
            if (mAutoLoadingMore != autoLoadingMore) {
                mAutoLoadingMore = autoLoadingMore;
                if (autoLoadingMore) {
                    mListLoadingFooterItem.setTextsAuto();
                } else {
                    mListLoadingFooterItem.setTextsAntiAuto();
                }
                notifyDataSetChanged();
            }

            // The footer is re-added at the end in IDEL state; addOne already refreshes, and one
            // more refresh is posted to run later on the handler's thread.
            if (!hasLoadingFooter() && preparedForNextFooter()) {
                mListLoadingFooterItem.setState(ListLoadingFooterItem.State.IDEL);
                addOne(mListLoadingFooterItem);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Stored on the item and applied as padding by the holder at its next bind; no refresh is
     * triggered here.
     */
    public void setLoaddingFooterMarginTop(int topMargin) {
        mListLoadingFooterItem.mTopMargin = topMargin;
    }

    public void setLoaddingFooterMarginBottom(int bottomMargin) {
        mListLoadingFooterItem.mBottomMargin = bottomMargin;
    }

    /**
     * Manual mode always allows the footer. In auto mode it is allowed only when the last real
     * item changed since the latest load: at the start both are null, so an empty list gets no
     * auto footer, and a list still ending at the same item does not get it back, so the automatic
     * load does not repeat.
     */
    private boolean preparedForNextFooter() {
        //only can add one if it doesn't equals to previous one
        return !mAutoLoadingMore || getLastActualItemExceptFooter() != mLastActualItemExceptFooter;
    }

    /**
     * The removal happens at once, so hasLoadingFooter is false as soon as this returns.
     */
    public void removeLoadingFooterIfExist() {
        synchronized (mListLoadingFooterItem) {
            if (hasLoadingFooter()) {
                removeDataByPostion(getPositionByItem(mListLoadingFooterItem));
            }
        }
    }

    public void setLoadingFooterDone() {
        // CLOSE keeps performLoading from starting until resetLoaddingFooter runs or the footer is
        // re-added in IDEL state.
        mListLoadingFooterItem.setState(ListLoadingFooterItem.State.CLOSE);
        notifyDataSetChanged();
    }

    public void setLoadingFooterError() {
        // ERROR shows the error text and still lets a tap or an auto-mode bind start another load.
        mListLoadingFooterItem.setState(ListLoadingFooterItem.State.ERROR);
        notifyDataSetChanged();
    }

    public void resetLoaddingFooter() {
        mListLoadingFooterItem.setState(ListLoadingFooterItem.State.IDEL);
        notifyDataSetChanged();
    }

    public void setLoadingFooterClickListener(LoadingFooterClickListener loadingFooterClickListener) {
        mLoadingFooterClickListener = loadingFooterClickListener;
    }


    public interface LoadingFooterClickListener {
        void onLoadingFooterClick(View convertView, IListTypesItem lastActualItemExceptFooter, ListLoadingFooterItem loadingFooterItem);
    }

    @Override
    public int getDataSize() {
        // Counts only real rows; getCount still includes the footer, so getView positions can
        // reach it.
        return hasLoadingFooter() ? (super.getDataSize() - 1) : super.getDataSize();
    }
}
