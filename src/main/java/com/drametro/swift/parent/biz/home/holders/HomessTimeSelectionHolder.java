/*
 * Binds a date separator in the timeline: the date text is always shown, and a semester node
 * appears only when the item has a semester name. init caches the views and must run before set.
 */
package com.drametro.swift.parent.biz.home.holders;

import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.models.HomessTimeSelectionItem;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class HomessTimeSelectionHolder implements IListTypesViewHolder {
    private TextView mTextTimeActual;
    private TextView mTextTimeNode;
    private View mTimeNode;
    private int mPT;
    private int mPTN;
    @Override
    public void init(View convertView) {
        mTimeNode = convertView.findViewById(R.id.layout_date_node);
        mTextTimeNode = (TextView) convertView.findViewById(R.id.text_date_node);
        mTextTimeActual = (TextView) convertView.findViewById(R.id.text_time_actaul);
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        // A null item or any other item type leaves the row unchanged.
        if (HomessTimeSelectionItem.class.isInstance(item)) {
            HomessTimeSelectionItem selectionItem = (HomessTimeSelectionItem) item;
            mTextTimeActual.setText(selectionItem.getDate());
            mTextTimeNode.setText(selectionItem.getSemester());
            // The semester text is written before the visibility check, so an empty semester also
            // clears the old text while the node is hidden.
            mTimeNode.setVisibility(StringUtils.isNotEmpty(selectionItem.getSemester())? View.VISIBLE : View.GONE);
        }
    }
}
