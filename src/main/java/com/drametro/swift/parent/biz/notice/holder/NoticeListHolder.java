package com.drametro.swift.parent.biz.notice.holder;

import android.content.Context;
import android.graphics.Color;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.notification.internal.NotifyInternal;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.notice.Utils.DateUtil;
import com.drametro.swift.parent.biz.notice.module.NoticeCardItem;

/**
 * Same row layout and rules as FlowNoticeHolder, but for NoticeCardItem in the infoflow list. A
 * click is sent as a notification instead of starting an activity here.
 */
public class NoticeListHolder implements I_MultiTypesViewHolder {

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

    @Override
    public void set(Context ctx,View convertView,I_MultiTypesItem item,int pos,int size) {

        mContext = ctx;

        // Only NoticeCardItem rows are bound. Any other item leaves the views and the previous
        // click listener of the recycled row in place.
        if (item != null && item instanceof NoticeCardItem) {

            final NoticeCardItem notice = (NoticeCardItem)item;

            day.setText(DateUtil.parseToDay(notice.getMessage_send_time()));
            month.setText(DateUtil.parseToYear(notice.getMessage_send_time()));
            className.setText(notice.getPeriod_name());

            // 这条通知 是否已经被删除 (老师删掉的)
            if (BDTUtils.makeSafe(notice.isHasBeenDeleted())) {

                // Text, colour and gravity are all reset in each branch, because the row view is
                // reused for other notices.
                content.setText("此通知已被老师撤回。");
                content.setTextColor(Color.parseColor("#999999"));
                content.setGravity(Gravity.CENTER);

            } else { // 正常状态

                // 已读未读状态
                if (BDTUtils.makeSafe(notice.getHas_read())) {

                    // content
                    content.setText(notice.getMessage_content());
                    content.setTextColor(mContext.getResources().getColor(R.color.color_notice_list_item_contentColor));
                    content.setGravity(Gravity.LEFT | Gravity.TOP);
                } else {
                    // content
                    content.setText(R.string.notice_item_list_content_noread);
                    content.setTextColor(mContext.getResources().getColor(R.color.color_notice_list_item_unreadColor));
                    content.setGravity(Gravity.CENTER);
                }
            }

            // The listener is replaced on every bind so it holds the notice now shown at this
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The deleted flag is read at click time, so a notice marked deleted after
                    // binding no longer sends.
                    if (!notice.isHasBeenDeleted()) {
                        // The NoticeCardItem itself is the payload of the notification.
                        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_TEACHER_NOTICE_LIST_TO_DETAIL, notice);
                    }
                }
            });
        }
    }
}
