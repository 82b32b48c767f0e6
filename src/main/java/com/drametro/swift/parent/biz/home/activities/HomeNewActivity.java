/*
 * Hosts the four home fragments in a ViewPager, with its own tab views whose array index equals
 * the page position. HomePagerAdapter records each fragment as the pager creates or restores it;
 * other code null-checks these references because pages may not exist yet. Once the archive
 * fragment has its header, finishUpdate wires the kid hand-off and the header buttons, and the
 * page listener then refreshes the browse or learned tab when it is shown. Socket sync is started
 * in onCreate, paused and resumed with the activity and closed in onDestroy; its messages come
 * back through HomeHandler. Scan, pay, homework-detail and camera results are handled by request
 * code or extras.
 */
package com.drametro.swift.parent.biz.home.activities;

import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.UploadManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.zxing.client.android.ZbarCaptureActivity;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AnnounceManager;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.XGDelegate;
import com.drametro.swift.parent.app.activities.HBCameraTakingActivity;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.app.fragments.FragmentDataCaller;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.childmanage.activities.CollectChildrenActivity;
import com.drametro.swift.parent.biz.childmanage.dialog.StrongHintsDialog;
import com.drametro.swift.parent.biz.home.content.HomeIntents;
import com.drametro.swift.parent.biz.home.content.SocketBizProxy;
import com.drametro.swift.parent.biz.home.fragments.HomeAccountTabFragment;
import com.drametro.swift.parent.biz.home.fragments.HomeBrowseTabFragment;
import com.drametro.swift.parent.biz.home.fragments.HomeLearnedTabFragment;
import com.drametro.swift.parent.biz.home.fragments.HomessFragment;
import com.drametro.swift.parent.biz.home.utils.ScanUtils;
import com.drametro.swift.parent.biz.home.views.HomessHeaderView;
import com.drametro.swift.parent.biz.homework.content.Homeworker;
import com.drametro.swift.parent.biz.passport.activities.LoginActivity;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.common.utils.UrlParseTool;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.SafeHandler;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.EmptyResultError;
import com.drametro.swift.parent.net.InvalidStatusError;

import java.io.FileNotFoundException;
import java.util.Map;

import org.json.JSONException;

/**
 * Home screen: the archive (首页), browse (看), learned (学) and account (我) tabs in a pager with a
 * tab bar below. It hands the kid chosen in the archive header on to the learned tab, answers the
 * browse tab's refresh requests, takes homework photos for the browse card, and keeps the socket
 * message sync running while it is in front.
 */
public class HomeNewActivity extends HBCameraTakingActivity implements HomeBrowseTabFragment.IBrowseRequestor, View.OnClickListener {

    private static final String TAG = "HomeNewActivity#";

    /**
     * Set by UpdateUtils when a newer version is known and the prompt still has to be shown.
     */
    public static boolean mIsNeedShowPrompt;

    /**
     * Extra read by handlePushType; only the PUSH_TYPE_MAIN_COURSE value has an effect.
     */
    public static final String INTENT_KEY_PUSH_TYPE = "push_type";
    private static final String PUSH_TYPE_MAIN_COURSE = "push_main_course";

    /**
     * Page positions, which also index mTabs and the getItem switch; TAB_COUNT sets both the page
     * count and the offscreen limit.
     */
    private static final int TAB_ARCHIVE = 0;
    private static final int TAB_BROWSE = 1;
    private static final int TAB_LEARNED = 2;
    private static final int TAB_ACCOUNT = 3;
    private static final int TAB_COUNT = 4;

    /**
     * Homework detail, started from the browse card (FlowHomeworkCardHolder).
     */
    private static final int REQUEST_CODE_HOMEWORK_DETAIL = 111;
    /**
     * Pay screen, started from the archive header's fee banner.
     */
    private static final int REQUEST_CODE_PAY = 1024;
    /**
     * The code ZbarCaptureActivity.openToScan(Activity) answers with, as in UserCenterActivity.
     */
    private static final int REQUEST_CODE_SCAN = 54321;
    /**
     * Passed to Homeworker.commitWithPicture with each photo upload.
     */
    private static final int NOTIFICATION_ID = 1889;

    private ViewPager mViewPager;
    /**
     * Index i is the tab view for page i.
     */
    private View[] mTabs;

