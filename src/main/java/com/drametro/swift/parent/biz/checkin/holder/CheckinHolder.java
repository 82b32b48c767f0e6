/*
 * Fills one attendance row of a multi-type list from a CheckinItem: child name, date, class name,
 * a status text built from the morning, noon and evening codes, and a list of timestamped remarks.
 * set builds both texts with the helper methods and then picks which of three views to show. Every
 * branch sets all three visibilities, so a reused row never keeps the layout of the row it showed
 * before. A tap on the row only logs an analytics event.
 */
package com.drametro.swift.parent.biz.checkin.holder;

import android.content.Context;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.checkin.data.CheckinDetail;
import com.drametro.swift.parent.biz.checkin.data.CheckinItem;
import com.drametro.swift.parent.content.ut.UT;

import java.text.SimpleDateFormat;
import java.util.List;

public class CheckinHolder implements I_MultiTypesViewHolder {
    private TextView mDateTextView, mClassNameTextView;
    private TextView mEmptyText;
    private TextView mCheckinInfoModifyTextView;
    private TextView mCheckinDetailEditText;
    private TextView mChildNameTextView;
    /**
     * Formats remark timestamps as hour and minute in the default time zone. One instance is
     * shared by every call on this holder.
     */
    private SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");

    @Override
    public void init(View convertView) {
        mChildNameTextView = (TextView) convertView.findViewById(R.id.child_name_textview);
        mDateTextView = (TextView) convertView.findViewById(R.id.date_textview);
        mCheckinDetailEditText = (TextView) convertView.findViewById(R.id.checkin_detail_edittext);

        mClassNameTextView = (TextView) convertView.findViewById(R.id.class_name_textview);
        mCheckinInfoModifyTextView = (TextView) convertView.findViewById(R.id.checkin_detail_modify_tv);

        mEmptyText = (TextView) convertView.findViewById(R.id.empty_text);

    }

    @Override
    public void set(final Context context, View convertView, I_MultiTypesItem item, int pos, int position) {
        if (item instanceof CheckinItem) {
            CheckinItem data = (CheckinItem) item;
            mChildNameTextView.setText(data.getChildName());
            mDateTextView.setText(data.getRollCallCardDate());
            //点名信息
            String checkStatusInfo = getCheckPeriodInfo(data.getMorningStatus(), data.getNoonStatus(), data.getEveningStatus());

            // Empty when the item has no remarks.
            String modifyInfo = getAllRemarkInfo(data);
            // With no status and no remarks, only the empty-state text shows.
            if (StringUtils.isEmpty(checkStatusInfo) && StringUtils.isEmpty(modifyInfo)) {//如果都没有内容,则都隐藏掉
                mCheckinDetailEditText.setVisibility(View.GONE);
                mCheckinInfoModifyTextView.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            } else if (StringUtils.isEmpty(modifyInfo) && !StringUtils.isEmpty(checkStatusInfo)) {//如果有点名内容，没日志内容，则隐藏日志内容，显示点名内容
                mCheckinInfoModifyTextView.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.GONE);
                mCheckinDetailEditText.setVisibility(View.VISIBLE);
                mCheckinDetailEditText.setText(checkStatusInfo);
            } else {//都有内容。显示
                // Also reached when the status text is empty but remarks exist; the status view is
                // then shown with empty text.
                mCheckinDetailEditText.setVisibility(View.VISIBLE);
                mCheckinInfoModifyTextView.setVisibility(View.VISIBLE);
                mEmptyText.setVisibility(View.GONE);
                mCheckinDetailEditText.setText(checkStatusInfo);
                mCheckinInfoModifyTextView.setText(modifyInfo);
            }

            // Set in every case, outside the branches.
            mClassNameTextView.setText(data.getClassName());
        }

        // Attached even when the item is not a CheckinItem.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UT.event(context, "home_kan_checklist_details_touch");
            }
        });
    }

    /**
     * Remark i is paired with the timestamp at index i, so the date list needs an entry for each
     * remark index. Lines are joined with "\n" and none follows the last one. For example, two
     * remarks at 08:05 and 17:30 give "08:05  a\n17:30  b". A null or empty remark list returns
     * "".
     */
    public String getAllRemarkInfo(CheckinItem data) {
        StringBuffer remarkInfoStr = new StringBuffer();
        List<String> remarkInfos = data.getmCheckinDetail();
        List<Long> dateLongList = data.getCheckinDate();
        if (remarkInfos == null || remarkInfos.size() == 0)
            return remarkInfoStr.toString();
        for (int i = 0; i < remarkInfos.size(); i++) {
            if (i == remarkInfos.size() - 1)
                remarkInfoStr.append(sdfTime.format(dateLongList.get(i)) + "  " + (remarkInfos.get(i)));
            else
                remarkInfoStr.append(sdfTime.format(dateLongList.get(i)) + "  " + (remarkInfos.get(i)) + "\n");
        }
        return remarkInfoStr.toString();
    }

    /**
     * Each period whose code maps to a label adds one line, and periods with unknown codes are
     * skipped.
     */
    public String getCheckPeriodInfo(int morningStatus, int noonStatus, int eveningStatus) {
        StringBuffer sfb = new StringBuffer();
        String morningStatusStr = obtainMLInfo(morningStatus);
        String noonStatusStr = obtainMLInfo(noonStatus);
        String eveningStatusStr = obtainMLInfo(eveningStatus);
        LogUtils.e("checkPeriodInfo", morningStatusStr + " " + noonStatusStr + " " + eveningStatusStr);
        if (!TextUtils.isEmpty(morningStatusStr)) {
            sfb.append("早点名 " + morningStatusStr + "\n");
        }
        if (!TextUtils.isEmpty(noonStatusStr)) {
            sfb.append("午检查 " + noonStatusStr + "\n");
        }
        if (!TextUtils.isEmpty(eveningStatusStr)) {
            sfb.append("晚确认 " + eveningStatusStr);
        }
        // Only the evening line lacks a newline, so a trailing one remains when evening is
        // skipped. For example, morning in school with the other two unknown gives "早点名 在园\n", and
        // the last newline is cut to give "早点名 在园". If all three are unknown, the result is "".
        if (sfb.toString().endsWith("\n")) {
            int index = sfb.lastIndexOf("\n");
            sfb.delete(index, sfb.length());
        }
        return sfb.toString();
    }

    /**
     * Any code not listed returns "", which getCheckPeriodInfo reads as "omit this period".
     */
    public String obtainMLInfo(int checkStatus) {
        String str = "";
        switch (checkStatus) {
            case CheckinDetail.NOT_IN_SCHOOL:
                str = "未在园";
                break;
            case CheckinDetail.IN_SCHOOL:
                str = "在园";
                break;
            case CheckinDetail.ABSENTEEISM:
                str = "缺勤";
                break;
            case CheckinDetail.SEMI_ATTENDANCE:
                str = "半勤";
                break;
            case CheckinDetail.ATTENDANCE:
                str = "全勤";
                break;
        }
        return str;
    }
}
