/*
 * A list item that carries a count and selects the homework detail count-label row layout, with
 * its view type taken from the ordinal of EHomeworkListType.D_COUNT_LABEL_TYPE.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis.homework;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class FMHomework_CountLabel implements IListTypesItem {

    public int count;

    public FMHomework_CountLabel(int count) {
        super();
        this.count = count;
    }

    @Override
    public int getMultiType() {
        return EHomeworkListType.D_COUNT_LABEL_TYPE.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_homework_detail_count_label;
    }
}
