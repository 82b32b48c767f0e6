/*
 * Base adapter for a dialog list of strings in which each row shows a check glyph beside the
 * string, with the selection rules left to subclasses. getView binds the text, writes the row's
 * current position into its ViewHolder and calls checkBoxSet so the subclass draws the checked
 * state. A click calls itemClick first and then the optional OnItemClick callback. getResult
 * reports the chosen strings.
 */
package com.drametro.swift.parent.biz.album.adapter;

import android.app.Activity;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drametro.swift.parent.R;

import java.util.List;

/**
 * 单选和可多选的对话框Adapter基类
 */
public abstract class SelectorDialogAdapter extends BaseAdapter {
    protected List<String> mStringList;
    protected Activity mActivity;
    private LayoutInflater mLayoutInflater;


    //Item点击更新UI的回调
    private OnItemClick mOnItemClickListener;
    /**
     * The listener may be null; the activity may not, since the inflater is taken from it.
     */
    public SelectorDialogAdapter(Activity activity, List<String> strList, OnItemClick itemClickListener) {
        mStringList = strList;
        mActivity = activity;
        mOnItemClickListener = itemClickListener;
        mLayoutInflater = activity.getLayoutInflater();
    }


    public interface OnItemClick{//实现这个接口后复写其内部的click方法，就可以得到返回 的view等对象了
        void onItemClick(int position,View view);
    }

    /**
     * Runs before the external OnItemClick callback, so a selection the subclass stores here is
     * already in place when that callback fires.
     */
    protected abstract void itemClick(ViewHolder holder);

    protected abstract void checkBoxSet(ViewHolder holder);

    @Override
    public int getCount() {
        if (mStringList != null) {
            return mStringList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {

        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_class_selector_dialog, null);
            TypefaceTextView ttv = (TypefaceTextView) view.findViewById(R.id.class_selector_checkbox);
            TextView classNameView = (TextView) view.findViewById(R.id.class_name_textview);
            ViewHolder holder = new ViewHolder();
            holder.checkBoxView = ttv;
            holder.classNameView = classNameView;
            view.setTag(holder);
        }

        //定死Tag是ViewHolder,别tag乱了
        ViewHolder holder = (ViewHolder) view.getTag();
        // Rewritten on every bind because recycled views move between positions; the click handler
        // reads it from the tag, not from the captured i.
        holder.position = i;


        holder.classNameView.setText(mStringList.get(i));

        checkBoxSet(holder);

        // A fresh listener replaces the old one on each bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick((ViewHolder) v.getTag());
                //如果设置了mOnItemClickListener则回调，实现选择过后UI的更新
                if(mOnItemClickListener!=null){
                    ViewHolder holder = (ViewHolder)v.getTag();
                    // The callback receives the check glyph view, not the whole row.
                    mOnItemClickListener.onItemClick(holder.position,holder.checkBoxView);
                }
            }
        });



        return view;
    }






    class ViewHolder {
        TypefaceTextView checkBoxView;
        TextView classNameView;
        int position;
    }

    public abstract List<String> getResult();
}
