/*
 * Shows a child's study topics one at a time as a refreshable list. initData fetches the topic
 * list once, picks the topic flagged current and reveals the title row. loadData then fetches the
 * selected topic's goal and activities and rebuilds the list as a goal item, the activity items
 * and a closing no-more item. The left and right header arrows move mCurrent between topics, and
 * mIsLoadingData drops further switches while a load is running. A header banner counts the
 * activities not yet taken part in and opens the not-completed list, and RESULT_OK from that
 * screen or from the detail screen reloads the current topic.
 */
package com.drametro.swift.parent.biz.interaction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.interaction.activities.InteractionDetailActivity;
import com.drametro.swift.parent.biz.interaction.activities.InteractionNotCompletedActivity;
import com.drametro.swift.parent.biz.interaction.holders.InteractionContentHolder;
import com.drametro.swift.parent.biz.interaction.holders.InteractionGoalHolder;
import com.drametro.swift.parent.biz.interaction.holders.InteractionNoMoreHolder;
import com.drametro.swift.parent.biz.interaction.models.InteractionContentItem;
import com.drametro.swift.parent.biz.interaction.models.InteractionGoalItem;
import com.drametro.swift.parent.biz.interaction.models.InteractionNoMoreItem;
import com.drametro.swift.parent.biz.interaction.models.InteractionTopics;
import com.drametro.swift.parent.biz.interaction.models.InteractionType;
import com.drametro.swift.parent.biz.interaction.utils.DateFormatter;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.InvalidStatusError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractionFragment extends BaseRefreshListFragment implements View.OnClickListener{
    /**
     * Child id read from the hosting activity's intent in doCreate, sent as kid_id with both
     * requests and passed to both screens this fragment starts.
     */
    private String mKidId;

    /**
     * Request codes for the two screens started from here; onActivityResult reloads the current
     * topic for either one when it returns RESULT_OK.
     */
    private static final int REQUEST_NOT_COMPLETED_CODE = 2;
    private static final int REQUEST_DETAIL_CODE = 1;
    private PageLoadingDialog mPageLoadingDialog;
    /**
     * Topics in server order; null until initData gets a non-empty topic array, and loadData does
     * nothing while it is null.
     */
    private List<InteractionTopics> mTopics;
    /**
     * Index into mTopics of the topic on screen; initData sets it to the topic flagged current and
     * the header arrows step it by one.
     */
    private int mCurrent;
    /**
     * True while the topic-list or a topic request is running; onClick ignores arrow taps while it
     * is set, so mCurrent can't move twice before one load finishes.
     */
    private boolean mIsLoadingData;
    private RelativeLayout mRlTitle;
    private RelativeLayout mRlNotCompleted;
    private TextView mTvNotCompleted;
    private TextView mTvTitleName;
    private TextView mTvTitleDate;
    private ImageView mIvTitleLeft;
    private ImageView mIvTitleRight;
    /**
     * Index of the last topic whose list loaded successfully; loadData's error path compares it
     * with mCurrent to choose between ERROR and CLEAR.
     */
    private int mLastCurrent;

    @Override
    protected void doCreate() {
        // The kid id is read before initData because the topic request sends it.
        super.doCreate();
        setListViewDividerHeigh(1);
        mKidId = getActivity().getIntent().getStringExtra("intent_kid_id_key");
        initData();
    }

    @Override
    protected void onRefresh(IListTypesItem firstItem, int pageSize) {
        // Every refresh reloads the selected topic; before initData has filled mTopics, loadData
        // returns at once.
        super.onRefresh(firstItem, pageSize);

        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the not-completed list for this child; a RESULT_OK answer from it reloads the
            // current topic in onActivityResult.
            case R.id.rl_interaction_not_completed:
                Intent intentNotCompleted = new Intent(getActivity(), InteractionNotCompletedActivity.class);
                intentNotCompleted.putExtra("intent_kid_id_key", mKidId);
                startActivityForResult(intentNotCompleted, REQUEST_NOT_COMPLETED_CODE);
                UT.event(getActivity(), "study_unfinished_activity_view_touch", new HashMap<String, String>());
                break;
            case R.id.iv_interaction_title_left:
                // Steps back one topic; setTitleLeftRightView makes the left arrow unclickable at
                // index 0, which keeps mCurrent from going negative. The flag is raised before the
                // refresh, so repeated taps are dropped until loadData's callback clears it.
                if (!mIsLoadingData){
                    mIsLoadingData = true;
                    mCurrent--;
                    beginAutoRefresh(true,0);
                }
                UT.event(getActivity(),"study_theme_left_switch_touch", new HashMap<String, String>());
                break;
            case R.id.iv_interaction_title_right:
                // Same for the next topic; the right arrow is made unclickable at the last index.
                if (!mIsLoadingData){
                    mIsLoadingData = true;
                    mCurrent++;
                    beginAutoRefresh(true,0);
                }
                UT.event(getActivity(),"study_theme_right_switch_touch", new HashMap<String, String>());
                break;
        }
    }

    @Override
    protected void onItemClick(View view, IListTypesItem item, int position) {
        // Only activity cards open the detail screen; taps on the goal or no-more rows do nothing,
        // not even the base class handling.
        if (InteractionContentItem.class.isInstance(item)) {
            InteractionContentItem data = (InteractionContentItem) item;

            Intent detail = new Intent(getActivity(), InteractionDetailActivity.class);
            detail.putExtra("intent_kid_id_key", mKidId);
            detail.putExtra("intent_activity_id_key", data.getId());
            detail.putExtra("intent_detail_from_where_key","intent_detail_from_study_value");

            HashMap<String,String> map = new HashMap<String,String>();
            // Both branches open the same detail screen; only the analytics status differs, 1 for
            // an activity already taken part in and 0 otherwise.
            if(data.isPartaked()) {
                startActivityForResult(detail, REQUEST_DETAIL_CODE);
                map.put("activity_status","1");
            } else {
                startActivityForResult(detail, REQUEST_DETAIL_CODE);
                map.put("activity_status","0");
            }
            UT.event(getActivity(), "study_activity_list_card_touch", map);

            super.onItemClick(view, item, position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload; other result codes leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DETAIL_CODE:
                    beginAutoRefresh(true, 0);
                    break;
                case REQUEST_NOT_COMPLETED_CODE:
                    beginAutoRefresh(true, 0);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the topic list once under a full-page loading dialog; because the flag is raised
     * here, the arrows stay blocked until the first topic load finishes.
     */
    private void initData() {
        mIsLoadingData = true;
        mPageLoadingDialog = new PageLoadingDialog(getActivity(), BaseLoadingView.STYLE_PINK);
        mPageLoadingDialog.show();
        blockingGet(mKidId, URLS.getStudyTopicsUrl(), new String[][]{
                {"auth_token", AppCtx.getInstance().getAuthToken()},
                {"kid_id", mKidId},
        }, new ApiJsonCallback() {
            @Override
            public void result(@NonNull JSONObject data) {
                // The dialog is dismissed on both the result and the error path.
                mPageLoadingDialog.dismiss();

                JSONArray jsonArray = data.optJSONArray("topics");
                if (jsonArray != null && jsonArray.length() > 0) {
                    mTopics = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            InteractionTopics interactionTopics =
                                    new Gson().fromJson(jsonObject.toString(), InteractionTopics.class);
                            mTopics.add(interactionTopics);

                            // If several topics are flagged current the last one wins; if none is,
                            // mCurrent keeps its earlier value, 0 on first load. Example: flags
                            // false, true, false give mCurrent 1.
                            if (interactionTopics.isCurrent()) {
                                mCurrent = i;
                            }
                        }
                    }

                    // The title row stays hidden unless topics arrived.
                    mRlTitle.setVisibility(View.VISIBLE);
                    beginAutoRefresh();
                } else {
                    // A missing or empty topic array shows the generic empty view and starts no
                    // refresh.
                    showEmptyDataView();
                }
            }

            @Override
            public void error(Exception e) {
                mPageLoadingDialog.dismiss();

                // Status 20 or 21: show the class binding hint
                if (InvalidStatusError.class.isInstance(e)
                        && ((InvalidStatusError) e).isStatusOr(20, 21) ) {

                    showEmptyClassTypeView();
                } else {
                    // Any other failure also falls back to the generic empty view, so the page
                    // shows text rather than an error state.
                    showEmptyDataView();
                }
            }
        }, true);
    }

    /**
     * Loads the goal and activities of the topic at mCurrent and builds the full list; the header
     * text and arrow states are updated before the request, so they follow mCurrent at once.
     */
    private void loadData() {
        if (mTopics != null){
            mIsLoadingData = true;
            setTitleLeftRightView(mCurrent);
            // Captured per call so the response can be checked against the topic this request
            // asked for.
            final String mNowTopicId = mTopics.get(mCurrent).getId();
            // 下拉刷新，从第一条加载
            blockingGet(mNowTopicId, URLS.getStudyTopicsActivitiesUrl(mNowTopicId), new String[][]{
                    {"auth_token", AppCtx.getInstance().getAuthToken()},
                    {"kid_id", mKidId},
            }, new ApiJsonCallback() {
                @Override
                public void result(@NonNull JSONObject data) {

                    // optInt yields 0 when the field is missing, which hides the banner; a
                    // positive count is shown followed by a fixed suffix.
                    int notPartakedActivityCount = data.optInt("not_partaked_activity_count");
                    if (notPartakedActivityCount > 0) {
                        mRlNotCompleted.setVisibility(View.VISIBLE);
                        mTvNotCompleted.setText(notPartakedActivityCount
                                + "\u4e2a\u672a\u5b8c\u6210\u7684\u6d3b\u52a8");
                    } else {
                        mRlNotCompleted.setVisibility(View.GONE);
                    }

                    // 解析Goal
                    InteractionGoalItem interactionGoalItem = new Gson().fromJson(data.optString("topic"),InteractionGoalItem.class);
                    // The list is rebuilt only when the returned topic matches the requested one;
                    // otherwise the response leaves the adapter untouched.
                    if (interactionGoalItem.getId().equals(mNowTopicId)){
                        // Row order is the goal item, then each activity in server order, then one
                        // no-more item; null entries in the activities array are skipped.
                        List<IListTypesItem> list = new ArrayList<>();
                        list.add(interactionGoalItem);

                        List<InteractionContentItem> lists = new ArrayList<>();
                        JSONArray jsonArray = data.optJSONArray("activities");
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject != null) {
                                InteractionContentItem interactionContentItem =
                                        new Gson().fromJson(jsonObject.toString(),InteractionContentItem.class);
                                list.add(interactionContentItem);
                                lists.add(interactionContentItem);
                            }
                        }
                        // The goal item also gets the activity items, in a list separate from the
                        // adapter rows.
                        interactionGoalItem.setList(lists);
                        list.add(new InteractionNoMoreItem());
                        // Passes true, as the paged fragment does for its first page, since each
                        // topic load builds the full list.
                        setAdapterData(BaseRefreshListFragment.CompleteState.SUCCESS,list,true);
                        mIsLoadingData = false;
                        // Recorded only after a successful load, so it names the topic whose rows
                        // the adapter was last given.
                        mLastCurrent = mCurrent;
                    }
                }

                @Override
                public void error(Exception e) {
                    mIsLoadingData = false;
                    // Example: refreshing topic 2 fails while mLastCurrent is 2, so ERROR is
                    // passed; after switching from topic 2 to topic 3 fails, the indices differ
                    // and CLEAR is passed instead.
                    CompleteState state = mLastCurrent == mCurrent ? CompleteState.ERROR : CompleteState.CLEAR;
                    setAdapterData(state,true);
                    Toast.makeText(getActivity(), R.string.request_error, Toast.LENGTH_LONG).show();
                }
            }, true);
        }
    }

    /**
     * Fixed text used when no topics arrive or the topic request fails with a status other than 20
     * or 21.
     */
    private void showEmptyDataView() {
        String emtpyText = "\u76ee\u524d\u8fd8\u6ca1\u6709\u6d3b\u52a8\uff0c\u656c\u8bf7\u671f\u5f85\uff01";
        showEmptyView(emtpyText);
    }

    /**
     * Used only for error statuses 20 and 21 from the topic request.
     */
    private void showEmptyClassTypeView() {
        String emtpyText = "\u60a8\u65e0\u6cd5\u83b7\u53d6\u672c\u5b66\u671f\u7684\u5b9d\u8d1d\u6210\u957f\u8ba1\u5212\u5185\u5bb9\uff0c\u5feb\u53bb\u544a\u8bc9\u8001\u5e08\u4e3a\u73ed\u7ea7\u7ed1\u5b9a\u5b9d\u76d2\u5427\uff01";
        showEmptyView(emtpyText);
    }

    /**
     * Turns off pull-to-refresh and disables the sliding layout, so an empty page can't start
     * loadData; the text fills the list area, centred, at 16sp with 40-pixel side padding.
     */
    private void showEmptyView(String emtpyText) {
        mSlidingDownLayout.setPullToRefresh(false);
        mSlidingDownLayout.setEnabled(false);

        TextView text = new TextView(getActivity());
        text.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        text.setText(emtpyText);
        text.setTextColor(getResources().getColor(R.color.text_gray));
        text.setTextSize(16f);
        text.setPadding(40, 0, 40, 0);
        text.setGravity(Gravity.CENTER);
        setCustomEmptyView(text,true);
    }

    /**
     * Header text is read from mTopics at mCurrent and the arrow states from the index argument;
     * loadData passes mCurrent. Example: with three topics, index 0 disables the left arrow, index
     * 2 the right one, and index 1 enables both.
     */
    private void setTitleLeftRightView(int current){
        mTvTitleName.setText(mTopics.get(mCurrent).getTitle());
        mTvTitleDate.setText(DateFormatter.getMonthDay(mTopics.get(mCurrent).getStart_date())
                + "-"
                + DateFormatter.getMonthDay(mTopics.get(mCurrent).getEnd_date())
        );

        if (current == 0){
            mIvTitleLeft.setImageResource(R.drawable.subject_change_prev_disabled);
            mIvTitleLeft.setClickable(false);
        }else {
            mIvTitleLeft.setImageResource(R.drawable.subject_change_prev);
            mIvTitleLeft.setClickable(true);
        }

        if (current == mTopics.size() - 1){
            mIvTitleRight.setImageResource(R.drawable.subject_change_next_disabled);
            mIvTitleRight.setClickable(false);
        }else {
            mIvTitleRight.setImageResource(R.drawable.subject_change_next);
            mIvTitleRight.setClickable(true);
        }
    }

    @Override
    protected void onAttachFragmentHeaderView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot true, so view is the container itself and the lookups search
        // within it.
        View view = inflater.inflate(R.layout.item_interaction_title, container, true);

        mRlNotCompleted = (RelativeLayout) view.findViewById(R.id.rl_interaction_not_completed);
        mRlTitle = (RelativeLayout)view.findViewById(R.id.rl_interaction_title);
        // All three header taps go through this fragment's onClick.
        mRlNotCompleted.setOnClickListener(this);

        mTvNotCompleted = (TextView)view.findViewById(R.id.tv_interaction_not_completed);
        mTvTitleName = (TextView)view.findViewById(R.id.tv_interaction_title_name);
        mTvTitleDate = (TextView)view.findViewById(R.id.tv_interaction_title_date);
        mIvTitleLeft = (ImageView)view.findViewById(R.id.iv_interaction_title_left);
        mIvTitleRight = (ImageView)view.findViewById(R.id.iv_interaction_title_right);
        mIvTitleLeft.setOnClickListener(this);
        mIvTitleRight.setOnClickListener(this);
        super.onAttachFragmentHeaderView(inflater, container);
    }

    @Override
    public IListTypesViewHolder getViewHolderByMultiType(Activity act, int multiType) {
        // Holder chosen by InteractionType ordinal, matching the three item kinds loadData puts in
        // the list; any other type gets null.
        if (multiType == InteractionType.GOAL.ordinal()) {
            return new InteractionGoalHolder(getActivity(),getListView());
        } else if (multiType == InteractionType.CONTENT.ordinal()) {
            return new InteractionContentHolder(getActivity(),false);
        }  else if (multiType == InteractionType.NO_MORE.ordinal()) {
            return new InteractionNoMoreHolder();
        }

        return null;
    }

    @Override
    public int getTypeCount() {
        // View-type ids are enum ordinals, so the count is the number of InteractionType values.
        return InteractionType.values().length;
    }

    @Override
    protected boolean isEnableRefresh() {
        return true;
    }

    @Override
    protected boolean isEnableLoadingMore() {
        // Each topic loads in one request without paging parameters, so there is no load-more.
        return false;
    }

    @Override
    protected boolean isEnableLazyLoadFirstTime() {
        // The first list load is started by initData's beginAutoRefresh call once topics arrive.
        return false;
    }

}
