/*
 * Fills the same attendance row layout as CheckinHolder, but for FMCheckInViewModel items in the
 * typesListView framework. The status and remark strings come ready-made from the model instead of
 * being built here. The same three-way choice decides whether the empty text, the status only, or
 * both are shown.
 */
package com.drametro.swift.parent.biz.checkin.holder;

import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.combeans.flowbeans.entitis.checkIn.FMCheckInViewModel;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class FlowCheckinHolder implements IListTypesViewHolder {

    private TextView mDateTextView, mClassNameTextView;
    private TextView mEmptyText;
    private TextView mCheckinInfoModifyTextView;
    private TextView mCheckinDetailEditText;
    private TextView mChildNameTextView;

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
    public void set(ListTypesAdapter adapter, Context context, View convertView, IListTypesItem item, int pos, int position) {
        // Items of any other type leave every view as it was, including content from the row this
        // view last showed.
        if(FMCheckInViewModel.class.isInstance(item)){
            FMCheckInViewModel data = (FMCheckInViewModel)item;
            mChildNameTextView.setText(data.getStudent_name());
            mDateTextView.setText(data.getDate());
            //点名信息
            String checkStatusInfo = data.getStatusStr();
            String modifyInfo = data.getRemarks();
            // Every branch sets all three visibilities, so a reused view never keeps a previous
            // row's layout.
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
                // Also reached when there are remarks but no status; the status view then shows
                // empty text.
                mCheckinDetailEditText.setVisibility(View.VISIBLE);
                mCheckinInfoModifyTextView.setVisibility(View.VISIBLE);
                mEmptyText.setVisibility(View.GONE);
                mCheckinDetailEditText.setText(checkStatusInfo);
                mCheckinInfoModifyTextView.setText(modifyInfo);
            }
            // The class-name view shows the model's period name.
            mClassNameTextView.setText(data.getPeriod_name());
        }

    }
}
