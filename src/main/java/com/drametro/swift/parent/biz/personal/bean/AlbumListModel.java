/*
 * Holds one photo folder row for the album list: a cover image path, a name, a photo count and a
 * bucket id. A null id marks the home entry that stands for all photos. Instances come only from
 * the two factories, which keep that rule.
 */
package com.drametro.swift.parent.biz.personal.bean;

import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;

public class AlbumListModel implements I_MultiTypesItem{
    public String coverPath;

    /**
     * Boxed so that null can mark the home bucket, which is exactly what isHomeBucket tests.
     */
    public Integer bucket_id;

    public String bucket_name;

    public int bucket_size;

    public boolean isHomeBucket(){
        return bucket_id == null;
    }

    private AlbumListModel(Integer bucket_id,String bucket_name,String coverPath,int bucket_size){
        this.bucket_id = bucket_id;
        this.bucket_name = bucket_name;
        this.bucket_size = bucket_size;
        this.coverPath = coverPath;
    }

    public static AlbumListModel buildHomeBucket(String bucket_name,String coverPath,int bucket_size){
        return new AlbumListModel(null,bucket_name,coverPath,bucket_size);
    }

    public static AlbumListModel buildBucket(int bucket_id,String bucket_name,String coverPath,int bucket_size){
        return new AlbumListModel(bucket_id,bucket_name,coverPath,bucket_size);
    }

    @Override
    public int getMultiType() {
        return MessageTypeEnum.MINEINFO_ALBUM_LIST.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_photofolder_list;
    }
}
