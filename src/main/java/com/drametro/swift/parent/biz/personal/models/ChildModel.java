/*
 * Data holder for one child, with profile fields and three counters. It is also a multi-type list
 * row: getMultiType gives the ordinal of MessageTypeEnum.CHILDTYPE, and getLayouts gives the
 * item_selected_child layout. Every value is a String stored as set, including the birthday and
 * the counters, so any date handling or arithmetic must parse it first.
 */
package com.drametro.swift.parent.biz.personal.models;

import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;

/**
 * One kid of the account: a row of the child picker, and the data of the child info screen.
 */
public class ChildModel implements I_MultiTypesItem {

    private String id;
    private String name;
    private String avatarUrl;
    /**
     * The birthday is a String in whatever format the setter received; no date parsing happens
     * here.
     */
    private String birthday;
    private String gender;
    private String schoolName;
    private String className;
    /**
     * Counts are kept as text. For example, "12" must go through Integer.parseInt before it can be
     * added to, and a null or "" value would throw there.
     */
    private String leafNum;
    private String flowerNum;
    private String starNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getLeafNum() {
        return leafNum;
    }

    public void setLeafNum(String leafNum) {
        this.leafNum = leafNum;
    }

    public String getFlowerNum() {
        return flowerNum;
    }

    public void setFlowerNum(String flowerNum) {
        this.flowerNum = flowerNum;
    }

    public String getStarNum() {
        return starNum;
    }

    public void setStarNum(String starNum) {
        this.starNum = starNum;
    }

    @Override
    public int getMultiType() {
        // Like every ordinal, this value shifts if constants are inserted ahead of CHILDTYPE.
        return MessageTypeEnum.CHILDTYPE.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_selected_child;
    }
}
