/*
 * Binds a plain-text row in a multi-type list: init caches the TextView, and set copies the item's
 * content into it when the item is a text item.
 */
package com.drametro.swift.parent.biz.interaction.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailTextItem;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class InteractionDetailTextHolder implements IListTypesViewHolder {
    private TextView mTvText;

    @Override
    public void init(View convertView) {
        mTvText = (TextView)convertView.findViewById(R.id.tv_interaction_detail_text);
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        if (InteractionDetailTextItem.class.isInstance(item)) {
            // Only the text is touched, so a recycled view shows the latest text item's content,
            // and a non-text item leaves the previous text in place.
            mTvText.setText(((InteractionDetailTextItem) item).getContent());
        }
    }
}
