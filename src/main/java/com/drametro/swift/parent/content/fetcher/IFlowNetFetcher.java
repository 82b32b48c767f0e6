/*
 * Contract for a server fetch of one flow class, given size, kid id, an optional URL and key, and
 * an IFlowDBFetcher. It reports through an AppCallback.
 */
package com.drametro.swift.parent.content.fetcher;

import android.drametro.core.content.AppCallback;

import com.drametro.swift.parent.combeans.flowbeans.entitis.AbsCachedFlowModel;

import java.util.List;

public interface IFlowNetFetcher {
    <T extends AbsCachedFlowModel> void fetchFromServer(final Class<T> cls, final String urlOfServer, final String
            keyOfData, final int size,
                                                        String kidId, IFlowDBFetcher dbFetcher, final
                                                        AppCallback<List<T>> callback);
}
