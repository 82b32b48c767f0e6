/*
 * Contract for a row's view holder: init runs once when a row view is inflated, to look up its
 * child views, and set runs on every bind with the item, its position and the row count.
 */
package com.drametro.swift.parent.common.widgets.typesListView.holders;

import android.content.Context;
import android.view.View;

import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public interface IListTypesViewHolder {
    void init(View areaView);

    void set(ListTypesAdapter multipleTypesAdapter, Context ctx, View v, IListTypesItem modal, int pos, int count);
}
