/*
 * An album post that is stored in two places: as a CachedFlow row keyed per album and kid, or as a
 * Draft keyed by class. Both records carry the whole object as Gson JSON. generateAlbumFromDraft
 * turns a draft back into an album and restores its cache state from the draft.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis.album;

import android.drametro.core.db.CachedFlow;
import android.drametro.core.db.Draft;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.combeans.flowbeans.entitis.AbsCachedFlowModel;
import com.drametro.swift.parent.combeans.flowbeans.entitis.Draftor;

import java.util.List;

public class FMAlbum extends AbsCachedFlowModel implements Draftor{

    /**
     * The fully qualified class name. Both toCachedFlow and toDraft write it as the ctype, and
     * generateAlbumFromDraft accepts only drafts whose ctype equals this same name.
     */
    public static final String CACHE_TYPE=FMAlbum.class.getName();

    private String album_id;
    private String publish_teacher_name;
    private String publish_teacher_id;
    private String publish_teacher_avatar_url;
    private String class_id;
    private String class_name;
    private long timestamp;
    private String content;
    private List<FMAlbumPhoto> photo_list;
    private String kid_id;

    /**
     * The value 2 means deleted. isDeleted and setDelete use that literal directly.
     */
    private int state;/*2:delete*/

    @Override
    public long getCTimeStamp() {
        return getTimestamp();
    }

    /**
     * Returns null when the draft is null, when its ctype is not this class name, or when it has
     * no data. Gson rebuilds the fields from the JSON, and then the draft's own cstate column
     * overrides whatever cstate the JSON held.
     */
    public static FMAlbum generateAlbumFromDraft(Draft draft){
        if(draft!=null && FMAlbum.class.getName().equals(draft.getCtype())){
            String data=draft.getCdata();
            FMAlbum model = null;
            if(data!=null){
                model=new Gson().fromJson(data,FMAlbum.class);
                model.setCState(draft.getCstate());
            }
            return model;
        }
        return null;
    }

    public String getAlbumId() {
        return album_id;
    }

    public void setAlbumId(String album_id) {
        this.album_id = album_id;
    }

    public String getPosterId() {
        return publish_teacher_id;
    }

    public void setPosterId(String publish_teacher_id) {
        this.publish_teacher_id = publish_teacher_id;
    }

    public String getPosterName() {
        return publish_teacher_name;
    }

    public void setPosterName(String publish_teacher_name) {
        this.publish_teacher_name = publish_teacher_name;
    }

    public String getPosterAvatarUrl() {
        return publish_teacher_avatar_url;
    }

    public void setPosterAvatarUrl(String publish_teacher_avatar_url) {
        this.publish_teacher_avatar_url = publish_teacher_avatar_url;
    }

    public String getClassId() {
        return class_id;
    }

    public void setClassId(String class_id) {
        this.class_id = class_id;
    }

    public String getClassName() {
        return class_name;
    }

    public void setClassName(String class_name) {
        this.class_name = class_name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Gson matches JSON keys to field names, so the key stays claim_parent_list even though the
     * getter is named getClaimers.
     */
    private List<FMAlbumParentClaimer> claim_parent_list;

    public List<FMAlbumParentClaimer> getClaimers() {
        return claim_parent_list;
    }
    public void setClaim_parent_list(List<FMAlbumParentClaimer> claim_parent_list) {
        this.claim_parent_list = claim_parent_list;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * setPhotoList and setPhoto_list both write photo_list. getPhotoList and getFMPhotos both read
     * it.
     */
    public void setPhotoList(List<FMAlbumPhoto> photoList) {
        photo_list = photoList;
    }
    public List<FMAlbumPhoto> getPhotoList() {
        return photo_list;
    }
    public void setPhoto_list(List<FMAlbumPhoto> photo_list) {
        this.photo_list = photo_list;
    }
    public List<FMAlbumPhoto> getFMPhotos() {
        return photo_list;
    }
    public boolean isDeleted(){
        return state==2;
    }
    public int getState(){
        return state;
    }
    public void setState(int state){
        this.state=state;
    }
    public void setDelete() {
        this.state=2;
    }

    /**
     * The whole object, including cstate and state, is serialized into cdata.
     */
    public CachedFlow toCachedFlow(){
        CachedFlow cacheFlow=new CachedFlow();
        cacheFlow.setCdata(new Gson().toJson(this));
        cacheFlow.setCtype(CACHE_TYPE);
        cacheFlow.setCtimestamp(getTimestamp());
        // The cid joins the album id and kid id with an underscore. For example, album "a1" with
        // kid "k9" gives "a1_k9", so the same album is cached once per kid. A null kid id gives
        // "a1_null".
        cacheFlow.setCid(getAlbumId()+"_"+getCmark());
        cacheFlow.setCstate(getCState());
        cacheFlow.setCmark(getCmark());
        return cacheFlow;
    }

    public String getCmark(){
        return kid_id;
    }

    /**
     * Always 0, so the list treats every album as a single item type.
     */
    @Override
    public int getMultiType() {
        return 0;
    }

    @Override
    public int getLayouts() {
        return R.layout.item_photo_album;
    }

    /**
     * The draft's cid is the class id, not the album id. Unlike toCachedFlow, no cstate is written
     * here.
     */
    @Override
    public Draft toDraft() {
        Draft fmResDraft=new Draft();
        fmResDraft.setCid(getClassId());
        fmResDraft.setCtype(FMAlbum.CACHE_TYPE);
        fmResDraft.setCtimestamp(getTimestamp());
        fmResDraft.setCdata(new Gson().toJson(this));
        fmResDraft.setCmark(getCmark());
        return fmResDraft;
    }
}
