/*
 * Wraps greenDAO's AbstractDaoSession in static helpers for paged and ordered queries, counts,
 * condition queries, key lookups, inserts, updates, merges and deletes. Most helpers first check
 * their arguments and send any rejection to throwException, which raises a NullPointerException;
 * they then make one or a few session or QueryBuilder calls. Condition queries and counts share
 * fixBuilderWithWhereArray, which joins a condition array with AND or OR according to a flag.
 * insertOrMerge loads the stored row by key, then either inserts the given object or copies its
 * non-null fields onto the stored one by reflection and updates it.
 */
package android.drametro.core.db;

import android.drametro.core.common.utils.ArrayUtils;
import android.drametro.core.common.utils.CheckUtils;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.lang.reflect.Field;
import java.util.List;

public class DBManager {

    private static final String TAG = "DBManager" + " : " + "DB-Error" + " ";

    /**
     * 从数据库中多条数据
     * 
     * @param limit
     *            需要获取数据条数
     * @param start
     *            数据库表中开始位置
     * @return 表中指定位置和数量的信息集合
     */
    public static <T> List<T> queryWithLimit(AbstractDaoSession daoSession, Class<T> clazz, int start, int limit) {

        // A limit of zero or less also ends in the NullPointerException; start is not
        // range-checked here.
        if (CheckUtils.isNull(daoSession, clazz) || limit <= 0) {
            throwException();
        }

        QueryBuilder<T> queryBuilder = daoSession.queryBuilder(clazz);
        // Offset and limit form a page: start 20 with limit 10 returns at most the 21st to the
        // 30th rows. There is no ORDER BY, so the rows come in whatever order SQLite returns them.
        queryBuilder.offset(start);
        queryBuilder.limit(limit);

        return queryBuilder.list();
    }

    /**
     * 从数据库中多条数据
     * 
     * @param limit
     *            需要获取数据条数
     * @param start
     *            数据库表中开始位置
     * @param properties
     *            数据库区块的属性，可以在DAO类中找到
     * @return 表中指定位置和数量的信息集合
     */
    public static <T> List<T> queryWithLimitDesc(AbstractDaoSession daoSession, Class<T> clazz, Property properties, int start, int limit) {

        // Unlike queryWithLimit, this also rejects a negative start.
        if (CheckUtils.isNull(daoSession, clazz, properties) || start < 0 || limit <= 0) {
            throwException();
        }

        QueryBuilder<T> queryBuilder = daoSession.queryBuilder(clazz);
        queryBuilder.offset(start);
        queryBuilder.limit(limit);
        // Rows are sorted by the given column, largest first, before offset and limit pick the
        // page, so start 0 with limit 5 gives the five highest values.
        queryBuilder.orderDesc(properties);

        return queryBuilder.list();
    }

    /**
     * 从数据库中多条数据
     * 
     * @param limit
     *            需要获取数据条数
     * @param daoSession
     * @param clazz
     * @return 表中指定开始位置和数量的信息集合
     */
    public static <T> List<T> queryWithLimit(AbstractDaoSession daoSession, Class<T> clazz, int limit) {
        // Offset 0, so this returns at most the first limit rows.
        return queryWithLimit(daoSession, clazz, 0, limit);
    }

    /**
     * 获取数据库表中信息的总条数的语句结构(whereConditions形式, 使用and分隔条件)
     * 
     * @param daoSession
     * @param clazz
     * @param whereConditions
     * @return 表中所有数据条数
     */
    public static <T> long queryForCount(AbstractDaoSession daoSession, Class<T> clazz, WhereCondition... whereConditions) {
        return queryForCount(daoSession, clazz, false, whereConditions);
    }

    /**
     * 获取数据库表中信息的总条数的语句结构(whereConditions形式, 使用or分隔条件)
     * 
     * @param daoSession
     * @param clazz
     * @param whereConditions
     * @return 表中所有数据条数
     */
    public static <T> long queryForCountOr(AbstractDaoSession daoSession, Class<T> clazz, WhereCondition... whereConditions) {
        // The flag is true, so a row is counted when any one condition holds; queryForCount passes
        // false, which needs all of them.
        return queryForCount(daoSession, clazz, true, whereConditions);
    }

