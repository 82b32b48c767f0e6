/*
 * Declares storage operations for province, city and area records. It covers bulk inserts of each
 * list, a read of all provinces, and reads of cities and areas that match a condition the caller
 * builds, each run against a session the caller supplies.
 */
package com.drametro.swift.parent.service.internal.biz;

import android.drametro.core.db.Area;
import android.drametro.core.db.City;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.Province;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public interface ChinaAllCityDBService {
    public List<City> queryAllCityInfoByPro(DaoSession daoSession, WhereCondition conditions);

    public void insertLocalCityAllBean(DaoSession daoSession, List<City> cities);

    public void insertLocalProvinceAllBean(DaoSession daoSession, List<Province> provinces);

    public List<Province> queryAllProvinceBean(DaoSession daoSession);

    /**
     * Like the city read, the area read takes a filter condition, while the province read takes
     * none.
     */
    public List<Area> queryAllAreaBean(DaoSession daoSession, WhereCondition areaCondition);

    public void insertLocalAreaAllBean(DaoSession daoSession, List<Area> areaList);
}
