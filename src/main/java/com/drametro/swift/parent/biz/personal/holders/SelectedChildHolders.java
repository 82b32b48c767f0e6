/*
 * Binds one child row that shows the child's name; tapping it opens ChildPersonalInfoActivity for
 * that child's id, with the hosting SelectedChildActivity as the launcher.
 */
package com.drametro.swift.parent.biz.personal.holders;

import android.content.Context;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.personal.activities.ChildPersonalInfoActivity;
import com.drametro.swift.parent.biz.personal.activities.SelectedChildActivity;
import com.drametro.swift.parent.biz.personal.models.ChildModel;

public class SelectedChildHolders implements I_MultiTypesViewHolder {

    private TextView hShowChildName;
    @Override
    public void init(View view) {
        hShowChildName = (TextView) view.findViewById(R.id.show_child_name);
        // Fixes the row at full width and 48dp tall, converted to pixels for the screen density;
        // AbsListView.LayoutParams is the type a list view expects on its children.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(view.getContext(),48)
        );
        view.setLayoutParams(lp);
    }

    @Override
    public void set(final Context context, View view, I_MultiTypesItem multiTypesItem, int callbackID,int position) {
        // Held as a final local, so each listener keeps the item from its own bind. The context
        // cast runs only on click and needs a SelectedChildActivity host.
        final ChildModel cModel = (ChildModel) multiTypesItem;
        hShowChildName.setText(cModel.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildPersonalInfoActivity.launchActivityString((SelectedChildActivity) context,cModel.getId());
            }
        });
    }
}
