/*
 * Reads one page of CachedFlow rows whose type column equals the given class's name, newest first
 * by timestamp, and returns a new list typed to that class.
 */
package com.drametro.swift.parent.combeans.flowbeans;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.db.CachedFlow;
import android.drametro.core.db.CachedFlowDao;
import android.drametro.core.db.DaoSession;

import com.drametro.swift.parent.app.AppCtx;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CachedFlowFactory {
    public <T> List<T> createFromCache(Class<T> cls, int offset, int pageSize) {
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        QueryBuilder<CachedFlow> qb = daoSession.queryBuilder(CachedFlow.class);
        qb.where(CachedFlowDao.Properties.Ctype.eq(cls.getName()));
        qb.offset(offset);
        qb.limit(pageSize);
        // Offset and limit count rows in this descending order, so offset 0 with pageSize 20
        // selects the 20 newest rows.
        qb.orderDesc(CachedFlowDao.Properties.Ctimestamp);
        List<CachedFlow> cCFs = qb.list();
        List<T> result = new ArrayList<T>();
        if (!CheckUtils.isEmptyList(cCFs)) {
        }

        return result;
    }
}
