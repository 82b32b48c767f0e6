package com.drametro.swift.parent.biz.dudu_math.bo;

/**
 * One kid of the parent handed to Dudu Math, inside HvUser's kid list. gender is 0 for a boy and 1
 * otherwise.
 */
public class HvKid {
    private String id;
    private String name;
    private int gender;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
