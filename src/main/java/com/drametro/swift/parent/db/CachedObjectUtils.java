/*
 * Stores serialized strings in a local database table keyed jointly by an id and a class name, and
 * reads them back as objects of that class through Gson. Writes and reads use the same
 * id-plus-class-name lookup, so a value saved under one class is not found when queried with
 * another. clearCached deletes every row of the table.
 */
package com.drametro.swift.parent.db;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.db.Cached_Objects;
import android.drametro.core.db.Cached_ObjectsDao;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;

import com.google.gson.Gson;
import com.drametro.swift.parent.app.AppCtx;

import java.util.List;

public class CachedObjectUtils {
	
	/**
	 * The string is stored as given; queryByIdAndType later parses it with Gson, so it must be
	 * JSON that fits clz.
	 */
	public static <T> void insertOrUpdate(String id, Class<T> clz, String cache) {
		DaoSession dao = AppCtx.getInstance().getBaseDaoSession();

		List<Cached_Objects> cacheds = DBManager.queryWithWhere(dao, Cached_Objects.class, Cached_ObjectsDao.Properties.Id.eq(id), Cached_ObjectsDao.Properties.Type.eq(clz.getName()));
		boolean isEmptyList = CheckUtils.isEmptyList(cacheds);
		
		Cached_Objects body;

		if(isEmptyList) {
			body = new Cached_Objects();
		} else {
			// When several rows share the id and type, only the first returned row is overwritten.
			body = cacheds.get(0);
		}

		body.setId(id);
		body.setType(clz.getName());
		body.setData(cache);
		
		if(isEmptyList) {
			dao.insert(body);
		} else {
			dao.update(body);
		}
	}
	
	public static <T> T queryByIdAndType(String id, Class<T> clz) {
		if(id == null || clz == null)
			return null;
		
		DaoSession dao = AppCtx.getInstance().getBaseDaoSession();

		List<Cached_Objects> cacheds = DBManager.queryWithWhere(dao, Cached_Objects.class, Cached_ObjectsDao.Properties.Id.eq(id), Cached_ObjectsDao.Properties.Type.eq(clz.getName()));
		boolean isEmptyList = CheckUtils.isEmptyList(cacheds);
		
		if(isEmptyList)
			return null;
		else
			return new Gson().fromJson(cacheds.get(0).getData(), clz);
	}

    public static void clearCached() {
        DaoSession dao = AppCtx.getInstance().getBaseDaoSession();
        dao.getCached_ObjectsDao().deleteAll();
    }
}
