/*
 * Contract for a paged database read of one flow class, filtered by kid id.
 */
package com.drametro.swift.parent.content.fetcher;

import com.drametro.swift.parent.combeans.flowbeans.entitis.AbsCachedFlowModel;

import java.util.List;

public interface IFlowDBFetcher {
    <T extends AbsCachedFlowModel> List<T> fetchFromDB(final Class<T> cls, final String kidId, final long timestamp, final int size);
}
