/*
 * Plain holder for another parent's id, nickname, avatar url and phone number, filled through
 * setters; nothing here checks the values, so each field stays null until its setter is called.
 */
package com.drametro.swift.parent.biz.management.model;

/**
 * Another parent's card as shown on the personal info screen.
 */
public class ParentModel {

    private String id;
    private String nickName;
    private String avatarUrl;
    private String phoneNo;

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