    /**
     * 获取数据库表中信息的总条数
     * 
     * @param daoSession
     * @param clazz
     * @return 表中所有数据的条数
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static <T> long queryForCount(AbstractDaoSession daoSession, Class<T> clazz, boolean orOrAnd, WhereCondition... whereConditions) {

        if (CheckUtils.isNull(daoSession, clazz)) {
            throwException();
        }

        QueryBuilder builder = daoSession.queryBuilder(clazz);
        // A null or empty condition array adds no WHERE clause, so the whole table is counted.
        if (whereConditions != null && whereConditions.length > 0) {
            fixBuilderWithWhereArray(orOrAnd, builder, whereConditions);
        }

        return builder.count();
    }

    /**
     * 从数据库中队里T的列表中，获取所有的表中数据
     * 
     * @param clazz
     *            数据表的类
     * @return 数据表中所有的信息集合
     */
    public static <T> List<T> queryForAll(AbstractDaoSession daoSession, Class<T> clazz) {

        if (daoSession == null) {
            throwException();
        }

        // Only the session is checked here, not clazz.
        return daoSession.loadAll(clazz);
    }

    /**
     * 从数据库中T的单条数据
     * 
     * @param clazz
     *            数据表的类
     * @return 主键对应的数据
     */
    public static <T, K> T queryByPrimaryKey(AbstractDaoSession daoSession, Class<T> clazz, K primary_key) {

        if (CheckUtils.isNull(daoSession, clazz, primary_key)) {
            throwException();
        }

        // Returns null when no row has that key.
        return daoSession.load(clazz, primary_key);
    }

    /**
     * 从数据库中查询第一条数据
     * 
     * @param clazz
     *            数据表的类
     * @return 数据表中第一条数据，没有则为null
     */
    public static <T> T queryForFirst(AbstractDaoSession daoSession, Class<T> clazz) {

        if (daoSession == null) {
            throwException();
        }

        // Fetches at most one row through the paged query; with no ORDER BY, "first" is whichever
        // row SQLite returns first.
        List<T> listT = queryWithLimit(daoSession, clazz, 1);

        return CheckUtils.isEmptyList(listT) ? null : listT.get(0);
    }

    /**
     * 合并传入的对象和数据
     * 
     * @param daoSession
     *            数据库表
     * @param t
     *            传入信息
     * @param primary_key
     *            在信息表中的ID
     */
    public static <T, K> void insertOrMerge(AbstractDaoSession daoSession, Class<T> clazz, T t, K primary_key) {

        if (CheckUtils.isNull(daoSession, clazz, t, primary_key)) {
            throwException();
        }

        // The stored row decides the branch: if there is none, t is inserted as it is.
        T dbT = daoSession.load(clazz, primary_key);
        if (dbT == null) {
            daoSession.insert(t);
        } else {
            // getDeclaredFields covers only fields declared in clazz itself, not fields inherited
            // from a superclass.
            Field[] fields = clazz.getDeclaredFields();

            if (CheckUtils.isEmptyArray(fields)) {
                return;
            }

            // 将传入对象中非空的字段覆盖到数据库中的对象上
            for (Field field : fields) {

                if (null == field) {
                    continue;
                }

                // A field that cannot be accessed is skipped, and the loop goes on to the next
                // one.
                try {
                    field.setAccessible(true);
                    // Only non-null values are copied, so a field left null in t keeps its stored
                    // value. For example, stored remark "a" and scope "b" merged with remark null
                    // and scope "c" give remark "a" and scope "c". Primitive fields are boxed by
                    // get, so they are always copied.
                    Object obj_new_t = field.get(t);
                    if (obj_new_t != null) {
                        field.set(dbT, obj_new_t);
                    }
                } catch (IllegalAccessException e) {
                }
            }

            // The merged stored object is written, not t, so t itself is left unchanged.
            update(daoSession, dbT);
        }
    }

