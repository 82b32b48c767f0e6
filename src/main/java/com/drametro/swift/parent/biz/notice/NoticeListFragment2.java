/*
 * Shows the notice list, filling it ten cards at a time from the local database first and from the
 * notice service only when the database has no more rows. Both paths turn NoticeCard rows into
 * NoticeCardItem entries through one converter, which also marks each converted card as read in
 * the database. Taps arrive as internal notifications. The list-to-detail handler remembers the
 * tapped item and opens the detail screen, and the has-received handler later flags that
 * remembered item as read and redraws the list.
 */
package com.drametro.swift.parent.biz.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.app.fragments.BaseListFragment;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.NoticeCard;
import android.drametro.core.db.NoticeCardDao;
import android.drametro.core.notification.internal.NotiInteRunnable;
import android.drametro.core.notification.internal.NotifyInternal;
import android.os.Bundle;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.notice.Utils.DateUtil;
import com.drametro.swift.parent.biz.notice.holder.NoticeListHolder;
import com.drametro.swift.parent.biz.notice.module.NoticeCardItem;
import com.drametro.swift.parent.biz.notice.tools.NoticeDataProcessor;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;
import com.drametro.swift.parent.content.ut.UT;

import java.util.ArrayList;
import java.util.List;

public class NoticeListFragment2 extends BaseListFragment{
    private static String TAG = NoticeListFragment.class.getSimpleName();

    /**
     * Set before a server request starts and cleared in both the success and error callbacks, so a
     * second load asked for while one is in flight is dropped, not queued.
     */
    private boolean mIsRequesting = false;

    /**
     * The item last opened from the list. The list-to-detail handler writes it and the
     * has-received handler reads it, so it stays null until the first tap.
     */
    private NoticeCardItem mClickedCardItem = null;

    @Override
    protected void onRefresh(I_MultiTypesItem i_multiTypesItem, int i) {}

    @Override
    protected void onLoadingMore(I_MultiTypesItem i_multiTypesItem, int i) {
        // Tries the next ten database rows after those already shown. Only when that gives nothing
        // does it ask the server, using the passed item's send time as the paging cursor.
        if (!loadingMoreFromDB()){
            System.out.println("loadFromServer - - more");
            if (i_multiTypesItem != null && i_multiTypesItem instanceof NoticeCardItem){
                loadingMoreFromServer(((NoticeCardItem)i_multiTypesItem).getMessage_send_time());
            }
        }

        // Recorded for every drag-to-load, whichever source served the page.
        UT.event(getActivity(), "home_kan_notify_list_drag");
    }

    @Override
    public I_MultiTypesViewHolder getViewHolderByMultiType(Activity activity, int i) {
        return new NoticeListHolder();
    }

    @Override
    public int getTypeCount() {
        // Every row uses NoticeListHolder, so one view type is enough.
        return 1;
    }

    @Override
    protected boolean isEnableRefresh() {
        return false;
    }

    @Override
    protected void doCreate() {
        super.doCreate();

        ThNetUtils.collect(getActivity());
        // Initial load goes to the database first and to the server only if the table yields no
        // rows.
        initData();
    }

    private void initData(){
        if (!refreshDataFromDB()){
            System.out.println("loadFromServer - - refresh ");
            refreshDataFromServer();
        }
    }

