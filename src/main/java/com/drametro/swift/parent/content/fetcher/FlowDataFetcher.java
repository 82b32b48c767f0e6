/*
 * Loads pages of cached flow items, reading the local database first and then the server. loadFlow
 * runs the database query on a background AsyncTask and, back on the main thread, decides between
 * three outcomes: finish at once from cache, show the cache as a snippet and then ask the server,
 * or go straight to the server. Server replies are upserted into the CachedFlow table by id and
 * type. The same database query is then run again, so onLoadFinish on the server path always
 * receives rows read back from the table rather than the raw response. The model class chooses the
 * default URL and the response list key. Its name is stored as the row's type, and the kid id is
 * stored as its mark.
 */
package com.drametro.swift.parent.content.fetcher;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.AlbumItemDao;
import android.drametro.core.db.CachedFlow;
import android.drametro.core.db.CachedFlowDao;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.net.http.HttpClientProxy;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.os.AsyncTaskCompat;

import com.google.gson.Gson;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.combeans.flowbeans.CacheStore;
import com.drametro.swift.parent.combeans.flowbeans.entitis.AbsCachedFlowModel;
import com.drametro.swift.parent.combeans.flowbeans.entitis.album.FMAlbum;
import com.drametro.swift.parent.combeans.flowbeans.entitis.behavior.FMBabyGo;
import com.drametro.swift.parent.combeans.flowbeans.entitis.behavior.FMLeafAccelerate;
import com.drametro.swift.parent.combeans.flowbeans.entitis.checkIn.FMCheckInDB;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.combeans.flowbeans.entitis.notice.FMNotice;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.callback.ApiStdListTypeItemCallback;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/*
    加载数据流，先本地后服务器，缓存数据也可以是服务器数据
 */
public class FlowDataFetcher {

    /**
     * Uses the class's default URL and response key, chosen in fetchFromServer.
     */
    public static <T extends AbsCachedFlowModel> void loadFlow(final Class<T> cls, final
    long timestamp, final int size, final String kidId, final FlowDataCallback<List<T>>
                                                                       callback) {
        loadFlow(cls, null, null, timestamp, size, kidId, callback);
    }

    /**
     * Passes an empty kid id, so for classes filtered by mark only rows stored with an empty mark
     * match.
     */
    public static <T extends AbsCachedFlowModel> void loadFlow(final Class<T> cls, final
    long timestamp, final int size, final FlowDataCallback<List<T>>
                                                                       callback) {
        loadFlow(cls, null, null, timestamp, size, "", callback);
    }

    public static <T extends AbsCachedFlowModel> void loadFlow(final Class<T> cls, final String
            urlOfServer, final String keyOfData, final long timestamp, final int size, final String kidId, final FlowDataCallback<List<T>>
                                                                       callback) {
        // A zero timestamp means the first page or a pull-to-refresh. Any positive timestamp asks
        // for the page older than it.
        final boolean isRefresh = timestamp == 0;

        AsyncTask<Object, Object, List<T>> task = new AsyncTask<Object, Object, List<T>>() {
            @Override
            protected List<T> doInBackground(Object... params) {
                // The class name is the value matched against the Ctype column.
                return fetchFromDB(cls, cls.getName(), timestamp, size, kidId);
            }

            @Override
            protected void onPostExecute(List<T> dataList) {
                // Trace of the cases: timestamp 300 with 5 cached rows finishes from cache with no
                // network call. Timestamp 0 with 5 rows sends them to onLoadSnip and then still
                // asks the server. Any empty result goes to the server.
                boolean dbHas = dataList != null && dataList.size() > 0;
                if (dbHas) {
                    if (!isRefresh) { // 翻页，直接显示
                        callback.onLoadFinish(dataList);
                        return;
                    } else { // 后台刷新，仅提示刷新一下
                        callback.onLoadSnip(dataList);
                    }
                }
                // Items saved from this request are marked with CacheStore.State.READ.
                fetchFromServer(cls, urlOfServer, keyOfData, timestamp, size, CacheStore.State.READ, kidId, callback);
            }
        };
        // executeParallel runs on the thread pool, so this task does not wait behind other queued
        // AsyncTasks.
        AsyncTaskCompat.executeParallel(task);
    }

    /**
     * Runs the query synchronously on the caller's thread.
     */
    public static <T extends AbsCachedFlowModel> List<T> fetchFromDB(final Class<T> cls, final
    long timestamp, final int size, final String kidId) {
        return fetchFromDB(cls, cls.getName(), timestamp, size, kidId);
    }

