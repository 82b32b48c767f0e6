/*
 * Keeps string data in the Cached_Objects table, one row per id and type pair, with the constants
 * below naming the kinds stored. insertOrUpdate writes or overwrites a row's data,
 * queryByIdAndType reads it back, and clearCached empties the table for all types.
 */
package com.drametro.swift.parent.combeans.flowbeans;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.db.Cached_Objects;
import android.drametro.core.db.Cached_ObjectsDao;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;

import com.drametro.swift.parent.app.AppCtx;

import java.util.List;

public class CachedObjectUtils {
    public static final String CACHED_TYPE_KID = "CACHED_TYPE_KID";
    public static final String CACHED_TYPE_RELATION = "CACHED_TYPE_RELATION";
    public static final String CACHED_TYPE_CLASS = "CACHED_TYPE_CLASS";
    public static final String CACHED_TYPE_PROFILE = "CACHED_TYPE_PROFILE";
    public static final String CACHED_TYPE_USER = "CACHED_TYPE_USER"; //与"CACHED_TYPE_PROFILE"，并行。。。。。

    public static void insertOrUpdate(String id, String type, String data) {
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        List<Cached_Objects> data_list = DBManager.queryWithWhere(daoSession, Cached_Objects.class,
                Cached_ObjectsDao.Properties.Id.eq(id), Cached_ObjectsDao.Properties.Type.eq(type));
        Cached_Objects data_item = null;
        boolean isInsert = false;
        // No match creates a new row; with several matches only the first is overwritten.
        if (CheckUtils.isEmptyList(data_list)) {
            isInsert = true;
            data_item = new Cached_Objects();
        } else {
            data_item = data_list.get(0);
        }
        // Id and type are set on both paths; on update this rewrites them with the same values the
        // row was found by.
        data_item.setId(id);
        data_item.setType(type);
        data_item.setData(data);
        if (isInsert) {
            daoSession.insert(data_item);
        } else {
            daoSession.update(data_item);
        }
    }


    public static Cached_Objects queryByIdAndType(String id, String type) {
        Cached_Objects data_item;
        // A null id or type skips the query and returns null, the same as no match.
        if (id != null && type != null) {
            List<Cached_Objects> result = DBManager.queryWithWhere(
                    AppCtx.getInstance().getBaseDaoSession(), Cached_Objects.class,
                    Cached_ObjectsDao.Properties.Id.eq(id),
                    Cached_ObjectsDao.Properties.Type.eq(type));
            if (!CheckUtils.isEmptyList(result)) {
                data_item = result.get(0);
                return data_item;
            }
        }
        return null;
    }

    public static void clearCached() {
        // Deletes every row regardless of type.
        AppCtx.getInstance().getBaseDaoSession().getCached_ObjectsDao().deleteAll();
    }

}
