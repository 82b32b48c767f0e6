package com.drametro.swift.parent.biz.notice.view;

import android.content.Context;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.NoticeCard;
import android.drametro.core.db.NoticeCardDao;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.notice.Utils.DateUtil;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * Binds NoticeCard rows to list items. The read state is taken from the database on every bind,
 * not from the list entry.
 */
public class NoticeListAdapter extends BaseAdapter {

    private static final String TAG = NoticeListAdapter.class.getSimpleName();

    private Context mContext;

    private List<NoticeCard> mNoticeListData;

    private LayoutInflater mLayoutInflater;

    /**
     * The list is kept by reference, not copied, and must be non-null because getCount
     * dereferences it. Changes made by the caller appear after notifyDataSetChanged.
     */
    public NoticeListAdapter(Context context, List<NoticeCard> notice) {
        this.mContext = context;
        this.mNoticeListData = notice;

        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mNoticeListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mNoticeListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View item_view, ViewGroup parent) {
        NoticeListItemViewHolder viewHolder;

        if (item_view == null) {
            item_view = mLayoutInflater.inflate(R.layout.notice_list_fragment_list_item_layout, null);
            viewHolder = (NoticeListItemViewHolder) item_view.getTag();
            if (viewHolder == null) {
                viewHolder = new NoticeListItemViewHolder();

                viewHolder.day = (TextView) item_view.findViewById(R.id.notice_list_item_day);
                viewHolder.className = (TextView) item_view.findViewById(R.id.notice_list_item_class);
                viewHolder.month = (TextView) item_view.findViewById(R.id.notice_list_item_month);
                viewHolder.content = (TextView) item_view.findViewById(R.id.notice_list_item_content);
                viewHolder.detail = (TextView) item_view.findViewById(R.id.notice_list_item_detail);
                item_view.setTag(viewHolder);
            }
        } else {
            // Recycled views carry the holder stored in their tag when they were first inflated.
            viewHolder = (NoticeListItemViewHolder) item_view.getTag();
        }

        if (mNoticeListData != null && mNoticeListData.size() > 0) {

            viewHolder.day.setText(DateUtil.parseToDay(mNoticeListData.get(position).getMessage_send_time()));
            viewHolder.month.setText(DateUtil.parseToYear(mNoticeListData.get(position).getMessage_send_time()));
            int type = mNoticeListData.get(position).getMessage_type();
            // 1: 全园公告, 2: 班级公告
            switch (type) {
                case 1:
                    viewHolder.className.setText(R.string.notice_whole_school);
                    break;
                case 2:
                    viewHolder.className.setText(mNoticeListData.get(position).getPeriod_name());
                    break;
            }
            // The database is re-queried by message id so that a card marked read after the list
            // was loaded shows as read. If no row matches, the content view keeps its previous
            // text. If several match, the last one wins.
            WhereCondition whereCondition = NoticeCardDao.Properties.Message_id.eq(mNoticeListData.get(position).getMessage_id());
            List<NoticeCard> noticeCardList = DBManager.queryWithWhere(AppCtx.getInstance().getBaseDaoSession(), NoticeCard.class, whereCondition);
            for (NoticeCard noticeCard : noticeCardList) {
                if (noticeCard.getHas_read()) {
                    viewHolder.content.setText(mNoticeListData.get(position).getMessage_content());
                    viewHolder.content.setTextColor(mContext.getResources().getColor(R.color.color_notice_list_item_contentColor));
                    viewHolder.content.setGravity(Gravity.LEFT | Gravity.TOP);
                } else {
                    // Unread notices hide their content behind a centred placeholder.
                    viewHolder.content.setText(R.string.notice_item_list_content_noread);
                    viewHolder.content.setTextColor(mContext.getResources().getColor(R.color.color_notice_list_item_unreadColor));
                    viewHolder.content.setGravity(Gravity.CENTER);
                }
            }
        }
        return item_view;
    }

    private static class NoticeListItemViewHolder {

        TextView day;

        TextView month;

        TextView className;

        TextView content;

        TextView detail;

    }
}
