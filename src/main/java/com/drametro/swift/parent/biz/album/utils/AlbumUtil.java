/*
 * Uploads one album's photos and then publishes the album message, keeping one shared instance per
 * album primary key with a reference count. Callers obtain the instance with getInstance, register
 * AlbumCallback listeners and call publishAlbum. LtNetUtils.postImage then reports each picture
 * through onProgress or errorCallback, and onFinished decides whether every picture went up. If
 * so, the photo ids are sent with publishImageMessage, and the reply updates the album row and its
 * photos in the database before listeners are told; failures mark the row failed instead. The
 * result counter and the uploaded-photo list are per-instance state reset at the start of each
 * publish.
 */
package com.drametro.swift.parent.biz.album.utils;

import android.content.Context;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.configuration.db.DBStore;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.AlbumItemDao;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.Photo;

import com.drametro.swift.parent.app.AppCtx;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumUtil {
    public static final String TAG = AlbumUtil.class.getSimpleName();
    /**
     * Maps each live instance to the number of getInstance calls holding it. Lookups scan the keys
     * for a matching album id rather than hashing on it.
     */
    private static Map<AlbumUtil, Integer> sInstances = new HashMap<>();
    private List<String> mPics;
    private String mMessage;
    private int mScope;
    private List<AlbumCallback> mCallbackList;
    private int photoResutlCount = 0;
    private long mAlbumPrimaryId;
    private List<Photo> mPublishedPicInfo = new ArrayList<Photo>();

    private AlbumUtil(long albumPrimaryId) {
        mCallbackList = new ArrayList<>();
        mAlbumPrimaryId = albumPrimaryId;
    }

    /**
     * Listeners are only ever added. Because the instance is shared per album, each registration
     * stays for as long as the object lives.
     */
    public void registEventListener(AlbumCallback callback) {
        mCallbackList.add(callback);
    }

    /**
     * Returns the existing instance for this id and raises its count, or creates one with count 1.
     * Example: two calls with id 7 return the same object with count 2; the first delInstance(7)
     * lowers it to 1 and the second removes the entry.
     */
    public static AlbumUtil getInstance(long albumPrimaryId) {
        AlbumUtil albumUtil = null;
        Iterator<AlbumUtil> iter = sInstances.keySet().iterator();
        while (iter.hasNext()) {
            AlbumUtil key = iter.next();
            if (key.mAlbumPrimaryId == albumPrimaryId) {
                albumUtil = key;
                break;
            }
        }

        if (albumUtil == null) {
            albumUtil = new AlbumUtil(albumPrimaryId);
            sInstances.put(albumUtil, 1);
        } else {
            int value = sInstances.get(albumUtil);
            sInstances.put(albumUtil, value + 1);
        }

        return albumUtil;
    }

    /**
     * Each getInstance should be paired with one delInstance. An unknown id does nothing, and
     * removal only drops the map entry without clearing the listeners.
     */
    public static void delInstance(long albumPrimaryId) {
        Iterator<AlbumUtil> iter = sInstances.keySet().iterator();
        while (iter.hasNext()) {
            AlbumUtil key = iter.next();
            if (key.mAlbumPrimaryId == albumPrimaryId) {
                int value = sInstances.get(key);
                if (value > 1) {
                    sInstances.put(key, value - 1);
                } else {
                    sInstances.remove(key);
                }
                break;
            }
        }
    }

    /**
     * Set to uploading when a publish starts and to success or failed by albumSuccess and
     * albumFailed; it is never read back from the database.
     */
    private int mStatus;

    public int getAlbumStatus() {
        return mStatus;
    }

    private Context mContext;

    /**
     * Republishes a stored album from its photos' local paths, content and scope. A missing row
     * does nothing, and the row's scope must be non-null.
     */
    public void publishAlbum(Context ctx) {
        AlbumItem item = DBManager.queryByPrimaryKey(AppCtx.getInstance().getBaseDaoSession(),AlbumItem.class,
                mAlbumPrimaryId);
        if (item != null) {
            List<String> photoPathList = new ArrayList<String>();
            List<Photo> photoList = item.getPhotos();
            for (int i = 0; i < photoList.size(); i++) {
                photoPathList.add(photoList.get(i).getLocal_path());
            }

            publishAlbum(ctx, photoPathList, item.getContent(), item.getScope()
                    .intValue());
        }
    }

    /**
     * Per-publish state is reset first, so a new publish on the same instance does not count
     * results left over from the previous one.
     */
    public void publishAlbum(Context ctx, List<String> pics, String message, int scope) {
        mStatus = DBStore.Album.PUBLISH_STAUTS_UPLOADING;
        photoResutlCount = 0;
        mPublishedPicInfo.clear();
        mPics = pics;
        mContext = ctx;
        mMessage = message;
        mScope = scope;
        LtNetUtils.postImage(ctx, pics, new LtNetWorkCallback() {
            @Override
            public void onProgress(String localPath, String retString) {
                // A reply that JsonUtil can parse into a Photo counts as a success. The local path
                // is attached so updatePhoto can later match the database photo by that path.
                Photo photo = JsonUtil.photoJson(retString);
                if (photo != null) {
                    photo.setLocal_path(localPath);
                    photoSuccess(localPath, photo.getPhoto_id());
                    mPublishedPicInfo.add(photo);
                } else {
                    photoFailed(localPath, retString);
                }

                // onProgress only counts the result; the completion check runs in errorCallback
                // and onFinished.
                photoResutlCount++;
            }

            @Override
            public void errorCallback(String localPath, String errorMessage) {
                photoResutlCount++;
                photoFailed(localPath, errorMessage);

                // Failure is reported once the last result has arrived and at least one picture
                // has no server photo. Example: with 3 pictures, 2 successes and a final error,
                // the count reaches 3 against 2 published, and the message starts with 1.
                if (photoResutlCount == mPics.size()
                        && mPublishedPicInfo.size() != mPics.size()) {
                    albumFailUpdate();
                    albumFailed(mPics.size() - mPublishedPicInfo.size()
                            + "张图片上传失败");

                }
            }

            @Override
            public void onFinished() {
                // Repeats the completion check so that a batch whose final result came through
                // onProgress is also reported when pictures are missing.
                if (photoResutlCount == mPics.size()
                        && mPublishedPicInfo.size() != mPics.size()) {
                    albumFailUpdate();
                    albumFailed(mPics.size() - mPublishedPicInfo.size()
                            + "张图片上传失败");
                }

                // The album message is sent only when every picture has a server photo. The ids
                // follow the order in which uploads were reported.
                if (mPublishedPicInfo.size() == mPics.size()) {
                    allPhotoSuccess();
                    LtNetUtils.publishImageMessage(mContext, getPicIdList(),
                            mMessage, mScope, new HAppCallback<String>() {
                                @Override
                                public void callback(String s) {
                                    try {
                                        LogUtils.e("abc", s + "----------------------s");
                                        JSONObject jsonObject = new JSONObject(s);
                                        AlbumItem albumItem = JsonUtil.albumJson(jsonObject);
                                        if (albumItem != null) {
                                            // On a parsable reply, the row gets the server album
                                            // id, the publish time and success status, and its
                                            // photos get their server url and id, all before
                                            // listeners hear albumSuccess.
                                            updateAlbum(albumItem.getAlbum_id(), albumItem.getPublish_time());
                                            albumSuccess(albumItem.getAlbum_id());
                                        } else {
                                            albumFailUpdate();
                                            albumFailed(s);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        albumFailUpdate();
                                        albumFailed(s);
                                    }
                                }

                                @Override
                                public void error(Exception e) {
                                    albumFailUpdate();
                                    albumFailed(e.getMessage());
                                    photoResutlCount++;
                                    if (photoResutlCount == mPics.size()
                                            && mPublishedPicInfo.size() != mPics.size()) {
                                        albumFailUpdate();
                                        albumFailed(mPics.size() - mPublishedPicInfo.size()
                                                + "张图片上传失败");
                                    }
                                }
                            });
                }
            }
        });
    }

    private List<String> getPicIdList() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < mPublishedPicInfo.size(); i++) {
            list.add(mPublishedPicInfo.get(i).getPhoto_id());
        }
        return list;
    }

    /**
     * Matches on local path and returns the first match, so two uploads of the same file resolve
     * to the same server photo.
     */
    private Photo getPublishedPhoto(String localPath) {
        for (Photo photo : mPublishedPicInfo) {
            if (photo.getLocal_path().equals(localPath)) {
                return photo;
            }
        }
        return null;
    }

    /**
     * Copies the server url and id onto each database photo whose local path was uploaded, sets
     * its album id and saves it. Unmatched photos are logged and left unchanged. The albumid
     * passed in is the local primary key, not the server album id.
     */
    private void updatePhoto(List<Photo> photos, long albumid) {
        for (int i = 0; i < photos.size(); i++) {
            Photo dbPhoto = photos.get(i);
            if (dbPhoto != null) {
                String localPath = dbPhoto.getLocal_path();
                Photo photo = getPublishedPhoto(localPath);
                if (photo != null) {
                    dbPhoto.setUrl(photo.getUrl());
                    dbPhoto.setPhoto_id(photo.getPhoto_id());
                    dbPhoto.setAlbum_id(albumid);
                    DBManager.insertOrUpdate(AppCtx.getInstance().getBaseDaoSession(), dbPhoto, dbPhoto.getId());
                } else {
                    LogUtils.e(TAG, "getPublishedPhoto null");
                }
            }
        }
    }

    /**
     * Looks the row up by local primary key with a where condition. A missing row is logged and
     * nothing is written.
     */
    private void updateAlbum(String albumId, long timestamp) {
        WhereCondition condition = AlbumItemDao.Properties.Id.eq(mAlbumPrimaryId);
        List<AlbumItem> albumItems = DBManager.queryWithWhere(AppCtx.getInstance().getBaseDaoSession(), AlbumItem.class, condition);
        if (!(albumItems != null && albumItems.size() >= 1)) {
            LogUtils.e(TAG, "update album error when query id:" + mAlbumPrimaryId);
            return;
        }

        AlbumItem albumItem = albumItems.get(0);
        albumItem.setAlbum_id(albumId);
        albumItem.setPublish_status(DBStore.Album.PUBLISH_STAUTS_UPLOAD_SUCCESS);
        albumItem.setPublish_time(timestamp);
        DBManager.insertOrUpdate(AppCtx.getInstance().getBaseDaoSession(), albumItem, mAlbumPrimaryId);
        if (albumItem.getPhotos() != null) {
            updatePhoto(albumItem.getPhotos(), mAlbumPrimaryId);
        }
    }

    /**
     * Marks the row failed but still runs updatePhoto, so photos that did upload keep their server
     * url and id in the database.
     */
    private void albumFailUpdate() {
        WhereCondition condition = AlbumItemDao.Properties.Id.eq(mAlbumPrimaryId);
        List<AlbumItem> albumItems = DBManager.queryWithWhere(AppCtx.getInstance().getBaseDaoSession(), AlbumItem.class, condition);
        if (!(albumItems != null && albumItems.size() >= 1)) {
            LogUtils.e(TAG, "update album error when query id:" + mAlbumPrimaryId);
            return;
        }

        AlbumItem albumItem = albumItems.get(0);
        albumItem.setPublish_status(DBStore.Album.PUBLISH_STAUTS_UPLOAD_FAILED);
        DBManager.insertOrUpdate(AppCtx.getInstance().getBaseDaoSession(), albumItem, mAlbumPrimaryId);
        if (albumItem.getPhotos() != null) {
            updatePhoto(albumItem.getPhotos(), mAlbumPrimaryId);
        }
    }

    /**
     * Each notifier loops over the listeners in registration order and passes mAlbumPrimaryId, so
     * a listener can tell which album the event belongs to.
     */
    private void photoSuccess(String localPath, String serverId){
        for (AlbumCallback callBack : mCallbackList) {
            callBack.photoSuccess(mAlbumPrimaryId, localPath, serverId);
        }
    }

    private void photoFailed(String localPath, String cause){
        for (AlbumCallback callBack : mCallbackList) {
            callBack.photoFailed(mAlbumPrimaryId, localPath, cause);
        }
    }

    private void allPhotoSuccess(){
        for (AlbumCallback callBack : mCallbackList) {
            callBack.allPhotoSuccess(mAlbumPrimaryId);
        }
    }

    /**
     * mStatus is set before listeners run, so a listener calling getAlbumStatus sees the new
     * value.
     */
    private void albumSuccess(String albumId){
        mStatus = DBStore.Album.PUBLISH_STAUTS_UPLOAD_SUCCESS;
        for (AlbumCallback callBack : mCallbackList) {
            callBack.albumSuccess(mAlbumPrimaryId, albumId);
        }
    }

    private void albumFailed(String cause){
        mStatus = DBStore.Album.PUBLISH_STAUTS_UPLOAD_FAILED;
        for (AlbumCallback callBack : mCallbackList) {
            callBack.albumFailed(mAlbumPrimaryId, cause);
        }
    }

    /**
     * During a publish, each picture produces photoSuccess or photoFailed. allPhotoSuccess comes
     * only when every picture uploaded, then albumSuccess or albumFailed follows; albumFailed can
     * also arrive without allPhotoSuccess when pictures fail.
     */
    public interface AlbumCallback {
        void photoSuccess(long albumPrimaryId, String localPath, String photoId);

        void photoFailed(long albumPrimaryId, String localPath, String cause);

        void allPhotoSuccess(long albumPrimaryId);

        void albumSuccess(long albumPrimaryId, String albumId);

        void albumFailed(long albumPrimaryId, String cause);
    }
}
