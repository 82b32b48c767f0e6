/*
 * Single-choice version of the selector: it remembers one selected index and redraws the list when
 * a different row is picked. Its result holds at most one string.
 */
package com.drametro.swift.parent.biz.album.adapter;

import android.app.Activity;

import com.drametro.swift.parent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选Adapter
 */
public class SigleSelectorDialogAdapter extends SelectorDialogAdapter {
    /**
     * -1 means nothing has been picked yet.
     */
    private int mSelectedPosition = -1;

    public SigleSelectorDialogAdapter(Activity activity, List<String> strList,OnItemClick itemClickListener) {
        super(activity, strList,itemClickListener);
    }

    @Override
    protected void itemClick(ViewHolder holder) {
        //点击了新Item，刷新
        if (holder.position != mSelectedPosition) {
            // The redraw runs on a later layout pass, after mSelectedPosition below is set, so
            // rebound rows see the new choice; clicking the already selected row skips it.
            notifyDataSetChanged();
        }
        //设置新的点击位
        mSelectedPosition = holder.position;
    }

    @Override
    protected void checkBoxSet(ViewHolder holder) {
        if (mSelectedPosition == holder.position) {
            holder.checkBoxView.setText(R.string.symbol_single_checkbox_checked);
            holder.checkBoxView.setTextColor(mActivity.getResources().getColor(R.color.color_class_selector_checkbox_checked));
        } else {
            holder.checkBoxView.setText(R.string.symbol_checkbox_unchecked);
            holder.checkBoxView.setTextColor(mActivity.getResources().getColor(R.color.color_class_selector_checkbox_unchecked));
        }
    }

    @Override
    public List<String> getResult() {
        List<String> list = new ArrayList<String>();
        // With nothing picked the list is empty.
        if(mSelectedPosition!=-1){
            list.add(mStringList.get(mSelectedPosition));
        }
        return list;
    }
}
