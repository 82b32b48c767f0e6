/*
 * Binds one second-level area row and handles its selection. A row with sub-areas stores its id
 * and name as city_id and city_name in shared preferences and opens the third level. A leaf row
 * instead sends its id to the profile service as the user's area. On a reply that parseJsonNoData
 * accepts, MineActivity is launched and the constructor's activity is finished; a failed request
 * shows a save-failed toast. init must run before set, which uses the looked-up views.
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
import com.drametro.swift.parent.biz.personal.acitvities.SetUserLocalSecondLevelActivity;
import com.drametro.swift.parent.biz.personal.acitvities.SetUserLocalThreeLevelActivity;
import com.drametro.swift.parent.biz.personal.activities.MineActivity;
import com.drametro.swift.parent.biz.personal.bean.LocalNextLevelBean;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;

/**
 * 设置用户本地第二级别的数据
 */
public class SetUserLocalAreaSecondLevelHolder implements I_MultiTypesViewHolder{

    private TextView hAreaName;
    private TextView hAreaMarked;
    private TypefaceTextView hHasSub;
    /**
     * Activity finished after a leaf area is saved; it comes from the constructor and is separate
     * from the context passed to set.
     */
    private Activity act;
    public SetUserLocalAreaSecondLevelHolder(Activity _activity){
        this.act = _activity;
    }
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
        final LocalNextLevelBean bean  = (LocalNextLevelBean) multiTypesItem;
        hAreaName.setText(bean.getName());
        // The indicator is set in both branches so that rebinding clears an earlier item's state.
        if (bean.isHas_sub()) {
            hHasSub.setVisibility(View.VISIBLE);
        }else {
            hHasSub.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // has_sub is read at click time from the final bean captured for this bind. City
                // preferences are committed before the third level opens, and no network call is
                // made at this level.
                if (bean.isHas_sub()) {
                    AppCtx.getInstance().commitSharedPreferences("city_id",bean.getId());
                    AppCtx.getInstance().commitSharedPreferences("city_name",bean.getName());
                    SetUserLocalThreeLevelActivity.launchActivity((SetUserLocalSecondLevelActivity)context,bean.getId());
                }else {
                    // Only the area id and the current user id are filled in, and the other
                    // optional fields are passed as null. The auth token and session id come from
                    // the app context.
                    AppCtx.getInstance().getProfileService().eidtMineInfo(context, AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getSessionId(),
                            null, null, bean.getId(), null, null,
                            AppCtx.getInstance().mAccountInfo.getUserId(), null, new HAppCallback<String>() {
                                @Override
                                public void error(Exception e) {
                                    // A failed request is printed and reported to the user. The
                                    // screen stays open.
                                    e.printStackTrace();
                                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void callback(String value) {
                                    // Only a reply that parseJsonNoData accepts leads on.
                                    // Otherwise the callback ends silently: the screen stays open
                                    // and no preference is written.
                                    if(ThNetUtils.parseJsonNoData(value)) {
                                        MineActivity.launchActivityFromSelArea((SetUserLocalSecondLevelActivity)context,1);
                                        act.finish();
                                    }
                                }
                            });
                }
            }
        });
    }
}
