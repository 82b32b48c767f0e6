/*
 * Turns a notice-list JSON response into NoticeCard objects and stores each one in the local
 * database, keeping one row per notice id. The response must carry a result object whose status is
 * 0. Each entry under data.notice_msg is then matched against stored cards by its notice_id. A new
 * card is inserted, or the first stored match is overwritten and updated. The returned list holds
 * the cards in response order.
 */
package com.drametro.swift.parent.biz.notice.tools;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.NoticeCard;
import android.drametro.core.db.NoticeCardDao;

import com.drametro.swift.parent.app.AppCtx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 解析器
 */
public class NoticeDataProcessor {

    private static final String TAG = "NoticeJsonParser";

    /**
     * 解析通知公告列表，并将每条公告写入或更新到数据库
     */
    public static List<NoticeCard> fromJson(String jsonString) {
        // Stays null unless the string parses and result.status is 0, so a caller must tell null
        // (empty, malformed or rejected response) apart from an empty list (accepted response with
        // no notices).
        List<NoticeCard> list = null;
        if (StringUtils.isNotEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject resultObject = jsonObject.optJSONObject("result");
                if (resultObject != null) {
                    // optInt returns 0 when the key is absent, so a result object without a status
                    // field is treated as success.
                    int status = resultObject.optInt("status");
                    if (status == 0) {
                        list = new ArrayList<NoticeCard>();
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            // One session serves every lookup, insert and update in the loop
                            // below.
                            DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
                            JSONArray jsonArray = data.optJSONArray("notice_msg");
                            // The null check sits in the loop condition, so a missing notice_msg
                            // array yields an empty list rather than an exception.
                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                JSONObject notice_list_msg_obj = jsonArray.optJSONObject(i);
                                if (notice_list_msg_obj == null) {
                                    LogUtils.d(TAG, "notice_list_msg obj (" + i + ") is null ");
                                    continue;
                                }
                                String notice_id = notice_list_msg_obj.optString("notice_id");
                                // notice_id is the only match key against stored cards, so an
                                // entry without one cannot be tied to a row and is skipped.
                                if (StringUtils.isEmpty(notice_id)) {
                                    LogUtils.d(TAG, "notice_list_msg message_id (" + i + ") is null ");
                                    continue;
                                }
                                boolean isInput = false;
                                // If several rows share this Message_id, only the first is
                                // refreshed; the others stay as they were.
                                List<NoticeCard> noticeCardList = DBManager.queryWithWhere(daoSession, NoticeCard.class, NoticeCardDao.Properties.Message_id.eq(notice_id));
                                NoticeCard noticeCard;
                                // isInput records which case applied, so the same field copying
                                // below can end in either an insert or an update.
                                if (CheckUtils.isEmptyList(noticeCardList)) {
                                    noticeCard = new NoticeCard();
                                    isInput = true;
                                } else {
                                    noticeCard = noticeCardList.get(0);
                                }

                                noticeCard.setPeriod_id(notice_list_msg_obj.optString("class_id"));
                                noticeCard.setCreate_user_avatar(notice_list_msg_obj.optString("owner_avatar_url"));
                                noticeCard.setCreate_user_id(notice_list_msg_obj.optString("owner_id"));
                                noticeCard.setCreate_user_name(notice_list_msg_obj.optString("owner_name"));
                                noticeCard.setHas_read(notice_list_msg_obj.optBoolean("is_read"));
                                noticeCard.setMessage_content(notice_list_msg_obj.optString("content"));
                                // optLong yields 0 when create_time is missing, so such a card
                                // gets a zero send time.
                                noticeCard.setMessage_send_time(notice_list_msg_obj.optLong("create_time"));
                                noticeCard.setMessage_id(notice_list_msg_obj.optString("notice_id"));
                                noticeCard.setPeriod_name(notice_list_msg_obj.optString("class_name"));
                                noticeCard.setRead_count(notice_list_msg_obj.optInt("read_counts"));
                                // The flag is inverted. is_use true stores has_been_deleted false.
                                // A missing is_use reads as false through optBoolean, so that card
                                // is stored as deleted.
                                noticeCard.setHas_been_deleted(!notice_list_msg_obj.optBoolean("is_use"));

                                if (isInput) {
                                    daoSession.insert(noticeCard);
                                } else {
                                    daoSession.update(noticeCard);
                                }
                                // Both newly inserted and updated cards are returned, so callers
                                // get every valid notice from this response, not only new ones.
                                list.add(noticeCard);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor here can throw, since the opt accessors return
                // defaults. A malformed string is therefore logged and returns null before any
                // database write.
                LogUtils.e(TAG, "JSON ERROR", e);
            }
        }
        return list;
    }
}