    private void startNoticeDetailActivity(Context context, Bundle bundle){
        if (context != null){
            Intent intent = new Intent(context, NoticeDetailActivity.class);
            // CLEAR_TOP removes any activities above an existing detail instance in the task, and
            // NEW_TASK is set alongside it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    private boolean loadingMoreFromDB(){
        // The offset is the current item count. With 20 items shown, this reads rows 21 to 30 in
        // descending send-time order.
        return loadDataFromDB(getDataSize());
    }

    private boolean refreshDataFromDB(){
        return loadDataFromDB(0);
    }

    private void loadingMoreFromServer(long timeStamp){
        // A non-zero timestamp marks this as a load-more request inside loadDataFromServer.
        loadDataFromServer(timeStamp, 10);
    }

    private void refreshDataFromServer(){
        // A timestamp of 0 signals a full refresh: the progress dialog is shown and the adapter
        // contents are replaced.
        loadDataFromServer(0, 10);
    }

    private void loadDataFromServer(final long timeStamp, int number){

        if (!mIsRequesting){
            // Zero means refresh; any other cursor value appends older items to the adapter
            // instead of replacing them.
            final boolean isRefresh = timeStamp == 0;

            mIsRequesting = true;

            if (isRefresh){
                showProgressDialog();
            }

            AppCtx.getInstance().getNoticeService().getNoticeList(
                    getActivity(),
                    AppCtx.getInstance().getAuthToken(),
                    AppCtx.getInstance().getClientType(),
                    timeStamp,
                    -1,
                    number,
                    new HAppCallback<String>() {
                        @Override
                        public void callback(String s) {
                            mIsRequesting = false;

                            System.out.println("----from server----" + s);

                            List<NoticeCard> list = NoticeDataProcessor.fromJson(s);

                            // A reply that yields no list becomes an empty list, so the adapter is
                            // still refreshed or appended to, with zero items.
                            if (list == null){
                                list = new ArrayList<>();
                            }
                            List<I_MultiTypesItem> temp = genMultiItemsFromNoticeCard(list);
                            if (isRefresh){
                                refreshAdapter(temp, true, false);
                            }else{
                                addMoreToAdapter(temp);
                            }

                            if (isRefresh){
                                dismissProgressDialog();
                            }
                        }

                        @Override
                        public void error(Exception e) {
                            mIsRequesting = false;

                            LogUtils.e(TAG, "from server", e);

                            if (isRefresh){
                                dismissProgressDialog();
                            }

                            // Reports the load-more attempt as failed; this also runs when the
                            // failed request was a refresh.
                            setLoadingMoreFailed();
                        }
                    }
            );

        }
    }

    private boolean loadDataFromDB(int start){
        final DaoSession session = AppCtx.getInstance().getBaseDaoSession();
        // Pages ten rows ordered by message send time, newest first, beginning at offset start.
        final List<NoticeCard> list = DateUtil.queryForDescCount(session, NoticeCard.class, NoticeCardDao.Properties.Message_send_time, start, 10);

        List<I_MultiTypesItem> items = genMultiItemsFromNoticeCard(list);
        // An empty page returns false, and callers take that as the cue to fall back to the
        // server.
        boolean flag = items.size() != 0;
        if (flag){
            // Offset 0 replaces the list; any positive offset appends to it.
            if (start > 0){
                addMoreToAdapter(items, false);
            }else{
                refreshAdapter(items, true, false);
            }
        }
        return flag;
    }

    private List<I_MultiTypesItem> genMultiItemsFromNoticeCard(List<NoticeCard> noticeCards){
        List<I_MultiTypesItem> multiTypesItemList = new ArrayList<I_MultiTypesItem>();
        if (noticeCards != null && noticeCards.size() > 0){
            for (NoticeCard card : noticeCards){
                NoticeCardItem cardItem = new NoticeCardItem();
                cardItem.setId(card.getId());
                cardItem.setMessage_id(card.getMessage_id());
                cardItem.setCreate_user_id(card.getCreate_user_id());
                cardItem.setCreate_user_name(card.getCreate_user_name());
                cardItem.setCreate_user_avatar(card.getCreate_user_avatar());
                cardItem.setMessage_send_time(card.getMessage_send_time());
                cardItem.setPeriod_name(card.getPeriod_name());
                cardItem.setPeriod_id(card.getPeriod_id());
                cardItem.setMessage_content(card.getMessage_content());
                cardItem.setRead_count(card.getRead_count());
                cardItem.setHas_read(card.getHas_read());
                cardItem.setParent_received_ids(card.getParent_received_ids());
                cardItem.setParent_has_read_ids(card.getParent_has_read_ids());
                cardItem.setMessage_type(card.getMessage_type());
                cardItem.setHasBeenDeleted(BDTUtils.makeSafe(card.getHas_been_deleted()));

                // Side effect of converting: each card that is not yet marked read here is updated
                // in the database with msg_has_read true.
                if (!BDTUtils.makeSafe(card.getMsg_has_read())){
                    card.setMsg_has_read(true);
                    DBManager.update(BaseAppCtx.getBaseInstance().getBaseDaoSession(), card);
                }

                multiTypesItemList.add(cardItem);
            }
        }

        return multiTypesItemList;
    }

    @Override
    public void onResume() {
        super.onResume();
        registerMessage();
        // Redraws rows on return, so read-state changes made while the detail screen was open
        // appear.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unrigisterMessage();
    }

    private void registerMessage(){
        NotifyInternal.getInstance().regist(getActivity(), E_NotifyCategoryDefine.NOTIFY_FOR_TEACHER_NOTICE_HAS_RECEIVED_BY_PARENT,
                new NotiInteRunnable() {
                    @Override
                    public void run() {
                        // Relies on the list-to-detail handler having stored the opened item
                        // first.
                        mClickedCardItem.setHas_read(true);
                        getAdapter().notifyDataSetChanged();
                    }
                });
        NotifyInternal.getInstance().regist(getActivity(), E_NotifyCategoryDefine.NOTIFY_FOR_TEACHER_NOTICE_LIST_TO_DETAIL,
                new NotiInteRunnable() {
                    @Override
                    public void run() {
                        UT.event(getActivity(), "home_kan_notify_details_touch");

                        // getNotiBody carries the tapped item; any other body type is ignored.
                        if (getNotiBody() != null && getNotiBody() instanceof NoticeCardItem){
                            NoticeCardItem item = (NoticeCardItem)getNotiBody();

                            // The keys are plain strings, so the detail screen must read them
                            // under these exact names.
                            Bundle extras = new Bundle();
                            extras.putLong("id", item.getId());
                            extras.putString("message_id", item.getMessage_id());
                            extras.putInt("message_type", BDTUtils.makeSafe(item.getMessage_type()));
                            extras.putString("message_content", item.getMessage_content());
                            extras.putString("period_id", item.getPeriod_id());
                            extras.putString("period_name", item.getPeriod_name());
                            extras.putLong("message_send_time", item.getMessage_send_time());
                            extras.putString("create_user_id", item.getCreate_user_id());
                            extras.putString("create_user_name", item.getCreate_user_name());
                            extras.putString("create_user_avatar", item.getCreate_user_avatar());
                            extras.putBoolean("IS_READ", BDTUtils.makeSafe(item.getHas_read()));

                            // Remembered before navigating, so the has-received handler can mark
                            // it read later.
                            mClickedCardItem = item;

                            startNoticeDetailActivity(getActivity(), extras);
                        }
                    }
                });
    }

    private void unrigisterMessage(){
        NotifyInternal.getInstance().unregist(getActivity(), E_NotifyCategoryDefine.NOTIFY_FOR_TEACHER_NOTICE_HAS_RECEIVED_BY_PARENT);
        NotifyInternal.getInstance().unregist(getActivity(), E_NotifyCategoryDefine.NOTIFY_FOR_TEACHER_NOTICE_LIST_TO_DETAIL);
    }

    @Override
    protected CharSequence onCreateEmptyText() {
        // Text shown for the empty-list state.
        return "老师还没有发通知哦";
    }

    @Override
    public void onResumeRefreshData() {
        // Reloads only while the fragment is visible to the user, again trying the database before
        // the server.
        if (isVisibleToUser()){
            initData();
        }
    }
}
