package com.drametro.swift.parent.content;

import android.drametro.core.content.AppCallback;

/**
 * Sends GET/POST requests that block their own repeats: while a request is on its way, the same
 * request (method, url and parameters) is not sent again. release() drops the answers of the
 * cancelable requests still on their way.
 */
public interface IBlockingRequestor {

    void blockingGet(String url, String[][] parameters, AppCallback<String> callback, boolean cancelable);

    void blockingPost(String url, String[][] parameters, AppCallback<String> callback, boolean cancelable);

    void release();
}
