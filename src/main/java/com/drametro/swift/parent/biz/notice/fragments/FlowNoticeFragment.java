package com.drametro.swift.parent.biz.notice.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.CheckUtils;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.notice.NoticeDetailActivity;
import com.drametro.swift.parent.biz.notice.holder.FlowNoticeHolder;
import com.drametro.swift.parent.biz.notice.module.Notice;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.notice.FMNotice;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.fetcher.FlowDataCallback;
import com.drametro.swift.parent.content.fetcher.FlowDataFetcher;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.EmptyResultError;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice list fed by FlowDataFetcher with a single row type. Pages hold 10 items, and each next
 * page is keyed by the timestamp of the last item shown.
 */
public class FlowNoticeFragment extends BaseRefreshListFragment {

    /**
     * Passed to startActivityForResult when a notice's detail screen is opened from this list.
     */
    private static final int REQUEST_CODE = 123;
    /**
     * Notice opened most recently; onActivityResult marks it read when the detail screen returns
     * RESULT_OK.
     */
    private FMNotice mClickNoticeItem;

    @Override
    protected void doCreate() {
        super.doCreate();

        setListViewDividerHeigh(12); // 间隔 的高度
    }

    @Override
    protected void onRefresh(IListTypesItem firstItem, int pageSize) {

        refreshData();
    }

    @Override
    protected void onLoadingMore(IListTypesItem lastItem, int pageSize) {

        UT.event(getActivity() , "home_kan_notify_list_drag");

        // Paging resumes from the last item's timestamp. If the last item is absent or not an
        // FMNotice, no request is made.
        if (lastItem != null && lastItem instanceof FMNotice) {

            FMNotice item = (FMNotice)lastItem;
            long offset = BDTUtils.makeSafe(item.getTimestamp());
            loadMoreData(offset);
        }
    }

    @Override
    public IListTypesViewHolder getViewHolderByMultiType(Activity act, int multiType) {
        return new FlowNoticeHolder();
    }

    @Override
    public int getTypeCount() {
        return 1;
    }

    /**
     * Offset 0 is what loadData takes as a refresh rather than a next page.
     */
    private void refreshData() {

        loadData(0, 10);
    }

    private void loadMoreData(long offset) {

        loadData(offset, 10);
    }

    /**
     * isRefresh is derived only from offset == 0, so a last item whose timestamp comes out as 0 is
     * also loaded as a refresh.
     */
    private void loadData(long offset, int count) {

        final boolean isRefresh = offset == 0;
        FlowDataFetcher.loadFlow(FMNotice.class, offset, count,
                new FlowDataCallback<List<FMNotice>>() {
                    @Override
                    public void onLoadFinish(List<FMNotice> fmAlbums) {

                        // A batch that CheckUtils reports as empty is shown as EMPTY, otherwise as
                        // SUCCESS.
                        CompleteState status = CheckUtils.isEmptyList(fmAlbums) ?
                                CompleteState.EMPTY : CompleteState.SUCCESS;

                        setAdapterData(status, getiListTypesItems(fmAlbums), isRefresh);
                    }

                    @Override
                    public void onLoadSnip(List<FMNotice> fmAlbums) {

                        // Partial results use the same conversion as a finished load but carry the
                        // SNIP state.
                        setAdapterData(CompleteState.SNIP, getiListTypesItems(fmAlbums), isRefresh);
                    }

                    @Override
                    public void onLoadError(Exception mark) {
                        // An EmptyResultError means "no notices" and shows the empty view; any
                        // other exception shows ERROR.
                        setAdapterData(
                                EmptyResultError.class.isInstance(mark) ?
                                        CompleteState.EMPTY : CompleteState.ERROR,
                                isRefresh);
                    }
                });

    }

    @NonNull
    private List<IListTypesItem> getiListTypesItems(List<FMNotice> fmAlbums) {
        List<IListTypesItem> data = new ArrayList<>();
        if (fmAlbums != null) {
            for (FMNotice album : fmAlbums) {
                data.add(album);
            }
        }
        return data;
    }

    @Override
    protected View onCreateEmptyView() {

        String emtpyText = "老师还没有发通知哦";
        TextView text = new TextView(getActivity());
        text.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        text.setText(emtpyText);
        text.setTextColor(Color.parseColor("#333333"));
        text.setTextSize(16);
        text.setGravity(Gravity.CENTER);

        return text;
    }

    @Override
    protected void onItemClick(View view, IListTypesItem item, int position) {
        // Only FMNotice rows react to clicks, and a notice already withdrawn by the teacher does
        // not open.
        if (FMNotice.class.isInstance(item)) {

            final FMNotice notice = (FMNotice)item;

            if (!notice.isDeleted()) {
                UT.event(getActivity() , "home_kan_notify_details_touch");

                // Keys are the Notice constants; the send time placed here comes from
                // getTimestamp.
                Bundle data = new Bundle();
                data.putString(Notice.MESSAGE_ID, notice.getNotice_id());
                data.putString(Notice.MESSAGE_CONTENT, notice.getContent());
                data.putString(Notice.PERIOD_ID, notice.getClass_id());
                data.putString(Notice.PERIOD_NAME, notice.getClass_name());
                data.putLong(Notice.MESSAGE_SEND_TIME, notice.getTimestamp());
                data.putString(Notice.CREATE_USER_ID, notice.getOwner_id());
                data.putString(Notice.CREATE_USER_NAME, notice.getOwner_name());
                data.putString(Notice.CREATE_USER_AVATAR, notice.getOwner_avatar_url());
                data.putBoolean(Notice.IS_READ, BDTUtils.makeSafe(notice.isIs_read()));

                Intent intent = new Intent(getActivity() , NoticeDetailActivity.class);
                intent.putExtras(data);
                startActivityForResult(intent, REQUEST_CODE);
                // Kept after launching so the result callback knows which row to update.
                mClickNoticeItem = notice;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the notice is flagged read, written back to the cache under its notice id,
        // and the list redrawn so the row shows its content instead of the unread placeholder.
        if (resultCode == Activity.RESULT_OK && mClickNoticeItem != null) {
            mClickNoticeItem.setIs_read(true);
            CachedFlowUtils.insertOrUpdate(mClickNoticeItem, mClickNoticeItem.getNotice_id());
            getAdapter().notifyDataSetChanged();
        }
    }

}
