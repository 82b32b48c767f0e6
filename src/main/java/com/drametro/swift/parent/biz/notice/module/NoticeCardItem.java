package com.drametro.swift.parent.biz.notice.module;

import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;

import com.drametro.swift.parent.R;

import java.io.Serializable;

/**
 * Serializable item for the infoflow list with one view type (0) and the notice row layout. The
 * wrapper-typed fields may be null.
 */
public class NoticeCardItem implements I_MultiTypesItem, Serializable {
    private Long id;
    private String message_id;
    private Integer message_type;
    private String create_user_id;
    private String create_user_name;
    private String create_user_avatar;
    private Long message_send_time;
    private String period_name;
    private String period_id;
    private String message_content;
    private Integer read_count;
    private Boolean has_read;
    private Boolean msg_has_read;
    private String parent_received_ids;
    private String parent_has_read_ids;

    /**
     * Primitive, so it is false by default and never null, unlike the Boolean flags;
     * NoticeListHolder reads it directly in its click handler.
     */
    private boolean hasBeenDeleted; // 老师是否删除这条通知

    public NoticeCardItem() {
    }

    public NoticeCardItem(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field in parameter order; swapping two parameters of the same type compiles
     * without error but mixes up fields.
     */
    public NoticeCardItem(Long id, String message_id, Integer message_type, String create_user_id, String create_user_name, String create_user_avatar, Long message_send_time, String period_name, String period_id, String message_content, Integer read_count, Boolean has_read, Boolean msg_has_read, String parent_received_ids, String parent_has_read_ids, boolean hasBeenDeleted) {
        this.id = id;
        this.message_id = message_id;
        this.message_type = message_type;
        this.create_user_id = create_user_id;
        this.create_user_name = create_user_name;
        this.create_user_avatar = create_user_avatar;
        this.message_send_time = message_send_time;
        this.period_name = period_name;
        this.period_id = period_id;
        this.message_content = message_content;
        this.read_count = read_count;
        this.has_read = has_read;
        this.msg_has_read = msg_has_read;
        this.parent_received_ids = parent_received_ids;
        this.parent_has_read_ids = parent_has_read_ids;
        this.hasBeenDeleted = hasBeenDeleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    /**
     * The only getter that routes its value through BDTUtils.makeSafe; the others return the
     * stored field as is.
     */
    public Integer getMessage_type() {
        return BDTUtils.makeSafe(message_type);
    }

    public void setMessage_type(Integer message_type) {
        this.message_type = message_type;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getCreate_user_avatar() {
        return create_user_avatar;
    }

    public void setCreate_user_avatar(String create_user_avatar) {
        this.create_user_avatar = create_user_avatar;
    }

    public Long getMessage_send_time() {
        return message_send_time;
    }

    public void setMessage_send_time(Long message_send_time) {
        this.message_send_time = message_send_time;
    }

    public String getPeriod_name() {
        return period_name;
    }

    public void setPeriod_name(String period_name) {
        this.period_name = period_name;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public Integer getRead_count() {
        return read_count;
    }

    public void setRead_count(Integer read_count) {
        this.read_count = read_count;
    }

    /**
     * May return null. NoticeListHolder passes it through BDTUtils.makeSafe before choosing
     * between content and placeholder.
     */
    public Boolean getHas_read() {
        return has_read;
    }

    public void setHas_read(Boolean has_read) {
        this.has_read = has_read;
    }

    /**
     * Separate from has_read; only has_read decides the row display in the holders here.
     */
    public Boolean getMsg_has_read() {
        return msg_has_read;
    }

    public void setMsg_has_read(Boolean msg_has_read) {
        this.msg_has_read = msg_has_read;
    }

    /**
     * Kept as a single string; nothing in this class splits it into ids.
     */
    public String getParent_received_ids() {
        return parent_received_ids;
    }

    public void setParent_received_ids(String parent_received_ids) {
        this.parent_received_ids = parent_received_ids;
    }

    public String getParent_has_read_ids() {
        return parent_has_read_ids;
    }

    public void setParent_has_read_ids(String parent_has_read_ids) {
        this.parent_has_read_ids = parent_has_read_ids;
    }

    /**
     * Always 0, since this item has a single view type.
     */
    @Override
    public int getMultiType() {
        return 0;
    }

    /**
     * This layout must contain the notice_list_item_* views that the holders look up in init.
     */
    @Override
    public int getLayouts() {
        return  R.layout.notice_list_fragment_list_item_layout;
    }

    public boolean isHasBeenDeleted() {
        return hasBeenDeleted;
    }

    public void setHasBeenDeleted(boolean hasBeenDeleted) {
        this.hasBeenDeleted = hasBeenDeleted;
    }

}
