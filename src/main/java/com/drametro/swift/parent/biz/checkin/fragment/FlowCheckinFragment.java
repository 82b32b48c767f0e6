/*
 * Shows a child's check-in records as a refreshable, pageable list, reading each page from the
 * local CachedFlow table first and calling the check-in API when needed. Each load runs a DB query
 * on a worker thread. On the main thread it then either hands the rows to the adapter or requests
 * the server, upserts the returned items into the same table and re-runs the DB query. Stored rows
 * are one per check event and are merged into one view model per CTIMESTAMP value, so paging is
 * driven by the oldest CTIMESTAMP shown and the last server timestamp seen. The kid id from the
 * fragment arguments scopes both the DB queries (as CMARK) and the request.
 */
package com.drametro.swift.parent.biz.checkin.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.db.CachedFlow;
import android.drametro.core.db.CachedFlowDao;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.net.http.HttpClientProxy;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.os.AsyncTaskCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.checkin.data.CheckinDetail;
import com.drametro.swift.parent.biz.checkin.holder.FlowCheckinHolder;
import com.drametro.swift.parent.combeans.flowbeans.CacheStore;
import com.drametro.swift.parent.combeans.flowbeans.entitis.AbsCachedFlowModel;
import com.drametro.swift.parent.combeans.flowbeans.entitis.checkIn.FMCheckInDB;
import com.drametro.swift.parent.combeans.flowbeans.entitis.checkIn.FMCheckInViewModel;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.callback.ApiStdListTypeItemCallback;
import com.drametro.swift.parent.content.fetcher.FlowDataCallback;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.EmptyResultError;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 考勤 列表 fragment
 */
public class FlowCheckinFragment extends BaseRefreshListFragment {


    private static final String TAG = "CheckinFragment#";
    //-- 数据刷入适配器的 日期 格式化
    private SimpleDateFormat mItemFormat = null;
    //--- 数据刷入 备注 的时间格式化 形式为 "HH:mm"
    private SimpleDateFormat mRemarkFormat;
    //-- 通过参数传入的 kid_id
    private String mKidId = null;

    /**
     * SimpleDateFormat is not thread-safe; both formatters are used only in getiListTypesItems,
     * which is reached only from callbacks invoked in onPostExecute, so they run on the main
     * thread alone.
     */
    public FlowCheckinFragment() {
        mItemFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        mRemarkFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    }

    @Override
    protected void doCreate() {
        super.doCreate();
        setListViewDividerHeigh(12);
        // getArguments() must be non-null here; a missing kid id stays null and String.valueOf
        // later turns it into the text "null" as the SQL bind value.
        mKidId = getArguments().getString("intent_key_kid_id");
    }

    @Override
    protected void onRefresh(IListTypesItem firstItem, int pageSize) {
        // Refresh ignores firstItem and pageSize and always asks for 10 records from the newest
        // end.
        refreshData();
    }

    @Override
    protected void onLoadingMore(IListTypesItem lastItem, int pageSize) {
        //-- 加载更多 统计
        UT.event(getActivity(), "home_kan_checklist_drag");
        // Paging continues only from an FMCheckInViewModel: its theCTimestamp bounds the next DB
        // page and its lastTimeStamp becomes the server's last_check_date; any other last item
        // loads nothing.
        if (null != lastItem && lastItem instanceof FMCheckInViewModel) {
            FMCheckInViewModel item = (FMCheckInViewModel) lastItem;
            loadMoreData(item.getTheCTimestamp(), item.getLastTimeStamp());
        }
    }

    @Override
    public IListTypesViewHolder getViewHolderByMultiType(Activity act, int multiType) {
        // Every row uses the same holder regardless of multiType, matching the single type
        // reported by getTypeCount.
        return new FlowCheckinHolder();
    }

    @Override
    public int getTypeCount() {
        //-- 因为展示样式都是一样的 所以只有一种 样式
        return 1;
    }

    private void refreshData() {
        // 刷新数据
        loadData(0, 0, 10);
    }

