/*
 * Serializable data holder for seven independent boolean flags, each read through an is-getter and
 * written through a setter with no checks or side effects; a new instance has every flag false,
 * since primitive boolean fields default to false.
 */
package com.drametro.swift.parent.app.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization; every field is a
 * primitive, so the whole object serializes with no extra work.
 */
public class RedDotBO implements Serializable{

    private boolean homePay;

    private boolean pay;

    //账户
    private boolean homeAccount;

    //学习
    private boolean homeStudy;

    //沟通
    private boolean homeCommunicate;

    private boolean teacherNotify;

    private boolean leafAccelerate;

    public boolean isHomePay() {
        return homePay;
    }

    public void setHomePay(boolean homePay) {
        this.homePay = homePay;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public boolean isHomeAccount() {
        return homeAccount;
    }

    public void setHomeAccount(boolean homeAccount) {
        this.homeAccount = homeAccount;
    }

    public boolean isHomeStudy() {
        return homeStudy;
    }

    public void setHomeStudy(boolean homeStudy) {
        this.homeStudy = homeStudy;
    }

    public boolean isHomeCommunicate() {
        return homeCommunicate;
    }

    public void setHomeCommunicate(boolean homeCommunicate) {
        this.homeCommunicate = homeCommunicate;
    }

    public boolean isTeacherNotify() {
        return teacherNotify;
    }

    public void setTeacherNotify(boolean teacherNotify) {
        this.teacherNotify = teacherNotify;
    }

    public boolean isLeafAccelerate() {
        return leafAccelerate;
    }

    public void setLeafAccelerate(boolean leafAccelerate) {
        this.leafAccelerate = leafAccelerate;
    }
}
