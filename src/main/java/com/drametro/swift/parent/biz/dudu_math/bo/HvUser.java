package com.drametro.swift.parent.biz.dudu_math.bo;

import java.util.List;

/**
 * The parent as handed to Dudu Math: serialized with Gson, then Base64-encoded into the "data"
 * parameter of the request URL.
 */
public class HvUser {
    private String id;
    private String name;
    private String token;
    private List<HvKid> kidList;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKidList(List<HvKid> kidList) {
        this.kidList = kidList;
    }
}
