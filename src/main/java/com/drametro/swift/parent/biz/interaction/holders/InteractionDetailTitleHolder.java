/*
 * Binds a title row in a multi-type list: init caches the name TextView from the row layout, and
 * set writes the title of a title item into it.
 */
package com.drametro.swift.parent.biz.interaction.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailTitleItem;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class InteractionDetailTitleHolder implements IListTypesViewHolder {
    private TextView mTvName;

    @Override
    public void init(View convertView) {
        mTvName = (TextView)convertView.findViewById(R.id.tv_interaction_detail_title_name);
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        if (InteractionDetailTitleItem.class.isInstance(item)) {
            // The cast is made only after the isInstance check above, so any other item type
            // passes through set without changing the view.
            InteractionDetailTitleItem titleItem = (InteractionDetailTitleItem) item;
            mTvName.setText(titleItem.getTitle());
        }
    }
}
