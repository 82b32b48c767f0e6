package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.HAppCallback;

/**
 * Homework queries. Both methods hand the raw JSON text to the callback, and the implementation
 * fills client_type itself, so callers do not pass it.
 */
public interface HomeworkService {
    /**
     * 获取家庭作业详情接口
     *
     * @param ctx
     * @param auth_token
     * @param session_id
     * @param id
     * @param size
     * @param time
     * @param callback
     */
    void getHomeworkDetail(Context ctx, String auth_token, String session_id, String
            id, int size, long time, HAppCallback<String> callback);

    /**
     * 下拉作业列表
     *
     * @param ctx
     * @param auth_token
     * @param size
     * @param timestamp
     * @param direction
     * @param anchor_timestamp
     * @param callback
     */
    void requestHomeworkListFromPull(Context ctx, String auth_token, int size, long timestamp, String direction, String
            anchor_timestamp, HAppCallback<String> callback);

}
