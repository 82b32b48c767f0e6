package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.content.ImageUploadCallback;
import android.drametro.core.net.http.UploadManager;

/**
 * Chat media upload and history paging. sendFile goes through a multipart upload and reports
 * through ImageUploadCallback, not HAppCallback. getHisMsg takes time, direction and size already
 * as strings, which are sent unchanged as query values.
 */
public interface MessageService {


    /**
     * 发送文件
     *
     * @param ctx
     * @param auth_token
     * @param client_type   客户端类型 parent 或者 teacher
     * @param to_user_id
     * @param group_type
     * @param room_id
     * @param file
     * @param file_type     类型: image voice
     * @param callback
     */
    public void sendFile(Context ctx, String auth_token, String client_type,
                         String to_user_id, String group_type, String room_id, String file, String file_type,
                         ImageUploadCallback<String, UploadManager.FileResponse> callback);

    /**
     * 获取历史消息
     *
     * @param ctx
     * @param auth_token
     * @param client_type
     * @param to_user_id
     * @param group_type
     * @param room_id
     * @param last_message_time
     * @param query_forward
     * @param size
     * @param callback
     */
    public void getHisMsg(Context ctx, String auth_token, String client_type, String to_user_id,
                          String group_type, String room_id, String last_message_time, String query_forward, String size, HAppCallback<String> callback);


}
