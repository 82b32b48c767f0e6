package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.HAppCallback;

/**
 * System notice calls. The ACK and read calls put their id into the URL path rather than the form
 * fields. getNoticeList pages from last_message_time, and its numeric arguments are sent as
 * decimal strings.
 */
public interface NoticeServcie {

    /**
     * 执行系统消息的confirm（ACK）接口
     * @param ctx
     * @param auth_token
     * @param session_id
     * @param notice_ids
     * @param callback
     */
    public void noticeACK(Context ctx, String auth_token, String session_id,String notice_ids, HAppCallback<String> callback);

    /**
     * 执行系统消息通知已读请求
     * @param ctx
     * @param auth_token
     * @param session_id
     * @param notice_id
     * @param callback
     */
    public void noticeHasRead(Context ctx, String auth_token, String session_id,String notice_id, HAppCallback<String> callback);

    /**
     * 获取系统通知列表
     * @param ctx
     * @param auth_token
     * @param client_type
     * @param last_message_time
     * @param query_forward
     * @param size
     * @param callback
     */
    public void getNoticeList(Context ctx, String auth_token, String client_type,
                              long last_message_time,
                              int query_forward,
                              int size, HAppCallback<String> callback);
}
