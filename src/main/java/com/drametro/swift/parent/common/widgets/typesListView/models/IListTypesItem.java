/*
 * List entry contract: a view-type id plus the layout resource to inflate.
 */
package com.drametro.swift.parent.common.widgets.typesListView.models;

public interface IListTypesItem {
    int getMultiType();
    int getLayouts();
}
