/*
 * Parses a server album-list JSON response and mirrors it into the local database. Each album is
 * looked up by album_id, then updated or inserted. Its photos are stored only when the album was
 * not in the database before. The AlbumItem objects come back in response order. The result is
 * null when the input is empty, the result status is not 0, "data" or "album_list" is missing, or
 * the top-level JSON fails to parse.
 */
package com.drametro.swift.parent.biz.album.content;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.db.DBStore;
import android.drametro.core.content.DBStringArrayGenerSeprator;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.AlbumItemDao;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.Photo;
import android.drametro.core.db.PhotoDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDataProcessor {
    private static final String TAG = "AlbumDataHandler";

    public static List<AlbumItem> fromJson(String data) {
        List<AlbumItem> rp = null;
        // Null or empty input returns null without touching the database.
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject jb = new JSONObject(data);
                JSONObject jum = jb.optJSONObject("result");
                // optInt returns 0 for a missing key, so a "result" object without "status" counts
                // as success.
                if (jum != null && jum.optInt("status") == 0) {
                    // "data" is read from the root object, beside "result", not from inside it.
                    JSONObject jd = jb.optJSONObject("data");
                    if (jd != null) {
                        // 获取数据库接口
                        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();

                        JSONArray ja = jd.optJSONArray("album_list");
                        if (ja != null) {
                            // An empty album_list array gives an empty, non-null list.
                            rp = new ArrayList<>();
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.optJSONObject(i);
                                if (jo == null) {
                                    LogUtils.e(TAG, "json object is null at index : " + i);
                                } else {
                                    String albumId = jo.optString("album_id");
                                    if (albumId == null) {
                                        LogUtils.e(TAG, "albumId object is null at index : " + i);
                                    } else {
                                        // 查询该相册是否存在
                                        List<AlbumItem> temp = DBManager.queryWithWhere(daoSession, AlbumItem.class,
                                                AlbumItemDao.Properties.Album_id.eq(albumId));

                                        // If several rows share the album_id, the first one is
                                        // updated.
                                        boolean notSaved = temp.size() == 0;
                                        AlbumItem albumItem = notSaved ? new AlbumItem() : temp.get(0);

                                        //设置相册状态
                                        albumItem.setPublish_status(DBStore.Album.PUBLISH_STAUTS_UPLOAD_SUCCESS);//上传成功并解析的状态

                                        //设置相册的Id以及删除状态
                                        albumItem.setAlbum_id(albumId);
                                        albumItem.setAlbum_item_publisher(jo.optString("publish_teacher_id"));
                                        // 教师头像
                                        albumItem.setAvatar_url(jo.optString("publish_teacher_avatar_url"));

                                        albumItem.setPeriod_id(jo.optString("class_id"));
                                        albumItem.setPeriod_name(jo.optString("class_name"));
                                        // A missing timestamp is stored as 0.
                                        albumItem.setPublish_time(jo.optLong("timestamp"));
                                        albumItem.setOwner_id(jo.optString("publish_teacher_id"));
                                        albumItem.setOwner_name(jo.optString("publish_teacher_name"));

                                        albumItem.setContent(jo.optString("content"));

                                        // state为2时视为已删除
                                        albumItem.setIsDeleted(jo.optInt("state") == 2);
                                        // Every synced album is marked read, overwriting any
                                        // unread state held locally.
                                        albumItem.setMsg_has_read(true);

                                        JSONArray ca = jo.optJSONArray("claim_parent_list");
                                        if (ca != null) {
                                            // The count includes null entries, which become ""
                                            // ids: three entries with one null give a count of 3
                                            // and ids ["a", "", "b"]. With no claim list at all,
                                            // an existing album keeps its stored claim values.
                                            albumItem.setClaims_count(ca.length());
                                            String[] ids = new String[ca.length()];
                                            for (int j = 0; j < ca.length(); j++) {
                                                JSONObject co = ca.optJSONObject(j);
                                                if (co == null) {
                                                    LogUtils.e(TAG, "claims list object is null at index : " + j);
                                                    ids[j] = "";
                                                } else
                                                    ids[j] = co.optString("parent_id");
                                            }
                                            albumItem.setClaim_ids(DBStringArrayGenerSeprator.generate(ids));
                                        }

                                        // 保存或者查找到的相册
                                        if (notSaved) {
                                            daoSession.insert(albumItem);
                                        } else {
                                            daoSession.update(albumItem);
                                        }
                                        albumItem.refresh();



                                        // Photos are written only for albums new to the database;
                                        // photos of an album already stored are left as they are,
                                        // even if the response lists changes.
                                        if (notSaved) {


                                            // 获取photo列表
                                            JSONArray pa = jo.optJSONArray("photo_list");
                                            if (pa != null) {
                                                for (int j = 0; j < pa.length(); j++) {
                                                    JSONObject photoObj = pa.optJSONObject(j);
                                                    if (photoObj == null) {
                                                        LogUtils.e(TAG, "photo list object is null at index : " + j);
                                                    } else {
                                                        String pid = photoObj.optString("photo_id");
                                                        // Matches on both the local album id and the server
                                                        // photo_id, so the same photo_id under another album
                                                        // is a separate row.
                                                        List<Photo> cachedPhotos = DBManager.queryWithWhere(daoSession,
                                                                Photo.class,
                                                                PhotoDao.Properties.Album_id.eq(albumItem.getId()),
                                                                PhotoDao.Properties.Photo_id.eq(pid));
                                                        boolean notSavedPhotoBefore = CheckUtils.isEmptyList(cachedPhotos);

                                                        //如果不存在，就生成一个，存在就直接赋值
                                                        Photo p = notSavedPhotoBefore ? new Photo() : cachedPhotos.get(0);

                                                        p.setAlbum_id(albumItem.getId());
                                                        p.setPublish_status(DBStore.Album.PUBLISH_STAUTS_UPLOAD_SUCCESS);
                                                        // optBoolean gives false when claim_status is
                                                        // missing.
                                                        p.setFavored(photoObj.optBoolean("claim_status"));


                                                        p.setPhoto_id(pid);
                                                        p.setUrl(photoObj.optString("photo_url"));
                                                        p.setClaimer_num(photoObj.optInt("claim_parent_num"));
                                                        //本地
                                                        if (notSavedPhotoBefore) {
                                                            daoSession.insert(p);

                                                        } else {
                                                            daoSession.update(p);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Added whether inserted or updated, and also when flagged
                                        // deleted.
                                        rp.add(albumItem);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // The loop uses only opt accessors, so in practice only the top-level parse throws
                // here; rp is then still null and is returned as such.
                LogUtils.e(TAG, "", e);
            }
        }
        return rp;
    }
}
