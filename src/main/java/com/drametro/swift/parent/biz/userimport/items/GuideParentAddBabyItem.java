/*
 * Holds one child entry for the guide step where a parent adds a baby. It keeps a selection flag
 * and plain string fields for the child's id and name, a location tag, a request id and the
 * inviting teacher's id and name. Nothing is checked or converted: each getter returns what its
 * setter last stored, and each string stays null until set.
 */
package com.drametro.swift.parent.biz.userimport.items;

public class GuideParentAddBabyItem {

    //当前默认选择的宝宝
    private boolean isFocus;
    private String id;
    private String name;

    private String gis_tag;

    private String request_id;
    /**
     * 邀请老师id
     */
    private String invite_teacher_id;
    /**
     * 邀请老师name
     */
    private String invite_teacher_name;

    /**
     * isFocus and setFocus form a boolean accessor pair; the flag starts false, so no entry is
     * focused until a caller marks one.
     */
    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGis_tag(String gis_tag) {
        this.gis_tag = gis_tag;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setInvite_teacher_id(String invite_teacher_id) {
        this.invite_teacher_id = invite_teacher_id;
    }

    public void setInvite_teacher_name(String invite_teacher_name) {
        this.invite_teacher_name = invite_teacher_name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGis_tag() {
        return gis_tag;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getInvite_teacher_id() {
        return invite_teacher_id;
    }

    public String getInvite_teacher_name() {
        return invite_teacher_name;
    }
}
