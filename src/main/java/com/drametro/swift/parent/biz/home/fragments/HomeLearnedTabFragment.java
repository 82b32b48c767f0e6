/*
 * Shows a kid's learned-course cards in a paged list, after first asking the server which build
 * and payment state the kid's course is in. refreshState fetches that state and then either shows
 * a "not built" empty view, shows a pay prompt as the empty view, shows a pay label above the
 * list, or starts a refresh that reaches loadData through onRefresh. loadData later pages with
 * onLoadingMore. mKid, mLastState and mCourseNumber are shared by both requests: loadData reads
 * the state to choose header items and empty-view text. Responses for a kid other than the current
 * mKid are dropped. Nothing is requested until the first onResume sets mIsReady.
 */
package com.drametro.swift.parent.biz.home.fragments;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.net.http.HttpClientProxy;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.app.fragments.FragmentDatasetChangedListener;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.home.holders.HomeLearnedCourseNumberHolder;
import com.drametro.swift.parent.biz.home.holders.HomeLearnedHolder;
import com.drametro.swift.parent.biz.home.holders.HomeULabelHolder;
import com.drametro.swift.parent.biz.home.models.HomeLearnedApiResult;
import com.drametro.swift.parent.biz.home.models.HomeLearnedCardItem;
import com.drametro.swift.parent.biz.home.models.HomeLearnedCourseNumberItem;
import com.drametro.swift.parent.biz.home.models.HomeLearnedStateData;
import com.drametro.swift.parent.biz.home.models.HomeNewItemType;
import com.drametro.swift.parent.biz.home.models.HomeULabelItem;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.content.callback.ApiStdListTypeItemCallback;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.EmptyResultError;
import com.drametro.swift.parent.wxapi.WXPayEntryActivity;

import java.util.List;

import org.json.JSONObject;

public class HomeLearnedTabFragment extends BaseRefreshListFragment implements FragmentDatasetChangedListener {
    public static final String TAG = "HomeLearnedTabFragment#";
    private AccKid mKid;
    /**
     * State code from the last state response. It starts at 0, which matches none of the STATE_
     * codes, so the first response with a known code always counts as a change.
     */
    private int mLastState;
    /**
     * Runs the delayed swap to the not-built view. Earlier pending posts are cleared before each
     * new one.
     */
    private Handler mRefreshHandler = new Handler();
    /**
     * Time of the last state request that was actually sent, in milliseconds. Non-forced calls
     * within 2000 ms of it are skipped.
     */
    private long mLastRefreshTime = 0;
    private View mEmptyViewNotPayed;
    private View mEmptyViewNotBuild;
    private View mEmptyViewNoData;
    private View mEmptyLabel;
    /**
     * Request code shared by every pay launch in this class. onActivityResult matches it to
     * re-query the state.
     */
    public static final int REQUEST_CODE_PAY = 1024;
    /**
     * State codes returned by the state request. They pick the branch in refreshState's switch.
     */
    private static final int STATE_NOT_BUILD = 1;
    private static final int STATE_BUILDING = 2;
    private static final int STATE_BUILDED_NOT_PAY_FREE = 3;
    private static final int STATE_BUILDED_NOT_PAY = 4;
    private static final int STATE_BUILDED_PAYED = 5;
    /**
     * Sum of the three course counts from the paid state. It is compared on each response to force
     * a redraw when the sum changes, and it is shown in the course-number header item.
     */
    private int mCourseNumber = 0;
    /**
     * False until the first onResume. Before that, refreshState only records the kid.
     */
    private boolean mIsReady;

    @Override
    public void onResume() {
        // Only the first resume triggers a load, and it is forced. It uses whatever kid was stored
        // earlier, so a null mKid means nothing loads here.
        super.onResume();
        System.out.println("-------- onresume lll ---- ");
        if (!mIsReady) {
            mIsReady = true;
            refreshState(mKid, true);
        }
    }

    @Override
    protected boolean isEnableRefresh() {
        // Refresh starts off. refreshUIWithData later switches it on with setRefreshEnable(true)
        // once the state allows the list.
        return false;
    }

    @Override
    protected boolean isEnableLazyLoadFirstTime() {
        // The list must not load by itself. Loading is driven by the state response in
        // refreshState instead.
        return false;
    }