    /**
     * The page size is fixed at 10 here too, independent of the pageSize the base class passes.
     */
    private void loadMoreData(long lastCTimeStamp, long lastNetTimeStamp) {
        // 加载更多数据
        loadData(lastCTimeStamp, lastNetTimeStamp, 10);
    }


    /**
     * 加载 --考勤 数据
     *
     * @param currTimeStamp 本次调用的最旧 cTimeStamp  在DB查询时使用
     * @param timeStamp     最新的数据 的 工作日期  在服务器查询时使用
     * @param size          本次查询的 记录总数
     */
    private void loadData(final long currTimeStamp, final long timeStamp, final int size) {

        // Zero marks the first page: currTimeStamp 0 drops the CTIMESTAMP bound in the SQL, and
        // timeStamp 0 is sent as last_check_date; refreshData passes 0 and 0, so both flags are
        // true.
        final boolean dbRefresh = (0 == currTimeStamp);
        final boolean isNetRefresh = (0 == timeStamp);

        // 根据刷新加载的类型 将数据刷入适配器
        FlowDataCallback<List<FMCheckInDB>> dataCallback = new FlowDataCallback<List<FMCheckInDB>>() {
            @Override
            public void onLoadFinish(List<FMCheckInDB> fmAlbums) {
                // Grouping happens here, so the adapter receives one item per timestamp rather
                // than one per stored row.
                List<IListTypesItem> data = getiListTypesItems(fmAlbums);
                // An empty grouped list, for example when every row has CTimeStamp 0, is reported
                // as EMPTY rather than SUCCESS.
                setAdapterData(CheckUtils.isEmptyList(data) ? CompleteState.EMPTY : CompleteState.SUCCESS, data, isNetRefresh);
            }

            @Override
            public void onLoadSnip(List<FMCheckInDB> fmAlbums) {
                // SNIP delivers a DB snapshot while the network load is still pending; this path
                // passes dbRefresh, while finish and error pass isNetRefresh.
                setAdapterData(CompleteState.SNIP, getiListTypesItems(fmAlbums), dbRefresh);
            }

            @Override
            public void onLoadError(Exception e) {
                // An EmptyResultError from the request maps to EMPTY; any other exception maps to
                // ERROR.
                setAdapterData((EmptyResultError.class.isInstance(e)) ? CompleteState.EMPTY : CompleteState.ERROR, isNetRefresh);
            }
        };

        // 先在工作线程中查询DB  数据不足 或 为刷新时 再请求网络数据
        AsyncTask<Object, Object, List<FMCheckInDB>> asyncTask = new AsyncTask<Object, Object, List<FMCheckInDB>>() {
            @Override
            protected List<FMCheckInDB> doInBackground(Object... objects) {
                // Runs on a worker thread and reads mKidId at this point, not when loadData was
                // called.
                return fetchFromDB(currTimeStamp, size, mKidId);
            }

            @Override
            protected void onPostExecute(List<FMCheckInDB> dataList) {
                // 再次验证 查找到的结果 是否满足 size 数量要求  如果满足 使用数据 如果不满足 查询网络 更新数据 后再刷新 界面
                boolean dbHas = (dataList != null && dataList.size() == size) ? true : false;

                // On refresh a full DB page is shown at once as SNIP and the server is still
                // queried; when loading more, a full DB page ends the load with no network call.
                if (dbHas) {
                    //-- 数据满足条件
                    if (dbRefresh) {
                        //-- 刷新也从DB中读取的 先用DB中的数据 再加载网络的
                        dataCallback.onLoadSnip(dataList);
                    } else {
                        dataCallback.onLoadFinish(dataList);
                        return;
                    }
                }

                // 从服务器获取 批量数据
                fetchFromServer(currTimeStamp, timeStamp, size, CacheStore.State.READ, mKidId, dataCallback);
            }
        };

        // executeParallel runs the task on AsyncTask's shared thread pool, so the DB reads and
        // writes of overlapping loads can run at the same time.
        AsyncTaskCompat.executeParallel(asyncTask);
    }


