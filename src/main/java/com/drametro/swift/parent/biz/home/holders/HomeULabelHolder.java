/*
 * Shows a single refresh-time label: set copies the item's utime field into a text view it looks
 * up in the row on each call, since init stores nothing.
 */
package com.drametro.swift.parent.biz.home.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.models.HomeULabelItem;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class HomeULabelHolder implements IListTypesViewHolder {

    @Override
    public void init(View convertView) {

    }

    @Override
    public void set(ListTypesAdapter adapter, final Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        // A null item or any other item type leaves the label unchanged.
        if (item != null && HomeULabelItem.class.isInstance(item)) {
            HomeULabelItem model = (HomeULabelItem) item;
            TextView textView = (TextView) convertView.findViewById(R.id.home_new_show_refresh_time);
            textView.setText(model.utime);
        }
    }
}
