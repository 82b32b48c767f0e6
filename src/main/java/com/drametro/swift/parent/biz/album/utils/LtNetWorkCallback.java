package com.drametro.swift.parent.biz.album.utils;

/**
 * Per-file result callbacks. They may be invoked off the main thread.
 */
public interface LtNetWorkCallback {
    /**
     * @param path 成功的文件路径
     * @param data 响应的数据
     */
    void onProgress(String path, String data);

    /**
     * @param path 失败的文件路径
     * @param data 错误信息
     */
    void errorCallback(String path, String data);

    /**
     * Called once after the last path succeeds, never after an error.
     */
    void onFinished();
}
