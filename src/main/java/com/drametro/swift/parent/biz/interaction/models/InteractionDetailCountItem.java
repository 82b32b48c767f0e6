/*
 * List row carrying only a participation count, shown with the count item layout under COUNT's
 * ordinal, 5, as its view type.
 */
package com.drametro.swift.parent.biz.interaction.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class InteractionDetailCountItem implements IListTypesItem {

    private int participation_count;

    public int getParticipation_count() {
        return participation_count;
    }

    public void setParticipation_count(int participation_count) {
        this.participation_count = participation_count;
    }

    @Override
    public int getMultiType() {
        return InteractionDetailType.COUNT.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_interaction_detail_count;
    }
}
