package com.drametro.swift.parent.biz.checkin.data;

import android.drametro.core.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class CheckinDetail {
    private static final String TAG =  CheckinDetail.class.getSimpleName();

    public static final int NOT_IN_SCHOOL = 0;          // 不在学校
    public static final int IN_SCHOOL =  1 ;            // 在学校
    public static final int L_CHECK = 2;
    public static final int LATE_CHECK = 3;
    /**
     * This has the same value as IN_SCHOOL. Period codes (1–3) and presence codes are separate
     * sets, so never compare one against the other.
     */
    public static final int MORNING_CHECK = 1;

    public static final int NO_RECORD = 9999;           // 无记录

    public static final int ATTENDANCE = 100 ;          //全勤
    public static final int SEMI_ATTENDANCE = 50;       //半勤
    public static final int ABSENTEEISM =10;           // 缺勤

    private Map<Integer,Integer> mCheckinMap;


    private int mMorningCheckLastStatus;    // morning
    private int mLCheckLastStatus;     // noon
    private int mLateCheckLastStatus;  // night

    /**
     * The map starts empty. getCheckinMap returns this same map, so callers share it.
     */
    public CheckinDetail(String date) {
        mCheckinMap = new HashMap<Integer,Integer>();
    }

    /**
     * Returns the stored last status for a period code. An unknown code is logged and returns 0,
     * the same value as NOT_IN_SCHOOL. A field that was never set also reads 0.
     */
    public int getLastCheckStatue(int checkPeriod) {
        int withStatus = 0;
        switch (checkPeriod) {
            case MORNING_CHECK:
                withStatus = mMorningCheckLastStatus;
                break;
            case L_CHECK:
                withStatus =  mLCheckLastStatus;
                break;

            case LATE_CHECK:
                withStatus = mLateCheckLastStatus;
                break;
            default:
                LogUtils.e(TAG,"error getLastchecksymbol:"+checkPeriod);
                break;

        }
        return withStatus;
    }

    public Map<Integer, Integer> getCheckinMap() {
        return mCheckinMap;
    }

}
