package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.HAppCallback;

/**
 * 直接调用的接口都在这里
 */
public interface AlbumService {

    /**
     * 家长/老师发布图片消息
     *
     * @param ctx
     * @param auth_token
     * @param session_id
     * @param photo_ids
     * @param scope
     * @param content
     * @param callback
     */
    public void publishImageMessage(Context ctx, String auth_token, String session_id, String photo_ids, int scope, String content, HAppCallback<String> callback);

    /**
     * 家长/老师收藏图片
     *
     * @param ctx
     * @param auth_token
     * @param session_id
     * @param pic_id
     * @param album_id
     * @param callback
     */
    public void favoritePhoto(Context ctx, String auth_token, String session_id, String pic_id, String album_id, String kid_id, HAppCallback<String> callback);

    /**
     * 家长/老师取消收藏图片
     *
     * @param ctx
     * @param auth_token
     * @param session_id
     * @param pic_id
     * @param album_id
     * @param callback
     */
    public void unFavoritePhoto(Context ctx, String auth_token, String session_id, String pic_id, String album_id, String kid_id, HAppCallback<String> callback);

    /**
     * 获得收藏图片列表
     *
     * @param ctx
     * @param auth_token
     * @param session_id
     * @param size
     * @param time
     * @param callback
     */
    public void favoriteList(Context ctx, String auth_token, String session_id, int size, long time, String kid_id, HAppCallback<String> callback);


}
