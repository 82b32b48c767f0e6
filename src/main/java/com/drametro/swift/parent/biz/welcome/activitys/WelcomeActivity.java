/*
 * Runs the launch screen: it fades in an image, records a launch event and device info, then after
 * a short delay hands off to the guide or to home. The hand-off to home passes along a lesson id
 * taken from the launch URI. While in the foreground the screen also listens for an auto-login
 * failure notification, which sends the user straight to HomeNewActivity. A launcher start into an
 * already existing task closes this screen at once instead.
 */
package com.drametro.swift.parent.biz.welcome.activitys;

import android.content.Intent;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.notification.internal.NotiInteRunnable;
import android.drametro.core.notification.internal.NotifyInternal;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;
import com.drametro.swift.parent.biz.welcome.HomeOpener;
import com.drametro.swift.parent.common.utils.PaletteUtils;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.ut.UT;

/**
 * 启动界面
 *
 */
public class WelcomeActivity extends HBaseActivity {
    private static final String TAG = "WelcomeActivity#";
    private ImageView mWelcomeImg;
    /**
     * Lesson id from the launch URI's lesson_id query parameter, or null; passed to HomeOpener
     * when the guide is skipped.
     */
    private String mLessonId;
    /**
     * Runs the delayed hand-off on the main thread; its callbacks are dropped in onDestroy.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 先设置窗口特征在SetContentView否则设置全屏会出错
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_welcome);
        //test
        getIntent().getStringExtra("lesson_id");
        getIntent().getStringExtra("user_token");
        // Reset so that only the data URI below can supply the id.
        mLessonId = null;
        parseData(getIntent().getData());
        LogHelper.d(TAG, "onCreate");
        // When the launcher starts the app while a task already exists, this activity is not the
        // root; finishing it leaves the existing task in front instead of restarting the launch
        // flow.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
        } else {
            //沉淀窗口
            PaletteUtils.palette(this, getResources().getColor(R.color.theme_main));
            long st = System.currentTimeMillis();
            UT.event(this, "app_launch");
            LogHelper.d("Time#--WelcomeCreate-EVENT", String.valueOf(System.currentTimeMillis() - st));
            // The timer restarts here and is not reset again, so the last log below covers
            // collection through posting the delayed task.
            st = System.currentTimeMillis();
            //信息收集
            ThNetUtils.collect(this);
            LogHelper.d("Time#--WelcomeCreate-collect", String.valueOf(System.currentTimeMillis() - st));
            mWelcomeImg = (ImageView) findViewById(R.id.welcome_img);
            AlphaAnimation AlphaAnimation = new AlphaAnimation(0.3f, 1.0f);
            AlphaAnimation.setDuration(3000);
            mWelcomeImg.startAnimation(AlphaAnimation);

            DensityUtils.px2dip(this, 88F);
            DensityUtils.sp2px(this, 30F);
            // Navigation comes after 1500 ms, half of the 3000 ms fade, so the fade is still
            // running when the hand-off starts.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // NewGuideActivity clears this flag once the user leaves it, so the guide
                    // appears on each launch until then.
                    if (!AppCtx.getInstance().mSettingConfig.isEnableWelcomeGuide()) {
                        HomeOpener.open(WelcomeActivity.this, mLessonId);
                    } else {
                        NewGuideActivity.launchActivity(WelcomeActivity.this);
                    }

                }
            }, 1500);
            LogHelper.d("Time#--WelcomeCreate", String.valueOf(System.currentTimeMillis() - st));
        }
    }

    private void parseData(Uri data) {
        if (data != null) {
            // getQueryParameter returns null when lesson_id is absent, which leaves mLessonId
            // null.
            Uri uri = Uri.parse(data.toString());
            mLessonId = uri.getQueryParameter("lesson_id");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registration is tied to resume and pause, so an auto-login failure redirects only while
        // this screen is visible.
        register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregister();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending hand-off so it cannot start another screen after this one is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void register() {
        //        注册静默登录失败通知
        NotifyInternal.getInstance().regist(this, E_NotifyCategoryDefine.NOTIFY_FOR_AUTO_LOGIN_FAILD, new NotiInteRunnable() {

            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, HomeNewActivity.class);
                // CLEAR_TOP closes activities above an existing HomeNewActivity in the task and
                // brings it forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish(); //关闭启动页面
            }
        });
    }


    public void unregister() {
        NotifyInternal.getInstance().unregist(this, E_NotifyCategoryDefine.NOTIFY_FOR_AUTO_LOGIN_FAILD);
    }

}