    /**
     * 合并传入的对象和数据，同insertOrMerge
     * 
     * @param daoSession
     *            数据库表
     * @param t
     *            传入信息
     * @param primary_key
     *            在信息表中的ID
     */
    public static <T, K> void merge(AbstractDaoSession daoSession, Class<T> clazz, T t, K primary_key) {
        // Behaves the same as insertOrMerge, including inserting t when no row has the key.
        insertOrMerge(daoSession, clazz, t, primary_key);
    }

    /**
     * 从数据库中根据id查询数据
     * 
     * @param daoSession
     *            数据库表
     * @param clazz
     *            数据表的类
     * @param t_id
     *            ID
     * @return 所要查询的数据
     */
    public static <T, K> T queryForUniqueOne(AbstractDaoSession daoSession, Class<T> clazz, K t_id) {

        if (daoSession == null) {
            throwException();
        }

        // The same lookup as queryByPrimaryKey, but only the session is checked, so clazz and the
        // key go straight to load.
        return daoSession.load(clazz, t_id);
    }

    /**
     * 从数据库中条件查询
     * 
     * @param daoSession
     *            数据库表
     * @param clazz
     *            数据表的类
     * @param conditions
     *            查找需要的语句
     * @return 所要查询的数据集合
     */
    public static <T> List<T> queryWithWhere(AbstractDaoSession daoSession, Class<T> clazz, WhereCondition... conditions) {
        return queryWithWhereInner(daoSession, clazz, false, conditions);//首个参数使用and连接
    }

    /**
     * 从数据库中条件查询
     * 
     * @param daoSession
     *            数据库表
     * @param clazz
     *            数据表的类
     * @param conditions
     *            查找需要的语句
     * @return 所要查询的数据集合
     */
    public static <T> List<T> queryWithWhereOr(AbstractDaoSession daoSession, Class<T> clazz, WhereCondition... conditions) {
        return queryWithWhereInner(daoSession, clazz, true, conditions);
    }

    /**
     * 从数据库中条件查询
     * 
     * @param daoSession
     *            数据库表
     * @param clazz
     *            数据表的类
     * @param conditions
     *            查找需要的语句
     * @return 所要查询的数据集合
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static <T> List<T> queryWithWhereInner(AbstractDaoSession daoSession, Class<T> clazz, boolean orOrAnd, WhereCondition... conditions) {

        // Only the session and the condition array are checked, not clazz.
        if (CheckUtils.isNull(daoSession, conditions)) {
            throwException();
        }

        QueryBuilder builder = daoSession.queryBuilder(clazz);
        fixBuilderWithWhereArray(orOrAnd, builder, conditions);
        Query query = builder.build();

        return query.list();
    }

    @SuppressWarnings("unchecked")
    private static <T> void fixBuilderWithWhereArray(boolean orOrAnd, QueryBuilder builder, WhereCondition[] conditions) {

        // QueryBuilder.whereOr needs at least two conditions, so the array is split into leading
        // conditions plus a varargs rest. For a, b, c, d, AND becomes where(a, [b, c, d]) and OR
        // becomes whereOr(a, b, [c, d]).
        if (conditions.length >= 2) {
            WhereCondition con1 = conditions[0], con2 = conditions[1];
            // With exactly two conditions, the second one is passed as the varargs rest, so no
            // copy is needed.
            if (conditions.length == 2) {
                if (orOrAnd) {
                    builder.whereOr(con1, con2);
                } else {
                    builder.where(con1, con2);
                }
            } else {
                if (orOrAnd) {
                    builder.whereOr(con1, con2, ArrayUtils.copyOfRange(conditions, 2, conditions.length));
                } else {
                    builder.where(con1, ArrayUtils.copyOfRange(conditions, 1, conditions.length));
                }
            }
        } else if (conditions.length == 1) {
            // A single condition is added alone whatever the flag, since OR over one condition is
            // the same as that condition.
            builder.where(conditions[0]);
        }

    }

    /**
     * 插入或者更新传递过来的对象（如果存在，则更新，如果原本不存在，则插入）
     * 
     * @param daoSession
     * @param t
     * @param primary_key
     *            传递过来的T信息在T数据表中的ID
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static <T, K> void insertOrUpdate(AbstractDaoSession daoSession, T t, K primary_key) {

        // Only the session and t are checked; the key may be null.
        if (CheckUtils.isNull(daoSession, t)) {
            throwException();
        }

        Object load = null;
        // A null key skips the lookup, so t is then always inserted.
        if (!CheckUtils.isNull(primary_key)) {
            // The table is chosen by the runtime class of t, as no class argument is taken.
            load = daoSession.load(t.getClass(), primary_key);
        }

        // If a row exists, t is updated, otherwise it is inserted. Unlike insertOrMerge, every
        // field of t is written, including nulls.
        if (load != null) {
            daoSession.update(t);
        } else {
            daoSession.insert(t);
        }
    }

    /**
     * 从数据库中更新数据
     * 
     * @param daoSession
     * @param t
     *            更新的数据
     */
    public static <T> void update(AbstractDaoSession daoSession, T t) {

        if (daoSession == null) {
            throwException();
        }

        daoSession.update(t);
    }

