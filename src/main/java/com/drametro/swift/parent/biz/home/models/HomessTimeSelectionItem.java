/*
 * Models a date divider row in the home list, holding a display date, a type string and an
 * optional semester range, plus a headerMode flag set only through its setter. It always reports
 * the DATE view type and the time-selection layout.
 */
package com.drametro.swift.parent.biz.home.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class HomessTimeSelectionItem implements IListTypesItem {

    private String date;
    private String type;
    /**
     * Null when the source JSON has no semester key, as with the plain sample divider.
     */
    private String semester;
    private boolean headerMode;

    public boolean isHeaderMode() {
        return headerMode;
    }

    public void setHeaderMode(boolean headerMode) {
        this.headerMode = headerMode;
    }

    @Override
    public int getMultiType() {
        return EHomessItemType.DATE.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_homess_time_selection;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getSemester() {
        return semester;
    }
}
