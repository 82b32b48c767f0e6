/*
 * Shows the details of one course handed over in the launching Intent: its text fields, a video
 * player and, for one course category, an ad image and a practice button. The static launch
 * methods build the Intent. onCreate runs findViews and then setViews, which copy the Intent
 * extras into the fields. onResume then uses those fields to show or hide the ad image and the
 * practice layout; for a matching course it asks the server for the practice status to label the
 * button. Clicking practice either opens a download screen or passes the user and kid data as
 * Base64 JSON to an external app through OpenURLHelper. Lifecycle calls are forwarded to CCVideo.
 */
package com.drametro.swift.parent.biz.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.net.http.HttpClientProxy;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.dudu_math.bo.HvKid;
import com.drametro.swift.parent.biz.dudu_math.bo.HvUser;
import com.drametro.swift.parent.biz.dudu_math.util.AppInstalledUtil;
import com.drametro.swift.parent.biz.dudu_math.util.DuduServerUrl;
import com.drametro.swift.parent.biz.dudu_math.util.OpenURLHelper;
import com.drametro.swift.parent.biz.dudu_math.view.DuduMathDownloadActivity;
import com.drametro.swift.parent.biz.home.models.HomessCourseItem;
import com.drametro.swift.parent.common.widgets.ccvideo.CCVideo;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CourseDetailActivity extends HBaseActivity implements View.OnClickListener {

    /**
     * Compared with mCategoryId in onResume and showPracticeLayout; only this category id shows
     * the ad image and can show the practice layout.
     */
    private static final String CATEGORY_DUDU_MATH = "18";

    /**
     * Extra keys written by launch and read by setViews; the optional lesson id uses the literal
     * key "lesson_id" instead.
     */
    public static final String INTENT_KID_ID_KEY = "intent_kid_id_key";
    public static final String INTENT_CLASS_ID_KEY = "intent_class_id_key";
    public static final String INTENT_COURSE_ITEM_KEY = "intent_course_item_key";
    public static final String INTENT_CATEGORY_ID_KEY = "intent_category_id_key";

    private CCVideo mCCVideo;
    private TextView mToastText;
    private TextView mEffectText;
    private TextView mContentText;
    private TextView mTitle;
    private ImageView mAdverPager;

    private RelativeLayout mPracticeLayout;
    private RelativeLayout mPracticeBtn;
    private TextView mPracticeTv;
    private ImageView mPracticeIv;

    /**
     * Starts as the course id and is replaced by the "lesson_id" extra when that extra is present;
     * the practice click turns a null value into "" for good.
     */
    private String mLessonId;
    private String mCategoryId;
    /**
     * Null if the kid extra is missing; the practice click turns it into "", but an earlier status
     * request sends it as it is.
     */
    private String mKidId;
    private String mCourseType;

    /**
     * Item id used to build the course detail URL for the practice status request; it stays null
     * when no course item was passed.
     */
    private String mItemId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_course_detail);
        // Runs before setViews, which writes into the view fields this step fills.
        findViews();
        setViews();
    }

    /**
     * The practice layout is visible only when the category matches and the course type is
     * "zhuke"; otherwise it is GONE. onResume calls this, so the status request runs again on
     * every resume, which refreshes the label after returning from the external app.
     */
    private void showPracticeLayout() {
        if (CATEGORY_DUDU_MATH.equals(mCategoryId)){
            if(mCourseType != null && mCourseType.equals("zhuke")){
                mPracticeLayout.setVisibility(View.VISIBLE);
                showTextViewByPracticeStatus();
            }else {
                mPracticeLayout.setVisibility(View.GONE);
            }
        }else {
            mPracticeLayout.setVisibility(View.GONE);
        }

    }

    private void findViews() {
        mToastText = (TextView) findViewById(R.id.course_detail_toast);
        mEffectText = (TextView) findViewById(R.id.course_detail_effect);
        mContentText = (TextView) findViewById(R.id.course_detail_content);
        mTitle = (TextView) findViewById(R.id.title);
        mCCVideo = (CCVideo) findViewById(R.id.course_detail_ccVideo);
        mAdverPager = (ImageView) findViewById(R.id.adv_view_pager);
        mPracticeLayout = (RelativeLayout) findViewById(R.id.practice_layout);
        mPracticeBtn = (RelativeLayout) findViewById(R.id.practice_btn);
        mPracticeTv = (TextView) findViewById(R.id.practice_btn_tv);
        mPracticeIv = (ImageView) findViewById(R.id.practice_btn_iv);

        // Only the back button goes through this activity's onClick; the practice button and ad
        // image get their own listeners in setViews.
        findViewById(R.id.text_btn_back).setOnClickListener(this);
    }



    private void setViews() {
        // If no item was passed, no text or video is set and mCategoryId stays null, so onResume
        // hides both the ad image and the practice layout; the click listeners below are still
        // attached.
        final HomessCourseItem item = getIntent().getParcelableExtra(INTENT_COURSE_ITEM_KEY);
        if (item != null) {
            mCategoryId = item.getCategory_id();
            mCourseType = item.getCourse_type();
            mTitle.setText(item.getCourse_title());
            mToastText.setText(item.getCourse_content());
            mEffectText.setText(item.getCourse_summary());
            mContentText.setText(item.getCourse_teacher_comment());

            // Report parameters handed to CCVideo.setData; values can be null when extras are
            // missing, which HashMap accepts.
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("kid_id", getIntent().getStringExtra(INTENT_KID_ID_KEY));
            paramsMap.put("class_id", getIntent().getStringExtra(INTENT_CLASS_ID_KEY));
            paramsMap.put("course_id", item.getCourse_id());
            paramsMap.put("course_type", item.getCourse_type());
            paramsMap.put("category_id", item.getCategory_id());
            String title = item.getCourse_title();
            // The fallback applies only to the video title; mTitle has already been set from the
            // raw title.
            if (StringUtils.isEmpty(title)) {
                title = "课程精选";
            }
            mKidId = getIntent().getStringExtra(INTENT_KID_ID_KEY);
            mLessonId = item.getCourse_id();
            // Only the five-argument launch puts this extra, and it takes priority over the course
            // id.
            String lessonIdExtra = getIntent().getStringExtra("lesson_id");
            if (lessonIdExtra != null) {
                mLessonId = lessonIdExtra;
            }
            mItemId = item.getId();
            // Passes the title, video URL, cover URL, action bar view, play icon and the event
            // name "course_video_play" with paramsMap.
            mCCVideo.setData(
                    title,
                    item.getCourse_video_url(),
                    item.getCourse_face_pic_url(),
                    findViewById(R.id.layout_actionbar),
                    false,
                    R.drawable.icon_play_course,
                    "course_video_play", paramsMap);
        }
        mPracticeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the external app's package is not installed, opens the download screen with
                // a URL built from the auth token.
                if(!AppInstalledUtil.isDuduMathAppInstalled(CourseDetailActivity.this, "com.enuma.todomath.drametro")){
                    DuduMathDownloadActivity.launch(CourseDetailActivity.this, DuduServerUrl.getDuduDownloadPath(AppCtx.getInstance().getAuthToken()));
                }else {
                    HvUser hvUser = new HvUser();
                    hvUser.setId(AppCtx.getInstance().mAccountInfo.getUserId());
                    hvUser.setName(AppCtx.getInstance().mAccountInfo.getUserName());
                    hvUser.setToken(AppCtx.getInstance().getAuthToken());

                    // Each account kid becomes an HvKid; gender is 0 only when the kid's gender
                    // equals the given string, so any other value, null included, gives 1.
                    List<AccKid> accKids = AppCtx.getInstance().mAccountInfo.getKids();
                    List<HvKid> hvKids = new ArrayList<>();
                    for (int i = 0;i < accKids.size();i++){
                        AccKid accKid = accKids.get(i);
                        HvKid hvKid = new HvKid();
                        hvKid.setId(accKid.getKid_id());
                        hvKid.setName(accKid.getKid_name());
                        if("男".equals(accKid.getKid_gender())){
                            hvKid.setGender(0);
                        }else {
                            hvKid.setGender(1);
                        }
                        hvKids.add(hvKid);
                    }
                    hvUser.setKidList(hvKids);
                    Gson gson = new Gson();
                    String user = gson.toJson(hvUser);
                    // parent user info as Base64-encoded JSON
                    String data = Base64.encodeToString(user.getBytes(), Base64.DEFAULT);

                    // Missing ids become "" so all four map entries hold non-null strings; for
                    // example, a launch without a lesson id and with a null course id sends
                    // lesson_id as "".
                    if(mLessonId == null){
                        mLessonId = "";
                    }
                    if(mKidId == null){
                        mKidId = "";
                    }
                    Map<String, String> _para = new HashMap<String, String>();
                    _para.put("result", "0");
                    _para.put("data", data);
                    _para.put("lesson_id", mLessonId);
                    _para.put("kid_id", mKidId);
                    OpenURLHelper.OpenURL(CourseDetailActivity.this, "com.enuma.todomath.drametro", "todomath", OpenURLHelper.OpenURLType.Request, "do_homework", _para);

                }
            }
        });
        mAdverPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Opens the pay screen with the current auth token and user id; both boolean flags
              // are passed as false.
              WXPayEntryActivity.launchDuduPayActivity(CourseDetailActivity.this, AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().mAccountInfo.getUserId(), false, false);
            }
        });
    }

    /**
     * Four-argument entry point; without a lesson id, setViews uses the item's course id as the
     * lesson id.
     */
    public static void launch(
            @NonNull final Activity act,
            @NonNull final String kidId,
            @NonNull final String classId,
            @NonNull final HomessCourseItem item) {
        final Intent intent = new Intent(act, CourseDetailActivity.class);
        intent.putExtra(INTENT_KID_ID_KEY, kidId);
        intent.putExtra(INTENT_CLASS_ID_KEY, classId);
        intent.putExtra(INTENT_COURSE_ITEM_KEY, item);
        act.startActivity(intent);
    }

    /**
     * Same as the shorter overload plus the "lesson_id" extra; a null lesson_id reads back as
     * null, so the course id is kept.
     */
    public static void launch(
            @NonNull final Activity act,
            @NonNull final String kidId,
            @NonNull final String classId,
            @NonNull final HomessCourseItem item,
                        String lesson_id) {
        final Intent intent = new Intent(act, CourseDetailActivity.class);
        intent.putExtra(INTENT_KID_ID_KEY, kidId);
        intent.putExtra(INTENT_CLASS_ID_KEY, classId);
        intent.putExtra(INTENT_COURSE_ITEM_KEY, item);
        intent.putExtra("lesson_id" , lesson_id);
        act.startActivity(intent);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.text_btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        mCCVideo.onActResume();
        super.onResume();
        // mCategoryId is set only in setViews, so a launch without an item always hides the ad
        // image.
        if (CATEGORY_DUDU_MATH.equals(mCategoryId)) {
            mAdverPager.setVisibility(View.VISIBLE);
        } else {
            mAdverPager.setVisibility(View.GONE);
        }

        showPracticeLayout();
    }

    @Override
    public void onPause() {
        // Pause and destroy are forwarded to the video widget before the superclass runs, the same
        // order as onResume.
        mCCVideo.onActPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mCCVideo.onActDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // In landscape, finish (including the back button) only leaves fullscreen, and a later
        // call in portrait closes the activity; mCCVideo is null-checked only here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && mCCVideo != null) {
            mCCVideo.fullScreenExit();
        } else {
            super.finish();
        }
    }

    /**
     * Sends a GET to the course detail URL for mItemId with the auth token, client type and kid
     * id, then sets the practice button's text, color and arrow from the returned status.
     */
    private void showTextViewByPracticeStatus() {
        String url = URLS.getCourseDetailUrl(mItemId);
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doGetJson(AppCtx.getInstance(), new String[][]{
                {"auth_token", AppCtx.getInstance().getAuthToken()},
                {"client_type", AppCtx.getInstance().getClientType()},
                {"kid_id", mKidId}
        }, new ApiJsonCallback() {

            @Override
            public void result(@NonNull JSONObject json) {
                // Defaults to 0, so a missing or unreadable "course_detail.do_homework_status"
                // shows the red label; any status other than 0 or 1 leaves the button unchanged.
                int practiceStatus = 0;
                try {
                    practiceStatus = json.getJSONObject("course_detail").getInt("do_homework_status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(practiceStatus == 1){//继续体验
                    mPracticeTv.setText("继续体验");
                    mPracticeTv.setTextColor(Color.parseColor("#7ED321"));
                    mPracticeIv.setImageResource(R.drawable.course_work_arrow_green);
                }else if(practiceStatus == 0){//马上练习
                    mPracticeTv.setText("马上练习");
                    mPracticeTv.setTextColor(Color.parseColor("#EF5461"));
                    mPracticeIv.setImageResource(R.drawable.course_work_arrow_red);
                }
            }

            @Override
            public void error(Exception e) {
                // Errors are only logged, so the button keeps whatever label it already has.
                e.printStackTrace();
            }

        });
    }

}
