/*
 * Lists photo albums whose upload has failed or is still running, read from the local database,
 * and updates entries as results arrive by broadcast. doCreate turns off pull-to-refresh and loads
 * once. loadData queries both statuses, turns each album with photos into a TaskListModel and
 * hands the shared data list to the adapter. A receiver registered on every resume listens for
 * receiverAction and, by the index in the intent, removes a finished entry or marks it failed. The
 * base class's JSON, refresh and load-more hooks return nothing or do nothing.
 */
package com.drametro.swift.parent.biz.management.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.drametro.core.app.fragments.BaseListFragment;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.configuration.db.DBStore;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.AlbumItemDao;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.text.TextUtils;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;
import com.drametro.swift.parent.biz.management.holders.TaskListHolder;
import com.drametro.swift.parent.biz.management.model.TaskListModel;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class TaskListFragment extends BaseListFragment {
    /**
     * Also returned as the cache key.
     */
    public String TAG = "TaskListFragment";
    /**
     * Filled by loadData and changed by the receiver, which treats delIndex as a position in this
     * list.
     */
    List<I_MultiTypesItem> data = new ArrayList<>();
    /**
     * Appended to the photo count, so an album with 3 photos gives the title "3张图片等待上传".
     */
    private static final String SUFFIX = "张图片等待上传";
    /**
     * Used both for the IntentFilter and for the action check in onReceive.
     */
    public static String receiverAction = "com.drametro.swift.parent.tasklistfragment";
    public BroadcastReceiver receiver;

    @Override
    protected String getCacheKey() {
        return TAG;
    }

    @Override
    protected List<I_MultiTypesItem> parseJson(List<String> strings) {
        return new ArrayList<>();
    }

    @Override
    protected void onRefresh(I_MultiTypesItem i_multiTypesItem, int i) {
    }

    @Override
    protected void onLoadingMore(I_MultiTypesItem i_multiTypesItem, int i) {
    }

    @Override
    protected void doCreate() {
        super.doCreate();
        // Refresh is turned off before the one load, so the empty onRefresh hook is not reached by
        // pulling.
        setEnableRefresh(false);
        loadData(true);
    }

    private void loadData(boolean refresh) {
        // Without a DAO session nothing is queried and the adapter is left untouched.
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        if (daoSession != null) {
            // The two equality conditions are ORed into one query, so a single list holds both
            // failed and uploading albums.
            WhereCondition failedCondition = AlbumItemDao.Properties.Publish_status.eq(DBStore.Album.PUBLISH_STAUTS_UPLOAD_FAILED);
            WhereCondition uploadingCondition = AlbumItemDao.Properties.Publish_status.eq(DBStore.Album.PUBLISH_STAUTS_UPLOADING);
            List<AlbumItem> albumItems = DBManager.queryWithWhereOr(daoSession, AlbumItem.class,
                    failedCondition, uploadingCondition);
            LogUtils.e("abc", "----------------albumItems-------------------" + albumItems.size());
            // If nothing matches, the adapter is not refreshed at all.
            if (!CheckUtils.isEmptyList(albumItems)) {
                for (AlbumItem albumItem : albumItems) {
                    if (albumItem != null) {
                        // A null photo list counts as 0, and albums with no photos are skipped.
                        int count = albumItem.getPhotos() == null ? 0 : albumItem.getPhotos().size();
                        if (count == 0) {
                            continue;
                        }
                        // Albums are separated by status; for example a failed album with 3 photos
                        // becomes a model titled "3张图片等待上传" with ENUM_TASKLIST_FAIL and the album
                        // id.
                        if (albumItem.getPublish_status().intValue() == DBStore.Album.PUBLISH_STAUTS_UPLOAD_FAILED) {
                            data.add(new TaskListModel(count + SUFFIX, BDTUtils.makeSafe(albumItem.getPublish_time()), MessageTypeEnum.ENUM_TASKLIST_FAIL, albumItem.getId().longValue()));
                        } else if (albumItem.getPublish_status().intValue() == DBStore.Album.PUBLISH_STAUTS_UPLOADING) {
                            data.add(new TaskListModel(count + SUFFIX, BDTUtils.makeSafe(albumItem.getPublish_time()), MessageTypeEnum.ENUM_TASKLIST_UPLOADING, albumItem.getId().longValue()));
                        }
                    }
                }
                // true replaces the adapter contents with data; false appends data.
                if (refresh) {
                    refreshAdapter(data, true);
                } else {
                    addMoreToAdapter(data);
                }
            }
        }
    }

    @Override
    public I_MultiTypesViewHolder getViewHolderByMultiType(Activity activity, int i) {
        // The holder receives the receiver as it stands at that moment. Since registerBroadCast
        // replaces it on each resume, an earlier holder keeps the older instance.
        if (i == MessageTypeEnum.TASKLIST.ordinal()) {
            return new TaskListHolder(receiver);
        }
        return null;
    }

    @Override
    public int getTypeCount() {
        // One view type, matching the single TASKLIST branch above.
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration runs on every resume; registerBroadCast removes the previous receiver
        // first, so only one stays active.
        registerBroadCast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the most recent receiver, the only one still registered.
        if (this.receiver != null) {
            getActivity().unregisterReceiver(this.receiver);
        }
    }

    public void registerBroadCast() {
        // drop the receiver from an earlier resume so broadcasts are handled only once
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, receiverAction)) {
                    // flag defaults to -1, so an intent without it is treated as a failure.
                    int flag = intent.getIntExtra("flag", -1);
                    int delIndex = intent.getIntExtra("delIndex", -1);
                    // A missing (-1) or out-of-range index is ignored before data is touched.
                    if (delIndex < 0 || delIndex >= data.size()) {
                        return;
                    }
                    // On success the entry is removed and later entries shift down, for example
                    // index 2 becomes 1 after removing index 1 from three items.
                    if (flag == 0) {
                        ToastUtils.show(getActivity(), "上传成功！");
                        data.remove(delIndex);
                        refreshAdapter(data, true);
                    } else {
                        // On failure the entry stays and its flag becomes FAIL. The cast holds
                        // because loadData adds only TaskListModel objects.
                        ToastUtils.show(getActivity(), "上传失败！请重试！");
                        ((TaskListModel) data.get(delIndex)).setFlag(MessageTypeEnum.ENUM_TASKLIST_FAIL);
                        refreshAdapter(data, true);
                    }
                }
            }
        };

        // The filter matches only receiverAction; onReceive checks the action again.
        IntentFilter filter = new IntentFilter(receiverAction);
        getActivity().registerReceiver(receiver, filter);
    }
}