    // 从数据库中  批量读取 早于 currTimeStamp 的 size 个 cTimeStamp 对应的数据
    private List<FMCheckInDB> fetchFromDB(long currTimeStamp, int size, String kidId) {
        // Two-step read: first select up to size distinct CTIMESTAMP values for this kid, newest
        // first, then load every CachedFlow row carrying each of those values.
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();

        List<FMCheckInDB> fmCheckinDBs = new ArrayList<FMCheckInDB>();

        QueryBuilder<CachedFlow> queryBuilder = null;

        String lt = "";

        // A positive currTimeStamp adds an exclusive upper bound, so a load-more page starts
        // strictly below the oldest timestamp already shown; for example 1500 appends " AND
        // CTIMESTAMP < 1500 ", while zero or a negative value adds nothing.
        if (currTimeStamp > 0) {
            lt = " AND CTIMESTAMP <" + " " + currTimeStamp + " ";
        }

        // SELECT CTIMESTAMP FROM CACHED_FLOW WHERE CTYPE='名字' + 更多 ~ GROUP BY CTIMESTAMP ORDER BY CTIMESTAMP DESC LIMIT 10;
        String sqlStr = "SELECT CTIMESTAMP FROM CACHED_FLOW WHERE CTYPE=" + "'" + FMCheckInDB.class.getName() + "'" + " " + " AND CMARK=?" + lt + " GROUP BY CTIMESTAMP ORDER BY CTIMESTAMP DESC LIMIT " + size + ";";

        //--1 从DB 中进行  查询 本次应获取的工作 日期
        Cursor c = daoSession.getDatabase().rawQuery(sqlStr, new String[]{String.valueOf(kidId)});

        // Only the CMARK value is a bind argument; the type name, bound and LIMIT are written into
        // the SQL text, and GROUP BY collapses the check events sharing a CTIMESTAMP into one
        // result row.
        if (c != null && c.getCount() > 0) {

            //--2 循环挨个挨个取出查询结果 根据 CTIMESTAMP 和 CMARK 获取--考勤 实体
            while (c.moveToNext()) {
                // Each timestamp triggers its own QueryBuilder query on Ctimestamp and Cmark, so a
                // page of size 10 runs up to 10 extra queries.
                long ctimestamp = c.getLong(c.getColumnIndex("CTIMESTAMP"));

                ctimestamp = BDTUtils.makeSafe(Long.valueOf(ctimestamp));

                queryBuilder = daoSession.queryBuilder(CachedFlow.class);

                queryBuilder.where(CachedFlowDao.Properties.Ctimestamp.eq(ctimestamp));

                queryBuilder.where(CachedFlowDao.Properties.Cmark.eq(kidId));

                List<CachedFlow> tempCheckIns = queryBuilder.list();

                if (!CheckUtils.isEmptyList(tempCheckIns)) {
                    for (CachedFlow apartment : tempCheckIns) {
                        if (apartment != null) {
                            // The row's JSON payload in Cdata is parsed into an FMCheckInDB, and
                            // Cstate, a separate column, is copied onto it afterwards.
                            FMCheckInDB t = new Gson().fromJson(apartment.getCdata(), FMCheckInDB.class);
                            t.setCState(apartment.getCstate());
                            fmCheckinDBs.add(t);
                        }
                    }
                }
            }
        }

        // The cursor is closed after iteration whether or not the query returned rows.
        if (c != null) {
            c.close();
        }

        // Rows come back grouped by timestamp in descending order, which gives getiListTypesItems
        // its newest-first item order.
        return fmCheckinDBs;

    }

