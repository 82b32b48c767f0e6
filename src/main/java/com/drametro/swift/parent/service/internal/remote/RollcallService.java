package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.HAppCallback;

/**
 * 签到相关的Service
 */
public interface RollcallService {

    /**
     * 下拉签到数据
     *
     * @param timestamp 限制从什么时候开始拉取
     * @param size      拉取消息条数限制
     */
    void requestParentPullList(Context context, String authToken, long timestamp, int size, int queryForward, HAppCallback<String> callback);

}
