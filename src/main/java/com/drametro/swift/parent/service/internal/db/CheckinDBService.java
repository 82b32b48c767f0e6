package com.drametro.swift.parent.service.internal.db;

import android.drametro.core.db.DaoSession;
import android.drametro.core.db.P_ROCALLCARD;
import android.drametro.core.db.P_ROLLCALL_DETAIL;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

import org.json.JSONArray;

/**
 * Local store for roll-call cards and their check details. In the card query, the last argument is
 * the row offset and length is the row count; results come newest check date first.
 */
public interface CheckinDBService {
    /**
     * 获取签到卡片
     *
     * @param daoSession    {@link DaoSession}
     * @param length        长度
     * @param rollcallLimit 偏移量
     * @return {@link List} = {@link P_ROCALLCARD}
     */
    List<P_ROCALLCARD> obtainRollCallCardOrderByCheckDate(DaoSession daoSession, int length, int rollcallLimit);

    /**
     * 打卡明细获取
     *
     * @param daoSession {@link DaoSession}
     * @param condition  查询条件
     * @return {@link List} = {@link P_ROLLCALL_DETAIL}
     */
    List<P_ROLLCALL_DETAIL> obtainRollCallDetailOrderByCheckDate(DaoSession daoSession, final WhereCondition condition);


    /**
     * 将传送过来的数据解析并且保存到本地
     *
     * @param dataArray {@link JSONArray}
     */
    void saveCheckinEveryDayWithDataArray(final JSONArray dataArray);
}
