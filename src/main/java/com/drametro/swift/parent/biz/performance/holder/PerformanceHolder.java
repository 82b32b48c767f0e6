/*
 * Multi-type view holder whose init and set do nothing, so rows bound through it keep their views
 * as they are.
 */
package com.drametro.swift.parent.biz.performance.holder;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.view.View;

public class PerformanceHolder implements I_MultiTypesViewHolder {

    /**
     * Activity passed in at construction and stored.
     */
    private Activity mActivity;

    public PerformanceHolder(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void init(View convertView) {

    }

    @Override
    public void set(Context ctx, View convertView, I_MultiTypesItem item, int position, int size) {

    }
}
