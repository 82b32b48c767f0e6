/*
 * Receives flow-load results: optional cache hooks, then a required finish or error callback.
 */
package com.drametro.swift.parent.content.fetcher;

public abstract class FlowDataCallback<T> {

    public void onUpdateDatabase(T data) {
    }

    public void onLoadSnip(T data) {
    }

    public abstract void onLoadFinish(T data);

    public abstract void onLoadError(Exception e);

}
