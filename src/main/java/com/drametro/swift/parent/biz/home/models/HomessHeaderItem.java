/*
 * Carries no data and only gives the home list a view type and the kid-profile header layout.
 */
package com.drametro.swift.parent.biz.home.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class HomessHeaderItem implements IListTypesItem {


    public HomessHeaderItem() {
    }
    @Override
    public int getMultiType() {
        // Literal 0 rather than an enum ordinal, so it equals whichever EHomessItemType constant
        // is declared first.
        return 0;
    }

    @Override
    public int getLayouts() {
        return R.layout.item_homess_header_kid_profile;
    }


}
