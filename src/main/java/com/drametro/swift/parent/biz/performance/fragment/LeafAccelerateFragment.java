/*
 * Shows a paged list of FMLeafAccelerate entries in the refreshable list from
 * BaseRefreshListFragment, with one view holder type and dividers of height 12. A refresh fetches
 * 10 items from offset 0 through FlowDataFetcher. A load-more fetches 10 items starting at the
 * timestamp of the item the base class passes in, and no kid id is sent with either request. Each
 * fetch callback turns its result into a CompleteState and passes the converted items to
 * setAdapterData together with the refresh flag.
 */
package com.drametro.swift.parent.biz.performance.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.drametro.core.common.utils.CheckUtils;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.performance.holder.LeafAccelerateHolder;
import com.drametro.swift.parent.combeans.flowbeans.entitis.behavior.FMLeafAccelerate;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.fetcher.FlowDataCallback;
import com.drametro.swift.parent.content.fetcher.FlowDataFetcher;
import com.drametro.swift.parent.net.EmptyResultError;

import java.util.ArrayList;
import java.util.List;

public class LeafAccelerateFragment extends BaseRefreshListFragment {

    private static final String TAG = LeafAccelerateFragment.class.getSimpleName();

    @Override
    protected void doCreate() {
        super.doCreate();
//        开启添加分割线，并设置分割线高度
        setListViewDividerHeigh(12);
    }

    @Override
    protected void onRefresh(IListTypesItem refreshingItem, int moreNumber) {
        refreshData();
    }

    @Override
    protected void onLoadingMore(IListTypesItem loadingMoreItem, int moreNumber) {
        if (loadingMoreItem != null) {
            // A null item, or one that is not an FMLeafAccelerate, starts no load; otherwise the
            // item's timestamp becomes the offset for the next 10-item page.
            if (loadingMoreItem instanceof FMLeafAccelerate) {
                FMLeafAccelerate item = (FMLeafAccelerate) loadingMoreItem;
                long curOffset = item.getTimestamp();
                loadMoreData(curOffset);
            }
        }
    }

    @Override
    public IListTypesViewHolder getViewHolderByMultiType(Activity act, int multiTypeIndex) {
        return new LeafAccelerateHolder();
    }

    @Override
    public int getTypeCount() {
        return 1;
    }


    private void refreshData() {
        loadData(0, 10);
    }

    private void loadMoreData(long offset) {
        loadData(offset, 10);
    }

    private void loadData(long offset, int limit) {
        // Offset 0 is what marks a refresh, so a load-more from an item whose timestamp is 0 is
        // treated as a refresh.
        final boolean isRefresh = offset == 0;
        FlowDataFetcher.loadFlow(FMLeafAccelerate.class, offset, limit, new FlowDataCallback<List<FMLeafAccelerate>>() {
            @Override
            public void onLoadFinish(List<FMLeafAccelerate> fMLeafAccelerates) {
                // A null or empty result counts as EMPTY, and the adapter still receives a
                // non-null list, which may be empty.
                setAdapterData(!CheckUtils.isEmptyList(fMLeafAccelerates) ? CompleteState.SUCCESS : CompleteState.EMPTY, getiListTypesItems(fMLeafAccelerates), isRefresh);
            }

            @Override
            public void onLoadSnip(List<FMLeafAccelerate> FMLeafAccelerates) {
                setAdapterData(CompleteState.SNIP, getiListTypesItems(FMLeafAccelerates), isRefresh);
            }

            @Override
            public void onLoadError(Exception e) {
                // EmptyResultError maps to EMPTY and every other exception maps to ERROR; no items
                // are passed on failure.
                setAdapterData(EmptyResultError.class.isInstance(e) ? CompleteState.EMPTY : CompleteState.ERROR,
                        isRefresh);
            }
        });
    }

    @NonNull
    private List<IListTypesItem> getiListTypesItems(List<FMLeafAccelerate> FMLeafAccelerates) {
        List<IListTypesItem> data = new ArrayList<>();
        if(FMLeafAccelerates!=null) {
            for (FMLeafAccelerate FMLeafAccelerate : FMLeafAccelerates) {
                data.add(FMLeafAccelerate);
            }
        }
        return data;
    }

    @Override
    protected View onCreateEmptyView() {
        CharSequence emptyText = onCreateEmptyText();
        TextView text = new TextView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        text.setLayoutParams(params);
        text.setText(emptyText);
        text.setTextColor(Color.parseColor("#333333"));
        text.setTextSize(16);
        // Gravity 17 is Gravity.CENTER and the -1 layout params are MATCH_PARENT, so the message
        // fills the list area and is centered.
        text.setGravity(17);
        return text;
    }
    
    protected CharSequence onCreateEmptyText() {
        String firstLine = getString(R.string.good_child);
        // The text is the single string resource followed by two newlines, with no spans set, so
        // all of it renders at the plain 16sp size.
        SpannableString span = new SpannableString(firstLine + "\n\n");
        return span;
    }
}
