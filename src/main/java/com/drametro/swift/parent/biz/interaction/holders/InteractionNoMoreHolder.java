/*
 * Holder for a row whose layout needs no binding. Both init and set are empty, so the row shows
 * its inflated layout unchanged, whatever item is passed.
 */
package com.drametro.swift.parent.biz.interaction.holders;

import android.content.Context;
import android.view.View;

import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class InteractionNoMoreHolder implements IListTypesViewHolder {
    @Override
    public void init(View convertView) {

    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {

    }
}
