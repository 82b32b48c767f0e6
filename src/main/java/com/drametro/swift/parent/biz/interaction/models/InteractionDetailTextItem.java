/*
 * Holds the text of one text block, typed TEXT for the detail list adapter.
 */
package com.drametro.swift.parent.biz.interaction.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

/**
 * Text block of an activity detail, view type TEXT.
 */
public class InteractionDetailTextItem implements IListTypesItem {

    private String content;

    @Override
    public int getMultiType() {
        return InteractionDetailType.TEXT.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_interaction_detail_text;
    }

    public String getContent() {
        return content;
    }

    /**
     * content stays null until this setter runs, since the class has only the implicit
     * constructor.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
