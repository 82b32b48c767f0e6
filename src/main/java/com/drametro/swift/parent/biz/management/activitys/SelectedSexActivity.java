/*
 * Shows a two-row list for choosing a sex, marks the row that matches the "sex" extra, and on a
 * tap routes the choice according to the "from" extra. onCreate reads the session tokens and the
 * extras, sets up the title and back button, and wires the list click handler. It then builds
 * sexData, which both the click handler and the inner adapter read. Depending on from, a tap saves
 * the value through a service, opens another screen with the value, or returns it to the caller
 * through setResult with a "gender" extra. Callers start it through the launchActivity overloads,
 * which also pass from as the request code.
 */
package com.drametro.swift.parent.biz.management.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.drametro.core.content.HAppCallback;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.childmanage.activities.ChildDetailsEditActivity;
import com.drametro.swift.parent.biz.childmanage.activities.ChildRelateActivity;
import com.drametro.swift.parent.biz.inviation.activitys.BabyGoActivity;
import com.drametro.swift.parent.biz.management.model.SexModel;
import com.drametro.swift.parent.biz.personal.activities.ChildPersonalInfoActivity;
import com.drametro.swift.parent.biz.personal.activities.MineActivity;
import com.drametro.swift.parent.biz.userimport.activities.GuideParentAddBabyActivity;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.content.ut.UT;

import java.util.ArrayList;
import java.util.List;

public class SelectedSexActivity extends HBaseActivity {

    /**
     * The order fixes the row positions. initData builds one SexModel per entry, so sexData ends
     * up with exactly two rows in this order.
     */
    public String[] data = {"男", "女"};
    private ListView mLv;
    public List<SexModel> sexData = new ArrayList<>();
    public SexAdapter adapter;
    /**
     * getIntentValue overwrites this default, so it becomes null when the "sex" extra is absent.
     * initData handles that case with TextUtils.isEmpty.
     */
    public String selSex = "";
    /**
     * Only the four-argument launchActivity sets this extra, and only the child-profile edit
     * branch reads it.
     */
    public String kidId = "";
    /**
     * Affects only which analytics event the back button sends in the guide flow.
     */
    public boolean isInvation = false;
    private String auth_token = "";
    private String session_id = "";
    private PageLoadingDialog mPageLoadingDialog;

    /**
     * Shared by the two branches that return a result. Each of them builds a new Intent here.
     */
    private Intent intent = null;


    /**
     * Each value selects a branch in the item-click switch and is also used as the request code.
     * FROM_ADD_BABY_ACTIVITY and FROM_BABY_DATA_PATE have no case there, so a click only moves
     * the checkmark.
     */
    public static final int FROM_MINEACTIVITY = 0;
    public static final int FROM_BABYGOACTIVITY = 1;
    public static final int FROM_MINEBABY = 2;
    public static final int FROM_ADD_BABY_ACTIVITY = 3;
    public static final int FROM_BABY_DATA_PATE = 4;
    public static final int FROM_GUIDE_PARENT_ADD_BABY = 5;
    public static final int FROM_CHILDDETAIL_EDIT_ACTIVITY = 6;
    public static final int FROM_CHILD_RELATE_ACTIVITY = 9;

