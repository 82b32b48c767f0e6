/*
 * A plain row item with an id, a name, an upperLevel string and a has_sub flag, shown in a
 * multi-type list through the type ordinal and layout it reports. Setters fill it, and toString
 * prints every field for logs.
 */
package com.drametro.swift.parent.biz.personal.bean;

import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;

public class LocalNextLevelBean implements I_MultiTypesItem {
    private String id;

    private String name;

    private String upperLevel;

    /**
     * Read through isHas_sub; the flag is stored as set and is not derived from any other field.
     */
    private boolean has_sub;

    public boolean isHas_sub() {
        return has_sub;
    }

    public void setHas_sub(boolean has_sub) {
        this.has_sub = has_sub;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUpperLevel() {
        return upperLevel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpperLevel(String upperLevel) {
        this.upperLevel = upperLevel;
    }


    @Override
    public int getMultiType() {
        return MessageTypeEnum.LOCALAREASECONDLEVEL.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_set_localarea;
    }

    @Override
    public String toString() {
        return "LocalNextLevelBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", upperLevel='" + upperLevel + '\'' +
                ", has_sub=" + has_sub +
                '}';
    }
}
