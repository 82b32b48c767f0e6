/*
 * Stores flow models in the CachedFlow table, keyed by the model's class name in Ctype and a
 * caller-given key in Cid, with the model serialized to JSON by Gson in Cdata. Cstate holds a
 * CacheStore.State ordinal, and Cmark is matched against the mark or kid id given to the marking
 * and delete methods. Each method takes the shared session from AppCtx and builds its own query,
 * so calls need no set order.
 */
package com.drametro.swift.parent.combeans.flowbeans;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.db.CachedFlow;
import android.drametro.core.db.CachedFlowDao;
import android.drametro.core.db.DaoSession;

import com.google.gson.Gson;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.combeans.flowbeans.entitis.AbsCachedFlowModel;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class CachedFlowUtils {
    /**
     * Insert or update this flow bean (the first one on conflicts), also overwriting its state
     *
     * Note that this method doesn't check whether this object is valid!
     *
     * @param model
     * @param uniqueKey
     */
    public static void insertOrUpdateForceState(AbsCachedFlowModel model, String uniqueKey) {
        insertOrUpdate(model, uniqueKey, true);
    }

    /**
     * Insert or update this flow bean (the first one on conflicts)
     *
     * Note that this method doesn't check whether this object is valid!
     *
     * @param model
     * @param uniqueKey
     */
    public static void insertOrUpdate(AbsCachedFlowModel model, String uniqueKey) {
        // Leaves the row's state column at its stored value on update, even if the model carries a
        // different state.
        insertOrUpdate(model, uniqueKey, false);
    }

    /**
     * Insert or update this flow bean (the first one on conflicts)
     *
     * Note that this method doesn't check whether this object is valid!
     * @param model
     * @param uniqueKey
     * @param forceUpdateState
     */
    private static void insertOrUpdate(AbsCachedFlowModel model, String uniqueKey, boolean forceUpdateState) {
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        QueryBuilder<CachedFlow> qb = daoSession.queryBuilder(CachedFlow.class);
        // Matches on the runtime class, so a subclass instance is stored under its own name and
        // found again only through that class.
        qb.where(CachedFlowDao.Properties.Ctype.eq(model.getClass().getName()),
                CachedFlowDao.Properties.Cid.eq(uniqueKey));
        List<CachedFlow> cFs = qb.list();
        if (!CheckUtils.isEmptyList(cFs)) {
            // When several rows share the key, only the first is updated; its Cid and Cmark stay
            // as stored.
            CachedFlow cF = cFs.get(0);
            String json = new Gson().toJson(model);
            cF.setCdata(json);
            if (forceUpdateState) {
                cF.setCstate(model.getCState());
            }
            daoSession.update(cF);
        } else {
            // The model builds the new row itself, so the type and key it writes must equal the
            // values looked up above for a later call to find the row.
            daoSession.insert(model.toCachedFlow());
        }
    }

    /**
     * Returns null when no row matches; otherwise the first match's JSON is turned back into an
     * instance of cls.
     */
    public static <T extends AbsCachedFlowModel> T queryCachedFlowModel(Class<T> cls, String uniqueKey) {
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        QueryBuilder<CachedFlow> qb = daoSession.queryBuilder(CachedFlow.class);
        qb.where(CachedFlowDao.Properties.Ctype.eq(cls.getName()), CachedFlowDao.Properties.Cid.eq(uniqueKey));
        List<CachedFlow> cFs = qb.list();
        T result = null;
        if (!CheckUtils.isEmptyList(cFs)) {
            CachedFlow cF = cFs.get(0);
            result = new Gson().fromJson(cF.getCdata(), cls);
        }
        return result;
    }

    public static <T extends AbsCachedFlowModel> long queryForCount(Class<T> cls) {
        // A null condition counts every row of the type.
        return queryForCount(cls, null);
    }

    public static <T extends AbsCachedFlowModel> long queryForCount(Class<T> cls, WhereCondition cond) {
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        QueryBuilder<CachedFlow> qb = daoSession.queryBuilder(CachedFlow.class);
        qb.where(CachedFlowDao.Properties.Ctype.eq(cls.getName()));
        if (cond != null) qb.where(cond);
        return qb.count();
    }

    /**
     * Extra conditions apply only when cond and condMore are both non-null; a call with a single
     * condition binds to the two-argument overload instead, because Java prefers the non-varargs
     * form.
     */
    public static <T extends AbsCachedFlowModel> long queryForCount(Class<T> cls, WhereCondition cond, WhereCondition... condMore) {
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        QueryBuilder<CachedFlow> qb = daoSession.queryBuilder(CachedFlow.class);
        qb.where(CachedFlowDao.Properties.Ctype.eq(cls.getName()));
        if (cond != null && condMore != null) qb.where(cond, condMore);
        return qb.count();
    }

    public static <T extends AbsCachedFlowModel> void markFlowUnreadToRead(Class<T> cls) {
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        QueryBuilder<CachedFlow> qb = daoSession.queryBuilder(CachedFlow.class);
        // States are stored as enum ordinals, so reordering CacheStore.State would change the
        // meaning of rows already saved.
        qb.where(CachedFlowDao.Properties.Ctype.eq(cls.getName()), CachedFlowDao.Properties.Cstate.eq(CacheStore.State.UNREAD.ordinal()));
        List<CachedFlow> cFs = qb.list();
        if (!CheckUtils.isEmptyList(cFs)) {
            for (CachedFlow cF : cFs) {
                T cFM = new Gson().fromJson(cF.getCdata(), cls);
                if (cFM != null)cFM.setCState(CacheStore.State.READ.ordinal());
                // Both the JSON copy and the Cstate column get READ, so reads through either one
                // agree.
                cF.setCdata(new Gson().toJson(cFM));
                cF.setCstate(CacheStore.State.READ.ordinal());
                daoSession.update(cF);
            }
        }
    }

    /**
     * Same as the overload above, but limited to rows whose Cmark equals markId.
     */
    public static <T extends AbsCachedFlowModel> void markFlowUnreadToRead(Class<T> cls, String markId) {
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        QueryBuilder<CachedFlow> qb = daoSession.queryBuilder(CachedFlow.class);
        qb.where(CachedFlowDao.Properties.Ctype.eq(cls.getName()),
                CachedFlowDao.Properties.Cstate.eq(CacheStore.State.UNREAD.ordinal()),
                CachedFlowDao.Properties.Cmark.eq(markId));
        List<CachedFlow> cFs = qb.list();
        if (!CheckUtils.isEmptyList(cFs)) {
            for (CachedFlow cF : cFs) {
                T cFM = new Gson().fromJson(cF.getCdata(), cls);
                if (cFM != null)cFM.setCState(CacheStore.State.READ.ordinal());
                cF.setCdata(new Gson().toJson(cFM));
                cF.setCstate(CacheStore.State.READ.ordinal());
                daoSession.update(cF);
            }
        }
    }

    public static <T extends AbsCachedFlowModel> void dropDataWithKidId(Class<T> cls, String kid_id) {
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        QueryBuilder<CachedFlow> qb = daoSession.queryBuilder(CachedFlow.class);
        qb.where(CachedFlowDao.Properties.Ctype.eq(cls.getName()),
                CachedFlowDao.Properties.Cmark.eq(kid_id));
        DeleteQuery<CachedFlow> bd = qb.buildDelete();
        // Deletes in bulk in SQL; entities already loaded into the session's identity scope are
        // not detached, so stale copies may still be served from memory afterward.
        bd.executeDeleteWithoutDetachingEntities();

    }
}
