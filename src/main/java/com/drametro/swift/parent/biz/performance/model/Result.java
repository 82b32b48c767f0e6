/*
 * Reads the integer status nested in a response shaped like {"result":{"status":...}}. The status
 * and msg fields with their accessors are not filled in by that static reader.
 */
package com.drametro.swift.parent.biz.performance.model;

import android.drametro.core.common.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Result implements Serializable {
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

    public static int getResultStatus(String jsonStr) {
        LogUtils.d(TAG, jsonStr);
        // -1 is returned when the text is not JSON, has no result object, or its status is missing
        // or not an integer. For example, {"result":{"status":0}} gives 0.
        int status = -1;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject resultObj = jsonObj.getJSONObject(RESULT);
             status = resultObj.getInt(STATUS);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "getResultStatus ", e);
        }
        return status;
    }
}
