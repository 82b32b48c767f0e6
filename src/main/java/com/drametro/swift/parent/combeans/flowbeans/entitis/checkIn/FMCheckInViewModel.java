/*
 * Row model for an attendance list, drawn with the item_checkin_back layout. It gathers one
 * student's period data for a date, with separate morning, noon and evening status strings and a
 * set of remarks. getRemarks and getStatusStr turn these into newline-separated text for display.
 * Remarks build up through addRemark, which drops nulls and repeats, while every other field is
 * set directly.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis.checkIn;

import android.drametro.core.common.utils.StringUtils;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤的实体类，用于ListView置入对象
 */
public class FMCheckInViewModel implements IListTypesItem {
    private String date;
    private String period_id;
    private String period_name;
    private String student_id;
    private String student_name;
    private String status_mor;
    private String status_noon;
    private String status_eve;
    private long lastTimeStamp;

    /**
     * Distinct non-null remarks in the order they were added; stays null until the first
     * addRemark.
     */
    private List<String> remarks;
    private long theCTimestamp;

    public String getPeriod_name() {
        return period_name;
    }

    public void setPeriod_name(String period_name) {
        this.period_name = period_name;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    /**
     * Puts a newline after each remark, so ["late", "ill"] gives "late\nill\n". Returns "" when no
     * remark was ever added.
     */
    public String getRemarks() {
        StringBuffer buffer = new StringBuffer("");
        if (remarks != null) {
            for (String s : remarks) {
                if (s != null) {
                    buffer.append(s).append("\n");
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Ignores null, creates the list on first use, and skips a remark equal to one already held,
     * so adding "late" twice keeps one copy.
     */
    public void addRemark(String remark) {
        if (remark != null) {
            if (remarks == null) {
                remarks = new ArrayList<>();
            }
            if (!remarks.contains(remark)) {
                remarks.add(remark);
            }
        }
    }

    public String getStatus_mor() {
        return status_mor;
    }

    public void setStatus_mor(String status_mor) {
        this.status_mor = status_mor;
    }

    public String getStatus_noon() {
        return status_noon;
    }

    public void setStatus_noon(String status_noon) {
        this.status_noon = status_noon;
    }

    public String getStatus_eve() {
        return status_eve;
    }

    public void setStatus_eve(String status_eve) {
        this.status_eve = status_eve;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public long getTheCTimestamp() {
        return theCTimestamp;
    }

    public void setTheCTimestamp(long theCTimestamp) {
        this.theCTimestamp = theCTimestamp;
    }

    @Override
    public int getMultiType() {
        return 0;
    }

    @Override
    public int getLayouts() {
        return R.layout.item_checkin_back;
    }

    /**
     * Adds each status only when StringUtils.isNotEmpty accepts it. Morning and noon get a newline
     * after them, evening does not. So "A", "B", "C" give "A\nB\nC", and "A" alone with the other
     * two skipped gives "A\n".
     */
    public String getStatusStr() {
        StringBuffer buffer = new StringBuffer("");
        if (StringUtils.isNotEmpty(status_mor)) {
            buffer.append(status_mor).append("\n");
        }
        if (StringUtils.isNotEmpty(status_noon)) {
            buffer.append(status_noon).append("\n");
        }
        if (StringUtils.isNotEmpty(status_eve)) {
            buffer.append(status_eve);
        }

        return buffer.toString();
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }
}
