/*
 * Row model for the area list: an id, a name and two flags, have_sub and has_selected.
 * getMultiType reports the ordinal of MessageTypeEnum.LOCALAREATYPE, and getLayouts reports the
 * item_set_localarea layout.
 */
package com.drametro.swift.parent.biz.personal.bean;

import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;

/**
 * First-level (province) row of the area picker: whether it is the saved one and whether it has a
 * next level.
 */
public class LocalAreaBean implements I_MultiTypesItem {
    private String id;

    private String name;

    private boolean have_sub;

    private boolean has_selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHave_sub() {
        return have_sub;
    }

    public void setHave_sub(boolean have_sub) {
        this.have_sub = have_sub;
    }

    public boolean isHas_selected() {
        return has_selected;
    }

    public void setHas_selected(boolean has_selected) {
        this.has_selected = has_selected;
    }

    @Override
    public int getMultiType() {
        // The ordinal depends on where the constant is declared, so reordering MessageTypeEnum, or
        // inserting a constant before this one, changes the type this row reports.
        return MessageTypeEnum.LOCALAREATYPE.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_set_localarea;
    }
}
