/*
 * Plain account user bean with a no-argument constructor and a getter and setter for every field.
 * Every field is a String or a boolean, so default Java serialization covers the whole object.
 */
package com.drametro.swift.parent.biz.account.models;

import java.io.Serializable;

/**
 * 用户信息<br/>
 * Serializable so it can ride inside AccClass.teacher_list, which goes into an Intent.
 */
public class AccUser implements Serializable {
    /**
     * Each String field stays null until its setter or deserialization fills it.
     */
    private String user_id;                     // 用户ID
    private String phone_no;                    // 手机号
    private String secure_phone_no;             // 安全手机号
    private String user_name;                   // 用户名
    private String signature;                   // 签名
    private String gender;                      // 性别
    private String avatar_url;                  // 头像
    private String area_city_id;                // 所在地区
    /**
     * This flag is false until set.
     */
    private boolean is_active;                  // 是否已激活

    public AccUser() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getSecure_phone_no() {
        return secure_phone_no;
    }

    public void setSecure_phone_no(String secure_phone_no) {
        this.secure_phone_no = secure_phone_no;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getArea_city_id() {
        return area_city_id;
    }

    public void setArea_city_id(String area_city_id) {
        this.area_city_id = area_city_id;
    }

    /**
     * The getter is named is_active(), unlike isIs_active() on UserInfoModel, so a rename changes
     * every caller.
     */
    public boolean is_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }
}
