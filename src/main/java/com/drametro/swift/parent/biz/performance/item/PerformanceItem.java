/*
 * List item with a fixed view type of 0 and the fr_otherparent_personal layout; it carries no data
 * of its own.
 */
package com.drametro.swift.parent.biz.performance.item;

import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;

import com.drametro.swift.parent.R;

public class PerformanceItem implements I_MultiTypesItem {

    @Override
    public int getMultiType() {
        return 0;
    }

    @Override
    public int getLayouts() {
        return R.layout.fr_otherparent_personal;
    }

}
