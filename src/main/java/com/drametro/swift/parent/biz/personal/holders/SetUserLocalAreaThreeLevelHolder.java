/*
 * Binds one third-level area row and saves it as the user's area when tapped. Every tap sends the
 * row's id to the profile service, whatever its has_sub flag. Only on a reply that parseJsonNoData
 * accepts are area_id and area_name written to shared preferences, MineActivity launched and the
 * constructor's activity finished. Unlike the second level, nothing is stored before the request
 * returns.
 */
package com.drametro.swift.parent.biz.personal.holders;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.content.HAppCallback;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.personal.acitvities.SetUserLocalThreeLevelActivity;
import com.drametro.swift.parent.biz.personal.activities.MineActivity;
import com.drametro.swift.parent.biz.personal.bean.LocalNextLevelBean;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;

/**
 * 设置用户第三级别的数据
 */
public class SetUserLocalAreaThreeLevelHolder implements I_MultiTypesViewHolder {
    private TextView hAreaName;
    private TextView hAreaMarked;
    private TypefaceTextView hHasSub;
    /**
     * Finished after a successful save. It comes from the constructor and is separate from the
     * context passed to set, which must be a SetUserLocalThreeLevelActivity for the cast on
     * success.
     */
    private Activity act;
    public SetUserLocalAreaThreeLevelHolder(Activity _activity) {
        this.act = _activity;
    }
    @Override
    public void init(View view) {
        // Each row is fixed at full width and 48dp, converted to pixels for the screen density.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(view.getContext(), 48)
        );
        view.setLayoutParams(lp);
        hAreaName = (TextView) view.findViewById(R.id.set_local_area_name);
        hAreaMarked = (TextView) view.findViewById(R.id.set_local_selected_mark);
        hHasSub = (TypefaceTextView) view.findViewById(R.id.set_local_area_hassub);
    }

    @Override
    public void set(final Context context, View view, I_MultiTypesItem multiTypesItem, int callbackID,int position) {
        final LocalNextLevelBean bean = (LocalNextLevelBean) multiTypesItem;
        hAreaName.setText(bean.getName());
        // has_sub only drives this indicator; the click path below does not read it.
        if (bean.isHas_sub()) {
            hHasSub.setVisibility(View.VISIBLE);
        } else {
            hHasSub.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the auth token, the session id, this area's id and the
                // current user id, with every other field null.
                AppCtx.getInstance().getProfileService().eidtMineInfo(context, AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getSessionId(),
                        null, null, bean.getId(), null, null,
                        AppCtx.getInstance().mAccountInfo.getUserId(), null, new HAppCallback<String>() {
                            @Override
                            public void error(Exception e) {
                                // Errors are printed and reported to the user. No preference is
                                // written and the screen stays open.
                                e.printStackTrace();
                                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void callback(String value) {
                                // A rejected reply ends the callback quietly, with no toast, no
                                // preference and no navigation.
                                if (ThNetUtils.parseJsonNoData(value)) {
                                    // Written only after the server accepted the change, so the
                                    // stored area matches what was sent.
                                    AppCtx.getInstance().commitSharedPreferences("area_id",bean.getId());
                                    AppCtx.getInstance().commitSharedPreferences("area_name",bean.getName());
                                    MineActivity.launchActivityFromSelArea((SetUserLocalThreeLevelActivity)context,1);
                                    act.finish();
                                }
                            }
                        });
            }
        });
    }
}
