/*
 * Login result pairing the user's own record with social information and a vip flag. It is plain
 * state set and read through accessors.
 */
package com.drametro.swift.parent.biz.account.models;

/**
 * 用户信息(登录)<br/>
 */

public class AccProfile {
    /**
     * Stays null until set, so callers must not assume a user or social record is present.
     */
    private AccUser user_info;
    private AccSocial social_info;
    private boolean vip;//是否为vip

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public AccUser getUser_info() {
        return user_info;
    }

    public void setUser_info(AccUser user_info) {
        this.user_info = user_info;
    }

    public AccSocial getSocial_info() {
        return social_info;
    }

    public void setSocial_info(AccSocial social_info) {
        this.social_info = social_info;
    }
}
