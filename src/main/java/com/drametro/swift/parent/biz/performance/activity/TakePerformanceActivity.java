/*
 * Shows one pager page for each followed child's performance, using data loaded from the student
 * behavior endpoint. doCreate reads the kid id from the intent, creates the student and fragment
 * lists, starts getLeaves and wires up the pager in initViews. When the response parses, getLeaves
 * appends the students and calls init, which builds a fragment per student with a leave time,
 * rebuilds the indicator dots and refreshes the adapter and title bar. setTitles offers a
 * right-hand invite button for students whose leave state is not 0, and a confirm dialog leads
 * from it to invitation. refush reloads everything, and closeActivity reports isRefresh back to
 * the caller.
 */
package com.drametro.swift.parent.biz.performance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.drametro.core.app.activities.BaseActivity;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.db.Praiseuser;
import android.drametro.core.db.Student;
import android.drametro.core.net.http.HttpClientProxy;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.performance.fragment.TakePerformanceFragment;
import com.drametro.swift.parent.biz.performance.fragment.TakePerformanceNoGrowFragment;
import com.drametro.swift.parent.biz.performance.util.Utils;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.ut.UT;

import java.util.ArrayList;
import java.util.List;

import ly.count.android.sdk.Countly;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakePerformanceActivity extends BaseActivity {

    //是否更新小孩成长成长首页
    private int isRefresh;


    //带过来的学生ID
    private String mKidId;

    /**
     * Intent extra holding the id sent to the server as student_ids; launch(Activity, String, int)
     * fills it, and the single-argument launch leaves it unset.
     */
    public static final String INTENT_KEY_KID_ID = "kid_id";
    //返回值
    public static final String INTENT_KEY_ISREFRESH = "intent_key_isrefresh";
    /**
     * Stays true until the first refush; on the first build init highlights dot 0, and after that
     * it highlights the pager's current item.
     */
    private boolean isFirst = true;

    /**
     * Starts and stops Countly session tracking together with the activity's visible lifetime.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_takeperformance;
    }

    /**
     * Styles the title bar and keeps a reference to it, because setTitles later swaps its
     * right-hand text and click handler for each page. The back arrow logs an event and returns
     * the result through closeActivity.
     */
    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        this.titleBar = titleBar;
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_main));
        titleBar.setTextColor(getResources().getColor(R.color.theme_title_bar_text));

        // 按钮字体颜色也应该同理修改一下
        titleBar.setLeftTextColor(getResources().getColor(R.color.title_bar_text_btn_normal));
        titleBar.setRightTextColor(getResources().getColor(R.color.title_bar_text_btn_normal));
        titleBar.setLeftIconFontText(R.string.string_icon_font_title_bar_left_back);
        titleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UT.event(mActivity, "performance_cancel");
                closeActivity();
            }
        });
        titleBar.setTitleText(R.string.performance_text);
        return true;
    }

    /**
     * Sends an invite request for the student at position in studentss, then reads result.status
     * from the reply: 0 shows the success toast, 1 shows the refusal toast, and any other value
     * shows nothing. The confirm dialog is dismissed once a reply arrives, even when parsing
     * fails, but on a network error it stays open and only a toast appears.
     */
    private void invitation(int position) {
        AppCtx.getInstance().getPerformanceService().invitation(TakePerformanceActivity.this, AppCtx.getInstance().getAuthToken(), studentss.get(position).getStudent_id(), "", new HAppCallback<String>() {
            @Override
            public void error(Exception e) {
                Toast.makeText(TakePerformanceActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void callback(String s) {
                Log.v("TAG", s);
                try {
                    JSONObject jsonObject = (new JSONObject(s)).getJSONObject("result");
                    if (jsonObject.getInt("status") == 0) {
                        Toast.makeText(TakePerformanceActivity.this, R.string.invitation_ok, Toast.LENGTH_LONG).show();
                    } else if (jsonObject.getInt("status") == 1) {
                        Toast.makeText(TakePerformanceActivity.this, R.string.invitation_no, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Order matters here: the lists must exist before getLeaves fills them, and init, reached from
     * getLeaves' callback, uses the viewPager, group and adapter that initViews sets up.
     */
    @Override
    protected void doCreate() {
        ThNetUtils.collect(mActivity);
        // 2 is the value returned when the page closes without a refush; refush sets it to 1.
        isRefresh = 2;
        mKidId = getIntent().getStringExtra(INTENT_KEY_KID_ID);
        studentss = new ArrayList<>();
        fragments = new ArrayList<>();
        getLeaves();
        initViews();

    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    private ViewPager viewPager;
    public MypageAdapter adapter;
    private TitleBar titleBar;
    private LinearLayout group;
    /**
     * Students parsed from the server; getLeaves appends to this list, so refush clears it first
     * to avoid duplicates.
     */
    private List<Student> studentss;
    /**
     * Pages for the adapter, rebuilt by init; a student with an empty leave_time gets no page, so
     * this list can be shorter than studentss.
     */
    private List<Fragment> fragments;
    private ImageView imageView;
    /**
     * One indicator dot per student, including students that got no page.
     */
    private ImageView[] imageViews;
    /**
     * The last invite dialog shown, kept so that invitation can dismiss it when the reply arrives.
     */
    private AlertDialog dialog;
    private PageLoadingDialog mPageLoadingDialog;

    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        group = (LinearLayout) findViewById(R.id.viewGroup);
        adapter = new MypageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

    }

    /**
     * Rebuilds pages and indicator dots from studentss. Each student with a leave_time gets a
     * TakePerformanceFragment when Utils.getLeaveState of that time is 0, and a
     * TakePerformanceNoGrowFragment otherwise; the Student is passed as the "student" argument.
     * The leave_time must be numeric text for Long.parseLong.
     */
    private void init() {
        Log.v("TAG", "init");
        // Cleared so that a repeated call does not stack pages from an earlier load on top of the
        // new ones.
        fragments.clear();
        if (studentss != null) {
            for (int i = 0; i < studentss.size(); i++) {
                if (studentss.get(i).getLeave_time() != null && !TextUtils.isEmpty(studentss.get(i).getLeave_time())) {
                    if (Utils.getLeaveState(Long.parseLong(studentss.get(i).getLeave_time())) == 0) {
                        TakePerformanceFragment fragment = new TakePerformanceFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("student", studentss.get(i));
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                    } else {
                        TakePerformanceNoGrowFragment fragment = new TakePerformanceNoGrowFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("student", studentss.get(i));
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                    }
                }
            }

            // Old dots are removed before new ones are added, which keeps exactly one dot per
            // student.
            group.removeAllViews();

            imageViews = new ImageView[studentss.size()];
            for (int i = 0; i < studentss.size(); i++) {
                imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(params);
                imageView.setPadding(5, 5, 5, 5);
                imageViews[i] = imageView;
                // Example: with three students on the first load, dots 0, 1 and 2 become pot,
                // pot_g and pot_g; after a refush with the pager on page 2, they become pot_g,
                // pot_g and pot.
                if (i == 0 && isFirst) {
                    imageViews[i].setBackgroundResource(R.drawable.pot);
                } else if (i == viewPager.getCurrentItem()) {
                    imageViews[i].setBackgroundResource(R.drawable.pot);
                } else {
                    imageViews[i].setBackgroundResource(R.drawable.pot_g);
                }
                group.addView(imageViews[i]);
            }
        }
        // The adapter returns POSITION_NONE, so this call makes the pager drop and recreate every
        // page from the new fragments list.
        adapter.notifyDataSetChanged();
        // Replaces any listener set by an earlier init, then applies the title for whichever page
        // is current.
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        LogHelper.e("urpig#", "tag is 0");
        setTitles(viewPager.getCurrentItem());
    }


    /**
     * Keeps the dots and the title bar's invite button in step with the selected page.
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.v("TAG", "position" + position);
            // The selected dot is set to pot and every other dot to pot_g; position must lie
            // within imageViews.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position].setBackgroundResource(R.drawable.pot);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.pot_g);
                }
            }

            LogHelper.e("urpig-", "tag is " + position);
            setTitles(position);

        }

    }


    /**
     * Chooses the title bar's right-hand action for the student at position. Nothing changes when
     * the position is past the end of the list or the student has no leave_time. Leave state 0
     * clears the button; any other state shows the invite text, and clicking it opens a confirm
     * dialog whose positive button calls invitation.
     */
    private void setTitles(final int position) {
        if (studentss != null && position < studentss.size() && !TextUtils.isEmpty(studentss.get(position).getLeave_time())) {
            Log.v("TAG", "notNull");
            if (Utils.getLeaveState(Long.parseLong(studentss.get(position).getLeave_time())) == 0) {
                Log.v("TAG", "Not0");
                titleBar.setRightText("");
                // Passing null removes the handler left behind by a previous page.
                titleBar.setRightClick(null);
            } else {
                Log.v("TAG", "setRightIconFontText");
                LogHelper.e("urpig", "tag is " + position);
                titleBar.setRightText("加速成长");
                titleBar.setTag(position);

                // Captured now, so the dialog invites the student of the page that was current
                // when the title was set, not of a page selected later.
                final int index = viewPager.getCurrentItem();

                titleBar.setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogHelper.e("urpig", "onClick tag is " + titleBar.getTag());
                        AlertDialog.Builder builder = new AlertDialog.Builder(TakePerformanceActivity.this);
                        builder.setTitle(getString(R.string.invitation));
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("邀请", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 加速成长按钮
                                UT.event(mActivity, "home_kan_rank_speed_up");
                                invitation(index);
                            }

                        });
                        // Stored in the field so that invitation's callback can dismiss it.
                        dialog = builder.create();
                        dialog.show();
                    }
                });
            }
        }
    }

    /**
     * Opens the page without a kid id, so getLeaves shows the follow prompt instead of loading.
     * CLEAR_TOP closes any activities above an existing instance of this one in the task.
     */
    public static void launch(Activity act) {
        if (act != null) {
            Intent intent = new Intent(act, TakePerformanceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            act.startActivity(intent);
        }
    }

    /**
     * Opens the page for the given kid id; the caller receives isRefresh in onActivityResult under
     * INTENT_KEY_ISREFRESH, with request code rq.
     */
    public static void launch(Activity act, String mKidId, int rq) {
        if (act != null) {
            Intent intent = new Intent(act, TakePerformanceActivity.class);
            intent.putExtra(INTENT_KEY_KID_ID, mKidId);
            act.startActivityForResult(intent, rq);
        }
    }


    /**
     * Loads student behavior data for mKidId and, on status 0, appends the parsed students and
     * calls init. An empty mKidId only shows a prompt toast and leaves the pager empty. The
     * loading dialog is dismissed in both the success and error callbacks.
     */
    public void getLeaves() {
        Log.v("TAG", "getLeaves");
        if (StringUtils.isEmpty(mKidId)) {
            ToastUtils.show(mContext, "您还没有关注宝贝,赶快扫班级二维码关注宝贝成长吧");
        } else {
            mPageLoadingDialog = new PageLoadingDialog(this, BaseLoadingView.STYLE_WHITE);
            mPageLoadingDialog.show();
            HttpClientProxy proxy = new HttpClientProxy(AppUrlMaker.getStudentBehaviorInfoUrl());
            proxy.doGetJson(TakePerformanceActivity.this, String.class, new String[][]{
                    {"auth_token", AppCtx.getInstance().getAuthToken()}, {"student_ids", mKidId}
            }, new AppCallback<String>() {
                @Override
                public void callback(String s) {

                    Log.v("TAG", "result" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        JSONObject result = jsonObject.optJSONObject("result");
                        JSONObject object = jsonObject.optJSONObject("data");

                        // Success needs a result object with status 0 and a data object; optInt
                        // yields 0 when status is absent, so a missing status also counts as
                        // success.
                        if (result != null && result.optInt("status") == 0 && object != null) {
                            JSONObject stuObject = null;
                            List<Student> students = new ArrayList<Student>();
                            JSONArray array = object.optJSONArray("student_list");

                            for (int i = 0; i < array.length(); i++) {
                                stuObject = array.optJSONObject(i);
                                // Null entries in student_list are skipped.
                                if (stuObject != null) {
                                    Student student = new Student();

                                    student.setStudent_id(stuObject.optString("student_id"));
                                    student.setLeave_time(stuObject.optString("leave_time"));
                                    JSONArray praiseArray = stuObject.optJSONArray("praise_user_list");
                                    if (praiseArray != null) {
                                        List<Praiseuser> praiseusers = new ArrayList<Praiseuser>();
                                        Praiseuser praiseuser;
                                        JSONObject praiseObject;
                                        for (int j = 0; j < praiseArray.length(); j++) {
                                            praiseuser = new Praiseuser();
                                            praiseObject = praiseArray.optJSONObject(j);

                                            // A JSON null avatar reads back from optString as the
                                            // text "null", so it is turned into an empty string
                                            // here.
                                            if (praiseObject.optString("user_avatar_url").equals("null")) {
                                                praiseuser.setUser_avatar_url("");
                                            } else {
                                                praiseuser.setUser_avatar_url(praiseObject.optString("user_avatar_url"));
                                            }
                                            praiseuser.setUser_id(praiseObject.optString("user_id"));
                                            praiseuser.setUser_name(praiseObject.optString("user_name"));
                                            praiseusers.add(praiseuser);
                                        }
                                        student.setPraiseusers(praiseusers);
                                    } else {
                                        student.setPraiseusers(new ArrayList<Praiseuser>());
                                    }

                                    students.add(student);
                                }

                            }
                            // Appends rather than replaces, and relies on refush to clear the list
                            // before reloading.
                            studentss.addAll(students);

                            Log.v("TAG", studentss.toString());
                            init();
                        } else {
                            Toast.makeText(TakePerformanceActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(TakePerformanceActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
                    }
                    mPageLoadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e) {
                    Log.v("TAG", "error");
                    mPageLoadingDialog.dismiss();
                    Toast.makeText(TakePerformanceActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();

                }
            });
        }
    }

    /**
     * Serves pages straight from the fragments list.
     */
    class MypageAdapter extends FragmentStatePagerAdapter {
        public MypageAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * POSITION_NONE tells the pager that every existing page is gone, so notifyDataSetChanged
         * rebuilds all pages instead of keeping stale ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Reloads all students. It sets isRefresh to 1 so the caller is told to refresh, empties both
     * lists, stops forcing dot 0 to be highlighted, and refetches. The adapter is notified right
     * away, so the pager is empty until init runs again.
     */
    public void refush() {
        isRefresh = 1;
        Log.v("TAG", "refush");
        studentss.clear();
        fragments.clear();
        isFirst = false;
        getLeaves();
        adapter.notifyDataSetChanged();

    }

    /**
     * Returns isRefresh as RESULT_OK data and finishes; both the back arrow and the back key come
     * through here.
     */
    private void closeActivity() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_ISREFRESH, isRefresh);
        setResult(Activity.RESULT_OK, intent);
        TakePerformanceActivity.this.finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
        super.onBackPressed();
    }
}
