/*
 * A placeholder row holder: both init and set do nothing, so the row shows whatever its layout
 * defines.
 */
package com.drametro.swift.parent.biz.home.holders;

import android.content.Context;
import android.view.View;

import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class HomessEmptyHolder implements IListTypesViewHolder {
    @Override
    public void init(View convertView) {

    }

    /**
     * Binding does nothing, so the item, position and size are ignored.
     */
    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {

    }
}
