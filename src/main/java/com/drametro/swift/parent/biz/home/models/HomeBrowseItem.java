/*
 * Row model with no data of its own; it reports the ITEM multi type of HomeNewItemType and the
 * browse layout resource.
 */
package com.drametro.swift.parent.biz.home.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class HomeBrowseItem implements IListTypesItem {
    @Override
    public int getMultiType() {
        return HomeNewItemType.ITEM.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_home_browse;
    }
}
