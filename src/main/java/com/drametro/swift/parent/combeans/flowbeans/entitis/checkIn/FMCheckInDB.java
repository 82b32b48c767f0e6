/*
 * Holds one attendance record (the class comment calls it 考勤) as a cached flow entry: the setters
 * fill in student, period and check fields, and toCachedFlow turns the whole object into a
 * CachedFlow row. The row's data is the Gson JSON of this object, its type is the class name, its
 * id comes from getId, its mark is student_id, and its state comes from getCState in the base
 * class. The cache timestamp is not check_date itself but a yyyyMMdd day number derived from it.
 * That day number is computed on first use and then kept in date.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis.checkIn;

import android.drametro.core.db.CachedFlow;

import com.google.gson.Gson;
import com.drametro.swift.parent.combeans.flowbeans.entitis.AbsCachedFlowModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 考勤的实体类，用于保存考勤
 */
public class FMCheckInDB extends AbsCachedFlowModel {
    private static final String TAG = "FMCheckIn";

    private int operation; //操作类型
    private String period_id;
    private String remark;
    private int check_status;
    private String pre_check_status;
    private String student_name;
    private String student_id;
    private String period_name;
    private long check_date;
    private int check_period;

    /**
     * Day of check_date as a yyyyMMdd number, filled in by getDate; 0 means it has not been
     * computed yet.
     */
    private long date;

    /**
     * Formats check_date as epoch milliseconds in the default time zone into eight digits of year,
     * month and day, then parses them as a long. Records from the same day therefore share one
     * value, and later days compare greater. The result is kept after the first call, so a later
     * setCheck_date does not change it.
     */
    private long getDate() {
        if (date == 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            date = Long.valueOf(simpleDateFormat.format(new Date(check_date)));
        }

        return date;
    }

    /**
     * Cache id: long plus String is string concatenation here, so check_date 1000, period_id "p1"
     * and student_id "s9" give "1000p1s9". A null field appears as "null".
     */
    public String getId() {
        return check_date + period_id + student_id;
    }

    @Override
    public long getCTimeStamp() {
        return getDate();
    }

    @Override
    public CachedFlow toCachedFlow() {
        CachedFlow flow = new CachedFlow();

        flow.setCdata(new Gson().toJson(this));
        flow.setCtype(this.getClass().getName());
        flow.setCtimestamp(getCTimeStamp());
        flow.setCid(getId());
        flow.setCstate(getCState());
        flow.setCmark(this.getCmark());

        return flow;
    }

    private String getCmark() {
        return student_id;
    }

    @Override
    public int getMultiType() {
        return 0;
    }

    @Override
    public int getLayouts() {
        return 0;
    }

    /**
     * Returns the raw check_date, unlike getCTimeStamp, which returns the yyyyMMdd day number.
     */
    public long getTimestamp() {
        return check_date;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public void setPre_check_status(String pre_check_status) {
        this.pre_check_status = pre_check_status;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setPeriod_name(String period_name) {
        this.period_name = period_name;
    }

    public void setCheck_date(long check_date) {
        this.check_date = check_date;
    }

    public void setCheck_period(int check_period) {
        this.check_period = check_period;
    }

    public int getOperation() {
        return operation;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public String getRemark() {
        return remark;
    }

    public int getCheck_status() {
        return check_status;
    }

    public String getPre_check_status() {
        return pre_check_status;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getPeriod_name() {
        return period_name;
    }

    public long getCheck_date() {
        return check_date;
    }

    public int getCheck_period() {
        return check_period;
    }
}
