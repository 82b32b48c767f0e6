/*
 * Turns JSON array payloads into database rows. The two album handlers parse each element into an
 * AlbumItem and insert it through LtDBUtil to get its row key, then parse that element's photos
 * against the key and bulk-insert them through DBManager with the app's DAO session. The homework
 * handler reads each element's fields into a card and stores a ParentHomeworkCard built from the
 * same object. All methods are static and share only the log tag, and a malformed payload is
 * caught and printed rather than thrown to the caller.
 */
package com.drametro.swift.parent.biz.album.utils;

import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.ParentHomeworkCard;
import android.drametro.core.db.Photo;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketDispatch {
    public static final String TAG = SocketDispatch.class.getSimpleName();

    /**
     * Each array element is handled on its own: the album is stored first, and its photos only
     * after the album insert returns a usable key, so this method writes no photos without a
     * parent row. If getJSONObject meets a non-object element, the JSONException ends the loop,
     * and earlier elements stay stored.
     */
    public static void T_AlbumList(String src) {
        LogUtils.i(TAG, "T_AlbumList:" + src);
        try {
            JSONArray arr = new JSONArray(src);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                AlbumItem albumItem = JsonUtil.socketAlbumItem(obj);
                long priKey = LtDBUtil.socketInsertAlbum(albumItem);//insertalbum
                // A key of -1 marks a failed album insert, so the photos for that element are
                // skipped and the loop moves on.
                if (priKey != -1) {
                    // The whole element is passed back as a string together with the new key, so
                    // each Photo can be tied to the album row just inserted; null means the photos
                    // could not be parsed.
                    List<Photo> photoList = JsonUtil.socketPhoto(obj.toString(), priKey);
                    //insertlist
                    if (photoList != null) {
                        DBManager.insertList(AppCtx.getInstance().getBaseDaoSession
                                (), photoList);//insertlist
                    } else {
                        LogUtils.e(TAG, "T_AlbumList photoList parse error");
                    }
                } else {
                    LogUtils.e(TAG, "T_AlbumList insertalbum pri key error");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as T_AlbumList, with its own log prefix.
     */
    public static void P_AlbumList(String src) {
        LogUtils.i(TAG, "P_AlbumList:" + src);
        try {
            JSONArray arr = new JSONArray(src);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                AlbumItem albumItem = JsonUtil.socketAlbumItem(obj);
                long priKey = LtDBUtil.socketInsertAlbum(albumItem);
                if (priKey != -1) {
                    List<Photo> photoList = JsonUtil.socketPhoto(obj.toString(), priKey);
                    //insertlist
                    if (photoList != null) {
                        DBManager.insertList(AppCtx.getInstance().getBaseDaoSession
                                (), photoList);
                    } else {
                        LogUtils.e(TAG, "P_AlbumList photoList parse error");
                    }
                } else {
                    LogUtils.e(TAG, "P_AlbumList insertalbum pri key error");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void P_AlbumClaims(String src) {
    }


    public static void T_PubHomework(String src) {
        try {
            JSONArray jsonArr = new JSONArray(src);
            List<FMHomeworkCard> cards = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); i++) {
                // optJSONObject returns null for a non-object element, so such entries are skipped
                // instead of ending the loop as they do in the album handlers.
                JSONObject obj = jsonArr.optJSONObject(i);
                if (obj != null) {
                    FMHomeworkCard card = new FMHomeworkCard();
                    card.setId(obj.optString("uuid"));
                    card.setKid_id(obj.optString("student_id"));
                    // The kid name is looked up from the logged-in account by student_id, not
                    // taken from the payload.
                    card.setKid_name(AppCtx.getInstance().mAccountInfo.getKidNameById
                            (card.getKid_id()));
                    card.setContent(obj.optString("hw_content"));
                    card.setClass_id(obj.optString("period_id"));
                    card.setHave_flower(false);
                    card.setTimestamp(obj.optLong("publish_time"));
                    card.setAttention(obj.optString("attention"));
                    card.setSource_name(obj.optString("source_name"));
                    // The stored record is built separately by JsonUtil from the same JSON object.
                    ParentHomeworkCard dbHomeworkCard = JsonUtil.socketParentHomeworkCard(obj);
                    LtDBUtil.socketInsertHomework(dbHomeworkCard);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
