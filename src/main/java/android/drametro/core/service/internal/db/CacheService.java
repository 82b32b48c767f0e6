/*
 * Declares storage for cached response data: Cache rows grouped by module name, loadable whole or
 * up to a limit, plus Cached_Objects holding JSON content keyed by module name and creation date.
 */
package android.drametro.core.service.internal.db;

import android.drametro.core.db.Cache;
import android.drametro.core.db.Cached_Objects;

import java.util.List;

/**
 * <p>
 * 把需要缓存的请求响应数据转化为内部的实体对象<br/>
 * 方便用户存储数据
 */
public interface CacheService {

    List<Cache> loadCache(String module_name);

    List<Cache> loadCache(String module_name, int limit);

    void saveCache(boolean append_where, String module_name, List<Cache> list);

    void saveCache(boolean append_where, String module_name, Cache... caches);

    void saveCacheObjects(String module_name, String created_date, String json_content);

    Cached_Objects loadCacheObjects(String module_name, String created_date);
}
