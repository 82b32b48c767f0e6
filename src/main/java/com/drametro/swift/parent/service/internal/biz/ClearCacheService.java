/*
 * Declares asynchronous clearing of cached images, reporting success or failure through the
 * callback.
 */
package com.drametro.swift.parent.service.internal.biz;

import android.content.Context;
import android.drametro.core.content.AppCallback;

public interface ClearCacheService {
    public void doClearImageCache(Context context, AppCallback<Void> callback);
}
