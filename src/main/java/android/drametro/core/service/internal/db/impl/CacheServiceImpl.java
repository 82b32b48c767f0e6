package android.drametro.core.service.internal.db.impl;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.configuration.db.DBStore;
import android.drametro.core.db.Cache;
import android.drametro.core.db.CacheDao;
import android.drametro.core.db.Cached_Objects;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.service.internal.db.CacheService;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class CacheServiceImpl implements CacheService {

    @Override
    public void saveCache(boolean isClearBeforeSave, String id, Cache... caches) {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        // The clear runs before the insert so the new rows are not removed along with the old rows
        // for this key.
        if (isClearBeforeSave) {
            QueryBuilder<Cache> queryBuilder = daoSession.queryBuilder(Cache.class);
            queryBuilder.where(CacheDao.Properties.Key.eq(id));
            DeleteQuery<Cache> deleteQuery = queryBuilder.buildDelete();
            // Rows are deleted in the database only. Entities already loaded into the session stay
            // attached.
            deleteQuery.executeDeleteWithoutDetachingEntities();
        }

        DBManager.insertArray(daoSession, caches);
    }

    @Override
    public void saveCache(boolean isClearBeforeSave, String id, List<Cache> caches) {
        // A null or empty list skips the whole save, including the clear, so the old rows for the
        // key remain.
        if (!CheckUtils.isEmptyList(caches)) {
            Cache[] cacheArray = new Cache[caches.size()];
            caches.toArray(cacheArray);
            saveCache(isClearBeforeSave, id, cacheArray);
        }
    }

    @Override
    public List<Cache> loadCache(String id) {
        return loadCache(id, DBStore.DB_DEFAULT_CACHE_SAVE_AND_LOAD_AMOUNT);
    }

    @Override
    public List<Cache> loadCache(String id, int offset_limit) {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        // No ordering is set, so rows come back in whatever order the database returns them.
        QueryBuilder<Cache> queryBuilder = daoSession.queryBuilder(Cache.class);
        queryBuilder.where(CacheDao.Properties.Key.eq(id));
        queryBuilder.limit(offset_limit);
        return queryBuilder.list();
    }

    @Override
    public void saveCacheObjects(String id, String type, String cacheJSON) {

    }

    @Override
    public Cached_Objects loadCacheObjects(String id, String type) {
        return null;
    }
}
