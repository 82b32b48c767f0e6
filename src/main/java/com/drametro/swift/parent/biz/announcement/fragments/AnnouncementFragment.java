/*
 * Lists announcements stored in the local database in pages of ten rows, one view type per row.
 * Each page is read by offset, converted row by row into AnnounceModel items, and rows not yet
 * flagged as read are marked read and written back. A non-empty page also triggers a notification
 * that the announcement read count has changed. The first page is loaded in doCreate and replaces
 * the adapter's contents. Later pages are appended when the list reaches its end, starting at the
 * current item count. Pull-to-refresh is turned off.
 */
package com.drametro.swift.parent.biz.announcement.fragments;

import android.app.Activity;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.app.fragments.BaseListFragment;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.DateUtils;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.db.Caution;
import android.drametro.core.db.DBManager;
import android.drametro.core.notification.internal.NotifyInternal;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.announcement.bean.AnnounceModel;
import com.drametro.swift.parent.biz.announcement.holders.AnnouncementHolder;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;
import com.drametro.swift.parent.content.ut.UT;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表fragment
 */
public class AnnouncementFragment extends BaseListFragment {
    public List<I_MultiTypesItem> data = new ArrayList<>();

    @Override
    protected void doCreate() {
        super.doCreate();

        ThNetUtils.collect(getActivity());
        // First page: up to 10 rows from offset 0, replacing whatever the adapter holds.
        loadData(10,0,true);


        // Sets 20dp of divider spacing between cards, converted to pixels for the current screen
        // density.
        setListViewDividerHeigh(DensityUtils.dip2px(getActivity(),20f));
    }

    /**
     * 加载历史公告消息
     *
     * @param dataSize
     * @param index
     * @param refresh
     */
    private void loadData(int dataSize, int index, boolean refresh) {
        List<I_MultiTypesItem> data = new ArrayList<>();
        // The query takes the offset first and the page size second; the second page, with 10 rows
        // shown, queries offset 10 with a limit of 10.
        List<Caution> items = AppCtx.getInstance().getAnnouncementDBService().queryAnnouncement(AppCtx.getInstance().getBaseDaoSession(), index, dataSize);
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                Caution caution = items.get(i);
                AnnounceModel model = new AnnounceModel();
                model.setContent(caution.getAnnounce_content());
                model.setWebUrl(caution.getAnnounce_content_url());
                model.setImgUrl(caution.getAnnounce_picture_url());
                model.setTitle(caution.getAnnounce_title());
                model.setDate(DateUtils.getChinaFormatDate(caution.getAnnounce_publish_time()));
                model.setMsgId(caution.getAnnounce_id());
                data.add(model);
                // Marks each unread row as read and persists it, so the row is read once and not
                // updated again on later loads.
                if (!BDTUtils.makeSafe(caution.getMsg_has_read())) {
                    caution.setMsg_has_read(true);
                    DBManager.update(BaseAppCtx.getBaseInstance().getBaseDaoSession(), caution);
                }
            }
            // Sent for any non-empty page, even when every row on it was already read.
            if (data.size() != 0){
                NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_RIGHT_MENU_REMIND_MSG_READ_NUM_UPDATE_ANNOUNCEMENT);
            }
        }
        // Even an empty list is passed on, so a first load with no rows clears the adapter and an
        // empty later page appends nothing.
        if (refresh) {
            refreshAdapter(data, true);
        } else {
            addMoreToAdapter(data);
        }
    }

    @Override
    protected boolean isEnableRefresh() {
        // Pull-to-refresh is disabled, which is why onRefresh does nothing.
        return false;
    }

    @Override
    protected void onRefresh(I_MultiTypesItem item, int position) {
    }

    @Override
    protected void onLoadingMore(I_MultiTypesItem item, int position) {
        UT.event(getActivity(), "home_message_announcement_list_drag");
        // The next offset equals the number of items already shown; with 20 rows listed, the next
        // query starts at row 20.
        loadMoreData(this.getDataSize());

    }

    /**
     * 加载更多公告
     */
    private void loadMoreData(int index) {
        loadData(10, index, false);
    }

    @Override
    public I_MultiTypesViewHolder getViewHolderByMultiType(Activity activity, int viewType) {

        // Only the ANNOUNCEMENT ordinal gets a holder, which matches the single type reported by
        // getTypeCount; any other view type returns null.
        if (viewType == (MessageTypeEnum.ANNOUNCEMENT).ordinal()) {
            return new AnnouncementHolder();
        }
        return null;
    }

    @Override
    public int getTypeCount() {
        return 1;
    }


    @Override
    protected CharSequence onCreateEmptyText() {
        // Text shown in place of the list when no announcements are stored.
        return getString(R.string.announcement_no_data_prompt);
    }


}
