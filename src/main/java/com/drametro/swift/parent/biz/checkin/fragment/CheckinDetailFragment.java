/*
 * List page that shows seven default-built CheckinDetailItem rows, which it adds when it is
 * created, with pull-to-refresh turned off. Every row, whatever its type, gets a new
 * CheckinDetailHolder that is tied to this fragment's adapter. The refresh, load-more and JSON
 * parsing hooks leave the list as it is.
 */
package com.drametro.swift.parent.biz.checkin.fragment;

import android.app.Activity;
import android.drametro.core.app.fragments.BaseListFragment;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;

import com.drametro.swift.parent.biz.checkin.holder.CheckinDetailHolder;
import com.drametro.swift.parent.biz.checkin.item.CheckinDetailItem;

import java.util.ArrayList;
import java.util.List;

public class CheckinDetailFragment extends BaseListFragment {
    /**
     * This field holds the rows passed to the adapter in doCreate.
     */
    List<I_MultiTypesItem> items = new ArrayList<>();
    @Override
    protected String getCacheKey() {
        // The cache key is the class name, so all instances of this fragment share one cache
        // entry.
        return CheckinDetailFragment.class.getName();
    }

    @Override
    protected void onRefresh(I_MultiTypesItem topItem, int sourceType) {
    }

    @Override
    protected void onLoadingMore(I_MultiTypesItem bottomItem, int sourceType) {
    }

    @Override
    protected List<I_MultiTypesItem> parseJson(List<String> datas) {
        return null;
    }

    @Override
    public I_MultiTypesViewHolder getViewHolderByMultiType(Activity holdingActivity, int multiType) {
        // multiType is ignored, which matches the one type reported by getTypeCount.
        return new CheckinDetailHolder(getAdapter());
    }

    @Override
    public int getTypeCount() {
        return 1;
    }

    @Override
    protected void doCreate() {
        super.doCreate();
        // Refresh is turned off before the rows are added, so only the seven local rows fill the
        // list.
        setEnableRefresh(false);
        items.add(new CheckinDetailItem());
        items.add(new CheckinDetailItem());
        items.add(new CheckinDetailItem());
        items.add(new CheckinDetailItem());
        items.add(new CheckinDetailItem());
        items.add(new CheckinDetailItem());
        items.add(new CheckinDetailItem());
        addMoreToAdapter(items);
    }
}
