/*
 * Binds one first-level area row. It shows the area's name, a selected mark and a has-sub
 * indicator from a LocalAreaBean, and a click opens SetUserLocalSecondLevelActivity for that
 * area's id. init fixes the row height before it looks up the child views.
 */
package com.drametro.swift.parent.biz.personal.holders;

import android.content.Context;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.personal.acitvities.SetUserLocalAreaActivity;
import com.drametro.swift.parent.biz.personal.acitvities.SetUserLocalSecondLevelActivity;
import com.drametro.swift.parent.biz.personal.bean.LocalAreaBean;

/**
 * 设置用户本地第一级别的数据
 */
public class SetUserLocalAreaHolder implements I_MultiTypesViewHolder{

    private TextView hAreaName;
    private TextView hAreaMarked;
    private TypefaceTextView hHasSub;

    @Override
    public void init(View view) {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(view.getContext(),48)
        );
        view.setLayoutParams(lp);
        hAreaName = (TextView) view.findViewById(R.id.set_local_area_name);
        hAreaMarked = (TextView) view.findViewById(R.id.set_local_selected_mark);
        hHasSub = (TypefaceTextView) view.findViewById(R.id.set_local_area_hassub);
    }

    @Override
    public void set(final Context context, View view, I_MultiTypesItem multiTypesItem, int callbackID,int position) {
        final LocalAreaBean bean  = (LocalAreaBean) multiTypesItem;
        // Logs every bound name at error level, once per bind.
        LogUtils.e("abc", "----------------------localName------------" + bean.getName());
        hAreaName.setText(bean.getName());
        // Both visibilities are set on every bind in either branch, so a row bound again never
        // keeps the state of its previous item.
        if (bean.isHas_selected()) {
            hAreaMarked.setVisibility(View.VISIBLE);
        } else {
            hAreaMarked.setVisibility(View.GONE);
        }
        if (bean.isHave_sub()) {
            hHasSub.setVisibility(View.VISIBLE);
        } else {
            hHasSub.setVisibility(View.GONE);
        }
        // The second level opens for every row, including rows whose have_sub flag is false. The
        // context must be a SetUserLocalAreaActivity, or the cast throws on click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetUserLocalSecondLevelActivity.launchActivity((SetUserLocalAreaActivity)context,bean.getId());
            }
        });
    }
}
