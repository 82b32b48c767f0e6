/*
 * Implements the province, city and area storage operations by passing each call unchanged to
 * static DBManager helpers. No state is held here, and the session the caller supplies decides
 * which database is used.
 */
package com.drametro.swift.parent.service.internal.biz.impl;

import android.drametro.core.db.Area;
import android.drametro.core.db.City;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.Province;

import com.drametro.swift.parent.service.internal.biz.ChinaAllCityDBService;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class ChinaAllCityDBServiceImpl implements ChinaAllCityDBService {
    @Override
    public List<City> queryAllCityInfoByPro(DaoSession daoSession, WhereCondition conditions) {
        // The condition is passed through as-is, so building it, and choosing which province's
        // cities to read, is up to the caller.
        return DBManager.queryWithWhere(daoSession, City.class, conditions);
    }

    @Override
    public void insertLocalCityAllBean(DaoSession daoSession, List<City> cities) {
        // Inserts work on whole lists, and the same helper serves cities, provinces and areas.
        DBManager.insertList(daoSession, cities);
    }

    @Override
    public void insertLocalProvinceAllBean(DaoSession daoSession, List<Province> provinces) {
        DBManager.insertList(daoSession, provinces);
    }

    @Override
    public List<Province> queryAllProvinceBean(DaoSession daoSession) {
        // Provinces take no filter condition, unlike cities and areas.
        return DBManager.queryForAll(daoSession, Province.class);
    }

    @Override
    public void insertLocalAreaAllBean(DaoSession daoSession, List<Area> areas) {
        DBManager.insertList(daoSession, areas);
    }

    @Override
    public List<Area> queryAllAreaBean(DaoSession daoSession, WhereCondition conditions) {
        return DBManager.queryWithWhere(daoSession, Area.class, conditions);
    }
}