    // 从服务器 拉取数据 然后 入库 后 再查询DB 通知数据变化
    private void fetchFromServer(final long currTimeStamp, final long recTimeStamp, final int size, final CacheStore.State cState, final String kidId, final FlowDataCallback<List<FMCheckInDB>> callback) {
        // Sends size, the kid id and recTimeStamp as last_check_date with query_forward -1; on a
        // refresh recTimeStamp is 0, and the list under "checkin_list" is parsed as FMCheckInDB
        // items.
        HttpClientProxy mHttpClientProxy = new HttpClientProxy(URLS.getFlowCheckinUrl());
        mHttpClientProxy.doGetJson(AppCtx.getInstance(), String.class, new String[][]{
                        {"auth_token", AppCtx.getInstance().getAuthToken()},
                        {"client_type", AppCtx.getInstance().getClientType()},
                        {"size", String.valueOf(size)},
                        {"last_check_date", String.valueOf(recTimeStamp)},
                        {"query_forward", "-1"},
                        {"kid_id", kidId},

                }, new ApiStdListTypeItemCallback<FMCheckInDB>("checkin_list", FMCheckInDB.class) {
                    @Override
                    public void result(@NonNull final List<IListTypesItem> data) {
                        // 更新数据结果 然后 再查一遍 DB 显示 列表
                        AsyncTask<Object, Object, List<FMCheckInDB>> asyncTask = new AsyncTask<Object, Object, List<FMCheckInDB>>() {
                            @Override
                            protected List<FMCheckInDB> doInBackground(Object... objects) {
                                // The store step runs on a worker thread, matching each
                                // AbsCachedFlowModel item against existing rows by Cid and Ctype.
                                DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
                                for (IListTypesItem item : data) {
                                    if (item != null && AbsCachedFlowModel.class.isInstance(item)) {
                                        AbsCachedFlowModel t = (AbsCachedFlowModel) item;
                                        CachedFlow flow = t.toCachedFlow();
                                        List<CachedFlow> flows = DBManager.queryWithWhere(daoSession, CachedFlow.class, CachedFlowDao.Properties.Cid.eq(flow.getCid()), CachedFlowDao.Properties.Ctype.eq(flow.getCtype()));
                                        if (CheckUtils.isEmptyList(flows)) {
                                            //入库
                                            flow.setCstate(cState.ordinal());
                                            daoSession.insert(flow);
                                        } else {
                                            //更新
                                            CachedFlow flowLocal = flows.get(0);
                                            // For an existing row only Cdata is replaced, so its
                                            // stored Cstate is kept; if several rows match, only
                                            // the first is updated.
                                            flowLocal.setCdata(flow.getCdata());
                                            daoSession.update(flowLocal);
                                        }
                                    }
                                }
                                // The page is re-read from the DB with the original currTimeStamp,
                                // so the adapter receives the cached rows merged with the
                                // response, not the raw response.
                                return fetchFromDB(currTimeStamp, size, kidId);
                            }

                            @Override
                            protected void onPostExecute(List<FMCheckInDB> list) {
                                // Delivered as a finish even when the list is empty, which
                                // onLoadFinish then reports as EMPTY.
                                callback.onLoadFinish(list);
                            }
                        };

                        AsyncTaskCompat.executeParallel(asyncTask);

                    }

                    @Override
                    public void error(Exception e) {
                        // 网络出错 通知加载失败
                        callback.onLoadError(e);
                    }
                }
        );
    }