    /**
     * Defaults to -1 when the extra is missing, which matches no case, so a tap then only moves
     * the checkmark.
     */
    public int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_selectedsex);

        // These tokens are captured once and used by the child edit branch. The mine-profile
        // branch reads fresh values from AppCtx at click time instead.
        auth_token = AppCtx.getInstance().getAuthToken();
        session_id = AppCtx.getInstance().getSessionId();

        // The extras must be read before initData, which compares rows against selSex. initViews
        // must also run before initData, because initData calls setAdapter on mLv.
        getIntentValue();
        buildTitle();
        initViews();

        initData();

    }

    private void buildTitle() {

        ((TextView) this.findViewById(R.id.title)).setText("性别");
        this.findViewById(R.id.text_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the guide-parent flow logs an event on back, choosing the event by
                // isInvation. Every flow then just finishes without setting a result.
                if (from == FROM_GUIDE_PARENT_ADD_BABY) {
                    if (isInvation) {
                        UT.event(SelectedSexActivity.this, "new_kid_invite_sex_back");
                    } else {
                        UT.event(SelectedSexActivity.this, "new_kid_sex_back");
                    }
                }

                finish();
            }
        });
    }

    private void getIntentValue() {

        kidId = getIntent().getStringExtra("kidId");
        selSex = getIntent().getStringExtra("sex");
        from = getIntent().getIntExtra("from", -1);
        isInvation = getIntent().getBooleanExtra("isInvation", false);
    }

    private void initData() {

        for (int i = 0; i < data.length; i++) {
            boolean flag = false;
            // Example: if selSex equals data[1], flag is false for i=0 and true for i=1, so only
            // the second row shows its check. An empty or unmatched selSex leaves both rows
            // unchecked.
            if (!TextUtils.isEmpty(selSex) && data[i].equals(selSex)) {
                flag = true;
            }
            SexModel sm = new SexModel(data[i], flag);
            LogUtils.e("selectesex", "--------------------" + sm.toString());
            sexData.add(sm);
        }

        // onCreate calls initData once, so sexData is filled a single time and one adapter wraps
        // it.
        if (adapter == null) {
            adapter = new SexAdapter(sexData, this);
        }
        mLv.setAdapter(adapter);
    }

    private void initViews() {

        mLv = (ListView) findViewById(R.id.selected_sex_lv);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears every other row before selecting the tapped one, so exactly one SexModel
                // is selected. The list redraws only at notifyDataSetChanged after the switch.
                for (int i = 0; i < sexData.size(); i++) {
                    if (i != position) {
                        sexData.get(i).setSelected(false);
                    }
                }

                sexData.get(position).setSelected(true);

                switch (from) {
                    case FROM_MINEACTIVITY:
                        // Each request gets a new loading dialog, and both callback paths dismiss
                        // it.
                        mPageLoadingDialog = new PageLoadingDialog(SelectedSexActivity.this, BaseLoadingView.STYLE_WHITE);
                        mPageLoadingDialog.show();
                        // Only the user id and the chosen sex carry values here; the five
                        // arguments before the user id are null.
                        AppCtx.getInstance().getProfileService().eidtMineInfo(SelectedSexActivity.this,
                                AppCtx.getInstance().getAuthToken(),
                                AppCtx.getInstance().getSessionId(),
                                null,
                                null,
                                null,
                                null,
                                null,
                                AppCtx.getInstance().mAccountInfo.getUserId(),
                                sexData.get(position).getSex(),
                                new HAppCallback<String>() {
                                    @Override
                                    public void error(Exception e) {
                                        mPageLoadingDialog.dismiss();
                                        ToastUtils.show(SelectedSexActivity.this, "修改性别失败！");
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void callback(String s) {
                                        LogUtils.e("selectedSexActivity", "-------------s------------" + s);
                                        mPageLoadingDialog.dismiss();
                                        // ThNetUtils.parseJsonNoData decides success from the
                                        // response body. On success the value goes to
                                        // MineActivity.launchActivityForResult and this screen is
                                        // not finished.
                                        if (ThNetUtils.parseJsonNoData(s)) {
                                            ToastUtils.show(SelectedSexActivity.this, "修改性别成功!");
                                            MineActivity.launchActivityForResult(SelectedSexActivity.this, sexData.get(position).getSex());
                                        } else {
                                            ToastUtils.show(SelectedSexActivity.this, "修改性别失败！");
                                        }
                                    }
                                });
                        break;
                    case FROM_BABYGOACTIVITY:
                        // This branch and the next one hand the value to another screen's launcher
                        // without finishing this screen.
                        BabyGoActivity.launchActivity(SelectedSexActivity.this, sexData.get(position).getSex());
                        break;


                    case FROM_MINEBABY:
                        ChildPersonalInfoActivity.launchActivity(SelectedSexActivity.this, sexData.get(position).getSex());
                        break;

                    case FROM_CHILDDETAIL_EDIT_ACTIVITY:
                        mPageLoadingDialog = new PageLoadingDialog(SelectedSexActivity.this, BaseLoadingView.STYLE_WHITE);
                        mPageLoadingDialog.show();
                        // Sends the kidId from the intent along with the chosen sex. On failure
                        // the screen stays open, so the user can tap again.
                        AppCtx.getInstance().getUserImportService().editChildProfile(SelectedSexActivity.this, auth_token, session_id, AppCtx.getInstance().getClientType(), kidId, sexData.get(position).getSex(), null, new HAppCallback<String>() {
                            @Override
                            public void error(Exception e) {
                                mPageLoadingDialog.dismiss();
                                ToastUtils.show(SelectedSexActivity.this, "修改孩子性别失败！！");
                                e.printStackTrace();
                            }

                            @Override
                            public void callback(String s) {
                                mPageLoadingDialog.dismiss();
                                if (ThNetUtils.parseJsonNoData(s)) {
                                    ToastUtils.show(SelectedSexActivity.this, "修改孩子性别成功！");
                                    // The target class of this intent plays no part in navigation,
                                    // because setResult only delivers its extras to the caller.
                                    intent = new Intent(SelectedSexActivity.this, ChildDetailsEditActivity.class);
                                    intent.putExtra("gender", sexData.get(position).getSex());
                                    // The caller reads the new value from the "gender" extra.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    ToastUtils.show(SelectedSexActivity.this, "修改孩子性别失败！！");
                                }
                            }
                        });
                        break;
                    case FROM_GUIDE_PARENT_ADD_BABY:
                        // Unlike the two launch branches above, this one finishes after handing
                        // over the value.
                        GuideParentAddBabyActivity.launchActivitySex(SelectedSexActivity.this, sexData.get(position).getSex());
                        finish();
                        break;
                    case FROM_CHILD_RELATE_ACTIVITY:
                        // Returns the choice without any network call. The caller receives
                        // RESULT_OK under request code 9, since from doubles as the request code.
                        intent = new Intent(SelectedSexActivity.this, ChildRelateActivity.class);
                        intent.putExtra("gender", sexData.get(position).getSex());
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }

                // Runs right after the switch, before any asynchronous callback, so the checkmark
                // moves at once even if the save later fails.
                adapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Example: passing from = FROM_CHILDDETAIL_EDIT_ACTIVITY (6) makes 6 both the branch selector
     * here and the request code the caller sees in onActivityResult.
     */
    public static void launchActivity(Activity act, String sex, int from, String kidId) {
        Intent intent = new Intent(act, SelectedSexActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("from", from);
        intent.putExtra("kidId", kidId);
        act.startActivityForResult(intent, from);
    }

    /**
     * No kidId extra is set, so getIntentValue reads kidId as null. This suits only from values
     * whose branch does not send kidId.
     */
    public static void launchActivity(Activity act, String sex, int from) {
        Intent intent = new Intent(act, SelectedSexActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("from", from);
        act.startActivityForResult(intent, from);
    }

    /**
     * isInvation only matters together with FROM_GUIDE_PARENT_ADD_BABY, where it picks the
     * back-button event.
     */
    public static void launchActivity(Activity act, String sex, int from, boolean isInvation) {
        Intent intent = new Intent(act, SelectedSexActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("from", from);
        intent.putExtra("isInvation", isInvation);
        act.startActivityForResult(intent, from);
    }


    /**
     * Renders each SexModel as a label plus a check view that is shown only for the selected row.
     * Its data field is the same list as sexData, because initData passes sexData in.
     */
    private class SexAdapter extends BaseAdapter {

        public List<SexModel> data;
        public Context mContext;

        private SexAdapter(List<SexModel> data, Context mContext) {
            this.data = data;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Counts sexData while getView reads data. Both refer to the one list that initData
            // passes in.
            return sexData.size();

        }

        @Override
        public Object getItem(int position) {
            return sexData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates its layout and caches its two views in a ViewHolder tag, while a
            // recycled row reuses them. For that reason every property set below must be set on
            // both paths.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ac_selected_sex, null);
                holder = new ViewHolder();
                holder.showIsSelected = (TypefaceTextView) convertView.findViewById(R.id.show_isselected_tv);
                holder.showSexTv = (TextView) convertView.findViewById(R.id.show_sex_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.showSexTv.setText(data.get(position).getSex());

            // Both branches set visibility because a recycled row may still carry the previous
            // row's state.
            if (data.get(position).isSelected()) {
                holder.showIsSelected.setVisibility(View.VISIBLE);
            } else {
                holder.showIsSelected.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView showSexTv;
            TypefaceTextView showIsSelected;
        }

    }


}
