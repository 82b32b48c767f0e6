package com.drametro.swift.parent.biz.notice.module;

import android.drametro.core.common.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Result implements Serializable{
    private static String TAG = Result.class.getSimpleName();
    private static String RESULT = "result";
    private static String STATUS = "status";
    private static String MSG = "msg";

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Reads "status" from the nested "result" object. Returns -1 when that object is missing or
     * the JSON cannot be parsed. A result without status yields 0, the same as an explicit 0.
     */
    public static int getResultStatus(String json) {
        LogUtils.d(TAG, json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject resulJsonObject = jsonObject.optJSONObject(RESULT);
            if (resulJsonObject == null) {
                return -1;
            }
            return resulJsonObject.optInt(STATUS);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "getResultStatus ", e);
        }
        return -1;
    }

}
