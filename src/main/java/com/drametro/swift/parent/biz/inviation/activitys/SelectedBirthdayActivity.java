/*
 * Shows a three-wheel year, month and day picker for a birth date and hands the chosen date on
 * according to where the page was opened from. onCreate reads the extras first, then builds the
 * wheels from the shared calendar field, and the year and month listeners rebuild the day wheel so
 * it never offers more days than the month has. On confirm the wheel positions are written back
 * into the same calendar, future dates are rejected, and the whereFrom code picks one of four
 * paths: open BabyGoActivity, send a profile edit request, return the date as an activity result,
 * or submit it through the user import service and then return it.
 */
package com.drametro.swift.parent.biz.inviation.activitys;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.childmanage.activities.ChildDetailsEditActivity;
import com.drametro.swift.parent.biz.childmanage.activities.ChildRelateActivity;
import com.drametro.swift.parent.biz.inviation.wheelview.NumericWheelAdapter;
import com.drametro.swift.parent.biz.inviation.wheelview.OnWheelChangedListener;
import com.drametro.swift.parent.biz.inviation.wheelview.WheelView;
import com.drametro.swift.parent.biz.personal.activities.ChildPersonalInfoActivity;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.content.ut.UT;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择出生日期界面（通用）
 */
public class SelectedBirthdayActivity extends HBaseActivity {
    /**
     * Item indexes differ per wheel: the year index is offset from START_YEAR, the month index
     * equals the zero-based Calendar.MONTH, and the day index is the day of month minus one.
     */
    private WheelView mYearWheel;
    private WheelView mMonthWheel;
    private WheelView mDayWheel;
    //这个界面可以从多处跳转进入
    private int whereFrom = -1;

    /**
     * 从宝宝资料页面跳转
     */
    public static final int FROM_BABY_DATA_PAGE = 3;
    /**
     * 从添加baby页面跳转
     */
    public static final int FROM_ADD_BABY = 2;
    /**
     * 从babygo页面跳转
     */
    public static final int FROM_BABYGO = 0;
    /**
     * 从指导家长添加宝宝设置生日页面中跳转
     */
    public static final int FROM_GUIDE_PARENT_ADD_BABY_SET_BIRTHDAY = 6;
    /**
     * 从宝宝信息页面跳转
     */
    public static final int FROM_CHILDPERSONALINFO = 1;
    /**
     * 从编辑宝宝详细信息页面跳转
     */
    public static final int FROM_CHILDDETAIL_EDIT_ACTIVITY = 10;
    /**
     * 从绑定宝宝信息页面跳转
     */
    public static final int FROM_CHILD_RELATE_ACTIVITY = 8;

    /**
     * Formats the chosen date for logging and for the birthday string sent in the edit-detail
     * path, e.g. 7 March 2015 becomes "2015-03-07".
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Only chooses which analytics event the back button sends, and only when whereFrom is 6.
     */
    private boolean isInvation = false;

    /**
     * Carries the result extras passed to setResult in the paths that return the date to the
     * caller.
     */
    private Intent intent = null;
    /**
     * Starts as the moment the field was created, is replaced by the "calendar" extra in
     * getIntentValue, and on confirm gets the wheel values. Only year, month and day are ever set,
     * so hour, minute and second carry over into the timestamp that is sent.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * The year adapter runs from START_YEAR to END_YEAR. An incoming year outside that range gives
     * the wheel an index outside the adapter, e.g. 1899 becomes index -1.
     */
    private int START_YEAR = 1900;
    /**
     * Fixed when the activity object is built, so the last year offered is the year the page was
     * opened in.
     */
    private int END_YEAR = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Holds densityDpi, not the scale factor. Text size is 48 * dpi / 480, so 480 dpi gives 48 and
     * 240 dpi gives 24.
     */
    private float density; // 控制字体大小

    /**
     * getStringExtra returns null when the extra is absent, so this default is replaced by null.
     * It is only read in the FROM_CHILDDETAIL_EDIT_ACTIVITY path.
     */
    private String kidId = "";

