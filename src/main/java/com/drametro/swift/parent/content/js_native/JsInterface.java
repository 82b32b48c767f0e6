/*
 * Base class for native objects exposed to page JavaScript. init binds the object to a JsContext
 * and then runs the onInitialized hook. The helpers read the host activity or fragment and call
 * back into the page through that context. Before init, the getters return null and
 * executeJsRemote only logs.
 */
package com.drametro.swift.parent.content.js_native;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

public abstract class JsInterface {
    private static final String TAG = "JsInterface";
    private JsContext mJsContext;

    /**
     * A null context throws, and the message names the concrete class. JsLoadManager calls this
     * right after construction.
     */
    public void init(JsContext jsContext) {
        if (jsContext == null) {
            throw new NullPointerException("js context is null for [" + getClass().getName() + "]");
        }

        this.mJsContext = jsContext;
        // The hook runs after the field is set, so a subclass can already use the helpers inside
        // it.
        onInitialized(jsContext);
    }

    protected void onInitialized(@NonNull JsContext jsContext_inner) {
    }

    /**
     * ----------------------------------------- 工具
     * --------------------------------------------
     */
    protected Context getNativeContext() {
        return mJsContext == null ? null : mJsContext.getNativeContext();
    }

    protected Activity getNativeActivity() {
        return mJsContext == null ? null : mJsContext.getNativeActivity();
    }

    protected Fragment getNativeFragment() {
        return mJsContext == null ? null : mJsContext.getNativeFragment();
    }

    protected void executeJsRemote(final String funcName) {
        executeJsRemote(funcName, null, false);
    }

    protected void executeJsRemote(final String funcName, final Object params) {
        executeJsRemote(funcName, params, false);
    }

    protected void executeJsRemote(final String funcName, final Object params, final boolean
            isParamObject) {
        Log.d(TAG,
                "executeJsRemote() called with: funcName = [" + funcName + "], params = [" + params
                        + "]," +
                        " isParamObject = [" + isParamObject + "]");

        // Calls made before init are logged and then dropped.
        if (this.mJsContext != null) {
            this.mJsContext.executeJsRemote(funcName, params, isParamObject);
        }
    }


    protected boolean healthy() {
        return mJsContext.healthy();
    }

}
