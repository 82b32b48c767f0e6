/*
 * One photo inside an album's photo_list. Its field names are the JSON keys Gson uses when the
 * parent album is serialized or parsed, so renaming a field changes the stored data format.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis.album;

import java.io.Serializable;

public class FMAlbumPhoto implements Serializable{
    //专辑相片
    private String photo_id;
    private String photo_url;

    private String submit_id;

    //赞
    private String zan_id;

    //认领,宝贝相关
    private String kid_name;
    private String kid_avatarUrl;
    private String parent_kid_id;
    /**
     * A per-photo claim flag. It is exposed as isFavored and setFavored, not under its own name.
     */
    private boolean claim_status;

    public boolean isFavored() {
        return claim_status;
    }

    public void setFavored(boolean isFavored) {
        this.claim_status = isFavored;
    }

    public String getPhotoId() {
        return photo_id;
    }

    public void setPhotoId(String photo_id) {
        this.photo_id = photo_id;
    }

    /**
     * getUrl and getPhotoUri both return photo_url, and setUrl is the only writer.
     */
    public String getUrl() {
        return photo_url;
    }
    public String getPhotoUri() {
        return photo_url;
    }

    public void setUrl(String url) {
        this.photo_url = url;
    }



    public String getKidName() {
        return kid_name;
    }

    public void setKidName(String kid_name) {
        this.kid_name = kid_name;
    }

    public String getKidAvatarUrl() {
        return kid_avatarUrl;
    }

    public void setKidAvatarUrl(String avatarUrl) {
        this.kid_avatarUrl = avatarUrl;
    }


    public String getZanId() {
        return zan_id;
    }

    public void setZanId(String zan_id) {
        this.zan_id = zan_id;
    }

    public String getSubmitId() {
        return submit_id;
    }

    public void setSubmitId(String submit_id) {
        this.submit_id = submit_id;
    }

    /**
     * Read and written only through this getter and setter pair. Nothing else in the class uses
     * it.
     */
    public String getParentKidId() {
        return parent_kid_id;
    }

    public void setParentKidId(String parent_kid_id) {
        this.parent_kid_id = parent_kid_id;
    }
}
