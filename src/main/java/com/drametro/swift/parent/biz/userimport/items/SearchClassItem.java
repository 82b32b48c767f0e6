/*
 * Holds one result from a class search. It keeps plain strings for the kindergarten image URL, id,
 * name, teacher and parent counts, distance and match type, plus an int classStatus. It has
 * accessors only and does no parsing or conversion.
 */
package com.drametro.swift.parent.biz.userimport.items;

public class SearchClassItem {

    private String kindergarten_url;
    private String id;
    private String name;
    /**
     * The counts and the distance are stored as strings, so any arithmetic or sorting on them
     * needs parsing first, and they are null until set.
     */
    private String teacher_num;
    private String parent_num;
    private String distance_to_me;
    private String match_type;

    public String getKindergarten_url() {
        return kindergarten_url;
    }

    public void setKindergarten_url(String kindergarten_url) {
        this.kindergarten_url = kindergarten_url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTeacher_num() {
        return teacher_num;
    }

    public String getParent_num() {
        return parent_num;
    }

    public String getDistance_to_me() {
        return distance_to_me;
    }

    public String getMatch_type() {
        return match_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeacher_num(String teacher_num) {
        this.teacher_num = teacher_num;
    }

    public void setParent_num(String parent_num) {
        this.parent_num = parent_num;
    }

    public void setDistance_to_me(String distance_to_me) {
        this.distance_to_me = distance_to_me;
    }

    public void setMatch_type(String match_type) {
        this.match_type = match_type;
    }

    /**
     * 是否当前的家长所绑定的班级
     */
    private int classStatus;

    public int getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(int classStatus) {
        this.classStatus = classStatus;
    }
}
