/*
 * A list row that always uses the item_checkin_detail layout and carries the expended flag that
 * CheckinDetailHolder reads and flips.
 */
package com.drametro.swift.parent.biz.checkin.item;

import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;

import com.drametro.swift.parent.R;

public class CheckinDetailItem implements I_MultiTypesItem {
    /** Whether this row shows its detail; starts collapsed. */
    public boolean expended;

    @Override
    public int getMultiType() {
        // Every instance reports type 0, so all of them share one holder kind.
        return 0;
    }

    @Override
    public int getLayouts() {
        return R.layout.item_checkin_detail;
    }
}
