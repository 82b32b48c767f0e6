/*
 * Serializable holder for one class record: its ids, name and description, kindergarten details,
 * the creating teacher, and when and where it was created. Teachers and kids are each kept in two
 * independent forms, full objects and plain id lists, and nothing here keeps the two in step. The
 * count and emptiness helpers read whichever form is filled, and an id list wins when it has
 * entries. No serialVersionUID is declared, so adding, removing or renaming a field changes the
 * default serialized form, and already serialized copies will no longer read back.
 */
package com.drametro.swift.parent.biz.account.models;

import android.drametro.core.common.utils.CheckUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 班级信息<br/>
 */
public class AccClass implements Serializable {
    private String class_id;                    // 班级ID
    private String class_num_id;                // 班级数字账号
    private String class_name;                  // 班级名称
    private String class_desc;                  // 班级描述
    private String kindergarten_id;             // 幼儿园ID
    private String kindergarten_name;           // 幼儿园名称
    private String kindergarten_url;              // 幼儿园logo
    private String create_teacher_phone_no;     // 创建班级老师电话
    private String create_teacher_id;           // 创建班级老师Id
    /**
     * Stays 0 until set, so a zero means no timestamp was supplied.
     */
    private long create_timestamp;              // 创建时间戳
    /**
     * Both coordinates default to 0.0 when never set, and nothing here checks their range.
     */
    private double create_longitude;            // 经度
    private double create_latitude;             // 纬度
    private String create_gis_tag;              // 经纬度对应的名称
    private String create_teacher_name;         // 创建班级老师名字

    /**
     * Holds full teacher objects and is set separately from teacher_id_list, so the two lists can
     * disagree in size.
     */
    private List<AccUser> teacher_list;         // 教师用户列表
    private List<AccKid> kid_list;              // 小孩
    /**
     * Teacher ids alone. getTeacherNum prefers this list over teacher_list.
     */
    private List<String> teacher_id_list;
    private List<String> kid_id_list;           // 小孩

    /**
     * Leaves every reference field null and every number at zero, so each list may be null until a
     * setter runs.
     */
    public AccClass() {
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_num_id() {
        return class_num_id;
    }

    public void setClass_num_id(String class_num_id) {
        this.class_num_id = class_num_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_desc() {
        return class_desc;
    }

    public void setClass_desc(String class_desc) {
        this.class_desc = class_desc;
    }

    public String getKindergarten_id() {
        return kindergarten_id;
    }

    public void setKindergarten_id(String kindergarten_id) {
        this.kindergarten_id = kindergarten_id;
    }

    public String getKindergarten_name() {
        return kindergarten_name;
    }

    public void setKindergarten_name(String kindergarten_name) {
        this.kindergarten_name = kindergarten_name;
    }

    public String getKindergarten_url() {
        return kindergarten_url;
    }

    public void setKindergarten_url(String kindergarten_url) {
        this.kindergarten_url = kindergarten_url;
    }

    public String getCreate_teacher_phone_no() {
        return create_teacher_phone_no;
    }

    public void setCreate_teacher_phone_no(String create_teacher_phone_no) {
        this.create_teacher_phone_no = create_teacher_phone_no;
    }

    public String getCreate_teacher_id() {
        return create_teacher_id;
    }

    public void setCreate_teacher_id(String create_teacher_id) {
        this.create_teacher_id = create_teacher_id;
    }

    public long getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(long create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public double getCreate_longitude() {
        return create_longitude;
    }

    public void setCreate_longitude(double create_longitude) {
        this.create_longitude = create_longitude;
    }

    public double getCreate_latitude() {
        return create_latitude;
    }

    public void setCreate_latitude(double create_latitude) {
        this.create_latitude = create_latitude;
    }

    public String getCreate_gis_tag() {
        return create_gis_tag;
    }

    public void setCreate_gis_tag(String create_gis_tag) {
        this.create_gis_tag = create_gis_tag;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this object.
     */
    public List<AccUser> getTeacher_list() {
        return teacher_list;
    }

    public void setTeacher_list(List<AccUser> teacher_list) {
        this.teacher_list = teacher_list;
    }

    public List<AccKid> getKid_list() {
        return kid_list;
    }

    public void setKid_list(List<AccKid> kid_list) {
        this.kid_list = kid_list;
    }

    public List<String> getTeacher_id_list() {
        return teacher_id_list;
    }

    public void setTeacher_id_list(List<String> teacher_id_list) {
        this.teacher_id_list = teacher_id_list;
    }

    public List<String> getKid_id_list() {
        return kid_id_list;
    }

    public void setKid_id_list(List<String> kid_id_list) {
        this.kid_id_list = kid_id_list;
    }

    public String getCreate_teacher_name() {
        return create_teacher_name;
    }

    public void setCreate_teacher_name(String create_teacher_name) {
        this.create_teacher_name = create_teacher_name;
    }

    /**
     * True only when both kid forms are empty as CheckUtils.isEmptyList judges them. For example,
     * an empty kid_id_list with a two-item kid_list gives false.
     */
    public boolean noStudents() {
        return (CheckUtils.isEmptyList(kid_id_list) && CheckUtils.isEmptyList(kid_list));
    }

    /**
     * The id list wins when it is non-empty. With 3 ids and 5 kid objects the result is 3. With no
     * ids and 5 objects it is 5. With both empty it is 0, because num is never changed.
     */
    public int getKidNum() {
        int num = 0;
        if (!CheckUtils.isEmptyList(kid_id_list)) {
            return kid_id_list.size();
        } else if (!CheckUtils.isEmptyList(kid_list)) {
            return kid_list.size();
        }

        return num;
    }

    /**
     * Same rule as getKidNum. With 2 teacher ids and 4 teacher objects the result is 2, and with
     * both lists empty it is 0.
     */
    public int getTeacherNum() {
        int num = 0;
        if (!CheckUtils.isEmptyList(teacher_id_list)) {
            return teacher_id_list.size();
        } else if (!CheckUtils.isEmptyList(teacher_list)) {
            return teacher_list.size();
        }

        return num;
    }
}