    /**
     * Builds the query as newest first by Ctimestamp, at most size rows, of this class's type.
     * Example: size 20 and timestamp 500 return up to 20 rows with Ctimestamp below 500, in
     * descending order.
     */
    private static <T extends AbsCachedFlowModel> List<T> fetchFromDB(final Class<T> cls, final
    String type, final long timestamp, final int size, final String kidId) {
        DaoSession mSession = AppCtx.getInstance().getBaseDaoSession();
        QueryBuilder<CachedFlow> query = mSession.queryBuilder(CachedFlow.class);
        query.limit(size);
        query.orderDesc(CachedFlowDao.Properties.Ctimestamp);
        query.where(CachedFlowDao.Properties.Ctype.eq(type));
        // FMNotice and FMLeafAccelerate rows are shared across kids, so they are not filtered by
        // Cmark.
        if (cls != FMNotice.class && cls != FMLeafAccelerate.class) {
            query.where(CachedFlowDao.Properties.Cmark.eq(kidId));
        }

        if (timestamp > 0) {
            // The comparison is strict, so the row whose timestamp was passed in is not returned
            // again on the next page.
            query.where(CachedFlowDao.Properties.Ctimestamp.lt(timestamp));
        }
        List<CachedFlow> temp = query.list();
        // 转换成 flow 对象
        List<T> data = new ArrayList<>();
        if (!CheckUtils.isEmptyList(temp)) {
            for (CachedFlow f : temp) {
                // Each row's Cdata JSON is parsed into an instance of cls.
                data.add(new Gson().fromJson(f.getCdata(), cls));
            }
        }

        // Returns an empty list, never null, when nothing matches.
        return data;
    }

