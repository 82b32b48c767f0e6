/*
 * Holds the data for one child's check-in row. It keeps three period status codes, a card date
 * both as text and as a long, child and class identity, and two lists pairing dates with status
 * text. It tells the list framework it is type 0 and uses the item_checkin_back layout. A static
 * map turns status text into a display colour. Getters and setters only store and return values,
 * and the lists are kept by reference.
 */
package com.drametro.swift.parent.biz.checkin.data;

import android.graphics.Color;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;

import com.drametro.swift.parent.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:   考勤顶部item，展示考勤的
 */
public class CheckinItem implements I_MultiTypesItem {
    private int morningStatus;      // 早上的刷卡信息
    private int noonStatus;     //中午的刷卡信息
    private int eveningStatus;       //晚上的刷卡信息
    private String rollCallCardDate;
    private String mCheckinId;     //考勤记录的id
    private String mChildId; //孩子id
    private String mChildName; //孩子的名字
    private String mClassId;      // 班级id
    private String mClassName;    // 班级名称
    /**
     * This list and mCheckinDate are set separately, so callers must keep them the same length and
     * in the same order.
     */
    private List<String> mCheckinDetail; //对应mCheckinDate的签到状态
    private List<Long> mCheckinDate; //签到日期
    private long mCardCheckDate; // 刷卡日期

    /**
     * One public mutable map shared by all items, filled once when the class loads. It holds six
     * labels: two map to green, three to red and one to yellow. Looking up any other label returns
     * null, and unboxing that null into an int throws.
     */
    public static Map<String, Integer> COLOR_FORMAT = new HashMap<>();

    static {
        COLOR_FORMAT.put("在园", Color.GREEN);
        COLOR_FORMAT.put("不在", Color.RED);
        COLOR_FORMAT.put("未在园", Color.RED);
        COLOR_FORMAT.put("全勤", Color.GREEN);
        COLOR_FORMAT.put("半勤", Color.YELLOW);
        COLOR_FORMAT.put("缺勤", Color.RED);
    }

    public void setMorningStatus(int morningStatus) {
        this.morningStatus = morningStatus;
    }

    public void setNoonStatus(int noonStatus) {
        this.noonStatus = noonStatus;
    }

    public void setEveningStatus(int eveningStatus) {
        this.eveningStatus = eveningStatus;
    }

    public void setRollCallCardDate(String rollCallCardDate) {
        this.rollCallCardDate = rollCallCardDate;
    }

    public int getMorningStatus() {
        return morningStatus;
    }

    public int getNoonStatus() {
        return noonStatus;
    }

    public int getEveningStatus() {
        return eveningStatus;
    }

    public String getRollCallCardDate() {
        return rollCallCardDate;
    }


    public List<String> getmCheckinDetail() {
        return mCheckinDetail;
    }

    public List<Long> getCheckinDate() {
        return mCheckinDate;
    }

    public void setCheckinDetail(List<String> checkinDetail) {
        this.mCheckinDetail = checkinDetail;
    }

    public void setCheckinDate(List<Long> checkinDate) {
        this.mCheckinDate = checkinDate;
    }

    public String getmClassId() {
        return mClassId;
    }

    public void setmClassId(String mClassId) {
        this.mClassId = mClassId;
    }

    public String getChildName() {
        return mChildName;
    }

    public void setChildName(String childName) {
        this.mChildName = childName;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public void setChildId(String childId) {
        mChildId = childId;
    }

    /**
     * Every CheckinItem reports type 0, so the list picks its view holder by that value.
     */
    @Override
    public int getMultiType() {
        return 0;
    }

    @Override
    public int getLayouts() {
        return R.layout.item_checkin_back;
    }


    public long getCardCheckDate() {
        return mCardCheckDate;
    }

    /**
     * This long date is kept apart from rollCallCardDate; the two are set on their own and are not
     * synced.
     */
    public void setCardCheckDate(long mCardCheckDate) {
        this.mCardCheckDate = mCardCheckDate;
    }
}
