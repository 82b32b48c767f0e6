/*
 * Plain data holder with a field, a getter and a setter for each value; no method derives or
 * checks anything. Unset fields keep the Java defaults of null, 0, 0.0 or false, so a missing
 * value reads the same as a real zero or false.
 */
package com.drametro.swift.parent.biz.home.models;

public class HomeLearnedStateData {

    private String teacher_name;
    private int course_serial_number;
    private String course_title;
    private boolean have_course_today;
    /**
     * Held as a long, unlike the int counters in this class.
     */
    private long total_parent_num;
    private int ziyuan_num;
    /**
     * Stored as a double, so the amount is binary floating point and may not be exact in decimal;
     * 0.1, for example, has no exact double form.
     */
    private double pay_money;
    private String pay_url;

    public void setZiyuan_num(int ziyuan_num) {
        this.ziyuan_num = ziyuan_num;
    }

    public void setWeike_num(int weike_num) {
        this.weike_num = weike_num;
    }

    public void setZhuke_num(int zhuke_num) {
        this.zhuke_num = zhuke_num;
    }

    /**
     * Declared below their setters; like ziyuan_num, weike_num and zhuke_num default to 0 when the
     * payload never sets them.
     */
    private int weike_num;
    private int zhuke_num;

    public int getZiyuan_num() {
        return ziyuan_num;
    }

    public int getWeike_num() {
        return weike_num;
    }

    public int getZhuke_num() {
        return zhuke_num;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setPay_money(double pay_money) {
        this.pay_money = pay_money;
    }

    public void setHave_course_today(boolean have_course_today) {
        this.have_course_today = have_course_today;
    }

    public void setTotal_parent_num(long total_parent_num) {
        this.total_parent_num = total_parent_num;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public void setCourse_serial_number(int course_serial_number) {
        this.course_serial_number = course_serial_number;
    }

    public String getPay_url() {
        return pay_url;
    }

    public double getPay_money() {
        return pay_money;
    }

    public boolean isHave_course_today() {
        return have_course_today;
    }

    public long getTotal_parent_num() {
        return total_parent_num;
    }

    public String getCourse_title() {
        return course_title;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public int getCourse_serial_number() {
        return course_serial_number;
    }
}
