/*
 * Lists notice cards from the local database in pages of 10 and opens a detail page for the tapped
 * card. addDataForListView appends a page to mDataNoticeList and writes a flag back to each loaded
 * row. initData reloads from the first page, and initViews chooses the content or empty view and
 * wires the list. The scroll listener loads the next page when scrolling stops at the last row,
 * unless every stored row is already shown. onResume and onResumeRefreshData reload from the
 * start, so paging restarts each time the fragment resumes.
 */
package com.drametro.swift.parent.biz.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.app.fragments.BaseListFragment;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.NoticeCard;
import android.drametro.core.db.NoticeCardDao;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.notice.Utils.DateUtil;
import com.drametro.swift.parent.biz.notice.view.NoticeListAdapter;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;
import com.drametro.swift.parent.content.ut.UT;

import java.util.ArrayList;
import java.util.List;

public class NoticeListFragment
        extends BaseListFragment {
    private static String TAG = NoticeListFragment.class.getSimpleName();
    private View mContentView;
    private View mNoticeListContent;
    private View mNoticeListEmpty;
    private Context mContext;
    private NoticeListAdapter mNoticeListAdapter;
    private ListView mNoticeListView;
    /**
     * Backing list for the adapter; filled only by addDataForListView and cleared by initData.
     */
    List<NoticeCard> mDataNoticeList = new ArrayList<>();
    /**
     * Index of the last row on screen, kept current by onScroll and read when scrolling stops.
     */
    private int mLastVisibleIndex;

    /**
     * These BaseListFragment hooks are stubbed: no cache key, no JSON parsing, no pull refresh and
     * no view holders; paging is done by the scroll listener instead.
     */
    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected List<I_MultiTypesItem> parseJson(List<String> jsonStrings) {
        return null;
    }

    @Override
    protected void onRefresh(I_MultiTypesItem topOneData, int maxLocalId) {

    }

    @Override
    protected void onLoadingMore(I_MultiTypesItem lastOneData, int minLocalId) {

    }

    @Override
    public I_MultiTypesViewHolder getViewHolderByMultiType(Activity activity, int type) {
        return null;
    }

    @Override
    public int getTypeCount() {
        return 0;
    }

    @Override
    protected boolean isEnableRefresh() {
        return false;
    }

    @Override
    protected boolean isEnableLoadingMore() {
        return super.isEnableLoadingMore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThNetUtils.collect(getActivity());
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");
        mContentView = inflater.inflate(R.layout.notice_list_fragment_layout, null);
        // Data loads first because initViews picks the content or empty view from the list size.
        initData();
        initViews();
        return mContentView;
    }

    private void initData() {
        // Clearing first keeps the reload in onResume from appending a second copy of the first
        // page.
        mDataNoticeList.clear();
        addDataForListView(0);
        LogUtils.d(TAG, "noticeCardList = " + mDataNoticeList);
    }

    private void initViews() {
        mNoticeListContent = mContentView.findViewById(R.id.notice_list_content);
        mNoticeListEmpty = mContentView.findViewById(R.id.notice_list_empty);
        /*
         空提示图显示
         */
        if ((mDataNoticeList != null && mDataNoticeList.size() > 0)) {
            mNoticeListContent.setVisibility(View.VISIBLE);
            mNoticeListEmpty.setVisibility(View.INVISIBLE);
        } else {
            // 没有通知
            mNoticeListContent.setVisibility(View.INVISIBLE);
            mNoticeListEmpty.setVisibility(View.VISIBLE);
        }

        initListView();
    }

    private void initListView() {
        mNoticeListView = (ListView) mContentView.findViewById(R.id.notice_list_fragment_list);
        mNoticeListAdapter = new NoticeListAdapter(getActivity(), mDataNoticeList);
        mNoticeListView.setAdapter(mNoticeListAdapter);
        mNoticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                // Copies each field the detail page reads, under the keys it expects; IS_READ
                // carries has_read, which decides whether the detail page sends an
                // acknowledgement.
                data.putLong("id", mDataNoticeList.get(position).getId());
                data.putString("message_id", mDataNoticeList.get(position).getMessage_id());
                data.putInt("message_type", mDataNoticeList.get(position).getMessage_type());
                data.putString("message_content", mDataNoticeList.get(position).getMessage_content());
                data.putString("period_id", mDataNoticeList.get(position).getPeriod_id());
                data.putString("period_name", mDataNoticeList.get(position).getPeriod_name());
                data.putLong("message_send_time", mDataNoticeList.get(position).getMessage_send_time());
                data.putString("create_user_id", mDataNoticeList.get(position).getCreate_user_id());
                data.putString("create_user_name", mDataNoticeList.get(position).getCreate_user_name());
                data.putString("create_user_avatar", mDataNoticeList.get(position).getCreate_user_avatar());
                data.putBoolean("IS_READ", mDataNoticeList.get(position).getHas_read());
                startNoticeDetailActivity(mContext, data);
            }
        });

        /*
         滑到底部时加载更多数据
         */
        mNoticeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                UT.event(getActivity(), "home_kan_notify_list_drag");
                // 当滚动到最底部的时候
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        mLastVisibleIndex + 1 == mNoticeListAdapter.getCount()) {
                    // Counts all NoticeCard rows in the database; in the example, 10 stored rows
                    // shows the toast, while 25 loads more starting at offset 10.
                    long totalCount = DateUtil.queryForTotalNumber(AppCtx.getInstance().getBaseDaoSession(),
                            NoticeCard.class);
                    if (mLastVisibleIndex + 1 == totalCount) {
                        DateUtil.showToastBottom(mContext, "没有更多数据了");
                    } else {
                        // The next page starts right after the last shown row, which equals the
                        // current list size.
                        addDataForListView(mLastVisibleIndex + 1);
                        mNoticeListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 最后一个可见条目的索引
                mLastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void startNoticeDetailActivity(Context context, Bundle data) {
        UT.event(getActivity(), "home_kan_notify_details_touch");
        if (context != null) {
            Intent intent = new Intent(context, NoticeDetailActivity.class);
            // If a detail activity is already in the task, the activities above it are closed
            // instead of another being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(data);
            // Started from the hosting activity with request code 21, so the result is delivered
            // to that activity's onActivityResult.
            getActivity().startActivityForResult(intent, 21);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks the result code; only 21 leads to reading the extras and redrawing, and anything
        // else passes straight to super.
        if (resultCode == 21) {
            Bundle bundle = data.getExtras();
            String id = bundle.getString("nc_msg_id");
            mNoticeListAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addDataForListView(int startNum) {
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        // Passes the send-time property, startNum as the start and 10 as the page size.
        List<NoticeCard> list = DateUtil.queryForDescCount(daoSession, NoticeCard.class,
                NoticeCardDao.Properties.Message_send_time, startNum, 10);
        if (!CheckUtils.isEmptyList(list)) {
            for (NoticeCard noticeCard : list) {
                if (noticeCard != null) {
                    // This sets msg_has_read, not the has_read value sent as IS_READ, so loading a
                    // card into the list does not count it as opened.
                    noticeCard.setMsg_has_read(true);
                    //更新数据库中的已读标记
                    DBManager.update(daoSession, noticeCard);
                    mDataNoticeList.add(noticeCard);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // onResume also runs after onCreateView, so the first page loads twice on creation;
        // initData clears the list first so it does not double.
        super.onResume();
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        initData();
        /*
         空提示图显示
         */
        if ((mDataNoticeList != null && mDataNoticeList.size() > 0)) {
            mNoticeListContent.setVisibility(View.VISIBLE);
            mNoticeListEmpty.setVisibility(View.INVISIBLE);
        } else {
            // 没有通知
            mNoticeListContent.setVisibility(View.INVISIBLE);
            mNoticeListEmpty.setVisibility(View.VISIBLE);
        }
        // Null until initListView has run.
        if (mNoticeListAdapter != null) {
            mNoticeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResumeRefreshData() {
        refreshData();
    }
}
