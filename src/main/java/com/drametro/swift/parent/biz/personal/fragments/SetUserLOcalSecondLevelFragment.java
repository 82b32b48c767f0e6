/*
 * Shows the second address level: the cities under the province id held by the hosting
 * SetUserLocalSecondLevelActivity. doCreate first queries the local City table by province id. If
 * rows come back, they become LocalNextLevelBean rows. Otherwise loadData fetches the list from
 * the setting service, shows it and writes it into the City table, so the next visit is served
 * from the database. Refresh and load-more are turned off.
 */
package com.drametro.swift.parent.biz.personal.fragments;

import android.app.Activity;
import android.drametro.core.app.fragments.BaseListFragment;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.db.City;
import android.drametro.core.db.CityDao;
import android.text.TextUtils;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;
import com.drametro.swift.parent.biz.personal.acitvities.SetUserLocalSecondLevelActivity;
import com.drametro.swift.parent.biz.personal.bean.LocalNextLevelBean;
import com.drametro.swift.parent.biz.personal.holders.SetUserLocalAreaSecondLevelHolder;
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
 * 设置用户地址的第二级
 */
public class SetUserLOcalSecondLevelFragment extends BaseListFragment {

    /**
     * Created and shown in loadData, then dismissed at the start of both the error and success
     * callbacks.
     */
    private PageLoadingDialog mPageLoadingDialog;

    /**
     * Collects the City records built from the server response so they can be inserted in one
     * call.
     */
    List<City> cityData = new ArrayList<>();

    /**
     * Rows handed to the adapter, filled either from the database query or from the server
     * response.
     */
    List<I_MultiTypesItem> data = new ArrayList<>();

    /**
     * Province id copied from the host activity. loadData sends a request only when it is
     * non-empty.
     */
    private String proId;
    @Override
    protected void onRefresh(I_MultiTypesItem i_multiTypesItem, int i) {

    }

    @Override
    protected void onLoadingMore(I_MultiTypesItem i_multiTypesItem, int i) {

    }

    /**
     * Pull-to-refresh and load-more both stay off, which matches the two empty hooks above.
     */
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
        // proId and the query condition both read the activity's id field, so this fragment must
        // be hosted by SetUserLocalSecondLevelActivity or the cast throws.
        proId = ((SetUserLocalSecondLevelActivity)getActivity()).id;
        WhereCondition condition = CityDao.Properties.Province_id.eq(((SetUserLocalSecondLevelActivity)getActivity()).id);
        List<City> cityDataFromDB = AppCtx.getInstance().getChinaAllCityDBService().queryAllCityInfoByPro(AppCtx.getInstance().getBaseDaoSession(),condition);
        // Database rows always get has_sub true, while server rows take has_sub from each item's
        // has_sub field.
        if(null != cityDataFromDB && 0 != cityDataFromDB.size()){
            for (int i = 0;i < cityDataFromDB.size();i++) {
                LocalNextLevelBean bean = new LocalNextLevelBean();
                bean.setId(cityDataFromDB.get(i).getCity_id());
                bean.setName(cityDataFromDB.get(i).getCity_name());
                bean.setHas_sub(true);
                data.add(bean);
            }
            refreshAdapter(data, true);
        }else{
            // A null or empty query result falls through to the network request.
            loadData();
        }
    }

    private void loadData() {
        // With an empty province id, no dialog is shown and no request is made, so the list stays
        // empty.
        if(!TextUtils.isEmpty(proId)){
           mPageLoadingDialog = new PageLoadingDialog(getActivity(), BaseLoadingView.STYLE_WHITE);
           mPageLoadingDialog.show();
            // The request carries the province id plus the app's auth token and session id.
            AppCtx.getInstance().getSettingService().getDistrictList(getActivity(),proId, AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getSessionId(), new HAppCallback<String>() {
                @Override
                public void error(Exception e) {
                    mPageLoadingDialog.dismiss();
                    e.printStackTrace();
                }

                @Override
                public void callback(String s) {
                    mPageLoadingDialog.dismiss();
                    // The expected body is an object holding result.status, result.msg and a data
                    // array of items with id, name, pid and has_sub. An empty body is ignored,
                    // with the dialog already closed.
                    if(!TextUtils.isEmpty(s)){
                        LogUtils.e("abc","--------------" + s);
                            try {
                                JSONObject obj = new JSONObject(s);
                                // getJSONObject throws if result is missing, which lands in the
                                // catch below. optInt returns 0 for an absent status, and 0 is
                                // treated as success; any other status shows msg as a toast.
                                JSONObject  resultObj = obj.getJSONObject("result");
                                if(0 == resultObj.optInt("status")){
                                    JSONArray cityListArry = obj.optJSONArray("data");
                                    if(null != cityListArry && 0 != cityListArry.length()){
                                        // Each item yields two records from the same id, name and
                                        // pid: a list row for display and a City for the local
                                        // table.
                                        for (int i = 0;i < cityListArry.length();i++) {
                                            JSONObject itemObj = cityListArry.getJSONObject(i);
                                            LocalNextLevelBean bean = new LocalNextLevelBean();
                                            bean.setUpperLevel(itemObj.optString("pid"));
                                            bean.setName(itemObj.optString("name"));
                                            bean.setId(itemObj.optString("id"));
                                            bean.setHas_sub(itemObj.optBoolean("has_sub"));
                                            data.add(bean);

                                            City city = new City();
                                            city.setCity_id(itemObj.optString("id"));
                                            city.setCity_name(itemObj.optString("name"));
                                            city.setProvince_id(itemObj.optString("pid"));
                                            cityData.add(city);
                                        }
                                        // The cache is written before the adapter refresh. An
                                        // empty or missing data array writes nothing and leaves
                                        // the list unrefreshed.
                                        AppCtx.getInstance().getChinaAllCityDBService().insertLocalCityAllBean(AppCtx.getInstance().getBaseDaoSession(),cityData);
                                      refreshAdapter(data, true);
                                    }
                                }else{
                                    ToastUtils.show(getActivity(),resultObj.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    }
                }
            });
        }
    }

    @Override
    public I_MultiTypesViewHolder getViewHolderByMultiType(Activity activity, int i) {
        // Only the LOCALAREASECONDLEVEL ordinal gets a SetUserLocalAreaSecondLevelHolder, and
        // other types return null.
        return i == MessageTypeEnum.LOCALAREASECONDLEVEL.ordinal() ? new SetUserLocalAreaSecondLevelHolder(activity) : null;
    }
    @Override
    public int getTypeCount() {
        return 1;
    }
}
