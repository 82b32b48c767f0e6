/*
 * Adapts a database AlbumItem into a row model for the photo album list, copying its fields at
 * construction and loading the claimers through the album DB service. The photo list is kept as
 * given. The three array getters rebuild per-photo image sources, server ids and local row ids
 * from that list on every call. A null AlbumItem leaves every field at its default.
 */
package com.drametro.swift.parent.biz.album.model;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.biz.passport.models.NameCard;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.Photo;

import com.drametro.swift.parent.R;

import java.util.List;

public class PhotoAlbumListItem implements I_MultiTypesItem {
    @Override
    public int getMultiType() {
        return 0;
    }

    @Override
    public int getLayouts() {
        return R.layout.item_photo_album;
    }

    /**
     * Nullable values are settled here: publish time and the deleted flag pass through
     * BDTUtils.makeSafe, and a null claims count becomes 0 before intValue() is called.
     */
    public PhotoAlbumListItem(AlbumItem item) {
        if (item != null) {
            setContent(item.getContent());
            setDesc(item.getPeriod_name());
            setPoster(new NameCard(item.getOwner_name(),
                    item.getOwner_id(), item.getFrom_type(), item.getAvatar_url()));
            // message_id and album_id are both filled from the same album id.
            setMessage_id(item.getAlbum_id());
            setPostTime(BDTUtils.makeSafe(item.getPublish_time()));
            setClaimCount(item.getClaims_count() == null ? 0 : item.getClaims_count().intValue());
            // Claimers are loaded from the database once, at construction, so later changes are
            // seen only by a newly built item.
            setClaims(BaseAppCtx.getBaseInstance().getAlbumDBService().loadClaimers(item));
            setPhotos(item.getPhotos());
            setAlbum_id(item.getAlbum_id());
            setIsDeleted(BDTUtils.makeSafe(item.getIsDeleted()));
            // Assigned only when item is non-null, so getAlbumItem returns null for an item built
            // from null.
            albumItem = item;
        }
    }
    private AlbumItem albumItem;

    public AlbumItem getAlbumItem() {
        return albumItem;
    }

    private String content;
    private String message_id;
    private NameCard poster;
    private NameCard[] claims;
    private boolean mIsDeleted;
    /**
     * Returns null, not an empty array, when there are no photos. Otherwise there is one slot per
     * photo in list order, and a null photo leaves a null slot. Example: a photo with local
     * "a.jpg" and a photo with only a remote url give ["a.jpg", url].
     */
    public String[] getImage_urls(){
        List<Photo> photoList = getPhotos();
        String[] image_urls = null;
        if (CheckUtils.isEmptyList(photoList)) {
            return image_urls;
        }
        image_urls = new String[photoList.size()];
        for (int i = 0; i < image_urls.length; ++i) {
            Photo photo = photoList.get(i);
            if (photo != null) {
                // prefer the local file over the remote url
                String local_path = photo.getLocal_path();
                if (StringUtils.isNotEmpty(local_path)) {
                    image_urls[i] = local_path;
                } else {
                    image_urls[i] = photo.getUrl();
                }

            }
        }
        return image_urls;
    }
    /**
     * Handles null and empty input the same way as getImage_urls, and the slots line up by
     * position, so index i in either array refers to the same photo.
     */
    public String[] getPhotoIds(){
        List<Photo> photoList = getPhotos();
        String[] photo_ids = null;
        if (CheckUtils.isEmptyList(photoList)) {
            return photo_ids;
        }
        photo_ids = new String[photoList.size()];
        for (int i = 0; i < photo_ids.length; ++i) {
            Photo photo = photoList.get(i);
            if (photo != null) {
                photo_ids[i] = photo.getPhoto_id();


            }
        }
        return photo_ids;
    }
    /**
     * Collects local database ids. A photo with a null id yields -1, while a null photo leaves 0
     * because a new long array starts at zero, so the two gaps stay distinguishable.
     */
    public long[] getPhotoAutocrementIds(){
        List<Photo> photoList = getPhotos();
        long[] photo_ids = null;
        if (CheckUtils.isEmptyList(photoList)) {
            return photo_ids;
        }
        photo_ids = new long[photoList.size()];
        for (int i = 0; i < photo_ids.length; ++i) {
            Photo photo = photoList.get(i);
            if (photo != null) {
                Long id = photo.getId();
                if (id == null){
                    id = -1l;
                }
                photo_ids[i] = id.longValue();
            }
        }
        return photo_ids;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public NameCard getPoster() {
        return poster;
    }

    public void setPoster(NameCard poster) {
        this.poster = poster;
    }

    public NameCard[] getClaims() {
        return claims;
    }

    public void setClaims(NameCard[] claims) {
        this.claims = claims;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public int getClaimCount() {
        return claimCount;
    }

    public void setClaimCount(int claimCount) {
        this.claimCount = claimCount;
    }
    private String desc;
    private long postTime;
    private int claimCount;
    private List<Photo> photos;
    private String album_id;

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }


    /**
     * Reflects the deleted flag captured from the AlbumItem at construction, or whatever
     * setIsDeleted set later.
     */
    public boolean isDeleted(){
        return this.mIsDeleted;
    }


    public void setIsDeleted(boolean isDeleted){
        mIsDeleted = isDeleted;
    }
}
