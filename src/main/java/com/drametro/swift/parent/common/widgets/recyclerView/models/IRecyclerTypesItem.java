/*
 * Lets a recycler item report its integer type through getMultiType.
 */
package com.drametro.swift.parent.common.widgets.recyclerView.models;

/**
 * Package com.drametro.swift.parent.common.widgets.recyclerView.models
 */
public interface IRecyclerTypesItem {
	int getMultiType();
}
