/*
 * Adds conversion of an indexable model into a CachedFlow database row.
 */
package com.drametro.swift.parent.combeans.flowbeans;

import android.drametro.core.db.CachedFlow;

public interface IFlowCacheable extends IFlowIndexable {
    public CachedFlow toCachedFlow();
}
