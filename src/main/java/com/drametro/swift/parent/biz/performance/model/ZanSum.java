/*
 * Holds a message id and its praise count. The static getZanList parses a JSON array of such pairs
 * into a list of these holders.
 */
package com.drametro.swift.parent.biz.performance.model;

import android.drametro.core.common.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZanSum implements Serializable {
    private static String TAG = ZanSum.class.getSimpleName();
    private static String BEHAVIOR_MESSAGE_ID = "message_id";
    private static String BEHAVIOR_PRAISE_NUM = "praise_num";
    private String messageId;
    private int praiseNum;

    public static List<ZanSum> getZanList(String json) {
        // An empty array gives an empty list. A JSON error in any element returns null instead,
        // discarding the pairs already parsed.
        List<ZanSum> currentList = null;
        LogUtils.d(TAG,json);
        try {
            JSONArray arr = new JSONArray(json);
            if (arr != null) {
                currentList = new ArrayList<ZanSum>();
                int len = arr.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    ZanSum zanSum = new ZanSum();
                    // Both keys are required, and praise_num goes through getInt, so a value like
                    // "abc" throws. For example, [{"message_id":"7","praise_num":3}] yields one
                    // entry with id "7" and count 3.
                    zanSum.setMessageId(obj.getString(BEHAVIOR_MESSAGE_ID));
                    zanSum.setPraiseNum(obj.getInt(BEHAVIOR_PRAISE_NUM));
                    currentList.add(zanSum);
                }
            }
        } catch (JSONException e) {
            LogUtils.d(TAG, "parse zansum list JSON error");
            e.printStackTrace();
            return null;
        }
        return currentList;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }
}