    /**
     * Filled in by HomePagerAdapter.instantiateItem; null until the pager creates that page.
     */
    private HomessFragment mHomessFragment;
    private HomeBrowseTabFragment mBrowseFragment;
    private HomeLearnedTabFragment mLearnedFragment;
    private HomeAccountTabFragment mAccountFragment;
    /**
     * finishUpdate runs on every pager update, so this flag keeps the header wiring to a single
     * run.
     */
    private boolean mIsHeaderWired;

    /**
     * Stays null when onCreate returns early for exit-to-login; onDestroy relies on that to skip
     * the socket teardown.
     */
    private HomeHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The exit-to-login launch only passes through here on its way to the login screen.
        if (isExitToLogin(getIntent())) {
            // Returns before setContentView, so mViewPager and mHandler stay null in this
            // finishing activity.
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_home_new);
        UT.event(this, "home_view_shown");

        initViews();

        mHandler = new HomeHandler(this);
        // Socket messages are delivered to mHandler and handled by HomeHandler.onMessage.
        SocketBizProxy.getInstance().init(this, mHandler);

        XGDelegate.getInstance().onCreate();
        AnnounceManager.tryToPop();

        // Must follow initViews, because it needs mViewPager.
        handlePushType(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // So later getIntent calls see this intent, not the first launch intent.
        setIntent(intent);
        if (!isExitToLogin(intent)) {
            handlePushType(intent);
        }
    }

    private boolean isExitToLogin(Intent intent) {
        if (intent != null && intent.getBooleanExtra(AppCtx.INTENT_EXIT_TO_LOGIN, false)) {
            LoginActivity.launch(this);
            finish();
            return true;
        }
        return false;
    }

    /**
     * A main-course push opens the learned tab.
     */
    private void handlePushType(Intent intent) {
        if (intent != null && PUSH_TYPE_MAIN_COURSE.equals(intent.getStringExtra(INTENT_KEY_PUSH_TYPE))) {
            // Jumps without animation; when the page changes, the page-change listener updates the
            // tab views and the learned tab.
            mViewPager.setCurrentItem(TAB_LEARNED, false);
        }
    }

