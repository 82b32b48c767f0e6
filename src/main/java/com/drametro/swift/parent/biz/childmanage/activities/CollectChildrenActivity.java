/*
 * Lists the children in a class so the user can pick which one is theirs. onCreate reads the class
 * id and an origin flag from the intent and takes the session values from AppCtx. loadData then
 * asks the import service to claim a kid for that class behind a loading dialog. When the reply
 * reports success, the account is synced and setView fills the header and child list from the
 * returned class. Tapping a child opens one of two screens, chosen by whether that child already
 * has relations. The class id and origin flag are passed on to the screen that opens.
 */
package com.drametro.swift.parent.biz.childmanage.activities;

import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.account.models.AccClass;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.childmanage.adapters.ChildListAdapter;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectChildrenActivity extends HBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    // region intent key final
    public static final String INTENT_KEY = "classId";
    public static final String INTENT_WHERE_FROM_KEY = "wherefrom";
    // endregion
    public static final int INTENT_FROM_HOMEACTIVITY = 1;
    public static final int INTENT_FROM_CREAFOR_BABY_ACTIVIYT = 2;
    /**
     * Read once in onCreate and sent with the claim request, so session changes made later on this
     * screen are not picked up.
     */
    private String auth_token;
    private String session_id;
    private String client_type;
    public String mClassId = "";
    private ListView mListView;
    private TextView mShowClassName, mShowClassNumId, mShowCreater, mEmptyClassPrompt;
    private String className = "";
    private String createClassTeacher = "";
    private String classNumId = "";
    private ChildListAdapter mAdapter;
    private Context mContext;
    /**
     * setView replaces this with the class's kid list, which may be null; the adapter is built
     * from the replacement.
     */
    private List<AccKid> data = new ArrayList<>();
    /**
     * Stays -1 when the caller gives no wherefrom extra; it is only forwarded, unchanged, to the
     * next screen.
     */
    private int whereFrom = -1;
    private Intent intent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_collect_children);
        AppCtx.getInstance().registActivity(this);
        this.mContext = this;
        mClassId = getIntent().getStringExtra(INTENT_KEY);
        whereFrom = getIntent().getIntExtra(INTENT_WHERE_FROM_KEY, -1);
        auth_token = AppCtx.getInstance().getAuthToken();
        session_id = AppCtx.getInstance().getSessionId();
        client_type = AppCtx.getInstance().getClientType();
        // initView must run before loadData because setView, reached from the request callback,
        // writes into the views found there.
        initView();
        loadData();
    }

    // region private method
    private void loadData() {
        // The dialog is dismissed on a request error, an empty reply, a non-zero status, a JSON
        // error, and in both account-sync callbacks.
        final PageLoadingDialog dialog = new PageLoadingDialog(this, BaseLoadingView.STYLE_WHITE);
        dialog.show();
        AppCtx.getInstance().getUserImportService().requestClaimKid(this.mContext, auth_token,
                session_id, AppCtx.getInstance().getClientType(), mClassId, new HAppCallback<String>() {
                    @Override
                    public void error(Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }

                    @Override
                    public void callback(String data) {
                        if (StringUtils.isEmpty(data)) {
                            dialog.dismiss();
                        } else {
                            try {
                                JSONObject obj = new JSONObject(data);
                                // A reply counts as success only when result.status is 0. The
                                // class object is then read from data.specific_class and mapped
                                // onto AccClass by Gson.
                                if (obj.getJSONObject("result").optInt("status") == 0) {
                                    JSONObject dataobj = obj.optJSONObject("data");
                                    JSONObject specificObj = dataobj.optJSONObject("specific_class");
                                    final AccClass accClass = new Gson().fromJson(specificObj.toString(), AccClass.class);
                                    if (accClass != null) {
                                        // The view is filled only after the account sync finishes,
                                        // and it is filled whether the sync succeeds or fails, so
                                        // the list still appears when the sync errors.
                                        AppCtx.getInstance().mAccountInfo.beginSync(new AppCallback<Void>() {
                                            @Override
                                            public void callback(Void data) {
                                                setView(accClass);
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                setView(accClass);
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                } else {
                                    dialog.dismiss();
                                    // A non-zero status shows a failure toast and leaves the list
                                    // empty.
                                    ToastUtils.show(mContext, "班级加入失败!请重试!");
                                }
                            } catch (JSONException e) {
                                dialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void setView(AccClass accClass) {
        mShowClassName.setText(accClass.getClass_name());

        // The class number label is hidden when there is no number; otherwise it is shown in
        // parentheses, like the QR screen.
        if (StringUtils.isEmpty(accClass.getClass_num_id())) {
            mShowClassNumId.setVisibility(View.GONE);
        } else {
            mShowClassNumId.setVisibility(View.VISIBLE);
            mShowClassNumId.setText("(" + accClass.getClass_num_id() + ")");
        }
        mShowCreater.setText(accClass.getCreate_teacher_name());
        data = accClass.getKid_list();
        // The empty-class prompt covers both a null kid list and a list with no kids.
        if (data == null || data.size() == 0) {
            mEmptyClassPrompt.setVisibility(View.VISIBLE);
        } else {
            mEmptyClassPrompt.setVisibility(View.GONE);
        }
        // A new adapter is built each time this runs. The item listener is attached only here, so
        // onItemClick can never run before mAdapter exists.
        mAdapter = new ChildListAdapter(this, data);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        TextView textTitle = (TextView) findViewById(R.id.title);
        textTitle.setText("选择我的宝贝");
        mListView = (ListView) findViewById(R.id.list_view);
        mShowClassName = (TextView) findViewById(R.id.class_name);
        mShowClassNumId = (TextView) findViewById(R.id.class_num_id);
        mShowCreater = (TextView) findViewById(R.id.create_class_teacher_name);
        mEmptyClassPrompt = (TextView) findViewById(R.id.text_empty_class_prompt);
        findViewById(R.id.text_btn_back).setOnClickListener(this);
    }
    // endregion

    // region override method
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter built from the class's kid list in setView.
        AccKid item = (AccKid) mAdapter.getItem(position);
        if (item != null) {
            // A child with no relations yet goes to ChildRelateActivity. A child that already has
            // relations goes to ChildRelateChoiceActivity, which also gets the child's sex and
            // birthday.
            if (item.getRelation_list().size() == 0) {
                intent = new Intent(mContext, ChildRelateActivity.class);
                intent.putExtra("kid_id", item.getKid_id());
                intent.putExtra("class_id", mClassId);
                intent.putExtra("kid_name", item.getKid_name());
                intent.putExtra("avatar_path", item.getKid_avatar_url());
                // The origin flag received in onCreate is passed on so the next screen gets the
                // same wherefrom value.
                intent.putExtra("wherefrom", whereFrom);
                startActivity(intent);
            } else {
                intent = new Intent(mContext, ChildRelateChoiceActivity.class);
                intent.putExtra("kid_id", item.getKid_id());
                intent.putExtra("class_id", mClassId);
                intent.putExtra("kid_name", item.getKid_name());
                intent.putExtra("kid_sex", item.getKid_gender());
                intent.putExtra("kid_birthday", item.getKid_birthday());
                // This screen receives the avatar under "kid_avatar_url", while the other branch
                // uses "avatar_path", so the key must match what each target activity reads.
                intent.putExtra("kid_avatar_url", item.getKid_avatar_url());
                intent.putExtra("wherefrom", whereFrom);
                startActivity(intent);
            }
        }
    }
    // endregion
}
