/*
 * Binds one prize entry: init caches three text views, and set fills in the time through
 * DateFormatter, the title and the description. The description is shown only when the content is
 * non-empty. init must run before set.
 */
package com.drametro.swift.parent.biz.home.holders;

import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.models.HomessPrizeItem;
import com.drametro.swift.parent.biz.interaction.utils.DateFormatter;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class HomessPrizeHolder implements IListTypesViewHolder {

    private TextView mPrizeTime;
    private TextView mPrizeTitle;
    private TextView mPrizeDesc;

    @Override
    public void init(View convertView) {
        mPrizeTime = (TextView) convertView.findViewById(R.id.text_prize_time);
        mPrizeTitle = (TextView) convertView.findViewById(R.id.text_prize_title);
        mPrizeDesc = (TextView) convertView.findViewById(R.id.text_prize_desc);

    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        // A null item or any other item type leaves the row unchanged.
        if (HomessPrizeItem.class.isInstance(item)) {
            HomessPrizeItem homessPrizeItem = (HomessPrizeItem) item;
            mPrizeTime.setText(DateFormatter.getTimeHourAndMin(homessPrizeItem.getTimestamp()));
            mPrizeTitle.setText(homessPrizeItem.getTitle());
            // Visibility is set in both branches, so a recycled row never shows a description from
            // an earlier prize. When hidden, the old text stays in the view but is not seen.
            if (StringUtils.isNotEmpty(homessPrizeItem.getContent())) {
                mPrizeDesc.setVisibility(View.VISIBLE);
                mPrizeDesc.setText(homessPrizeItem.getContent());
            } else {
                mPrizeDesc.setVisibility(View.GONE);
            }

        }
    }
}
