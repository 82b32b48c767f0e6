/*
 * Shows the first address level: the province list, with the previously chosen province flagged.
 * doCreate reads the saved province id from shared preferences and then tries the local Province
 * table. If that table is empty, loadData fetches the list through getCityList, marks the matching
 * row, shows the list and stores the provinces locally for later visits. Every province row is
 * marked as having sub-levels. Refresh and load-more are turned off.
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
import android.drametro.core.db.Province;
import android.text.TextUtils;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;
import com.drametro.swift.parent.biz.personal.bean.LocalAreaBean;
import com.drametro.swift.parent.biz.personal.holders.SetUserLocalAreaHolder;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置用户的地址的
 */
public class SetUserLocalAreaFragment extends BaseListFragment {

    private PageLoadingDialog mPageLoadingDialog;

    List<City> cityData = new ArrayList<>();
    /**
     * Province records built from the server response for one bulk insert.
     */
    List<Province> proData = new ArrayList<>();

    List<I_MultiTypesItem> data = new ArrayList<>();

    /**
     * The province id saved under the preference key "province_id". The row whose id equals it is
     * flagged as selected.
     */
    private String selPId;
    @Override
    protected void onRefresh(I_MultiTypesItem i_multiTypesItem, int i) {

    }

    @Override
    protected void onLoadingMore(I_MultiTypesItem i_multiTypesItem, int i) {

    }

    @Override
    protected void doCreate() {
        super.doCreate();
        ThNetUtils.collect(getActivity());
        selPId = AppCtx.getInstance().getSharedPrefencesValue("province_id");
        List<Province> proDataFromDB = AppCtx.getInstance().getChinaAllCityDBService().queryAllProvinceBean(AppCtx.getInstance().getBaseDaoSession());
        // Rows from the database always get have_sub true, so each province can be opened to its
        // cities.
        if(null != proDataFromDB && 0 != proDataFromDB.size()){
            for (int i = 0;i < proDataFromDB.size();i++) {
                LocalAreaBean bean = new LocalAreaBean();
                bean.setId(proDataFromDB.get(i).getProvince_id());
                bean.setName(proDataFromDB.get(i).getProvince_name());
                bean.setHave_sub(true);
                // equals is called on the row's id, so a null selPId matches no row and every row
                // is left unselected.
                if(proDataFromDB.get(i).getProvince_id().equals(selPId)){
                    bean.setHas_selected(true);
                }else{
                    bean.setHas_selected(false);
                }
                data.add(bean);
            }
            refreshAdapter(data, true);
        }else{
            // A null or empty province table falls through to the network request.
            loadData();
        }

    }

    @Override
    protected boolean isEnableRefresh() {
        return false;
    }

    @Override
    protected boolean isEnableLoadingMore() {
        return false;
    }

    private void loadData() {
        mPageLoadingDialog = new PageLoadingDialog(getActivity(), BaseLoadingView.STYLE_WHITE);
        mPageLoadingDialog.show();
        // getCityList takes no parent id, only the auth token and session id. Both callbacks
        // dismiss the loading dialog first.
        AppCtx.getInstance().getSettingService().getCityList(getActivity(), AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getSessionId(), new HAppCallback<String>() {
            @Override
            public void error(Exception e) {
                mPageLoadingDialog.dismiss();
                LogUtils.e("abc","==----------------error-------------");
                e.printStackTrace();
            }

            @Override
            public void callback(String s) {
                mPageLoadingDialog.dismiss();
                if(!TextUtils.isEmpty(s)){
                    LogUtils.e("abc","==----------------area p--------------" + s);
                    try {
                        JSONObject obj = new JSONObject(s);
                        // A missing result object throws into the catch below. A status of 0,
                        // which is also optInt's value for an absent key, counts as success;
                        // anything else shows result.msg as a toast.
                        JSONObject resultObj = obj.getJSONObject("result");
                        if(0 == resultObj.optInt("status")){
                            JSONArray dataArry = obj.optJSONArray("data");
                            if(null != dataArry && 0 != dataArry.length()){
                                // Each item gives a display row, flagged when its id equals
                                // selPId, and a Province record with the same id and name.
                                for(int i = 0;i < dataArry.length();i++){
                                    JSONObject itemObj = dataArry.optJSONObject(i);
                                    LocalAreaBean proBean = new LocalAreaBean();
                                    proBean.setId(itemObj.optString("id"));
                                    proBean.setName(itemObj.optString("name"));
                                    proBean.setHave_sub(true);
                                    if(itemObj.optString("id").equals(selPId)){
                                        proBean.setHas_selected(true);
                                    }else{
                                        proBean.setHas_selected(false);
                                    }
                                    data.add(proBean);

                                    Province province = new Province();
                                    province.setProvince_id(itemObj.optString("id"));
                                    province.setProvince_name(itemObj.optString("name"));
                                    proData.add(province);
                                }
                                // The table is written before the list refreshes, so the next
                                // doCreate finds rows and skips the network. An empty data array
                                // writes nothing and leaves the list unrefreshed.
                                AppCtx.getInstance().getChinaAllCityDBService().insertLocalProvinceAllBean(AppCtx.getInstance().getBaseDaoSession(),proData);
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

    @Override
    public I_MultiTypesViewHolder getViewHolderByMultiType(Activity activity, int i) {
        // Only the LOCALAREATYPE ordinal gets a SetUserLocalAreaHolder, and other types return
        // null.
        return  i == MessageTypeEnum.LOCALAREATYPE.ordinal() ? new SetUserLocalAreaHolder() : null;
    }

    @Override
    public int getTypeCount() {
        return 1;
    }
}
