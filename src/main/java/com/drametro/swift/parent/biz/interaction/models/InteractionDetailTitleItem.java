package com.drametro.swift.parent.biz.interaction.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

/**
 * Title row of an activity detail, view type TITLE. Gson fills it from the "activity" object,
 * whose content blocks become the rows below it.
 */
public class InteractionDetailTitleItem implements IListTypesItem {

    private String title;
    private InteractionDetailContent[] content;

    @Override
    public int getMultiType() {
        return InteractionDetailType.TITLE.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_interaction_detail_title;
    }

    public String getTitle() {
        return title;
    }

    public InteractionDetailContent[] getContent() {
        return content;
    }
}
