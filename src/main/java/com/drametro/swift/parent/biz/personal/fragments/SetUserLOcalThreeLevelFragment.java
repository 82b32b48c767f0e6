/*
 * Shows the third address level: the areas under the city id held by the hosting
 * SetUserLocalThreeLevelActivity. It follows the second level's cache-first pattern, but against
 * the Area table. Local rows are used when present. Otherwise the district list for the city is
 * fetched, displayed and stored as Area records. Rows here have no further level, and the holder
 * is SetUserLocalAreaThreeLevelHolder.
 */
package com.drametro.swift.parent.biz.personal.fragments;

import android.app.Activity;
import android.drametro.core.app.fragments.BaseListFragment;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.content.AppCallback;
import android.drametro.core.db.Area;
import android.drametro.core.db.AreaDao;
import android.text.TextUtils;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;
import com.drametro.swift.parent.biz.personal.acitvities.SetUserLocalThreeLevelActivity;
import com.drametro.swift.parent.biz.personal.bean.LocalNextLevelBean;
import com.drametro.swift.parent.biz.personal.holders.SetUserLocalAreaThreeLevelHolder;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置用户地址的第三级
 */
public class SetUserLOcalThreeLevelFragment extends BaseListFragment {

    private PageLoadingDialog mPageLoadingDialog;

    /**
     * Starts as an empty string and is replaced in doCreate by the activity's cityId. Unlike the
     * second level, loadData sends its request without checking that it is non-empty.
     */
    private String cityId = "";

    /**
     * Adapter rows, filled from the Area query or from the server response.
     */
    private List<I_MultiTypesItem> data = new ArrayList<>();

    /**
     * Area records built from the server response and inserted in one call after the list is
     * refreshed.
     */
    List<Area> areaData = new ArrayList<>();
    @Override
    protected void onRefresh(I_MultiTypesItem i_multiTypesItem, int i) {

    }

    @Override
    protected void onLoadingMore(I_MultiTypesItem i_multiTypesItem, int i) {

    }

    @Override
    protected boolean isEnableRefresh() {
        return false;
    }

    @Override
    protected boolean isEnableLoadingMore() {
        return false;
    }

    @Override
    protected void doCreate() {
        super.doCreate();
        ThNetUtils.collect(getActivity());

        // The cast requires SetUserLocalThreeLevelActivity as the host.
        cityId = ((SetUserLocalThreeLevelActivity)getActivity()).cityId;

        // Matches Area rows whose City_id equals the selected city.
        WhereCondition condition = AreaDao.Properties.City_id.eq(cityId);
        List<Area> areaDataFromDB = AppCtx.getInstance().getChinaAllCityDBService().queryAllAreaBean(AppCtx.getInstance().getBaseDaoSession(),condition);
        if(null != areaDataFromDB && 0 != areaDataFromDB.size()){
            for(int i = 0;i < areaDataFromDB.size();i++){
                LocalNextLevelBean bean = new LocalNextLevelBean();
                // Database rows are marked as having no sub-level. Server rows further down never
                // call setHas_sub, so they keep the bean's default.
                bean.setHas_sub(false);
                bean.setId(areaDataFromDB.get(i).getArea_id());
                bean.setName(areaDataFromDB.get(i).getArea_name());
                bean.setUpperLevel(areaDataFromDB.get(i).getCity_id());
                data.add(bean);
            }
            refreshAdapter(data, true);
        }else{
            // A null or empty query result falls through to the network request.
            loadData();
        }
    }

    private void loadData() {
        mPageLoadingDialog = new PageLoadingDialog(getActivity(), BaseLoadingView.STYLE_WHITE);
        mPageLoadingDialog.show();
        // The same getDistrictList call as the second level, but given a city id where that level
        // passes a province id. Failures arrive in onError here, not error.
        AppCtx.getInstance().getSettingService().getDistrictList(getActivity(), cityId, AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getSessionId(), new AppCallback<String>() {
            @Override
            public void callback(String s) {
                mPageLoadingDialog.dismiss();
                // The response shape matches the second level: result.status with 0 meaning
                // success (also the optInt default when the key is absent), result.msg shown as a
                // toast otherwise, and a data array of id, name and pid.
                if(!TextUtils.isEmpty(s)){
                    LogUtils.e("abc","-----------ThreeLevel-----------" + s);
                    try {
                        JSONObject obj = new JSONObject(s);
                        JSONObject resultObj = obj.getJSONObject("result");
                        if(0 == resultObj.optInt("status")){
                            JSONArray areaList = obj.optJSONArray("data");
                            if(null != areaList && 0 != areaList.length()){
                                // Each item produces a display row and an Area record sharing the
                                // same id, name and pid.
                                for (int i = 0;i < areaList.length();i++) {
                                    JSONObject itemObj = areaList.getJSONObject(i);
                                    LocalNextLevelBean nextBean = new LocalNextLevelBean();
                                    nextBean.setName(itemObj.optString("name"));
                                    nextBean.setId(itemObj.optString("id"));
                                    nextBean.setUpperLevel(itemObj.optString("pid"));
                                    data.add(nextBean);

                                    Area area = new Area();
                                    area.setArea_id(itemObj.optString("id"));
                                    area.setArea_name(itemObj.optString("name"));
                                    area.setCity_id(itemObj.optString("pid"));
                                    areaData.add(area);
                                }
                                // Here the adapter is refreshed before the cache is written, the
                                // reverse of the other two levels. A JSONException partway through
                                // the loop skips both steps, though earlier items stay in data and
                                // areaData.
                                refreshAdapter(data, true);
                                AppCtx.getInstance().getChinaAllCityDBService().insertLocalAreaAllBean(AppCtx.getInstance().getBaseDaoSession(),areaData);
                            }
                        }else{
                            ToastUtils.show(getActivity(),resultObj.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                mPageLoadingDialog.dismiss();
                e.printStackTrace();
            }
        });
    }


    @Override
    public I_MultiTypesViewHolder getViewHolderByMultiType(Activity activity, int i) {
        // The row type compared is the LOCALAREASECONDLEVEL ordinal, and a matching row gets a
        // SetUserLocalAreaThreeLevelHolder.
        return i == MessageTypeEnum.LOCALAREASECONDLEVEL.ordinal() ? new SetUserLocalAreaThreeLevelHolder(activity) : null;
    }
    @Override
    public int getTypeCount() {
        return 1;
    }
}
