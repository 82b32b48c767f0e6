/*
 * Holds the picture of one picture block, typed PIC for the detail list adapter.
 */
package com.drametro.swift.parent.biz.interaction.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

/**
 * Picture block of an activity detail, view type PIC.
 */
public class InteractionDetailPicItem implements IListTypesItem {

    private String pic;

    @Override
    public int getMultiType() {
        return InteractionDetailType.PIC.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_interaction_detail_pic;
    }

    public String getPic() {
        return pic;
    }

    /**
     * With only the implicit constructor, pic stays null until this setter runs.
     */
    public void setPic(String pic) {
        this.pic = pic;
    }
}