    @Override
    protected View onCreateListFooterView() {
        // Blank 50dp spacer in the page background colour, added after the last list row.
        View v = new View(getActivity());
        v.setBackgroundColor(getResources().getColor(R.color.color_allview_background));
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getActivity(), 50));
        v.setLayoutParams(lp);
        return v;
    }

    @Override
    protected void onRefresh(IListTypesItem firstItem, int size) {
        LogHelper.d(TAG, "onRefresh:");
        // A timestamp of 0 is what loadData treats as "first page, replace the list".
        long timestamp = 0;
        loadData(timestamp);
    }

    @Override
    protected void onLoadingMore(IListTypesItem lastItem, int size) {
        UT.event(getActivity(), "home_xue_card_list_drag");
        // The paging cursor is the finish timestamp of the last card. If the last row is not a
        // card, for example only header items are present, no further page is requested.
        if (lastItem != null && HomeLearnedCardItem.class.isInstance(lastItem)) {
            loadData(((HomeLearnedCardItem) lastItem).getCourse_finish_timestamp());
        }
    }

    @Override
    public IListTypesViewHolder getViewHolderByMultiType(Activity activity, int type) {
        // Types are matched by HomeNewItemType ordinal. Any other type gets no holder.
        if (type == HomeNewItemType.ITEM.ordinal()) {
            return new HomeLearnedHolder();
        } else if (type == HomeNewItemType.ULABEL.ordinal()) {
            return new HomeULabelHolder();
        } else if (type == HomeNewItemType.COURSE_NUMBER.ordinal()) {
            return new HomeLearnedCourseNumberHolder();
        }
        return null;
    }

    @Override
    public int getTypeCount() {
        // Equals the enum size, so every ordinal handed to getViewHolderByMultiType is in range.
        return HomeNewItemType.values().length;
    }


    @Override
    protected void onAttachFragmentHeaderView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole container.
        View v = inflater.inflate(R.layout.include_home_new_top_feature, container, true);
        mEmptyLabel = v.findViewById(R.id.notPayedLabel);
        mLabelLoading = v.findViewById(R.id.label_loading);
        mEmptyLabelTextNoBuild = (TextView) v.findViewById(R.id.emptyLabelTextNoBuild);
    }

    private TextView mEmptyLabelTextNoBuild;

    private void refreshPayState() {
        // Requires the host activity to be a HomeNewActivity, otherwise the cast throws.
        HomeNewActivity homeNewActivity = (HomeNewActivity) getActivity();
    }

    public void refreshState(AccKid kid) {
        // Non-forced variant. It is throttled by the 2000 ms window and redraws only if the state
        // or course count changed.
        refreshState(kid, false);
    }

    public void refreshState(AccKid kid, final boolean force) {
        // A null kid is ignored and the previous mKid is kept. A non-null kid is stored even when
        // not ready yet, so the first onResume uses it.
        if (kid == null) {
            return;
        }
        mKid = kid;
        if (mIsReady) {
            // A forced call always goes through. Otherwise the gap must be at least 2000 ms: with
            // the last request at 10000, a call at 11500 is skipped and one at 12000 is sent. The
            // time is stamped before sending, so a failed request still throttles.
            if (force || System.currentTimeMillis() - mLastRefreshTime >= 2000) {
                mLastRefreshTime = System.currentTimeMillis();
                // Captured so the callback can tell whether the kid changed while the request was
                // in flight.
                final String kidid = kid.getKid_id();
                new HttpClientProxy(URLS.getHomeXueXueStateUrl()).doGetJson(getActivity(), new String[][]{{"auth_token", AppCtx.getInstance().getAuthToken()},
                        {"client_type", AppCtx.getInstance().getClientType()}, {"kid_id", mKid.getKid_id()}, {"version", "v2"}}, new ApiJsonCallback() {
                    @Override
                    public void result(@NonNull JSONObject json) {
                        // ignore responses for a kid that is no longer selected
                        if (mKid.getKid_id().equals(kidid)) {
                            // The loading label is hidden only on a response for the current kid.
                            // It is not hidden on error.
                            mLabelLoading.setVisibility(View.GONE);
                            HomeLearnedApiResult apiResult = new Gson().fromJson(json.toString(),
                                    HomeLearnedApiResult.class);
                            if (apiResult != null) {
                                int state = apiResult.getState();
                                HomeLearnedStateData data = apiResult.getState_data();
                                boolean isNewCId = false;
                                // Only in the paid state with data. For example, counts 3, 2 and 1
                                // give 6; if mCourseNumber was 4, it becomes 6 and the UI is
                                // redrawn even though the state code is unchanged.
                                if (state == STATE_BUILDED_PAYED && data != null && mCourseNumber != setStatus(data.getZhuke_num(), data.getWeike_num(), data.getZiyuan_num())) {
                                    mCourseNumber = setStatus(data.getZhuke_num(), data.getWeike_num(), data.getZiyuan_num());
                                    isNewCId = true;
                                }
                                // Repeated responses with the same state and course count leave
                                // the UI as it is, unless the call was forced.
                                if (state != mLastState || force || isNewCId) {
                                    mLastState = state;
                                    // An unknown code does nothing here, but it is still stored in
                                    // mLastState.
                                    switch (state) {
                                        case STATE_NOT_BUILD:
                                        case STATE_BUILDING:
                                            refreshUIWithNotBuildOrBuilding();
                                            break;
                                        case STATE_BUILDED_NOT_PAY_FREE:
                                            // The free state shows the pay label above the header
                                            // and also loads the list.
                                            refreshUIWithNotPayedFree();
                                            refreshUIWithData();
                                            break;
                                        case STATE_BUILDED_NOT_PAY:
                                            // The unpaid state replaces the list with the pay
                                            // prompt. No list load is started.
                                            refreshUIWithNotPayed(data);
                                            break;
                                        case STATE_BUILDED_PAYED:
                                            // The paid state hides every label and loads the list.
                                            // loadData then adds the course-number header.
                                            setBackgroundColor(0);
                                            resetBar();
                                            mEmptyLabel.setVisibility(View.GONE);
                                            refreshUIWithData();
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        // Only a toast is shown. mLastState and the loading label are left
                        // unchanged.
                        ToastUtils.show(getActivity(), "网络出错了, 请稍候重试");
                    }
                });
            }
        }

    }


    /**
     * Hides both header labels. Callers show the one they need afterwards.
     */
    protected void resetBar() {
        mEmptyLabel.setVisibility(View.GONE);
        mEmptyLabelTextNoBuild.setVisibility(View.GONE);
    }

    /**
     * The view is inflated once and reused, and only its text changes per call. It is centred in a
     * RelativeLayout, and refresh is switched off while it shows.
     */
    private void setSepcificEmptyNoDataAfterRefresh(String s) {
        setRefreshEnable(false);
        if (mEmptyViewNoData == null) {
            mEmptyViewNoData = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_view_home_new_kankan_nodata, null);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            mEmptyViewNoData.setLayoutParams(p);
        }
        TextView t = (TextView) mEmptyViewNoData.findViewById(R.id.empty_pay_text);
        t.setText(s);
        setCustomEmptyView(mEmptyViewNoData, false);
    }


    /**
     * Clears any empty view and shows the pay label above the list. Tapping the label opens the
     * pay activity, and its result returns to onActivityResult.
     */
    private void refreshUIWithNotPayedFree() {
        hideEmptyView();
        setBackgroundColor(0);
        resetBar();
        mEmptyLabel.setVisibility(View.VISIBLE);
        mEmptyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
                intent.putExtra("ref", "xuexue_tiyan_start");
                startActivityForResult(intent, REQUEST_CODE_PAY);
            }
        });
        setRefreshEnable(false);
    }


    /**
     * The prompt view and its button listener are created once. When state data is present, the
     * texts are refilled on every call. With null data, the earlier texts stay.
     */
    private void refreshUIWithNotPayed(HomeLearnedStateData state) {
        if (mEmptyViewNotPayed == null) {
            mEmptyViewNotPayed = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_view_home_new_kankan_notpayed, null);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mEmptyViewNotPayed.setLayoutParams(p);
            mEmptyViewNotPayed.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
                    intent.putExtra("ref", "xuexue_tiyan_end");
                    startActivityForResult(intent, REQUEST_CODE_PAY);
                }
            });
        }
        if (state != null) {
            boolean hasClassToday = state.isHave_course_today();
            TextView t = (TextView) mEmptyViewNotPayed.findViewById(R.id.text_learned);
            TextView t2 = (TextView) mEmptyViewNotPayed.findViewById(R.id.text_learned_name);
            TextView t3 = (TextView) mEmptyViewNotPayed.findViewById(R.id.text_learned_suffix);
            String tempKidName = StringUtils.makeSafe(mKid.getKid_name());
            // Names of six or more characters are cut to their first six. A seven-character name
            // becomes six characters, and a six-character name is unchanged.
            if(tempKidName.length() > 5) {
                tempKidName = tempKidName.substring(0,6);
            }
            // Whether a class happened today chooses between the course title with its suffix and
            // a no-class line without the suffix.
            if (hasClassToday) {
                t3.setVisibility(View.VISIBLE);
                t.setText(tempKidName + "今天学了第" + state.getCourse_serial_number() + "节智慧课程");
                t2.setText("《" + state.getCourse_title());
            } else {
                t3.setVisibility(View.GONE);
                t.setText(tempKidName + "已经学了" + state.getCourse_serial_number() + "节智慧课程");
                t2.setText("今天没有上课");
            }

            TextView t4 = (TextView) mEmptyViewNotPayed.findViewById(R.id.text_parent_num);
            t4.setText(String.valueOf(state.getTotal_parent_num()));

            TextView t5 = (TextView) mEmptyViewNotPayed.findViewById(R.id.text_teacher_say);
            t5.setText(state.getTeacher_name() + "老师说，" + tempKidName + "的成长需要你的参与");

            TextView tButton = (TextView) mEmptyViewNotPayed.findViewById(R.id.button);
            tButton.setText("现在仅需" + state.getPay_money() + "元 领取宝贝成长记录");
            // Replaces the listener set at inflation with an identical one on each refill.
            tButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
                    intent.putExtra("ref", "xuexue_tiyan_end");
                    startActivityForResult(intent, REQUEST_CODE_PAY);
                }
            });
        }
        // The prompt is set as the list's empty view, and the header labels are hidden beneath it.
        setCustomEmptyView(mEmptyViewNotPayed, true);
        setBackgroundColor(0);
        resetBar();
        mEmptyLabel.setVisibility(View.GONE);
        setRefreshEnable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for the pay request re-queries the state. The call is not forced, so it
        // is skipped if one ran within the last 2000 ms.
        if (requestCode == REQUEST_CODE_PAY) {
            refreshState(mKid);
            refreshPayState();
        }
    }

    /**
     * Loading indicator in the header. resetUI shows it and the first state response for the
     * current kid hides it.
     */
    private View mLabelLoading;

    private void refreshUIWithNotBuildOrBuilding() {
        // The label appears immediately, but the empty view is swapped in after a delay. If a
        // running refresh was interrupted, the swap waits for the refresh duration, otherwise it
        // happens at once. Clearing the handler first means only the latest swap runs.
        mEmptyLabelTextNoBuild.setVisibility(View.VISIBLE);
        mRefreshHandler.removeCallbacksAndMessages(null);
        mRefreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshUIWithNotBuildOrBuidlingInner();
            }
        }, interruptRefreshing() ? getRefreshDuration() : 0);
    }

    private void refreshUIWithNotBuildOrBuidlingInner() {
        // Inflated once, centred, and reused on later calls.
        if (mEmptyViewNotBuild == null) {
            mEmptyViewNotBuild = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_view_home_new_kankan_notbuild, null);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            mEmptyViewNotBuild.setLayoutParams(p);
        }
        setCustomEmptyView(mEmptyViewNotBuild, true);
        mEmptyLabel.setVisibility(View.GONE);
        setBackgroundColor(0);
        setRefreshEnable(false);
    }


    /**
     * Clears the empty view and re-enables refresh. beginAutoRefresh starts a refresh, and
     * onRefresh answers it with loadData(0).
     */
    private void refreshUIWithData() {
        hideEmptyView();
        setRefreshEnable(true);
        beginAutoRefresh(true);
    }

    // total number of courses of all kinds
    private int setStatus(int zhukeNum, int weikeNum, int ziyuanNum) {
        return zhukeNum + ziyuanNum + weikeNum;
    }

    private void loadData(final long timestamp) {
        // A timestamp of 0 replaces the list. Any other value asks for the next 5 cards going
        // backward from that timestamp.
        final boolean isRefresh = timestamp == 0;
        LogHelper.d(TAG, "loadData");
        // Requires mKid to be set and to have at least one class id. get(0) throws on an empty
        // list. Only the first class id is stamped on cards.
        final String kidid = mKid.getKid_id();
        final String kidname = mKid.getKid_name();
        final String classid = mKid.getClass_id_list().get(0);

        // The state is captured at call time for the error path. The result path reads mLastState
        // again when the response arrives.
        final int pay_state = mLastState;
        new HttpClientProxy(URLS.getHomeXueXueListUrl()).doGetJson(getActivity(), new String[][]{{"auth_token", AppCtx.getInstance().getAuthToken()},
                {"client_type", AppCtx.getInstance().getClientType()}, {"size", String.valueOf(5)}, {"timestamp", String.valueOf(timestamp)},
                {"direction", "backward"}, {"kid_id", kidid}, {"version", "v2"}}, new ApiStdListTypeItemCallback<HomeLearnedCardItem>("course_list", HomeLearnedCardItem.class) {
            @Override
            public void error(Exception e) {
                LogHelper.d(TAG, "loadData --> error : " + kidid);
                LogHelper.d("EmptyView", "error enter count:" + mEmptyLayout.getChildCount());
                // A response for a kid that is no longer selected is dropped, and the base class
                // is told not to apply pending data.
                if (!mKid.getKid_id().equals(kidid)) {
                    cancelAdapterDataSetting();
                    LogHelper.d(TAG, "loadData --> error cancel : " + kidid);
                    return;
                }
                CompleteState state;
                // Only an EmptyResultError counts as empty. A null or any other exception becomes
                // ERROR.
                if (e != null && EmptyResultError.class.isInstance(e)) {
                    state = CompleteState.EMPTY;
                } else {
                    state = CompleteState.ERROR;
                }
                LogHelper.d("EmptyView", "cerror enter2 count:" + mEmptyLayout.getChildCount());
                if (EmptyResultError.class.isInstance(e)) {
                    // The custom empty text is used only when nothing is listed yet and the state
                    // is free or paid. Other states keep the base empty handling.
                    if (getDataSize() == 0) {
                        if (pay_state == STATE_BUILDED_NOT_PAY_FREE || pay_state == STATE_BUILDED_PAYED) {
                            setSepcificEmptyNoDataAfterRefresh(pay_state == STATE_BUILDED_NOT_PAY_FREE ? "老师上课后，会在这里看到" : "您已经为孩子开通课程，每一节课完成后\n都会在这里及时反馈给您！");
                        }
                    }
                }
                setAdapterData(state, isRefresh);
            }

            @Override
            public void result(@NonNull List<IListTypesItem> data) {
                LogHelper.d(TAG, "loadData --> result : " + kidid);
                if (!mKid.getKid_id().equals(kidid)) {
                    cancelAdapterDataSetting();
                    LogHelper.d(TAG, "loadData --> result cancel : " + kidid);
                    return;
                }
                // On refresh, headers are prepended. In the paid state the course-number item
                // comes first and the label second, otherwise only the label, so cards always
                // follow the headers.
                if (isRefresh) {
                    if (mLastState == STATE_BUILDED_PAYED) {
                        HomeLearnedCourseNumberItem item = new HomeLearnedCourseNumberItem();
                        item.setKidName(kidname);
                        item.setNumber(mCourseNumber);
                        data.add(0, item);
                        data.add(1, new HomeULabelItem(System.currentTimeMillis()));
                    } else {
                        data.add(0, new HomeULabelItem(System.currentTimeMillis()));
                    }
                }
                // Each card is stamped with the kid and first class id captured at request time.
                for (IListTypesItem i : data) {
                    if (HomeLearnedCardItem.class.isInstance(i)) {
                        ((HomeLearnedCardItem) i).setKid_id(kidid);
                        ((HomeLearnedCardItem) i).setClass_id(classid);
                    }
                }
                setAdapterData(CompleteState.SUCCESS, data, isRefresh);
            }
        });
    }

    @Override
    public void onDataSetChanged(Bundle dataSet) {
        // A null bundle, a missing or empty kid id, or the kid already shown are all ignored.
        if (dataSet == null) {
            return;
        }
        AccKid kid = dataSet.getParcelable("key_fragment_data_set_kid_id");
        if (kid != null && !StringUtils.isEmpty(kid.getKid_id())) {
            if (mKid == null || !kid.getKid_id().equals(mKid.getKid_id())) {
                mKid = kid;
                LogHelper.i(TAG, "onDataSetChanged --> kid id has been changed to " + kid.getKid_id());
                // When hidden, only the kid is stored. It is used by the next refreshState call.
                if (!isVisible()) {
                    return;
                }
                LogHelper.i("EmptyView", "onDataSetChanged --> kid id has been changed to " + kid.getKid_name());
                // Clears the old kid's UI before a forced state request, so stale cards and empty
                // views do not show.
                resetUI();
                refreshState(mKid, true);
            }
        }
    }

    protected void resetUI() {
        hideEmptyView();
        LogHelper.d("EmptyView", "count:" + mEmptyLayout.getChildCount());
        setBackgroundColor(0);
        mLabelLoading.setVisibility(View.VISIBLE);
        resetBar();
        // Empties the adapter so the previous kid's cards are gone before new data arrives.
        getAdapter().clear();
    }


}
