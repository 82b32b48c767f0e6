/*
 * Models a class notice shown in a list and stored in the cache as Gson JSON. toCachedFlow keys
 * the entry by notice_id and stamps it with create_time through getTimestamp, which getCTimeStamp
 * also returns. Deletion is kept in inverted form in is_use, so setIsDeleted and isDeleted both
 * negate it.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis.notice;

import android.drametro.core.db.CachedFlow;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.combeans.flowbeans.entitis.AbsCachedFlowModel;

public class FMNotice extends AbsCachedFlowModel {

    private String content;
    private String class_id;
    private int read_counts;
    private String owner_name;
    private String owner_id;
    private long create_time;
    private String notice_id;
    private boolean is_read;
    private String class_name;

    /**
     * Starts true, so a new notice is not deleted. Gson builds objects through the implicit
     * no-argument constructor, so JSON that lacks is_use leaves it true.
     */
    private boolean is_use = true;

    @Override
    public long getCTimeStamp() {
        return getTimestamp();
    }

    /**
     * Gson serializes all instance fields, including owner_avatar_url declared further down. The
     * runtime class name is used as the cache type.
     */
    @Override
    public CachedFlow toCachedFlow() {
        CachedFlow cachedFlow = new CachedFlow();
        cachedFlow.setCdata(new Gson().toJson(this));
        cachedFlow.setCtype(this.getClass().getName());
        cachedFlow.setCtimestamp(this.getTimestamp());
        cachedFlow.setCid(this.getNotice_id());
        cachedFlow.setCstate(this.getCState());
        return cachedFlow;
    }

    @Override
    public int getMultiType() {
        // Every notice uses view type 0, so all notice rows share the one layout below.
        return 0;
    }

    @Override
    public int getLayouts() {
        return R.layout.notice_list_fragment_list_item_layout;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String owner_avatar_url;

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setRead_counts(int read_counts) {
        this.read_counts = read_counts;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    /**
     * setIsDeleted(true) stores is_use as false, and isDeleted then returns true.
     */
    public void setIsDeleted(boolean isDeleted) {
        this.is_use = !isDeleted;
    }

    public String getContent() {
        return content;
    }

    public String getClass_id() {
        return class_id;
    }

    public int getRead_counts() {
        return read_counts;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public String getOwner_id() {
        return owner_id;
    }

    /**
     * Returns create_time, since there is no separate timestamp field.
     */
    public long getTimestamp() {
        return create_time;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public String getClass_name() {
        return class_name;
    }

    public boolean isDeleted() {
        return !is_use;
    }

    public String getOwner_avatar_url() {
        return owner_avatar_url;
    }

    public void setOwner_avatar_url(String owner_avatar_url) {
        this.owner_avatar_url = owner_avatar_url;
    }
}
