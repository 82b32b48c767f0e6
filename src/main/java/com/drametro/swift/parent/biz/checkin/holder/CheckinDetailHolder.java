package com.drametro.swift.parent.biz.checkin.holder;

import android.content.Context;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.checkin.item.CheckinDetailItem;

/**
 * Expanded state is kept in the item, so it stays with its row when the list reuses the view. A
 * tap flips it and asks the adapter to redraw, and the redraw applies the new state in set.
 */
public class CheckinDetailHolder implements I_MultiTypesViewHolder {
    private TextView mDateTextview;
    private TextView mMorningCheckTextView, mLCheckTextView, mLateCheckTextView;
    private TextView mSymolTextView, mCheckinDetailTextView;
    private LinearLayout back;
    public BaseAdapter mAdapter;

    public CheckinDetailHolder(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void init(View convertView) {
        mDateTextview = (TextView) convertView.findViewById(R.id.date_textview);
        mMorningCheckTextView = (TextView) convertView.findViewById(R.id.morning_check_detail_textview);
        mLCheckTextView = (TextView) convertView.findViewById(R.id.l_check_textview);
        mLateCheckTextView = (TextView) convertView.findViewById(R.id.late_check_textview);

        mSymolTextView = (TextView) convertView.findViewById(R.id.symbol_textview);
        mCheckinDetailTextView = (TextView) convertView.findViewById(R.id.checkin_detail_edittext);

        back = (LinearLayout) convertView.findViewById(R.id.linearlayout);
    }

    @Override
    public void set(Context context, View convertView, I_MultiTypesItem item, int pos, int position) {
        final CheckinDetailItem checkin = (CheckinDetailItem) item;
        if (checkin.expended) {
            mCheckinDetailTextView.setVisibility(View.VISIBLE);
            mSymolTextView.setText(R.string.symbol_up);
            mSymolTextView.setBackgroundColor(0xff00ff00);
            convertView.setBackgroundColor(0xffffffff);
        } else {
            mCheckinDetailTextView.setVisibility(View.GONE);
            mSymolTextView.setText(R.string.symbol_down);
            convertView.setBackgroundColor(0xfff0f0f0);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flipping the flag alone changes nothing on screen. notifyDataSetChanged makes
                // the list call set again, which reads the item's flag.
                checkin.expended = !checkin.expended;
                mAdapter.notifyDataSetChanged();
            }
        });

    }
}
