/*
 * Shows a personal profile page for either a parent or a teacher by placing one of two fragments
 * into the root view. The page is started with a role flag or with a name card. With a card, it
 * asks the profile lookup endpoint about that user, fills pModel or teacherModel from the JSON
 * reply, sets role from client_type, and then calls initViews, which picks the fragment by role.
 * The fragments read the public model fields back from this activity when they build their views,
 * so a model must be set before initViews commits. Countly session tracking is tied to onStart and
 * onStop.
 */
package com.drametro.swift.parent.biz.personal.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.drametro.core.app.activities.BaseActivity;
import android.drametro.core.biz.passport.models.NameCard;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.os.Build;
import android.text.TextUtils;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.management.model.ParentModel;
import com.drametro.swift.parent.biz.management.model.TeacherModel;
import com.drametro.swift.parent.biz.personal.fragments.OtherParentPersonalInfoFragment;
import com.drametro.swift.parent.biz.personal.fragments.PersonalInfo_TeacherFragment;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;

import java.util.ArrayList;
import java.util.List;

import ly.count.android.sdk.Countly;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance and overwritten each time getIntentValue runs; it
     * is null when the activity was started with only a role.
     */
    public static NameCard nameCard;
    private OtherParentPersonalInfoFragment fragment;
    private PersonalInfo_TeacherFragment teacherFragment;
    /**
     * 0 shows the parent fragment and 1 the teacher fragment; any other value adds no fragment.
     */
    private int role;
    /**
     * Public so the parent fragment can read it from its host activity in onCreateView.
     */
    public ParentModel pModel;
    /**
     * Filled from the lookup reply for teacher profiles and read through the host activity, like
     * pModel.
     */
    public TeacherModel teacherModel;

    @Override
    protected void onStart() {
        super.onStart();
        // Countly records a start here and a stop in onStop, so each visible period of the screen
        // is reported to its analytics session.
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_personalinfo;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_main));
        titleBar.setTextColor(getResources().getColor(R.color.theme_title_bar_text));
        titleBar.setLeftTextColor(getResources().getColor(R.color.title_bar_text_btn_normal));
        titleBar.setTitleText("个人信息页");

        return true;
    }


    @Override
    protected void doCreate() {
        ThNetUtils.collect(mActivity);
        // initViews runs once the lookup has set role and the model that its fragment reads.
        getIntentValue();


    }


    /**
     * Framework fragments and getFragmentManager need API 11, hence the target annotation; both
     * fragments are built, but only the one matching role is added.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initViews() {
        fragment = new OtherParentPersonalInfoFragment();
        teacherFragment = new PersonalInfo_TeacherFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (role) {
            case 0:
                fragmentTransaction.add(R.id.rootView, fragment);
                // The fragment is not on the back stack, so the first back press closes the
                // activity.
                fragmentTransaction.commit();
                break;
            // Role 1 is also the intent default, so a launch with neither a role nor a card shows
            // the teacher page with an empty TeacherModel.
            case 1:
                fragmentTransaction.add(R.id.rootView, teacherFragment);
                fragmentTransaction.commit();
                break;
            default:
                break;
        }


    }


    /**
     * Reads the extras. Without a card, empty models are set up and the view is built at once;
     * with a card, view building waits for the network reply handled in the callback below.
     */
    public void getIntentValue() {
        // Defaults to the teacher view; the profile lookup below updates role and the models asynchronously
        role = getIntent().getIntExtra("role", 1);
        nameCard = (NameCard) getIntent().getSerializableExtra("namecard");
        if (nameCard == null) {
            // Both empty models are created so that whichever fragment role selects finds a
            // non-null model.
            pModel = new ParentModel();
            teacherModel = new TeacherModel();
            initViews();
            return;
        }

        // Requests the profile for the card's user_id, passed as a query pair; the reply arrives
        // in callback as raw JSON text, and the activity has no fragment until then.
        new HttpClientProxy(android.drametro.core.configuration.net.AppUrlMaker.getMainHosts() + "/v1/api/profile/lookfor/").doGetJson(mContext, String.class, new String[][]{{"user_id", nameCard.getUser_id()}}, new AppCallback<String>() {
            @Override
            public void callback(String result) {
                // An empty or null reply is ignored.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(result);
                        // Expected shape:
                        // {"result":{"status":0},"data":{"client_type":"teacher",...}}.
                        // getJSONObject throws when result is missing, which jumps to the catch
                        // and skips initViews.
                        JSONObject objResult = obj.getJSONObject("result");

                        int status = objResult.optInt("status");
                        // Only status 0 builds a model and shows a fragment; the other listed
                        // statuses leave the screen as it is.
                        switch (status) {
                            case 0:
                                JSONObject objData = obj.optJSONObject("data");
                                String client_type = objData.optString("client_type");
                                // client_type decides both the role and which model is filled; any
                                // other value keeps the role that came from the intent.
                                if (TextUtils.equals(client_type, "parent")) {
                                    role = 0;
                                    pModel = new ParentModel();
                                    pModel.setId(objData.optString("user_id"));
                                    pModel.setNickName(objData.optString("name"));
                                    pModel.setAvatarUrl(objData.optString("avater_url"));
                                    pModel.setPhoneNo(objData.optString("phone_no"));

                                } else if (TextUtils.equals(client_type, "teacher")) {
                                    role = 1;
                                    teacherModel = new TeacherModel();
                                    teacherModel.setPhoneNo(objData.optString("phone_no"));
                                    teacherModel.setId(objData.optString("user_id"));
                                    teacherModel.setName(objData.optString("name"));
                                    teacherModel.setAvaterUrl(objData.optString("avater_url"));

                                    JSONArray schoolArray = objData.optJSONArray("school_list");

                                    // period_list is parsed only inside this branch, so a teacher
                                    // with an empty or missing school_list gets no periods even
                                    // when period_list holds entries.
                                    if (schoolArray != null && schoolArray.length() != 0) {

                                        List<TeacherModel.SchoolInfo> schoolList = new ArrayList<>();
                                        for (int i = 0; i < schoolArray.length(); i++) {
                                            // getJSONObject throws if an element is not an object,
                                            // which abandons the whole parse before initViews.
                                            JSONObject itemSchool = schoolArray.getJSONObject(i);
                                            // SchoolInfo is an inner class of TeacherModel, so
                                            // each entry is created through this teacherModel
                                            // instance and bound to it.
                                            TeacherModel.SchoolInfo schoolInfo = teacherModel.new SchoolInfo();
                                            schoolInfo.setSchoolId(itemSchool.optString("school_id"));
                                            schoolInfo.setSchoolName(itemSchool.optString("school_name"));
                                            schoolList.add(schoolInfo);

                                        }
                                        teacherModel.setSchoolInfoList(schoolList);

                                        // Like school_list above, a missing period_list yields
                                        // null and the period parsing is skipped.
                                        JSONArray periodArry = objData.optJSONArray("period_list");
                                        if (periodArry != null && periodArry.length() != 0) {
                                            List<TeacherModel.Period> periodList = new ArrayList<>();
                                            for (int i = 0; i < periodArry.length(); i++) {
                                                JSONObject itemPeriod = periodArry.getJSONObject(i);
                                                TeacherModel.Period period = teacherModel.new Period();
                                                period.setPeriodId(itemPeriod.optString("period_id"));
                                                period.setPeriodName(itemPeriod.optString("period_name"));
                                                // is_head_master is kept as the string the server
                                                // sends; it is not converted to a boolean.
                                                period.setIsHeadMaster(itemPeriod.optString("is_head_master"));
                                                period.setSchoolId(itemPeriod.optString("school_id"));

                                                periodList.add(period);

                                            }
                                            teacherModel.setPeriodList(periodList);
                                        }
                                    }

                                }
                                // Runs on every status-0 reply after role and the model are set,
                                // which is the order the fragments need.
                                initViews();
                                break;
                            case 1:
                                break;

                            case 2:
                                break;

                            case 3:
                                break;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onError(Exception e) {

            }
        });


    }


    /**
     * Starts the page without a card, so no lookup happens and flag is used directly as role (0
     * parent, 1 teacher).
     */
    public static void launchActivity(Activity act, int flag) {
        Intent intent = new Intent(act, PersonalInfoActivity.class);
        intent.putExtra("role", flag);
        act.startActivity(intent);
    }

    /**
     * Starts the page for a specific user; the role comes from the lookup reply rather than from
     * the caller, and the NameCard travels as a Serializable extra.
     */
    public static void launchActivity(Activity act, NameCard nameCard) {
        Intent intent = new Intent(act, PersonalInfoActivity.class);
        intent.putExtra("namecard", nameCard);
        act.startActivity(intent);
    }

}