    /**
     * 向数据库中插入一条数据
     * 
     * @param daoSession
     * @param t
     *            插入的数据
     */
    public static <T> void insert(AbstractDaoSession daoSession, T t) {

        if (CheckUtils.isNull(daoSession, t)) {
            throwException();
        }

        // Unlike insertList and insertArray, this is a plain insert, not an insert-or-replace.
        daoSession.insert(t);
    }

    /**
     * 向数据库中插入多条数据
     * 
     * @param daoSession
     * @param list
     *            插入的数据
     */
    public static <T> void insertList(AbstractDaoSession daoSession, List<T> list) {

        // Null items in the list are skipped rather than rejected.
        if (daoSession == null || list == null) {
            throwException();
        }

        for (T item : list) {
            if (item != null) {
                // insertOrReplace overwrites a row with the same key instead of failing, so when
                // list items share a key, the last of them is the one kept.
                daoSession.insertOrReplace(item);
            }
        }
    }

    /**
     * 向数据库中插入多条数据
     * 
     * @param daoSession
     * @param list
     *            插入的数据
     */
    public static <T> void insertArray(AbstractDaoSession daoSession, T... list) {

        // Null items inside the varargs array are skipped below.
        if (CheckUtils.isNull(daoSession, list)) {
            throwException();
        }

        for (T item : list) {
            if (item != null) {
                daoSession.insertOrReplace(item);
            }
        }
    }

    /**
     * 从数据库中删除一条数据
     * 
     * @param daoSession
     * @param t
     *            删除的数据
     */
    public static <T> void delete(AbstractDaoSession daoSession, T t) {

        if (daoSession == null || t == null) {
            throwException();
        }

        daoSession.delete(t);
    }

    /**
     * 从数据库中删除多条数据
     * 
     * @param daoSession
     * @param list
     *            删除的数据
     */
    public static <T> void deleteList(AbstractDaoSession daoSession, List<T> list) {

        if (daoSession == null || list == null) {
            throwException();
        }

        // Null items are skipped; each remaining item is deleted with its own call.
        for (T item : list) {
            if (item != null) {
                daoSession.delete(item);
            }
        }
    }

    /**
     * 清空数据库表内指定表的数据
     * 
     * @param daoSession
     *            数据库表
     * @param clazz
     *            数据表的类
     */
    public static void deleteAll(AbstractDaoSession daoSession, @SuppressWarnings("rawtypes") Class clazz) {

        if (daoSession == null || clazz == null) {
            throwException();
        }

        // Removes every row of the table for clazz.
        daoSession.deleteAll(clazz);
    }

    /**
     * Every failed argument check ends here with the same message, so the exception does not say
     * which argument or rule failed. It is thrown even for non-null values, such as a limit of
     * zero.
     */
    private static void throwException() {
        throw new NullPointerException("The parameter that be given is null, pls check it!");
    }

}