    /**
     * A non-empty urlOfServer or keyOfData overrides the class default. A null or empty value
     * falls back to getUrlByClass or getKeyOfDataByClass.
     */
    public static <T extends AbsCachedFlowModel> void fetchFromServer(final Class cls, final
    String urlOfServer, final String keyOfData, final long timestamp, final int size, final
                                                                      CacheStore.State cState, final String kidId, final FlowDataCallback<List<T>> callback) {

        String url;
        String keyOfData_ = null;

        if (StringUtils.isEmpty(urlOfServer)) {
            url = getUrlByClass(cls);
        } else {
            url = urlOfServer;
        }

        if (StringUtils.isEmpty(keyOfData)) {
            keyOfData_ = getKeyOfDataByClass(cls);
        } else {
            keyOfData_ = keyOfData;
        }

        // For a class with no mapping this returns without calling the callback, so neither
        // onLoadFinish nor onLoadError fires.
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(keyOfData_)) {
            return;
        }
        fetchFromServerInner(cls, url, timestamp, size, keyOfData_, cState, kidId, callback);
    }

    private static <T extends AbsCachedFlowModel> void fetchFromServerInner
            (final Class cls, String url, final long timestamp, final int size, final String keyOfData, final CacheStore.State cState, final String kidId, final FlowDataCallback<List<T>> callback) {
        String[][] params = null;
        // The accelerate list sends only token, size, timestamp and query_forward. Every other
        // list sends the same timestamp under several names, plus direction and kid_id.
        if ("accelerate_list".equals(keyOfData)) {
            params = new String[][]{
                    {"auth_token", AppCtx.getInstance().getAuthToken()},
                    {"size", String.valueOf(size)},
                    {"timestamp", String.valueOf(timestamp)},
                    {"query_forward", String.valueOf(-1)}
            };
        } else {
            params = new String[][]{
                    {"auth_token", AppCtx.getInstance().getAuthToken()},
                    {"client_type", AppCtx.getInstance().getClientType()},
                    {"size", String.valueOf(size)},
                    {"timestamp", String.valueOf(timestamp)},
                    {"last_message_time", String.valueOf(timestamp)},
                    {"last_from_date", String.valueOf(timestamp)},
                    {"last_check_date", String.valueOf(timestamp)},
                    {"query_forward", String.valueOf(-1)},
                    {"direction", "backward"},
                    {"kid_id", kidId}
            };
        }

        // The response handler is built with keyOfData and cls, and result receives the parsed
        // items.
        new HttpClientProxy(url)
                .doGetJson(
                        AppCtx.getInstance(),
                        String.class,
                        params,
                        new ApiStdListTypeItemCallback<T>(keyOfData, cls) {
                            @Override
                            public void result(@NonNull List<IListTypesItem> data) {
                                // Database writes and the re-query run on a background thread. The
                                // callback is invoked afterwards on the main thread.
                                AsyncTask<Object, Object, List<T>> task = new AsyncTask<Object, Object, List<T>>() {
                                    @Override
                                    protected List<T> doInBackground(Object... params) {
                                        // 插入数据库
                                        DaoSession mSession = AppCtx.getInstance()
                                                .getBaseDaoSession();
                                        for (IListTypesItem o : data) {
                                            // Null entries are skipped, and items that are not
                                            // AbsCachedFlowModel are ignored, so nothing is stored
                                            // for them.
                                            if (null == o) {
                                                continue;
                                            }

                                            if (AbsCachedFlowModel.class.isInstance(o)) {
                                                AbsCachedFlowModel flowModel = (AbsCachedFlowModel) o;
                                                // The state ordinal is set on the model before
                                                // conversion, so toCachedFlow can carry it into the
                                                // stored row.
                                                flowModel.setCState(cState.ordinal());

                                                CachedFlow cachedFlow = flowModel.toCachedFlow();

                                                // Looks up an existing row with the same Cid and
                                                // Ctype to decide between insert and update.
                                                List<CachedFlow> list = DBManager
                                                        .queryWithWhere(
                                                                mSession,
                                                                CachedFlow.class,
                                                                CachedFlowDao.Properties.Cid.eq(cachedFlow.getCid()),
                                                                CachedFlowDao.Properties.Ctype.eq(cachedFlow.getCtype()));

                                                if (CheckUtils.isEmptyList(list)) {
                                                    mSession.insert(cachedFlow);
                                                } else {
                                                    // On a match only Cdata of the first row is
                                                    // replaced. Its other columns, such as Ctimestamp,
                                                    // keep their stored values.
                                                    CachedFlow temp = list.get(0);
                                                    temp.setCdata(cachedFlow.getCdata());
                                                    mSession.update(temp);
                                                }
                                            }
                                        }
                                        // 重新查表，返回结果
                                        return fetchFromDB(cls, cls.getName(), timestamp, size, kidId);
                                    }

                                    @Override
                                    protected void onPostExecute(List<T> list) {
                                        // The list is the re-queried page, so it can also contain
                                        // cached rows that this response did not include.
                                        callback.onLoadFinish(list);
                                    }
                                };

                                AsyncTaskCompat.executeParallel(task);
                            }

                            @Override
                            public void error(Exception exception) {
                                // Errors are passed straight to the callback, and nothing is
                                // written to the database.
                                callback.onLoadError(exception);
                            }
                        });
    }

    /**
     * Unlisted classes map to null, which makes fetchFromServer stop.
     */
    private static String getUrlByClass(Class cls) {
        return cls == FMAlbum.class ? AppUrlMaker.getAlbumListPullUrl()
                : cls == FMHomeworkCard.class ? AppUrlMaker.getHomeworkListPullUrl()
                : cls == FMNotice.class ? AppUrlMaker.getNoticeListPullUrl()
                : cls == FMCheckInDB.class ? URLS.getFlowCheckinUrl()
                : cls == FMBabyGo.class ? URLS.getFlowBehaviorUrl()
                : cls == FMLeafAccelerate.class ? URLS.getLeafAccelerateUrl()
                : null;
    }

    /**
     * Must stay aligned with getUrlByClass. The value "accelerate_list" also selects the shorter
     * parameter set.
     */
    private static String getKeyOfDataByClass(Class cls) {
        return cls == FMAlbum.class ? "album_list"
                : cls == FMHomeworkCard.class ? "homework_list"
                : cls == FMNotice.class ? "notice_msg"
                : cls == FMCheckInDB.class ? "checkin_list"
                : cls == FMBabyGo.class ? "behavior_list_msg"
                : cls == FMLeafAccelerate.class ? "accelerate_list"
                : null;
    }

    // Deletes all album items only when none of the given items is stored yet.
    private static void clearDBIfNeedy(Iterable<AlbumItem> iterable) {
        // A null argument deletes nothing. An empty but non-null iterable skips the loop and falls
        // through to deleting every album item.
        if (iterable == null) {
            return;
        }
        DaoSession session = AppCtx.getInstance().getBaseDaoSession();
        for (AlbumItem item : iterable) {
            List<AlbumItem> temp = DBManager
                    .queryWithWhere(session, AlbumItem.class, AlbumItemDao.Properties.Album_id
                            .eq(item.getAlbum_id()));
            // Stops at the first item whose album id is already stored.
            if (!CheckUtils.isEmptyList(temp)) {
                return;
            }
        }
        DBManager.deleteAll(session, AlbumItem.class);
    }
}
