package com.drametro.swift.parent.biz.notice.module;

import android.drametro.core.common.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One withdrawn notice, holding only its message id, as parsed from a notice_delete payload.
 */
public class NoticeDelete implements Serializable {

    public static final String NOTICE_TEACHER_MESSAGE_MAIN = "notice_delete";
    public static final String LINK_MESSAGE_TYPE = "link_message_type";
    public static final String DATA = "data";
    public static final String MESSAGE_ID ="message_id";

    private static final String TAG = NoticeDelete.class.getSimpleName();
    private String messageId;

    /**
     * Each object entry yields one NoticeDelete. Non-object entries are skipped, and an object
     * without message_id gives "".
     */
    public static List<NoticeDelete> getNoticeDeleteList(String json) {
        LogUtils.d(TAG, json);
        try {
            JSONArray jsonArray = new JSONArray(json);

            if (jsonArray == null) {
                return null;
            }

            List<NoticeDelete> noticeCardItemList = new ArrayList<>();

            int noticeDeleteListSize = jsonArray.length();

            for (int i = 0; i < noticeDeleteListSize; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    NoticeDelete noticeDeleteId = new NoticeDelete();
                    noticeDeleteId.setMessageId(jsonObject.optString(MESSAGE_ID));
                    noticeCardItemList.add(noticeDeleteId);
                }
            }
            // An empty array gives an empty list, while malformed JSON gives null, so callers can
            // tell the two apart.
            return noticeCardItemList;

        } catch (JSONException e) {

            e.printStackTrace();
            LogUtils.e(TAG, "get notice delete status error");
        }

        return null;
    }

    public String getmessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
