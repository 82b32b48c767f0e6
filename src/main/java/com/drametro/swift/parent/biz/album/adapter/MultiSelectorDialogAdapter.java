/*
 * Lets a list dialog keep several items checked at once by tracking the checked positions and
 * mapping them back to their strings on request.
 */
package com.drametro.swift.parent.biz.album.adapter;

import android.app.Activity;

import com.drametro.swift.parent.R;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectorDialogAdapter extends SelectorDialogAdapter {

    /**
     * Positions are kept in the order they were checked, and getResult keeps that order: checking
     * item 2 and then item 0 yields the strings at 2 and 0, in that order.
     */
    private List<Integer> mSelectedPositions = new ArrayList<Integer>();

    public MultiSelectorDialogAdapter(Activity activity, List<String> strList, OnItemClick itemClickListener) {
        super(activity, strList, itemClickListener);
    }

    @Override
    protected void itemClick(ViewHolder holder) {
        if(!mSelectedPositions.contains(holder.position)){
            mSelectedPositions.add(holder.position);
            setChecked(holder);
        }else{
            // Boxing the position makes List.remove drop the matching value; remove(int) would
            // remove by index instead, for example the entry at index 3 rather than the value 3.
            mSelectedPositions.remove(new Integer(holder.position));
            setUnchecked(holder);
        }
    }

    @Override
    protected void checkBoxSet(ViewHolder holder) {
        // Reapplies the stored state each time a holder is bound, so a recycled row shows the
        // right mark for its current position.
        if(!mSelectedPositions.contains(holder.position)){
            setUnchecked(holder);
        }else{
            setChecked(holder);
        }
    }

    @Override
    public List<String> getResult() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < mSelectedPositions.size(); i++) {
            list.add(mStringList.get(mSelectedPositions.get(i)));
        }
        return list;
    }
    
    private void setChecked(ViewHolder holder){
        holder.checkBoxView.setTextColor(mActivity.getResources().getColor(R.color.color_class_selector_checkbox_checked));
        holder.checkBoxView.setText(R.string.symbol_multi_checkbox_checked);
    }
    
    private void setUnchecked(ViewHolder holder){
        holder.checkBoxView.setTextColor(mActivity.getResources().getColor(R.color.color_class_selector_checkbox_unchecked));
        holder.checkBoxView.setText(R.string.symbol_checkbox_unchecked);
    }

}
