/*
 * Binds a participation-count row in a multi-type list: init caches the row's TextView once, and
 * each later set call writes a text whose number and suffix are drawn in red. Items of any other
 * type are ignored, and the view keeps its earlier text.
 */
package com.drametro.swift.parent.biz.interaction.holders;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailCountItem;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class InteractionDetailCountHolder implements IListTypesViewHolder {
    private TextView mTvCount;

    @Override
    public void init(View convertView) {
        mTvCount = (TextView)convertView.findViewById(R.id.tv_interaction_detail_count);
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        if (InteractionDetailCountItem.class.isInstance(item)) {
            SpannableString ss = new SpannableString("目前参与" + ((InteractionDetailCountItem) item).getParticipation_count() + "次");
            // Index 4 is the length of the fixed prefix, so the opaque red span runs from the
            // first digit to the end. For a count of 3 the text is six characters long, and
            // indexes 4 to 6 are colored.
            ss.setSpan(new ForegroundColorSpan(0xffff0000), 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvCount.setText(ss);
        }
    }
}