    // 聚合数据 整理 ===== 直接 按时间戳 将 多个模型合成一个模型 去 填充 UI
    @NonNull
    private List<IListTypesItem> getiListTypesItems(List<FMCheckInDB> fmdata) {

        List<IListTypesItem> data = new ArrayList<IListTypesItem>();

        if (fmdata != null) {
            LinkedHashMap<Long, FMCheckInViewModel> maps = new LinkedHashMap<Long, FMCheckInViewModel>();

            for (FMCheckInDB item : fmdata) {

                // Rows with CTimeStamp 0 are skipped; the rest merge into one view model per
                // timestamp, and LinkedHashMap keeps the first-seen order from fetchFromDB.
                long key = item.getCTimeStamp();

                if (key != 0) {

                    FMCheckInViewModel model;

                    if (maps.containsKey(key)) {
                        model = maps.get(key);
                    } else {
                        // Header fields come from the first row seen for a timestamp; the date
                        // treats check_date as epoch milliseconds and formats it as yyyy-MM-dd.
                        model = new FMCheckInViewModel();
                        maps.put(key, model);
                        model.setDate(mItemFormat.format(new Date(item.getCheck_date())));
                        model.setPeriod_id(item.getPeriod_id());
                        model.setStudent_id(item.getStudent_id());
                        model.setStudent_name(item.getStudent_name());
                        model.setPeriod_name(item.getPeriod_name());
                        model.setTheCTimestamp(item.getCTimeStamp());
                    }

                    // Overwritten by each row, so a group ends with the timestamp of its last row,
                    // which onLoadingMore later sends as last_check_date.
                    model.setLastTimeStamp(item.getTimestamp());

                    String status = null;
                    // A check_status outside the five known values skips the rest of this row with
                    // continue, so it adds neither a period status nor a remark, though its group
                    // and lastTimeStamp are already set.
                    switch (item.getCheck_status()) {
                        case CheckinDetail.NOT_IN_SCHOOL:
                            status = "未在园";
                            break;
                        case CheckinDetail.IN_SCHOOL:
                            status = "在园";
                            break;
                        case CheckinDetail.ABSENTEEISM:
                            status = "缺勤";
                            break;
                        case CheckinDetail.SEMI_ATTENDANCE:
                            status = "半勤";
                            break;
                        case CheckinDetail.ATTENDANCE:
                            status = "全勤";
                            break;
                        default:
                            continue;
                    }

                    // check_period 0, 1 and 2 fill the morning, noon and evening slots, and only
                    // the first status per slot is kept; any other period sets nothing, but its
                    // remark is still added.
                    switch (item.getCheck_period()) {
                        case 0:
                            if (StringUtils.isEmpty(model.getStatus_mor())) {
                                model.setStatus_mor("早点名" + " " + status);
                            }
                            break;
                        case 1:
                            if (StringUtils.isEmpty(model.getStatus_noon())) {
                                model.setStatus_noon("午检查" + " " + status);
                            }
                            break;
                        case 2:
                            if (StringUtils.isEmpty(model.getStatus_eve())) {
                                model.setStatus_eve("晚确认" + " " + status);
                            }
                            break;
                    }

                    // 备注 以 "时间 备注" 的形式 加入
                    if (item.getRemark() != null && !StringUtils.isEmpty(item.getRemark())) {
                        // Each remark is prefixed with its check time: a check_date at 08:05 with
                        // remark "late" becomes "08:05 late".
                        model.addRemark(mRemarkFormat.format(new Date(item.getCheck_date())) + " " + item.getRemark());
                    }
                }
            }

            // Iterating the keys in insertion order yields one adapter item per timestamp, newest
            // first.
            Set<Long> keySet = maps.keySet();

            for (Long key : keySet) {
                data.add(maps.get(key));
            }
        }

        return data;
    }

    @Override
    protected View onCreateEmptyView() {
        final CharSequence emtpyText = onCreateEmptyText();
        TextView text = new TextView(getActivity());
        // The empty view is a full-size TextView with the message centred in dark grey at size 16.
        text.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        text.setText(emtpyText);
        text.setTextColor(Color.parseColor("#333333"));
        text.setTextSize(16);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /**
     * Subclasses can override this to change only the empty message while keeping the view built
     * above.
     */
    protected CharSequence onCreateEmptyText() {
        return getString(R.string.parent_checkin_nodata);
    }

    @Override
    protected void onItemClick(View view, IListTypesItem item, int position) {
        super.onItemClick(view, item, position);
        // The click statistics event is sent only when the clicked item is an FMCheckInDB
        // instance.
        if (FMCheckInDB.class.isInstance(item)) {
            FMCheckInDB db = (FMCheckInDB) item;

            UT.event(getActivity(), "home_kan_checklist_details_touch");
        }
    }
}
