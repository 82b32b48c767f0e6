/*
 * Shows four tabbed feeds for one kid in a ViewPager under a sliding tab strip, plus a floating
 * button that appears only on the third tab and opens the performance-taking screen. The kid id
 * arrives in the launch intent and is copied into each page fragment's arguments; an optional
 * index picks the starting tab. Results from started screens and from the camera are sent back to
 * the live fragment instances, found by class in the support FragmentManager, so the baby-go feed
 * or a single homework card can refresh.
 */
package com.drametro.swift.parent.biz.communicate.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.UploadManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBCameraTakingActivity;
import com.drametro.swift.parent.biz.album.fragment.FlowAlbumFragment;
import com.drametro.swift.parent.biz.checkin.fragment.FlowCheckinFragment;
import com.drametro.swift.parent.biz.communicate.tools.SlidingTabLayout;
import com.drametro.swift.parent.biz.homework.content.Homeworker;
import com.drametro.swift.parent.biz.homework.fragment.FlowHomeworkListFragment;
import com.drametro.swift.parent.biz.performance.activity.TakePerformanceActivity;
import com.drametro.swift.parent.biz.performance.fragment.FlowBabyGoFragment;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.net.EmptyResultError;
import com.drametro.swift.parent.net.InvalidStatusError;

import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;

public class CommunicateActivity extends HBCameraTakingActivity implements View.OnClickListener {
    /**
     * The kid id key is also the argument key for every page fragment; the select id is a
     * zero-based tab index.
     */
    public static final String INTENT_KEY_KID_ID = "intent_key_kid_id";
    public static final String INTENT_KEY_SELECT_ID = "intent_key_select_id";
    /**
     * onActivityResult matches this code to decide whether to refresh the baby-go tab.
     */
    private static final int INTENT_TO_TAKEPERFORMANCE_REQUEST_CODE = 100;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mCommunicateViewPager;
    private String mKidId;

    private ImageView mFloatingView;
    private CursePagerAdapter mAdapter;

    /**
     * Selected labels use mTabMainColor and the rest mOriginTabColor; the indicator colorizer in
     * setViews returns the same value as the main color.
     */
    private int mTabMainColor = Color.parseColor("#FC6B4D");
    private int mOriginTabColor = Color.parseColor("#757575");

    public static final int REFRESH_BABYGO_FRAGMENT = 1;
    public static final int NO_CHANGE_BABYGO_FRAGMENT = 2;

    /**
     * An empty or null kid id shows a toast and starts nothing. No tab index is put in this
     * intent, so the activity opens on the first tab.
     */
    public static void launch(Activity fromActivity, String kidId) {
        if (StringUtils.isEmpty(kidId)) {
            ToastUtils.show(fromActivity, "kidId为空");
        } else {
            Intent intent = new Intent(fromActivity, CommunicateActivity.class);
            intent.putExtra(INTENT_KEY_KID_ID, kidId);
            fromActivity.startActivity(intent);
        }
    }

