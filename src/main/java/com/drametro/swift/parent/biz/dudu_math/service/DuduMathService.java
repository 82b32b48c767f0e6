/*
 * Declares one operation: fetch the signed-in user's profile for the math-app bridge and deliver
 * it through a callback.
 */
package com.drametro.swift.parent.biz.dudu_math.service;

import android.content.Context;
import android.drametro.core.content.AppCallback;

import com.drametro.swift.parent.biz.account.models.AccProfile;

public interface DuduMathService {
    /***
     * 通过封装接口为嘟嘟数学app提供服务
     */
    void requestUserInfoFromWS(Context ctx, AppCallback<AccProfile> callback);
}
