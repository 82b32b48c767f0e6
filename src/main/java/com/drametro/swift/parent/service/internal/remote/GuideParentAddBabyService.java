package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.HAppCallback;

/**
 * Fetches the guide invitation list; the reply reaches the callback as an unparsed string.
 */
public interface GuideParentAddBabyService {


    /**
     * 获得指引页列表
     * @param context
     * @param auth_token
     * @param session_id
     * @param client_type
     * @param callback
     */
    void getGuideInvitation(Context context, String auth_token, String session_id, String client_type, HAppCallback<String> callback);
}