    /**
     * -1 means no tab was requested, and the pager stays on page 0.
     */
    private int mCurrentSelectIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_communicate);
        // Intent values must be read before setViews, because the adapter's fragments take mKidId
        // and the starting tab comes from mCurrentSelectIndex.
        getIntentValue();
        initView();
        setViews();
    }

    private void getIntentValue() {
        mKidId = getIntent().getStringExtra(INTENT_KEY_KID_ID);
        mCurrentSelectIndex = getIntent().getIntExtra(INTENT_KEY_SELECT_ID, -1);
    }

    private void initView() {
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.communicate_scllortab_view);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_scrollview, R.id.tab_label);
        mCommunicateViewPager = (ViewPager) findViewById(R.id.communicate_viewpager);
        mFloatingView = (ImageView) findViewById(R.id.baby_come_on_floating);
        mFloatingView.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.string_communicate_title);
        findViewById(R.id.text_btn_back).setOnClickListener(this);
    }

    private void setViews() {
        // The null-adapter check makes the adapter, colorizer and listener setup run only once,
        // even if setViews is called again.
        if (null == mCommunicateViewPager.getAdapter()) {
            mAdapter = new CursePagerAdapter(getSupportFragmentManager());
            mCommunicateViewPager.setAdapter(mAdapter);

            mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return Color.parseColor("#FC6B4D");
                }
            });

            mSlidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    changeLabelColor(position);
                }
            });

            mSlidingTabLayout.setDistributeEvenly(true);
            mSlidingTabLayout.setViewPager(mCommunicateViewPager);
            // Tab 0 is colored directly because the listener set above only reacts to page
            // changes. A later jump to a different requested tab then recolors through that
            // listener.
            changeLabelColor(0);
            if (-1 != mCurrentSelectIndex) {
                mCommunicateViewPager.setCurrentItem(mCurrentSelectIndex);
            }
        }
    }

    /**
     * Walks every tab view in the strip, giving the label at index the main color and every other
     * label the grey one. Whether the floating button shows depends only on index: it is visible
     * for 2 and gone otherwise. It is reapplied once per labelled tab with the same result, and
     * left as it was if no tab has a TextView label. Example: index 1 colors the second label and
     * hides the button.
     */
    private void changeLabelColor(int index) {
        ViewGroup labelLayout = mSlidingTabLayout.getTabStrip();
        if (null != labelLayout) {
            for (int i = 0; i < labelLayout.getChildCount(); i++) {
                View tabItemView = labelLayout.getChildAt(i);
                View tabTextView = tabItemView.findViewById(R.id.tab_label);
                if (null != tabTextView && TextView.class.isInstance(tabTextView)) {
                    TextView titleView = (TextView) tabTextView;
                    int tabColor = (index == i) ? mTabMainColor : mOriginTabColor;
                    titleView.setTextColor(tabColor);
                    if (index == 2) {
                        setFloatingViewVisiable();
                    } else {
                        setFloatingViewGone();
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setFloatingViewGone() {
        mFloatingView.setVisibility(View.GONE);
    }

    private void setFloatingViewVisiable() {
        mFloatingView.setVisibility(View.VISIBLE);
    }

    public void setFloatingViewAlpha(int offset) {
        mFloatingView.setAlpha(offset);
    }

    /**
     * Page order is fixed (0 album, 1 homework list, 2 baby-go, 3 check-in). changeLabelColor
     * relies on baby-go being at position 2.
     */
    private class CursePagerAdapter extends FragmentPagerAdapter {

        public CursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Any position other than 0, 1 or 2 yields a check-in fragment; with getCount at 4, that
         * means only position 3. Each fragment gets a fresh Bundle holding mKidId under
         * INTENT_KEY_KID_ID.
         */
        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            if (i == 0) {
                fragment = new FlowAlbumFragment();
            } else if (i == 1) {
                fragment = new FlowHomeworkListFragment();
            } else if (i == 2) {
                fragment = new FlowBabyGoFragment();
            } else {
                fragment = new FlowCheckinFragment();
            }
            Bundle args = new Bundle();
            args.putString(INTENT_KEY_KID_ID, mKidId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        /**
         * Titles follow the same position order as getItem, with the last title as the fallback.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            if (position == 0) {
                title = "班级相册";
            } else if (position == 1) {
                title = "家长作业";
            } else if (position == 2) {
                title = "宝贝加油";
            } else {
                title = "点名册";
            }
            return title;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baby_come_on_floating:
                TakePerformanceActivity.launch(this, mKidId, INTENT_TO_TAKEPERFORMANCE_REQUEST_CODE);
                break;
            case R.id.text_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Results are handled only when they carry data and RESULT_OK. For the performance request,
     * the baby-go fragment refreshes only when intent_key_isrefresh equals 1; a missing extra
     * reads as -1 and does nothing. For request code 111, the homework list refreshes the card at
     * the returned click index, which is -1 when that extra is absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            if(RESULT_OK == resultCode){
                switch (requestCode) {
                    case INTENT_TO_TAKEPERFORMANCE_REQUEST_CODE:
                        int isRefresh = data.getIntExtra("intent_key_isrefresh", -1);
                        FlowBabyGoFragment flowBabyGoFragment = getFlowBabyGoFragment();
                        if (1 == isRefresh && null != flowBabyGoFragment) {
                            flowBabyGoFragment.refreshData();
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 111:
                        FlowHomeworkListFragment homeworkFragment = getFlowHomeworkListFragment();
                        if (null != homeworkFragment && null != data) {
                            homeworkFragment.refreshFlowerAdapterWithPosition(
                                    data.getIntExtra("ink_parcel_homework_card_click_index", -1));
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Only an extras bundle holding a parcelable homework card starts an upload. The card's list
     * position is captured as a final local, so the asynchronous callback can refresh that row
     * after a successful upload. On failure, the exception type picks the toast: unreadable photo
     * file, bad status, JSON parse failure, empty result, or a generic message.
     */
    @Override
    protected void onCameraResult(String photoPath, Bundle extraBundle) {
        if (null != extraBundle) {
            final FMHomeworkCard card = extraBundle.getParcelable("ink_parcel_homework_card");
            final int cameraClickPos = extraBundle.getInt("ink_parcel_homework_list_item_pos");
            if (null != card) {
                Homeworker.commitWithPicture(photoPath, card, 1889, new AppCallback<UploadManager.FileResponse>() {
                    @Override
                    public void callback(UploadManager.FileResponse fileResponse) {
                        FlowHomeworkListFragment homeworkFragment = getFlowHomeworkListFragment();
                        if (null != homeworkFragment) {
                            homeworkFragment.refreshFlowerAdapterWithPosition(cameraClickPos);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // The missing-file toast uses the activity as its context, while the
                        // others use the application context from AppCtx.
                        if (FileNotFoundException.class.isInstance(e)) {
                            ToastUtils.show(CommunicateActivity.this, "照片可能已经损坏，请重新拍摄后提交");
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

    private FlowBabyGoFragment getFlowBabyGoFragment() {
        return getFlowFragmentWithClass(FlowBabyGoFragment.class);
    }

    private FlowHomeworkListFragment getFlowHomeworkListFragment() {
        return getFlowFragmentWithClass(FlowHomeworkListFragment.class);
    }

    /**
     * Scans the support FragmentManager's current fragments and returns the first one that is an
     * instance of fragmentClass; an empty list or no match gives null. The unchecked cast holds
     * because isInstance was tested first. Callers null-check the result, since a page may not
     * have been created yet.
     */
    private <T extends Fragment> T getFlowFragmentWithClass(Class<T> fragmentClass) {
        T targetFragment = null;
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (!CheckUtils.isEmptyList(fragmentList)) {
            for (Fragment indexFragment : fragmentList) {
                if (fragmentClass.isInstance(indexFragment)) {
                    targetFragment = (T) indexFragment;
                    break;
                }
            }
        }
        return targetFragment;
    }
}
