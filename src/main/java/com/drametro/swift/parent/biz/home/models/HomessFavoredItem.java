/*
 * Holds one favored-album row for the home list: album id, text, tag, type string, timestamp and a
 * list of photo entities, from which a parallel array of photo URLs is derived. The URL array is
 * rebuilt each time setPhoto_list is called. Otherwise getUrls builds it on first read, as happens
 * when Gson fills the fields directly without calling setters.
 */
package com.drametro.swift.parent.biz.home.models;

import android.drametro.core.common.utils.CheckUtils;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

import java.util.List;

public class HomessFavoredItem implements IListTypesItem {

    private List<PhotoListEntity> photo_list;
    /**
     * Derived from photo_list and stays null while that list is null or empty.
     */
    private String[] urls;
    private String album_id;
    private long timestamp;
    private String album_content;

    public String[] getUrls() {
        // With an empty photo list makeUrls leaves urls null, so every call retries the build and
        // still returns null.
        if (urls == null && photo_list != null) {
            makeUrls();
        }
        return urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    @Override
    public int getMultiType() {
        // The value follows the declaration order of EHomessItemType, so reordering that enum
        // changes this row's view type.
        return EHomessItemType.FAVORED.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_homess_fav_album;
    }

    private String tag;

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAlbum_content(String album_content) {
        this.album_content = album_content;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhoto_list(List<PhotoListEntity> photo_list) {
        this.photo_list = photo_list;

        // Rebuilding here keeps urls in step with a replaced list; a later setUrls replaces the
        // array on its own, without the list.
        makeUrls();
    }

    public String getAlbum_id() {
        return album_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAlbum_content() {
        return album_content;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public List<PhotoListEntity> getPhoto_list() {
        return photo_list;
    }

    private String type;

    private void makeUrls() {
        if (CheckUtils.isEmptyList(photo_list)) {
            urls = null;
        } else {
            // One slot per entry, so nine photos give a nine-element array; a null entry leaves
            // its own slot null instead of shifting later URLs forward.
            urls = new String[photo_list.size()];
            for (int i = 0; i < urls.length; i++) {
                PhotoListEntity photoListEntity = photo_list.get(i);
                if (photoListEntity != null) {
                    urls[i] = photoListEntity.getPhoto_url();
                }
            }
        }
    }

    public static class PhotoListEntity {
        private String photo_id;
        private String photo_url;

        public void setPhoto_id(String photo_id) {
            this.photo_id = photo_id;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public String getPhoto_id() {
            return photo_id;
        }

        public String getPhoto_url() {
            return photo_url;
        }
    }

}
