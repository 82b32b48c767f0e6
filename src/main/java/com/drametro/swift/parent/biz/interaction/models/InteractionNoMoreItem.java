/*
 * Payload-free end-of-list row; its view type is InteractionType.NO_MORE's ordinal, 2, not an
 * InteractionDetailType value.
 */
package com.drametro.swift.parent.biz.interaction.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class InteractionNoMoreItem implements IListTypesItem {

    @Override
    public int getMultiType() {
        return InteractionType.NO_MORE.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_interaction_nomore;
    }
}