    private void initViews() {
        mTabs = new View[]{findViewById(R.id.home_tab_archive), findViewById(R.id.home_tab_browse),
                findViewById(R.id.home_tab_learned), findViewById(R.id.home_tab_account)};
        for (View tab : mTabs) {
            tab.setOnClickListener(this);
        }

        mViewPager = (ViewPager) findViewById(R.id.home_view_pager);
        // All four pages stay alive, so the archive header and the kid hand-off survive tab
        // switches.
        mViewPager.setOffscreenPageLimit(TAB_COUNT - 1);
        mViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // Swipes, tab clicks and push jumps all reach onTabSelected through this listener.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }
        });
        // Marks the first tab by hand, since the listener fires only on a change.
        selectTabView(TAB_ARCHIVE);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity; its index is the page to show, and any other view
        // is ignored.
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                mViewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    private void onTabSelected(int position) {
        selectTabView(position);
        switch (position) {
            case TAB_ARCHIVE:
                UT.event(this, "home_archive_view");
                break;
            case TAB_BROWSE:
                UT.event(this, "home_kan_touch");
                // Skipped while the browse page is not created yet.
                if (mBrowseFragment != null) {
                    mBrowseFragment.refreshState();
                }
                break;
            case TAB_LEARNED:
                UT.event(this, "home_xue_touch");
                // The learned tab gets the kid currently chosen in the archive header; nothing
                // happens until both fragments and the header exist.
                if (mLearnedFragment != null && mHomessFragment != null && mHomessFragment.getKidProfileView() != null) {
                    mLearnedFragment.refreshState(mHomessFragment.getKidProfileView().getCurrentAccKid());
                }
                break;
            case TAB_ACCOUNT:
                UT.event(this, "home_me_touch");
                break;
        }
    }

    private void selectTabView(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
        }
    }

    /**
     * Runs once the archive fragment has its header: the kid switch is handed on to the other tabs,
     * and the header's scan and user buttons are wired.
     */
    private void wireArchiveHeader() {
        // Returns until both the archive fragment and its header exist, so later finishUpdate
        // calls retry.
        if (mIsHeaderWired || mHomessFragment == null || mHomessFragment.getKidProfileView() == null) {
            return;
        }
        // Set before wiring, so a reentrant call cannot wire the listeners twice.
        mIsHeaderWired = true;
        HomessHeaderView header = mHomessFragment.getKidProfileView();
        mHomessFragment.setOnKidSelectChangedListener(new HomessHeaderView.OnKidSelectChangedListener() {
            @Override
            public void onKidSelectChangedChanged(AccKid kid, int selectedKidIndex) {
                // A null kid is not passed on.
                if (kid != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(HomeIntents.KEY_FRAGMENT_DATA_SET_KID, kid);
                    // The kid is passed in a Bundle under HomeIntents.KEY_FRAGMENT_DATA_SET_KID,
                    // through the activity's fragment manager.
                    FragmentDataCaller.notifySetDataChanged(getSupportFragmentManager(), bundle);
                }
            }
        });
        header.getKidProfileScanButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UT.event(HomeNewActivity.this, "home_scan_touch");
                // The result comes back to onActivityResult under REQUEST_CODE_SCAN.
                ZbarCaptureActivity.openToScan(HomeNewActivity.this);
            }
        });
        header.getKidProfileButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeNewActivity.this, UserCenterActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Socket sync runs only while the activity is in front.
        SocketBizProxy.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SocketBizProxy.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mHandler is set only when onCreate ran in full. Pending messages are dropped so none
        // reach the destroyed activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            SocketBizProxy.getInstance().onDestroy();
        }
    }

    @Override
    public void onBrowseRequest() {
        refreshCachedTabs();
    }

    /**
     * Redraws what the browse and account tabs show from the cache and the red dots.
     */
    private void refreshCachedTabs() {
        // Each tab is redrawn only once its fragment is added and has a view; before that the call
        // is skipped.
        if (isViewCreated(mBrowseFragment)) {
            mBrowseFragment.onRefreshFinishNotify();
        }
        if (isViewCreated(mAccountFragment)) {
            mAccountFragment.onRefreshFinishNotify();
        }
    }

    private static boolean isViewCreated(Fragment fragment) {
        return fragment != null && fragment.isAdded() && fragment.getView() != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_HOMEWORK_DETAIL:
                // Refreshed only when the detail screen reports RESULT_OK.
                if (resultCode == RESULT_OK && mBrowseFragment != null) {
                    mBrowseFragment.refreshHomeworkCard();
                }
                break;
            case REQUEST_CODE_PAY:
                // The pay state may have changed on the server, so the archive asks again.
                if (mHomessFragment != null && mHomessFragment.getKidProfileView() != null) {
                    mHomessFragment.refreshKidPayState();
                }
                break;
            case REQUEST_CODE_SCAN:
                if (resultCode == RESULT_OK && data != null) {
                    // Looks for the text under "SCAN_RESULT" first, then "result"; if both are
                    // missing, nothing happens.
                    String scanRet = data.getStringExtra("SCAN_RESULT");
                    if (scanRet == null) {
                        scanRet = data.getStringExtra("result");
                    }
                    if (scanRet != null) {
                        handleScanResult(scanRet);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A class code (with "ver" and "class") opens the class's children list; anything else gets a
     * hint. Same rules as UserCenterActivity.
     */
    private void handleScanResult(String scanRet) {
        // Parses the scanned text into query parameters; a null map falls through to the hint.
        Map<String, String> mapRequest = UrlParseTool.URLRequest(scanRet);
        if (mapRequest != null && mapRequest.containsKey("ver") && mapRequest.containsKey("class")) {
            // A code with an invalid "ver" is dropped silently, without the hint.
            if (!ScanUtils.valid(mapRequest.get("ver"))) {
                return;
            }
            String clsId = mapRequest.get("class");
            // An empty class id falls through to the hint dialog.
            if (!StringUtils.isEmpty(clsId)) {
                Intent i = new Intent(this, CollectChildrenActivity.class);
                i.putExtra("classId", clsId);
                i.putExtra("wherefrom", 1);
                startActivity(i);
                return;
            }
        }
        // Reached for any code without both keys, or with an empty class; its single button only
        // dismisses it.
        final StrongHintsDialog dialog = new StrongHintsDialog(this);
        dialog.setInterface(new StrongHintsDialog.ClickInterface() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setSureBtnValue("知道了");
        dialog.setValue("这不是一个班级二维码，请联系主班老师，获取班级二维码。");
        dialog.show();
    }

    /**
     * A photo taken from the browse card is submitted for that card, as in CommunicateActivity.
     */
    @Override
    protected void onCameraResult(String photoPath, Bundle extraBundle) {
        // Only photos whose extras carry a homework card are submitted; all others are ignored.
        if (null != extraBundle) {
            final FMHomeworkCard card = extraBundle.getParcelable("ink_parcel_homework_card");
            if (null != card) {
                Homeworker.commitWithPicture(photoPath, card, NOTIFICATION_ID, new AppCallback<UploadManager.FileResponse>() {
                    @Override
                    public void callback(UploadManager.FileResponse fileResponse) {
                        // On success the browse card is reloaded to show the new state.
                        if (mBrowseFragment != null) {
                            mBrowseFragment.refreshHomeworkCard();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // The first matching exception type picks the toast; the file error uses
                        // the activity as context, the others use the application context.
                        if (FileNotFoundException.class.isInstance(e)) {
                            ToastUtils.show(HomeNewActivity.this, "照片可能已经损坏，请重新拍摄后提交");
                        } else if (InvalidStatusError.class.isInstance(e)) {
                            ToastUtils.show(AppCtx.getInstance(), "提交作业失败，返回错误, 请稍候重试。");
                        } else if (JSONException.class.isInstance(e)) {
                            ToastUtils.show(AppCtx.getInstance(), "提交作业失败, 解析错误, 请稍候重试。");
                        } else if (EmptyResultError.class.isInstance(e)) {
                            ToastUtils.show(AppCtx.getInstance(), "提交作业失败, 回空错误, 请稍候重试。");
                        } else {
                            ToastUtils.show(AppCtx.getInstance(), "提交作业失败, 请稍候重试。");
                        }
                    }
                });
            }
        }
    }

    /**
     * The four tabs. Fragments are taken from instantiateItem, so the ones the manager restores are
     * kept as well as new ones.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_ARCHIVE:
                    // Called only when the manager holds no fragment for the position, so restored
                    // fragments skip this switch.
                    return new HomessFragment();
                case TAB_BROWSE:
                    return new HomeBrowseTabFragment();
                case TAB_LEARNED:
                    return new HomeLearnedTabFragment();
                // Covers TAB_ACCOUNT and any other position.
                default:
                    return new HomeAccountTabFragment();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the fragment already held by the manager for this position, or one from
            // getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The browse list loads the first time its page becomes visible.
            if (fragment instanceof HomeBrowseTabFragment) {
                mBrowseFragment = (HomeBrowseTabFragment) fragment;
                ((BaseRefreshListFragment) fragment).enableVisibleHint();
            } else if (fragment instanceof HomessFragment) {
                mHomessFragment = (HomessFragment) fragment;
            } else if (fragment instanceof HomeLearnedTabFragment) {
                mLearnedFragment = (HomeLearnedTabFragment) fragment;
            } else if (fragment instanceof HomeAccountTabFragment) {
                mAccountFragment = (HomeAccountTabFragment) fragment;
            }
            return fragment;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // The pending transactions run here, so the fragments have their views afterwards.
            super.finishUpdate(container);
            // After the transactions have run, the header may exist, so the wiring is tried after
            // every update until it succeeds.
            wireArchiveHeader();
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }

    /**
     * Socket sync messages: when the offline pull is over or a live message arrives, the browse
     * and account tabs are redrawn from the updated cache.
     */
    private static class HomeHandler extends SafeHandler<HomeNewActivity> {

        HomeHandler(HomeNewActivity activity) {
            super(activity);
        }

        @Override
        protected void onMessage(HomeNewActivity activity, Message msg) {
            switch (msg.what) {
                case SocketBizProxy.MSG_WHAT_SOCKET_LIST_HTTP_PULL_OVER:
                case SocketBizProxy.MSG_WHAT_SOCKET_NOTIFY:
                    // Both a finished offline pull and a live message lead to the same redraw.
                    activity.refreshCachedTabs();
                    break;
                case SocketBizProxy.MSG_WHAT_SOCKET_LIST_HTTP_PULL_OVER_FAILED:
                    // A failed pull is only logged; the tabs keep what they show.
                    LogHelper.d(TAG, "socket message pull failed");
                    break;
                default:
                    break;
            }
        }
    }
}
