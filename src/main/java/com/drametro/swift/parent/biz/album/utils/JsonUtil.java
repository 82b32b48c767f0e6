/*
 * Converts server JSON into the app's database entities: AlbumItem, Photo, ParentHomeworkCard, and
 * lists of PhotoWrapper for favourite photos. The response parsers expect an envelope whose result
 * object carries a status, where 0 means success, and whose data object holds the payload. The
 * socket-prefixed builders instead take an object that already is the payload. JSONException is
 * caught and printed inside each method, so callers get null or a partly filled object instead of
 * an exception. Child names are resolved against the kid list held in AppCtx's account info.
 */
package com.drametro.swift.parent.biz.album.utils;

import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.ParentHomeworkCard;
import android.drametro.core.db.Photo;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.album.fragment.AbstractPhotoAlbumGridFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static final String ID = "id";
    public static final String TIMESTAMP = "timestamp";
    public static final String UUID = "uuid";
    public static final String SOURCE_NAME = "source_name";
    public static final String RESULT = "result";
    public static final String PUBLISTH_TIME = "publish_time";
    public static final String STATUS = "status";
    public static final String URL = "url";
    public static final String OWNER_NAME = "owner_name";
    public static final String OWNER_ID = "owner_id";
    public static final String CONTENT = "content";
    public static final String PHOTOS = "photos";
    public static final String CHILD_NAME = "student_name";
    public static final String CHILD_ID = "student_id";
    public static final String CLASS_ID = "period_id";
    public static final String HOMEWORK_CONTENT = "hw_content";
    public static final String HOMEWORKID = "homework_id";
    public static final String ATTENTION ="attention";
    public static final String MESSAGE_ID = "message_id";

    public static final int STATUS_SUCCESS = 0;
    public static final String FROM = "from";
    public static final String UPLOAD_TIME = "uploadtime";
    public static final String CLASS_NAME = "class_name";
    public static final String FIRST_COMMIT = "is_first_status";
    public static final String ALBUM_ID = "album_id";
    public static final String TEACHER_ID = "teacher_id";
    public static final String PHOTO_URL = "photo_url";
    public static final String AVATAR_URL = "avatar_url";

    public static final String PUBLISH_TIME = "publish_time";
    public static final String DATA = "data";
    
    
    /**
     * Linear search of the account's kids: the first kid whose id equals kidId supplies the name,
     * otherwise the result is null.
     */
    private static String getChildNameFromId(String kidId){
        String kidName = null;
        List<AccKid> kids = AppCtx.getInstance().mAccountInfo.getKids();
        for (AccKid kid : kids) {
            if(kid.getKid_id().equals(kidId)){
                kidName =  kid.getKid_name();
                break;
            }
        }
        
        return kidName;
    }

    public static AlbumItem albumJson(JSONObject json) {

        AlbumItem albumItem = null;
        try {

            // getJSONObject and getInt throw on a missing result or status; the exception lands in
            // the catch and null is returned.
            JSONObject result = json.getJSONObject(RESULT);
            int status = result.getInt(STATUS);
            if (status == STATUS_SUCCESS) {
                JSONObject object = json.getJSONObject(DATA);
                albumItem = new AlbumItem();
                albumItem.setAlbum_id(object.optString(ID));
                // The item already exists and holds its album_id when this getLong runs, so a
                // missing or non-numeric timestamp returns that half-filled item instead of null.
                albumItem.setPublish_time(object.getLong(TIMESTAMP));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return albumItem;
    }

    public static Photo photoJson(String response) {
        Photo photo = null;
        try {
            // Only the text parsing can throw here, and it gives null; the JSONObject overload
            // uses opt getters and does not throw.
            JSONObject json = new JSONObject(response);
            photo = photoJson(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photo;
    }

    public static Photo photoJson(JSONObject json) {

        Photo photo = null;
        JSONObject result = json.optJSONObject(RESULT);

        if (result != null) {

            // optInt yields 0 when status is absent, which equals STATUS_SUCCESS, so a result
            // object without a status is treated as success.
            int status = result.optInt(STATUS);
            if (status == STATUS_SUCCESS) {
                photo = new Photo();

                // With no data object the Photo is still returned, but its id and url are left
                // unset.
                JSONObject obj = json.optJSONObject(DATA);
                if (obj != null) {
                    photo.setPhoto_id(obj.optString(ID));
                    photo.setUrl(obj.optString(PHOTO_URL));
                }
            }
        }

        return photo;
    }
    
    public static ParentHomeworkCard socketParentHomeworkCard(JSONObject dataObj){
        ParentHomeworkCard card = new ParentHomeworkCard();
        card.setChild_id(dataObj.optString(CHILD_ID));
        // The name comes from the local kid list, not from the payload; an id with no matching kid
        // leaves it null.
        card.setChild_name(getChildNameFromId(card.getChild_id()));
        card.setHomework_content(dataObj.optString(HOMEWORK_CONTENT));
        // The homework id is read from the uuid key; HOMEWORKID is not used here.
        card.setHomework_id(dataObj.optString(UUID));
        card.setPeriod_id(dataObj.optString(CLASS_ID));
        // Every card built here starts as not completed and unread.
        card.setIs_completed(false);
        card.setPublish_time(dataObj.optString(PUBLISTH_TIME));
        card.setMsg_has_read(false);
        card.setAttention(dataObj.optString(ATTENTION));
        card.setMessage_id(dataObj.optString(MESSAGE_ID));
        card.setSource_name(dataObj.optString(SOURCE_NAME));
        return card;
    }

    public static List<AbstractPhotoAlbumGridFragment.PhotoWrapper> pythoFavoritePhotoList(String response){
        List<AbstractPhotoAlbumGridFragment.PhotoWrapper> photoList = null;
        
        try {
            JSONObject json = new JSONObject(response);
            JSONObject resultObj = json.getJSONObject(RESULT);
            // optString renders a numeric or text status as text, which parseInt then reads.
            int status = Integer.parseInt(resultObj.optString(STATUS));
            
            if(STATUS_SUCCESS == status){
                JSONObject dataObj = json.optJSONObject(DATA);
                if(dataObj != null){
                    JSONArray favoriteArray = dataObj.optJSONArray("claim_photo_list");
                    if(favoriteArray != null){
                        photoList = new ArrayList<>();
                        for (int i = 0;i < favoriteArray.length();i++) {
                            // The catch sits outside the loop, so a JSONException here or on a
                            // missing timestamp stops parsing and returns the entries gathered so
                            // far.
                            JSONObject obj = favoriteArray.getJSONObject(i);
                            String albumId = obj.optString("album_id");
                            // Entries without an album_id are skipped.
                            if(!StringUtils.isEmpty(albumId)){
                                AbstractPhotoAlbumGridFragment.PhotoWrapper photoWrapper = new AbstractPhotoAlbumGridFragment.PhotoWrapper();
                                photoWrapper.album_id = albumId;
                                Photo photo = new Photo();
                                photo.setPhoto_id(obj.optString("id"));
                                photo.setUrl(obj.optString("photo_url"));
                                photo.setPublish_time(obj.getLong("timestamp"));
                                photo.setPublish_day(getDayNumber(photo.getPublish_time()));
                                photoWrapper.photo = photo;
                                photoList.add(photoWrapper);
                            }
                        }
                    }
                }
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // The result is null when the status is not success or when data or claim_photo_list is
        // missing; an empty array gives an empty list.
        return photoList;
    }
    /**
     * Treats publish_time as epoch milliseconds and truncates it to local midnight, returned in
     * seconds. MILLISECOND is left as it was, but dividing by 1000 discards it. Example in UTC:
     * 90,000,000 ms (one day plus one hour) becomes 86,400,000 ms, returned as 86400.
     */
    private static int getDayNumber(long publish_time){
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(publish_time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        
        return (int) (calendar.getTimeInMillis()/1000);
    }

    public static AlbumItem socketAlbumItem(JSONObject dataObj) {
        AlbumItem item = new AlbumItem();
        try {

            item.setAlbum_item_publisher(dataObj.optString(OWNER_NAME));
            // The setters run in order, so a missing or non-numeric publish_time leaves album_id
            // and content unset while the publisher is already filled; the item is returned either
            // way.
            item.setPublish_time(dataObj.getLong(PUBLISTH_TIME));
            item.setAlbum_id(dataObj.optString(ALBUM_ID));
            item.setContent(dataObj.optString(CONTENT));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    public static JSONArray getPhotoJSONArray(String albumItem) {
        JSONArray photoJson = null;
        try {
            JSONObject json = new JSONObject(albumItem);
            // The result is null when the text is not JSON or has no photos array.
            photoJson = json.getJSONArray(PHOTOS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photoJson;
    }

    public static List<Photo> socketPhoto(String response, long albumPrimaryId) {
        List<Photo> photoList = null;
        JSONArray photos = getPhotoJSONArray(response);
        if (photos != null) {
            photoList = new ArrayList<>();
            for (int i = 0; i < photos.length(); i++) {
                // The try sits inside the loop, so a bad element, such as one without a numeric
                // uploadtime, is skipped and the rest are kept.
                try {
                    JSONObject json = photos.getJSONObject(i);
                    Photo photo = new Photo();
                    photo.setPublish_time(json.getLong(UPLOAD_TIME));
                    photo.setPhoto_id(json.optString(ID));
                    photo.setUrl(json.optString(URL));
                    // Album_id receives the long passed in, not an id read from the JSON.
                    photo.setAlbum_id(albumPrimaryId);
                    photoList.add(photo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        return photoList;
    }

}
