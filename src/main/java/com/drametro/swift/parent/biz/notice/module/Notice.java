package com.drametro.swift.parent.biz.notice.module;

import android.drametro.core.common.utils.LogUtils;

import com.drametro.swift.parent.combeans.flowbeans.CacheStore;
import com.drametro.swift.parent.combeans.flowbeans.entitis.notice.FMNotice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key names shared by the notice JSON and the detail-screen Bundle, plus parsing of a notice array
 * into FMNotice.
 */
public class Notice implements Serializable {

    private static final String TAG = Notice.class.getSimpleName();
    public static final String NOTICE_TEACHER_MESSAGE_MAIN = "notice_message_main";
    public static final String LINK_MESSAGE_TYPE = "link_message_type";
    public static final String DATA = "data";
    public static final String ID = "id";
    public static final String MESSAGE_TYPE = "message_type";
    public static final String MESSAGE_ID = "message_id";
    public static final String CREATE_USER_ID = "create_user_id";
    public static final String CREATE_USER_NAME = "create_user_name";
    public static final String CREATE_USER_AVATAR = "create_user_avatar";
    public static final String MESSAGE_SEND_TIME = "message_send_time";
    public static final String PERIOD_NAME = "period_name";
    public static final String PERIOD_ID = "period_id";
    public static final String MESSAGE_CONTENT = "message_content";
    /**
     * Unlike the other keys, this value is upper case. In this code it is used only as a Bundle
     * key.
     */
    public static final String IS_READ = "IS_READ";


    /**
     * Returns null when the JSON cannot be parsed, so callers must handle both null and an empty
     * list. Entries that are not objects are skipped.
     */
    public static List<FMNotice> getNoticeList(String json) {
        LogUtils.d(TAG, json);
        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray == null) {
                return null;
            }

            List<FMNotice> noticeCardItemList = new ArrayList<>();
            int noticeListSize = jsonArray.length();
            for (int i = 0; i < noticeListSize; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    FMNotice notice = new FMNotice();
                    notice.setNotice_id(jsonObject.optString(MESSAGE_ID));
                    // Every parsed notice starts as UNREAD in the cache state and with is_read
                    // false, whatever the payload holds.
                    notice.setCState(CacheStore.State.UNREAD.ordinal());
                    notice.setClass_id(jsonObject.optString(PERIOD_ID));
                    notice.setClass_name(jsonObject.optString(PERIOD_NAME));
                    notice.setContent(jsonObject.optString(MESSAGE_CONTENT));
                    notice.setOwner_avatar_url(jsonObject.optString(CREATE_USER_AVATAR));
                    notice.setOwner_name(jsonObject.optString(CREATE_USER_NAME));
                    // Missing keys give "" for strings and 0 for the send time, which is stored as
                    // the create time.
                    notice.setCreate_time(jsonObject.optLong(MESSAGE_SEND_TIME));
                    notice.setOwner_id(jsonObject.optString(CREATE_USER_ID));
                    notice.setIs_read(false);
                    noticeCardItemList.add(notice);
                }
            }
            return noticeCardItemList;
        } catch (JSONException e) {
            LogUtils.e(TAG, "get notice", e);
        }
        return null;
    }
}
