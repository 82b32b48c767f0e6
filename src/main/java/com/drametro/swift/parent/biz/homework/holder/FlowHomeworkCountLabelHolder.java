/*
 * Binds the row that shows how many homework submissions exist. A count of zero shows a fixed
 * message. Any other count is shown as prefix, number and unit, with the number and unit coloured.
 */
package com.drametro.swift.parent.biz.homework.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomework_CountLabel;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class FlowHomeworkCountLabelHolder implements IListTypesViewHolder {
    private TextView mTextCount;

    @Override
    public void init(View convertView) {
        mTextCount = (TextView) convertView.findViewById(R.id.text_count_label);
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        if (FMHomework_CountLabel.class.isInstance(item)) {
            FMHomework_CountLabel data = (FMHomework_CountLabel) item;
            // Only exactly zero takes the empty message; a negative count would fall into the
            // formatted branch.
            int count = data.count;
            if (count == 0)
                mTextCount.setText("还没有人交作业呢");
            else {
                String prifix = "目前已交作业";
                String suffix = String.valueOf(count);
                SpannableStringBuilder span = new SpannableStringBuilder();
                span.append(prifix).append(suffix).append("次");
                // The colour runs from the end of the prefix to the end of the text, covering the
                // number and the unit. For count 12 the text has 6 + 2 + 1 = 9 chars, so the span
                // is 6 to 9. INCLUSIVE_EXCLUSIVE means text inserted at the start of the number
                // would also be coloured.
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3B30")), prifix.length(), span.toString().length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                mTextCount.setText(span);
            }
        }
    }
}
