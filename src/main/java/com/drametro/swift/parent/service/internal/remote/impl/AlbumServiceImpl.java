/*
 * Sends photo-album requests: publishing an image message, marking a photo as a favourite or
 * removing that mark, and paging the favourites list. Each method builds a URL with AppUrlMaker,
 * packs name/value pairs into a String[][] and passes them, with the callback, to a new
 * HttpClientProxy. Writes go out as POST with a null fourth argument, and the list goes out as
 * GET.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;

import com.drametro.swift.parent.service.internal.remote.AlbumService;

public class AlbumServiceImpl implements AlbumService {


    @Override
    public void publishImageMessage(Context ctx, String auth_token, String session_id, String photo_ids, int scope, String content, HAppCallback<String> callback) {
        String url = AppUrlMaker.getAlbumCreateParentUrl();

        HttpClientProxy<String> httpClientProxy = new HttpClientProxy(url);
        String[][] pars = {
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"photo_ids", photo_ids},
                {"scope", scope + ""},
                {"content", content}
        };
        httpClientProxy.doPostJson(ctx, String.class, pars, null, callback);
    }

    @Override
    public void favoritePhoto(Context ctx, String auth_token, String session_id, String pic_id, String album_id, String kid_id, HAppCallback<String> callback) {
        // album_id and pic_id are passed to replacePathSchemaTag in that order to fill the URL's
        // path tags. The same ids are also sent again as ordinary parameters.
        String url = AppUrlMaker.replacePathSchemaTag(AppUrlMaker.getPhotoFavorUrl(), album_id, pic_id);
        HttpClientProxy<String> httpClientProxy = new HttpClientProxy(url);
        String[][] pars = {
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"kid_id", kid_id},
                {"album_id", album_id},
                {"photo_id", pic_id}

        };
        httpClientProxy.doPostJson(ctx, String.class, pars, null, callback);
    }

    @Override
    public void unFavoritePhoto(Context ctx, String auth_token, String session_id, String pic_id, String album_id, String kid_id, HAppCallback<String> callback) {
        // This mirrors favoritePhoto with identical parameters, so only the unfavour URL separates
        // the two requests.
        String url = AppUrlMaker.replacePathSchemaTag(AppUrlMaker.getPhotoUnfavorUrl(), album_id, pic_id);
        HttpClientProxy<String> httpClientProxy = new HttpClientProxy(url);
        String[][] pars = {
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"kid_id", kid_id},
                {"album_id", album_id},
                {"photo_id", pic_id}
        };
        httpClientProxy.doPostJson(ctx, String.class, pars, null, callback);
    }

    @Override
    public void favoriteList(Context ctx, String auth_token, String session_id, int size, long time, String kidId, HAppCallback<String> callback) {
        // Logs the URL and the paging time at error level under the tag "abc". The URL is built
        // again for the proxy below.
        LogUtils.e("abc", "url----------" + AppUrlMaker.getPhotoFavorListUrl());
        LogUtils.e("abc", "time----------" + time);
        HttpClientProxy<String> httpClientProxy = new HttpClientProxy(AppUrlMaker.getPhotoFavorListUrl());
        // size and time become decimal text, so size 20 and time 1500000000000 are sent as "20"
        // and "1500000000000". The kidId argument is sent under the key kid_id.
        String[][] pars = {
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"size", size + ""},
                {"time", time + ""},
                {"kid_id", kidId}
        };
        httpClientProxy.doGetJson(ctx, String.class, pars, callback);
    }


}
