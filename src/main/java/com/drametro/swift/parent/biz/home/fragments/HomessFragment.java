/*
 * Shows a paged home feed for the kid selected in a header view, together with advertisement
 * banners, a medal and pay state shown in that header. A refresh loads the first page with
 * timestamp 0 and refreshes the medal. Loading more scans the list backwards for the latest
 * timestamp and requests the next page after it. Each response entry is mapped from its "type"
 * string to an item class and parsed with Gson. Responses are dropped if the selected kid changed
 * while the request was running. The header view is created in onCreateListHeaderView and is used
 * by almost every other method, and the flags mFirst and mIsAdverLoadedYet control what happens on
 * each resume.
 */
package com.drametro.swift.parent.biz.home.fragments;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.net.http.HttpClientProxy;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.home.activities.CourseDetailActivity;
import com.drametro.swift.parent.biz.home.models.EHomessItemType;
import com.drametro.swift.parent.biz.home.models.HomessActivityItem;
import com.drametro.swift.parent.biz.home.models.HomessCourseItem;
import com.drametro.swift.parent.biz.home.models.HomessEmptyItem;
import com.drametro.swift.parent.biz.home.models.HomessFavoredItem;
import com.drametro.swift.parent.biz.home.models.HomessPrizeItem;
import com.drametro.swift.parent.biz.home.models.HomessTimeSelectionItem;
import com.drametro.swift.parent.biz.home.views.HomessHeaderView;
import com.drametro.swift.parent.combeans.flowbeans.entitis.notice.FMNotice;
import com.drametro.swift.parent.common.widgets.adv.AdverViewPager;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.content.medalloader.HomessMedal;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.EmptyResultError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomessFragment extends BaseRefreshListFragment {

    /**
     * Created lazily and reused as the single row shown when no kid is selected, a refresh fails,
     * or a refresh returns no items.
     */
    private HomessEmptyItem mHomessEmptyItem;

    /**
     * These match the "type" field of each archive_list entry and are mapped to item classes in
     * loadData; entries with any other type are dropped.
     */
    private static final String TYPE_TIME = "time_split_line";
    private static final String TYPE_PICS = "claim_photo";
    private static final String TYPE_BEHAVIOR = "behavior";
    private static final String TYPE_COURSE = "course";
    private static final String TYPE_ACTIVITY = "activity";

    /**
     * Stays true until the delayed fake selection posted by the first resume has run. While it is
     * true, refreshFlow does nothing and a resume does not check for kid changes.
     */
    private boolean mFirst = true;

    /**
     * 头部推荐
     */
    private HomessHeaderView mHomessHeaderView;

    private static final String TAG_FLOW = "flow#";

    private static final String TAG_MEDAL = "medal#";

    /**
     * Only set to true inside a successful advertisement response, so after any failed request the
     * next onResume asks again.
     */
    private boolean mIsAdverLoadedYet;

    @Override
    public boolean getAllowEnterTransitionOverlap() {
        return super.getAllowEnterTransitionOverlap();
    }

    @Override
    protected boolean isEnableLazyLoadFirstTime() {
        return false;
    }

    @Override
    protected void doCreate() {
        super.doCreate();
        setLoadingFooterMarginTop(0);
        setLoadingFooterMarginBottom(18);
        // Dereferences mHomessHeaderView, so onCreateListHeaderView must already have run by this
        // point or a NullPointerException is thrown.
        setViews();
    }

    private void autoForwardToCourseDetailActivity() {
        String lesson_id = getActivity().getIntent().getStringExtra("lesson_id");
        if (lesson_id == null || "".equals(lesson_id)) {
            return;
        } else {
            HttpClientProxy clientProxy = new HttpClientProxy("");
            clientProxy.doGetJson(AppCtx.getInstance(),
                    new String[][]{
                            {"auth_token", AppCtx.getInstance().getAuthToken()},
                            {"client_type", AppCtx.getInstance().getClientType()},
                            {"id", lesson_id}
                    },
                    new ApiJsonCallback() {
                        @Override
                        public void result(@NonNull JSONObject jsonObject) {
                            // do nothing here
                            JSONObject courseJob = jsonObject.optJSONObject("");
                        }

                        @Override
                        public void error(Exception e) {

                        }
                    });


            HomessCourseItem item = new HomessCourseItem();
            if (item != null) {
                item.setCourse_title("都都数学的某节课");
                item.setCourse_content("都都数学的某节课的内容");
                item.setCourse_summary("都都数学的某节课的总结");
                item.setCourse_teacher_comment("都都数学的某节课的老师建议");
            }

            CourseDetailActivity.launch(getActivity(), mHomessHeaderView.getSelectedKidId()
                    , mHomessHeaderView.getSelectedClassId()
                    , item
                    , lesson_id);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void refreshCurrentPayState() {
        mHomessHeaderView.refreshPayStateLocal();
    }

    /**
     * Ignored until the first delayed selection has cleared mFirst; after that it starts a full
     * reload through the base class.
     */
    public void refreshFlow() {
        if (!mFirst)
            beginAutoRefresh(true);
    }

    /**
     * On the first resume, performFakeSelectActionOnceTime is posted 500 ms later on a Handler
     * bound to the calling thread. mFirst is cleared only inside the runnable, so a second resume
     * within those 500 ms posts another selection. Later resumes reload only when the kids info is
     * reported as changed. Pay state is refreshed on every resume.
     */
    private void onResumeLoading() {
        if (mFirst) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHomessHeaderView.performFakeSelectActionOnceTime();
                    mFirst = false;
                }
            }, 500);
        } else if (AppCtx.getInstance().summonMaria().askIfIsKidsInfoChanged()) {
            beginAutoRefresh(true);
        }
        refreshCurrentPayState();
    }

    private void setViews() {
        mHomessHeaderView.showKidAvatar();
    }

    /**
     * The only place the header is created; the stored reference is what the rest of the fragment
     * reads and updates.
     */
    @Override
    protected View onCreateListHeaderView() {
        mHomessHeaderView = new HomessHeaderView(getActivity());
        return mHomessHeaderView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDots();
        onResumeLoading();

        setAdverPages();
    }

    /**
     * Makes one AdverPage per array slot. A slot that is not a JSON object leaves a null in the
     * array: three entries with index 1 not an object give [page, null, page]. If the array is
     * missing or empty, the flag is still set but the header is not changed.
     */
    private void setAdverPages() {
        if (!mIsAdverLoadedYet) {
            blockingGet(URLS.getHomessAdverUrl()
                    , new String[][]{
                            {"auth_token", AppCtx.getInstance().getAuthToken()},
                            {"client_type", AppCtx.getInstance().getClientType()}},
                    new ApiJsonCallback() {

                        @Override
                        public void result(@NonNull JSONObject jsonObject) {
                            mIsAdverLoadedYet = true;
                            JSONArray advertisement_array = jsonObject.optJSONArray("advertisement");
                            if (advertisement_array != null && advertisement_array.length() > 0) {
                                AdverViewPager.AdverPage[] pages = new AdverViewPager.AdverPage[advertisement_array.length()];
                                for (int i = 0; i < advertisement_array.length(); i++) {
                                    JSONObject jsonPage = advertisement_array.optJSONObject(i);
                                    if (jsonPage != null) {
                                        pages[i] = new AdverViewPager.AdverPage(jsonPage.optString("pic_url"), jsonPage.optString("link_url"), jsonPage.optInt("show_time"));
                                    }
                                }
                                mHomessHeaderView.setAdver(pages);
                                mHomessHeaderView.showBanners();
                            }
                        }

                        @Override
                        public void error(Exception e) {
                            if (!EmptyResultError.class.isInstance(e)) {
                                mIsAdverLoadedYet = false;
                            }
                        }
                    }, true);
        }
    }

    /**
     * Does nothing if the header does not exist yet or l is null. The wrapper starts a reload
     * before forwarding the change, and it replaces whatever listener the header held before.
     */
    public void setOnKidSelectChangedListener(final HomessHeaderView.OnKidSelectChangedListener l) {
        if (mHomessHeaderView == null || l == null) {
            return;
        }
        mHomessHeaderView.setOnKidSelectChangedListener(new HomessHeaderView.OnKidSelectChangedListener() {
            @Override
            public void onKidSelectChangedChanged(AccKid selectedKid, int curSelectedKidHashCode) {
                beginAutoRefresh(true);
                l.onKidSelectChangedChanged(selectedKid, curSelectedKidHashCode);
            }
        });
    }


    /**
     * A spacer-only footer, 70 dp tall after dip2px conversion, painted with the common background
     * colour.
     */
    @Override
    protected View onCreateListFooterView() {
        View v = new View(getActivity());
        v.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getActivity(), 70f));
        v.setLayoutParams(lp);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    public void updateDots() {

    }

    public void refreshUIWithKidProfile() {
        mHomessHeaderView.refreshUIWithKidProfile();
    }

    public void refreshKidPayState() {
        mHomessHeaderView.performFakeSelectActionOnceTime();
    }

    /**
     * Walks the adapter data from the end and stops at the first course, prize, activity or
     * favored item whose timestamp is non-null; time-split rows are skipped. For [course t=500,
     * split, prize t=300, split], index 3 is skipped and index 2 gives 300, so loadData(300, 10)
     * runs. If no timestamp is found, no request is made.
     */
    @Override
    protected void onLoadingMore(IListTypesItem lastItem, int currentSize) {
        UT.event(getActivity(), "home_kan_notify_list_drag");
        Long lastTimeStamp = null;
        List<IListTypesItem> data = getAdapter().getData();
        if (!CheckUtils.isEmptyList(data)) {
            for (int i = data.size() - 1; i >= 0; i--) {
                IListTypesItem item = data.get(i);
                if (item != null) {
                    if (HomessCourseItem.class.isInstance(item)) {
                        lastTimeStamp = ((HomessCourseItem) item).getTimestamp();
                    } else if (HomessPrizeItem.class.isInstance(item)) {
                        lastTimeStamp = ((HomessPrizeItem) item).getTimestamp();
                    } else if (HomessActivityItem.class.isInstance(item)) {
                        lastTimeStamp = ((HomessActivityItem) item).getTimestamp();
                    } else if (HomessFavoredItem.class.isInstance(item)) {
                        lastTimeStamp = ((HomessFavoredItem) item).getTimestamp();
                    }
                    if (lastTimeStamp != null) {
                        break;
                    }
                }
            }
            if (lastTimeStamp != null) {
                loadMoreData(lastTimeStamp);
            }
        }
    }

    /**
     * Starts the first-page reload and the medal request independently; neither waits for the
     * other.
     */
    @Override
    protected void onRefresh(IListTypesItem firstItem, int currentSize) {
        refreshData();
        updateXunZhang();
    }

    @Override
    public IListTypesViewHolder getViewHolderByMultiType(Activity act, int multiType) {
        // The view type count is the number of EHomessItemType constants, and each multiType value
        // is turned into its holder by that enum.
        return EHomessItemType.getHomessHolderByType(multiType);
    }

    @Override
    public int getTypeCount() {
        return EHomessItemType.values().length;
    }


    /**
     * A timestamp of 0 is what loadData treats as a refresh; both paths request 10 items.
     */
    private void refreshData() {
        loadData(0L, 10);

    }


    private void loadMoreData(long timestamp) {
        loadData(timestamp, 10);
    }


    private void loadData(long timestamp, int size) {
        // Any non-zero timestamp is treated as a load-more that appends to the current list.
        final boolean isRefreshing = timestamp == 0L;
        // The kid id is captured at request time so that result can compare it with the current
        // selection and drop the response if the selection has changed.
        final String curSelectedKidId = getKidProfileView().getSelectedKidId(); /*保存选中项*/
        final String kid_id = curSelectedKidId;
        // With no selected kid, no request is sent and the placeholder replaces the list.
        if (StringUtils.isEmpty(curSelectedKidId)) {
            showHomessEmptyView();
        } else {
            if (isRefreshing) {
                mHomessHeaderView.requestClassInfoUpdate();
            }

            blockingGet(URLS.getHomessFlowUrl()
                    , new String[][]{
                            {"auth_token", AppCtx.getInstance().getAuthToken()},
                            {"client_type", AppCtx.getInstance().getClientType()},
                            {"kid_id", curSelectedKidId},
                            {"size", String.valueOf(size)},
                            {"timestamp", String.valueOf(timestamp)},
                    },
                    new ApiJsonCallback() {
                        @Override
                        public void result(@NonNull JSONObject jsonObject) {
                            // Stale responses are ignored entirely, including the pay-state
                            // refresh; error below has no such check.
                            if (kid_id.equals(mHomessHeaderView.getSelectedKidId())) {
                                CompleteState state;
                                List<IListTypesItem> data = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.optJSONArray("archive_list");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonItem = jsonArray.optJSONObject(i);
                                        if (jsonItem != null) {
                                            // Entries that are not objects or whose type is
                                            // unknown are skipped. A new Gson instance parses each
                                            // kept entry into its class.
                                            String type = jsonItem.optString("type");
                                            Class<? extends IListTypesItem> clazz = null;
                                            if (TYPE_TIME.equals(type)) {
                                                clazz = HomessTimeSelectionItem.class;
                                            } else if (TYPE_ACTIVITY.equals(type)) {
                                                clazz = HomessActivityItem.class;
                                            } else if (TYPE_PICS.equals(type)) {
                                                clazz = HomessFavoredItem.class;
                                            } else if (TYPE_COURSE.equals(type)) {
                                                clazz = HomessCourseItem.class;
                                            } else if (TYPE_BEHAVIOR.equals(type)) {
                                                clazz = HomessPrizeItem.class;
                                            }
                                            if (clazz != null) {
                                                data.add(new Gson().fromJson(jsonItem.toString(), clazz));
                                            }
                                        }
                                    }
                                }

                                // EMPTY means nothing was parsed, which also covers an
                                // archive_list made up only of unknown types.
                                if (CheckUtils.isEmptyList(data)) {
                                    state = CompleteState.EMPTY;
                                } else {
                                    state = CompleteState.SUCCESS;
                                }

                                // The placeholder is used only for an empty refresh or when the
                                // list is still empty. An empty load-more on a non-empty list
                                // passes EMPTY with an empty list to the adapter and keeps the
                                // existing rows.
                                if (state == CompleteState.EMPTY && (isRefreshing || getDataSize() == 0)) { /*展示空数据界面*/
                                    showHomessEmptyView();
                                } else {
                                    setAdapterData(state, data, isRefreshing);
                                }
                                if (isRefreshing && mHomessHeaderView != null) {
                                    mHomessHeaderView.refreshPayState();
                                }
                            }
                        }

                        @Override
                        public void error(Exception e) {
                            // A failed refresh replaces the list with the placeholder. A failed
                            // load-more reports EMPTY for EmptyResultError and ERROR for anything
                            // else, without adding rows.
                            if (isRefreshing) {
                                showHomessEmptyView();
                            } else {
                                setAdapterData(EmptyResultError.class.isInstance(e) ? CompleteState.EMPTY : CompleteState.ERROR, false);
                            }
                        }
                    }, true);
        }
    }

    /**
     * Passing true replaces the whole list, as on a refresh, so only the placeholder row remains.
     */
    private void showHomessEmptyView() {
        if (mHomessEmptyItem == null) {
            mHomessEmptyItem = new HomessEmptyItem();
        }
        List<IListTypesItem> data = new ArrayList<>();
        data.add(mHomessEmptyItem);
        setAdapterData(CompleteState.EMPTY, data, true);
    }


    public HomessHeaderView getKidProfileView() {
        return mHomessHeaderView;
    }

    /**
     * Receives the list's scroll callbacks after the base fragment has handled them.
     */
    public interface OnScrollMonitor {
        void onListScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onListScrollStateChanged(AbsListView absListView, int scrollState);
    }

    // ------------ 滚动列表监听接口 ---------------
    private OnScrollMonitor mOnScrollMonitor;

    /**
     * Holds one monitor at a time; passing null stops forwarding.
     */
    public void setOnScrollMonitor(OnScrollMonitor m) {
        mOnScrollMonitor = m;
    }

    /**
     * Reads the kid id from the header at call time. A response without a "medal" object is routed
     * through error, so the medal is hidden in the same way as on a failed request.
     */
    private void updateXunZhang() {
        final String kid_id = getKidProfileView().getSelectedKidId();
        blockingGet(URLS.getHomessXunZhangUrl(kid_id), new String[][]{
                {"auth_token", AppCtx.getInstance().getAuthToken()},
                {"client_type", AppCtx.getInstance().getClientType()},
        }, new ApiJsonCallback() {
            @Override
            public void result(@NonNull JSONObject jsonObject) {
                LogHelper.d("XUNZHANG", jsonObject.toString());
                JSONObject medalJson = jsonObject.optJSONObject("medal");
                if (medalJson == null) {
                    error(new EmptyResultError());
                } else {
                    mHomessHeaderView.showXunZhang(new Gson().fromJson(medalJson.toString(), HomessMedal.class));
                }
            }

            @Override
            public void error(Exception e) {
                if (mHomessHeaderView != null) {
                    mHomessHeaderView.hideXunZhang();
                }
            }
        }, true);
    }

    @NonNull
    private List<IListTypesItem> getiListTypesItems(List<FMNotice> fmAlbums) {
        List<IListTypesItem> data = new ArrayList<>();
        if (fmAlbums != null) {
            for (FMNotice album : fmAlbums) {
                data.add(album);
            }
        }
        return data;
    }

    /**
     * Only course items open the detail screen, with the header's current kid and class ids. Other
     * item types get only the base handling. The analytics event is logged before the header null
     * check.
     */
    @Override
    protected void onItemClick(View view, IListTypesItem item, int position) {
        super.onItemClick(view, item, position);

        if (HomessCourseItem.class.isInstance(item)) {
            UT.event(getActivity(), "home_archive_course_view", new HashMap<String, Object>());
            if (mHomessHeaderView != null) {
                HomessCourseItem homessCourseItem = (HomessCourseItem) item;
                CourseDetailActivity.launch(getActivity(),
                        mHomessHeaderView.getSelectedKidId()
                        , mHomessHeaderView.getSelectedClassId(), homessCourseItem);

            }

        }
    }

    /**
     * The base class runs first, then the monitor, if one is set, gets the same arguments.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        if (mOnScrollMonitor != null) {
            mOnScrollMonitor.onListScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Scroll state changes are forwarded the same way as scroll events: base class first, then the
     * monitor.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        super.onScrollStateChanged(absListView, scrollState);
        if (mOnScrollMonitor != null) {
            mOnScrollMonitor.onListScrollStateChanged(absListView, scrollState);
        }
    }


}
