/*
 * Handles chat media in two ways. It uploads one file together with its routing fields through
 * UploadManager. It also queries earlier messages with a GET through HttpClientProxy. Upload
 * results reach an ImageUploadCallback typed with UploadManager.FileResponse, while history
 * results arrive as a String through an HAppCallback.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.content.ImageUploadCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.drametro.core.net.http.UploadManager;

import com.drametro.swift.parent.service.internal.remote.MessageService;

import java.util.LinkedHashMap;

public class MessageServiceImpl implements MessageService {

    @Override
    public void sendFile(Context ctx, String auth_token, String client_type, String to_user_id, String group_type, String room_id, String file, String file_type, ImageUploadCallback<String, UploadManager.FileResponse> callback) {
        String url = AppUrlMaker.getMediaCreateUrl();

        // LinkedHashMap keeps insertion order, so iterating it yields the fields in the order they
        // are put below.
        LinkedHashMap<String, String> pars = new LinkedHashMap();
        // data maps a file path to that file's own field map. Here it holds exactly one entry,
        // keyed by the file argument.
        LinkedHashMap<String, LinkedHashMap<String, String>> data = new LinkedHashMap();

        pars.put("auth_token", auth_token);
        pars.put("client_type", client_type);
        pars.put("to_user_id", to_user_id);
        pars.put("group_type", group_type);
        pars.put("room_id", room_id);
        pars.put("file_type", file_type);
        // Putting auth_token again replaces the value under the existing key, and that key keeps
        // its first position, so the map still has six entries.
        pars.put("auth_token", auth_token);
        data.put(file, pars);
        UploadManager.uploadFile(url, "file", data, callback);
    }

    @Override
    public void getHisMsg(Context ctx, String auth_token, String client_type, String to_user_id,
                          String group_type, String room_id, String last_message_time,
                          String query_forward,String size, HAppCallback<String> callback){
        String url = AppUrlMaker.getRecordsQueryUrl();

        HttpClientProxy httpClientProxy = new HttpClientProxy(url);

        // Every history value already arrives as a string and is sent unchanged; for example, a
        // size of "20" goes out as "20".
        String[][] pars = {
                {"auth_token", auth_token},
                {"client_type", client_type},
                {"to_user_id", to_user_id},
                {"group_type", group_type},
                {"room_id", room_id},
                {"last_message_time", last_message_time},
                {"query_forward", query_forward},
                {"size", size}
        };

        httpClientProxy.doGetJson(ctx, String.class, pars, callback);
    }


}
