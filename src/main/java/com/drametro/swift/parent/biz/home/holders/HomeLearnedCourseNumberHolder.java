/*
 * Binds a row showing a kid's name and a course count from a HomeLearnedCourseNumberItem: init
 * caches the two text views and set fills them on each bind.
 */
package com.drametro.swift.parent.biz.home.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.models.HomeLearnedCourseNumberItem;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

/**
 * Shows how many courses the kid has, above the learned cards of a paid kid.
 */
public class HomeLearnedCourseNumberHolder implements IListTypesViewHolder {

    private TextView mKidNameText;
    private TextView mNumberText;

    @Override
    public void init(View convertView) {
        mKidNameText = (TextView) convertView.findViewById(R.id.home_new_course_number_kid_name);
        mNumberText = (TextView) convertView.findViewById(R.id.home_new_course_number_count);
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        // Any other item type, and null, fails this check and leaves the recycled views showing
        // whatever they showed before.
        if (HomeLearnedCourseNumberItem.class.isInstance(item)) {
            HomeLearnedCourseNumberItem numberItem = (HomeLearnedCourseNumberItem) item;
            mKidNameText.setText(numberItem.getKidName());
            // The number is turned into a string first, because an int passed straight to setText
            // would be taken as a string resource id.
            mNumberText.setText(String.valueOf(numberItem.getNumber()));
        }
    }
}
