/*
 * Data-free filler row; it reports the EMTPY multi type, ordinal 0, which getHomessHolderByType
 * maps to HomessEmptyHolder.
 */
package com.drametro.swift.parent.biz.home.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

/**
 * 首页 - 空白 item 。
 *
 */
public class HomessEmptyItem implements IListTypesItem {
    @Override
    public int getMultiType() {
        return EHomessItemType.EMTPY.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_homess_empty;
    }
}
