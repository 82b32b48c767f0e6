/*
 * Models one message card that invites a teacher, by invite code, into a class, for a multi-type
 * info-flow list. Besides the message fields (id, type, title, content, render type, time,
 * requester) it carries classDetail, areaInfo and a footer string. The list takes the view type
 * from getMultiType and the row layout from getLayouts; the other members are plain accessors with
 * no checks.
 */
package com.drametro.swift.parent.biz.userimport.items;

import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.userimport.MessageEnum;

/**
 * 邀请码邀请老师加入班级
 */
public class InvitedJoinTheClassItem implements I_MultiTypesItem{

    //邀请的老师所在班级id
    private String classId;
    private String render_type;//额外展示的控件(比如按钮)
    private String message_id;//消息id
    private String message_type;//信息类型
    private String title;//标题
    private String content;//内容展示

    //content中年级和班级名称通过classId获取
    private String classDetail;
    //所在区域
    private String areaInfo;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * classDetail and areaInfo have only a setter and a getter; nothing in this class derives them
     * from classId, so callers must set them.
     */
    public void setClassDetail(String classDetail) {
        this.classDetail = classDetail;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public String getClassDetail() {
        return classDetail;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    /**
     * The creation time is kept in whatever unit the setter receives, since nothing here converts
     * it.
     */
    private long time;//创建时间

    private String request_id;//请求邀请的老师id

    public void setRender_type(String render_type) {
        this.render_type = render_type;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getRender_type() {
        return render_type;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getRequest_id() {
        return request_id;
    }

    /**
     * The view type is the ordinal of MESSAGE_INVITED_JOIN_THE_CLASS, so inserting or reordering
     * constants in MessageEnum changes the value returned here.
     */
    @Override
    public int getMultiType() {
        return MessageEnum.MESSAGE_INVITED_JOIN_THE_CLASS.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_message_invited_join_the_class;
    }

    /**
     * The footer text is null until setFoot is called.
     */
    private String foot;
    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }
}
