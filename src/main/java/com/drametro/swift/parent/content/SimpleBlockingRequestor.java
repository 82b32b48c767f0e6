/*
 * Keeps one entry per request in flight in mRunning, keyed by method, url and parameters;
 * request(), release() and finish() share it under the object's lock. request() refuses a key
 * already present; otherwise it stores a Running and sends the call through HttpClientProxy with a
 * wrapped callback. The wrapper's finish() frees the key and says whether to pass the answer on.
 * release() marks and cancels only the cancelable entries.
 */
package com.drametro.swift.parent.content;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.HttpClientProxy;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * {@link IBlockingRequestor} over the app's HttpClientProxy. The tag names the owner in the log.
 * A released (cancelled) request's callback is never called.
 */
public class SimpleBlockingRequestor implements IBlockingRequestor {

    private final String mTag;
    /**
     * Entries are put here by request() and removed by finish() or release().
     */
    private final HashMap<String, Running> mRunning = new HashMap<>();

    public SimpleBlockingRequestor(String tag) {
        mTag = tag;
    }

    @Override
    public void blockingGet(String url, String[][] parameters, AppCallback<String> callback, boolean cancelable) {
        request(false, url, parameters, callback, cancelable);
    }

    @Override
    public void blockingPost(String url, String[][] parameters, AppCallback<String> callback, boolean cancelable) {
        request(true, url, parameters, callback, cancelable);
    }

    @Override
    public synchronized void release() {
        // Non-cancelable entries stay, so their repeats remain blocked and their callbacks still
        // run when they answer.
        Iterator<Map.Entry<String, Running>> it = mRunning.entrySet().iterator();
        while (it.hasNext()) {
            Running running = it.next().getValue();
            if (running.cancelable) {
                running.released = true;
                if (running.request != null) {
                    running.request.cancel();
                }
                it.remove();
            }
        }
    }

    private synchronized void request(boolean post, String url, String[][] parameters, final AppCallback<String> callback, boolean cancelable) {
        final String key = makeKey(post, url, parameters);
        if (mRunning.containsKey(key)) {
            LogHelper.d(mTag, "blocked, still on its way: " + key);
            // The repeat is dropped, and its callback is never called.
            return;
        }
        final Running running = new Running(cancelable);
        mRunning.put(key, running);
        AppCallback<String> wrapper = new AppCallback<String>() {
            @Override
            public void onError(Exception exception) {
                if (finish(key, running) && callback != null) {
                    callback.onError(exception);
                }
            }

            @Override
            public void callback(String result) {
                if (finish(key, running) && callback != null) {
                    callback.callback(result);
                }
            }
        };
        HttpClientProxy proxy = new HttpClientProxy(url);
        Request request = post ? proxy.doPostJson(BaseAppCtx.getBaseInstance(), parameters, wrapper)
                : proxy.doGetJson(BaseAppCtx.getBaseInstance(), parameters, wrapper);
        if (!running.released) {
            // Stored so that release() can cancel the call in flight.
            running.request = request;
        }
    }

    /**
     * Returns whether the answer still goes to the caller (the request was not released).
     */
    private synchronized boolean finish(String key, Running running) {
        // The identity check leaves the map alone when release() has already removed this entry
        // and a newer request with the same key now holds the slot; that newer one keeps blocking
        // its repeats.
        if (mRunning.get(key) == running) {
            mRunning.remove(key);
        }
        return !running.released;
    }

    private static String makeKey(boolean post, String url, String[][] parameters) {
        // For POST "u" with parameters {{"a","1"}} the key is "POST u&a=1=". A null pair adds only
        // "&", and null parameters give "POST u".
        StringBuilder sb = new StringBuilder(post ? "POST " : "GET ").append(url);
        if (parameters != null) {
            for (String[] pair : parameters) {
                sb.append('&');
                if (pair != null) {
                    for (String s : pair) {
                        sb.append(s).append('=');
                    }
                }
            }
        }
        return sb.toString();
    }

    private static class Running {
        final boolean cancelable;
        Request request;
        boolean released;

        Running(boolean cancelable) {
            this.cancelable = cancelable;
        }
    }
}
