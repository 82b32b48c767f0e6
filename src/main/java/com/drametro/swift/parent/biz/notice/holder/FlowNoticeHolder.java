package com.drametro.swift.parent.biz.notice.holder;

import android.content.Context;
import android.graphics.Color;
import android.drametro.core.common.utils.BDTUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.notice.Utils.DateUtil;
import com.drametro.swift.parent.combeans.flowbeans.entitis.notice.FMNotice;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

/**
 * Binds one FMNotice row: day and year from the timestamp, the class name, and content chosen by
 * the deleted and read flags.
 */
public class FlowNoticeHolder implements IListTypesViewHolder {

    TextView month;
    TextView className;
    TextView day;
    TextView content;
    TextView detail;

    Context mContext;

    @Override
    public void init(View convertView) {

        day = (TextView) convertView.findViewById(R.id.notice_list_item_day);
        className = (TextView) convertView.findViewById(R.id.notice_list_item_class);
        month = (TextView) convertView.findViewById(R.id.notice_list_item_month);
        content = (TextView) convertView.findViewById(R.id.notice_list_item_content);
        detail = (TextView) convertView.findViewById(R.id.notice_list_item_detail);
    }

    /**
     * Items that are not FMNotice leave the views as they were. The context is kept only for
     * colour lookups.
     */
    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {

        mContext = ctx;

        if (FMNotice.class.isInstance(item)) {
            FMNotice notice = (FMNotice)item;

            day.setText(DateUtil.parseToDay(notice.getTimestamp()));
            month.setText(DateUtil.parseToYear(notice.getTimestamp()));
            className.setText(notice.getClass_name());

            // Deletion is checked before the read flag, so a withdrawn notice shows the fixed grey
            // notice whether or not it was read.
            if (BDTUtils.makeSafe(notice.isDeleted())) { // 此通知已被老师删除

                // Every branch sets text, colour and gravity together, so a recycled row keeps no
                // styling from the notice it showed before.
                content.setText("此通知已被老师撤回。");
                content.setTextColor(Color.parseColor("#999999"));
                content.setGravity(Gravity.CENTER);

            } else { // 正常状态

                // Unread notices hide their content behind a placeholder string until is_read
                // becomes true, as FlowNoticeFragment sets after the detail screen returns OK.
                if (BDTUtils.makeSafe(notice.isIs_read())) { // 家长已读
                    // content
                    content.setText(notice.getContent());
                    content.setTextColor(mContext.getResources().getColor(R.color.color_notice_list_item_contentColor));
                    content.setGravity(Gravity.LEFT | Gravity.TOP);
                } else { // 家长未读
                    // content
                    content.setText(R.string.notice_item_list_content_noread);
                    content.setTextColor(mContext.getResources().getColor(R.color.color_notice_list_item_unreadColor));
                    content.setGravity(Gravity.CENTER);
                }
            }
        }
    }


}