    /**
     * Filled in onCreate from the app context and passed to editChildProfile together with
     * session_id.
     */
    private String auth_token = "";
    private String session_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses to change window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_selectedbirthday);

        buildTitle();
        ThNetUtils.collect(this);
        //获取屏幕密度
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's metrics, and the text sizes in initViews are derived
        // from them.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.densityDpi;
        auth_token = AppCtx.getInstance().getAuthToken();
        session_id = AppCtx.getInstance().getSessionId();
        LogUtils.e("abc", "density---------" + density);
        // Must run before initViews, which positions the wheels from the calendar and whereFrom
        // values this sets.
        getIntentValue();

        initViews();
    }

    private void buildTitle() {
        findViewById(R.id.text_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 6 is FROM_GUIDE_PARENT_ADD_BABY_SET_BIRTHDAY. Leaving from any other source
                // sends no event.
                if (whereFrom == 6) {
                    if (isInvation) {
                        UT.event(SelectedBirthdayActivity.this, "new_kid_invite_birth_cancel");
                    } else {
                        UT.event(SelectedBirthdayActivity.this, "new_kid_birth_cancel");
                    }
                }
                finish();
            }
        });

        findViewById(R.id.text_btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns wheel indexes back into a date, e.g. indexes 115, 2 and 6 give 2015, March
                // (MONTH 2) and day 7. The day wheel is clamped to the month length, so the three
                // values form a real date.
                calendar.set(Calendar.YEAR, (mYearWheel.getCurrentItem() + START_YEAR));
                calendar.set(Calendar.MONTH, mMonthWheel.getCurrentItem());
                calendar.set(Calendar.DAY_OF_MONTH, mDayWheel.getCurrentItem() + 1);
                // Rejects any instant at or after now. Because the time of day is left as it was,
                // whether today passes depends on that carried-over time part.
                if (calendar.getTimeInMillis() >= Calendar.getInstance().getTimeInMillis()) {
                    ToastUtils.show(SelectedBirthdayActivity.this, "不能选择未来的时间，请重新选择！");
                } else {
                    Log.e("abc", "----------------------选择的日期时:::" + sdf.format(calendar.getTime()) + "------------whereFrom--------)" + whereFrom);
                    // A whereFrom that matches no case, including the -1 default, does nothing
                    // after confirm and the page stays open.
                    switch (whereFrom) {
                        case FROM_BABYGO://从babygo页面跳转
                            // Hands the calendar to BabyGoActivity. This page does not finish, so
                            // it stays on the back stack.
                            BabyGoActivity.launchActivity(SelectedBirthdayActivity.this, calendar);

                            break;
                        case FROM_CHILDPERSONALINFO://从宝宝信息页面跳转
                            // Sends the birthday as epoch milliseconds in a string. Success means
                            // a "result" object with status 0; an empty body or any other status
                            // shows nothing to the user.
                            new HttpClientProxy(android.drametro.core.configuration.net.AppUrlMaker.getMainHosts() + "/v1/api/profile/edit/").doGetJson(SelectedBirthdayActivity.this, String.class, new String[][]{
                                            {"auth_token", null}
                                            , {"type", "kid"}
                                            , {"birthday", calendar.getTimeInMillis() + ""}
                                    }
                                    , new AppCallback<String>() {
                                        @Override
                                        public void callback(String result) {
                                            if (!TextUtils.isEmpty(result)) {
                                                try {
                                                    JSONObject object = new JSONObject(result);
                                                    object = object.optJSONObject("result");
                                                    if (object != null && object.optInt("status") == 0) {
                                                        ToastUtils.show(SelectedBirthdayActivity.this, object.optString("msg"));
                                                        // Opens the personal info page with the new date
                                                        // only after the server confirms. This page is not
                                                        // finished here.
                                                        ChildPersonalInfoActivity.launchActivity(SelectedBirthdayActivity.this, calendar);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Exception exception) {
                                            exception.printStackTrace();
                                            ToastUtils.show(SelectedBirthdayActivity.this, "修改孩子生日失败！！");
                                        }
                                    });
                            break;
                        case FROM_GUIDE_PARENT_ADD_BABY_SET_BIRTHDAY:
                        case FROM_ADD_BABY:
                        case FROM_BABY_DATA_PAGE:
                        // These four sources share one path. The intent's target class does not
                        // decide delivery: setResult returns the extras to whichever activity
                        // started this page for a result, under the key "birthday" as epoch
                        // milliseconds.
                        case FROM_CHILD_RELATE_ACTIVITY://从绑定宝宝信息页面跳转
                            intent = new Intent(SelectedBirthdayActivity.this, ChildRelateActivity.class);
                            intent.putExtra("birthday", calendar.getTimeInMillis());
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case FROM_CHILDDETAIL_EDIT_ACTIVITY://从编辑宝宝信息页面跳转
                            // Shown for the length of the request; both the error and the callback
                            // branches dismiss it before doing anything else.
                            final PageLoadingDialog loadingDialog = new PageLoadingDialog(
                                    SelectedBirthdayActivity.this,
                                    BaseLoadingView.STYLE_WHITE, "正在提交修改...");
                            loadingDialog.show();
                            // This service takes the yyyy-MM-dd string rather than milliseconds,
                            // and passes null in the argument slot before birthdayStr.
                            String birthdayStr = sdf.format(calendar.getTime());
                            AppCtx.getInstance().getUserImportService().editChildProfile(
                                    SelectedBirthdayActivity.this, auth_token, session_id,
                                    AppCtx.getInstance().getClientType(),
                                    kidId, null, birthdayStr,
                                    new HAppCallback<String>() {

                                        @Override
                                        public void error(Exception e) {
                                            loadingDialog.dismiss();
                                            e.printStackTrace();
                                            ToastUtils.show(SelectedBirthdayActivity.this, "修改孩子生日失败！！");
                                        }

                                        @Override
                                        public void callback(String jsonStr) {
                                            loadingDialog.dismiss();
                                            // The boolean from parseJsonNoData alone decides
                                            // between the success and failure toasts.
                                            boolean sucess = ThNetUtils.parseJsonNoData(jsonStr);
                                            if (sucess) {
                                                ToastUtils.show(SelectedBirthdayActivity.this, "修改孩子生日成功！");
                                                // On success the caller gets the date back in
                                                // milliseconds under "birthday", the same key the
                                                // relate path uses.
                                                intent = new Intent(SelectedBirthdayActivity.this, ChildDetailsEditActivity.class);
                                                intent.putExtra("birthday", calendar.getTimeInMillis());
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            } else {
                                                ToastUtils.show(SelectedBirthdayActivity.this, "修改孩子生日失败！！");
                                            }
                                        }
                                    });
                            break;
                    }

                }

            }
        });
    }

    /**
     * 获取相应的传递值
     */
    private void getIntentValue() {
        // The launchActivity overloads that omit kidId leave this null.
        kidId = getIntent().getStringExtra("kidId");
        /********************* 获取显示的当前时间 ***************/
        long timeMill = getIntent().getLongExtra("calendar", -1);

        // -1 marks a missing extra, so the calendar then keeps the time at which the field was
        // created.
        if (timeMill != -1)
            calendar.setTimeInMillis(timeMill);
        /********************* 获取显示的当前时间 ***************/
        whereFrom = getIntent().getIntExtra("wherefrom", -1);
        // Defaults to false when the caller used an overload without this flag.
        isInvation = getIntent().getBooleanExtra("isInvation", false);
    }

    private void initViews() {
        // Calendar.MONTH is zero-based, so the month wheel index can take it directly.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Log.e("abc", "------------year = " + year + " , " + month + " , " + day);
        /*************
         * //月份列表 ，大月和小月
         **************/
        final String bigMonthArray[] = {"1", "3", "5", "7", "8", "10", "12"};
        // The lists hold one-based month numbers as strings, so every lookup adds 1 to the
        // zero-based index. February is in neither list and falls through to the leap-year check.
        final String litteMonthArray[] = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(bigMonthArray);
        final List<String> list_little = Arrays.asList(litteMonthArray);
        mYearWheel = (WheelView) findViewById(R.id.year_wheel);
        mMonthWheel = (WheelView) findViewById(R.id.month_wheel);
        mDayWheel = (WheelView) findViewById(R.id.day_wheel);

        // 设置"年"的显示数据
        mYearWheel.setCyclic(true);
        mYearWheel.setLabel("年");
        // Item 0 is START_YEAR, so the index for a year is year - 1900.
        mYearWheel.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
        mYearWheel.setCurrentItem(year - START_YEAR);// 初始化时显示的数据
        // Written to a public field after the adapter is set.
        mYearWheel.TEXT_SIZE = (int) (48 * density / 480);


        // 设置"月"的显示数据
        mMonthWheel.setCyclic(true);
        mMonthWheel.setLabel("月");
        mMonthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        // Item 0 shows "1", which lines up with January being Calendar.MONTH 0.
        mMonthWheel.setCurrentItem(month);
        mMonthWheel.TEXT_SIZE = (int) (48 * density / 480);


        // 设置"日"的显示数据
        mDayWheel.setCyclic(true);
        mDayWheel.TEXT_SIZE = (int) (48 * density / 480);

        Log.e("abc", "month = " + month + " , " + list_little.contains(String.valueOf(month + 1)));
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (list_big.contains(String.valueOf(month + 1))) {
            mDayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(month + 1))) {
            Log.e("abc", "------------30");
            mDayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // Gregorian leap rule: 2016 and 2000 give 29 days, while 1900 and 2015 give 28.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                mDayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else
                mDayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
        mDayWheel.setLabel("日");
        // A day taken from a valid calendar always fits the adapter chosen above, because the
        // adapter was picked from the same year and month.
        mDayWheel.setCurrentItem(day - 1);

        // A year change only alters February's length, but every branch swaps the adapter and then
        // clamps the day. For example, 29 Feb 2016 moved to 2015 gives index 28, and 28 + 1 > 28
        // moves it to index 27, the 28th.
        mYearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the item index, so adding START_YEAR recovers the year.
                int year_num = newValue + START_YEAR;
                //判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(mMonthWheel.getCurrentItem() + 1))) {
                    mDayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                    judgeCurrentDayIsBeyond(31);
                } else if (list_little.contains(String.valueOf(mMonthWheel.getCurrentItem() + 1))) {
                    mDayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                    judgeCurrentDayIsBeyond(30);
                } else {
                    if (((year_num % 4 == 0) && (year_num % 100 != 0)) || (year_num % 400 == 0)) {
                        mDayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                        judgeCurrentDayIsBeyond(29);
                    } else {
                        mDayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                        judgeCurrentDayIsBeyond(28);
                    }
                }

            }
        });

        // A month change reads the year from the year wheel's current item to settle February. For
        // example, 31 March moved to April is clamped to the 30th.
        mMonthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int month_num = newValue + 1;
                //判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month_num))) {
                    mDayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                    judgeCurrentDayIsBeyond(31);
                } else if (list_little.contains(String.valueOf(month_num))) {
                    mDayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                    judgeCurrentDayIsBeyond(30);
                } else {
                    if (((mYearWheel.getCurrentItem() + START_YEAR) % 4 == 0 && (mYearWheel.getCurrentItem() + START_YEAR) % 100 != 0) || (mYearWheel.getCurrentItem() + START_YEAR) % 400 == 0) {
                        mDayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                        judgeCurrentDayIsBeyond(29);
                    } else {
                        mDayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                        judgeCurrentDayIsBeyond(28);
                    }
                }

            }
        });


    }

    /**
     * 判断当前天是否超过总天数，如果超过，则将DayWheel显示为最后一天
     *
     * @param currentTotalDay "日"的总共天数
     */
    private void judgeCurrentDayIsBeyond(int currentTotalDay) {
        // The index is zero-based, so index 30 (the 31st) exceeds a 30-day month and is moved to
        // index 29.
        int selDay = mDayWheel.getCurrentItem();
        if (selDay + 1 > currentTotalDay) {
            mDayWheel.setCurrentItem(currentTotalDay - 1);
        }
    }

    /**
     * 启动器
     */
    public static void launchActivity(Activity act, Calendar calendar, int whereFrom) {
        // Uses request code 0, so the caller cannot tell this picker's result from others by code
        // alone.
        Intent intent = new Intent(act, SelectedBirthdayActivity.class);
        intent.putExtra("calendar", calendar.getTimeInMillis());
        intent.putExtra("wherefrom", whereFrom);
        act.startActivityForResult(intent, 0);
    }

    /**
     * Passes whereFrom as the request code, so the caller can match the result to the source in
     * onActivityResult. isInvation keeps its false default here.
     */
    public static void launchActivity(Activity act, Calendar calendar, int whereFrom, String kidId) {
        Intent intent = new Intent(act, SelectedBirthdayActivity.class);
        intent.putExtra("calendar", calendar.getTimeInMillis());
        intent.putExtra("wherefrom", whereFrom);
        intent.putExtra("kidId", kidId);
        act.startActivityForResult(intent, whereFrom);
    }

    /**
     * 启动器
     */
    public static void launchActivity(Activity act, Calendar calendar, int whereFrom, boolean isInvation) {
        // The only launcher that sets isInvation. Together with whereFrom 6, it picks the cancel
        // analytics event.
        Intent intent = new Intent(act, SelectedBirthdayActivity.class);
        intent.putExtra("calendar", calendar.getTimeInMillis());
        intent.putExtra("wherefrom", whereFrom);
        intent.putExtra("isInvation", isInvation);
        act.startActivityForResult(intent, 0);
    }
}
