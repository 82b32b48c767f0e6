/*
 * Lists a child's activities not yet taken part in, ten at a time, with pull-to-refresh and
 * load-more. loadData requests one page, with timestamp 0 for the first page and the date of the
 * last loaded activity as the cursor for later ones. Tapping a card opens the detail screen and
 * remembers that item. When the detail screen returns RESULT_OK, the item's partaken flag is
 * fetched again and updated in place, and the host activity's result is set to RESULT_OK if it is
 * now partaken.
 */
package com.drametro.swift.parent.biz.interaction.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.drametro.core.common.utils.CheckUtils;
import android.support.annotation.NonNull;
import android.view.View;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.interaction.activities.InteractionDetailActivity;
import com.drametro.swift.parent.biz.interaction.holders.InteractionContentHolder;
import com.drametro.swift.parent.biz.interaction.models.InteractionContentItem;
import com.drametro.swift.parent.biz.interaction.models.InteractionType;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.content.callback.ApiStdListTypeItemCallback;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.EmptyResultError;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class InteractionNotCompletedFragment extends BaseRefreshListFragment {

    private static final int REQUEST_DETAIL_CODE = 1;
    /**
     * Set by loadData for each request and read by its callback to tell setAdapterData whether the
     * page is the first.
     */
    private boolean mIsFirstLoad;
    /**
     * Last tapped card; onActivityResult updates it after the detail screen returns.
     */
    private InteractionContentItem mContentItem;
    /**
     * Filled from the host intent on each loadData call, so it is set before any loaded card can
     * be tapped.
     */
    private String mKidId;

    @Override
    protected void doCreate() {
        super.doCreate();
        setListViewDividerHeigh(1);
        setLoadingFooterMarginTop(10);
        setLoadingFooterMarginBottom(10);
    }

    @Override
    protected void onRefresh(IListTypesItem firstItem, int pageSize) {
        super.onRefresh(firstItem, pageSize);

        // A refresh always starts over from the first page.
        loadData(0);
    }

    @Override
    protected void onLoadingMore(IListTypesItem lastItem, int pageSize) {
        super.onLoadingMore(lastItem, pageSize);

        // Paging continues only from an activity item; a null or other last item starts no
        // request. Example: a last item dated 1500 requests the page with timestamp 1500.
        if (lastItem != null && InteractionContentItem.class.isInstance(lastItem)) {
            long timestamp = ((InteractionContentItem) lastItem).getDate();
            loadData(timestamp);
        }
    }

    @Override
    protected void onItemClick(View view, IListTypesItem item, int position) {
        if (InteractionContentItem.class.isInstance(item)) {
            mContentItem = (InteractionContentItem) item;

            Intent detail = new Intent(getActivity(), InteractionDetailActivity.class);
            detail.putExtra("intent_kid_id_key", mKidId);
            detail.putExtra("intent_activity_id_key", mContentItem.getId());
            detail.putExtra("intent_detail_from_where_key","intent_detail_from_not_complete_value");
            startActivityForResult(detail, REQUEST_DETAIL_CODE);
            HashMap<String,String> map = new HashMap<String,String>();
            // Always status 0, since this list holds only unfinished activities.
            map.put("activity_status","0");
            UT.event(getActivity(), "study_unfinished_activity_list_card_touch",map);

            super.onItemClick(view, item, position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The stored item is required because its id is what the status request asks about.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DETAIL_CODE && mContentItem != null) {
            //更新完成状态
            final ProgressDialog pd = ProgressDialog.show(getActivity(), "", "");

            // The progress dialog shown above is cancelled on both outcomes.
            blockingGet(URLS.getStudyActivitiesIsPartakedUrl(),
                    new String[][]{{"auth_token", AppCtx.getInstance().getAuthToken()},
                            {"kid_id", mKidId},
                            {"activity_id", mContentItem.getId()}},
                    new ApiJsonCallback() {
                        @Override
                        public void result(@NonNull JSONObject data) {
                            pd.cancel();

                            // optBoolean gives false when the field is missing, leaving the card
                            // marked unfinished.
                            boolean isPartaked = data.optBoolean("partaken");
                            mContentItem.setPartaked(isPartaked);
                            getAdapter().notifyDataSetChanged();

                            // The host activity may be gone when the answer arrives, hence the
                            // null check; only a now-partaken item sets RESULT_OK.
                            if (getActivity() != null && isPartaked) {
                                getActivity().setResult(Activity.RESULT_OK);
                            }
                        }

                        @Override
                        public void error(Exception e) {
                            pd.cancel();
                        }
                    }, true);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadData(long timestamp) {
        // Timestamp 0 marks the first page; later pages pass the previous last item's date.
        mIsFirstLoad = (timestamp == 0);
        mKidId = getActivity().getIntent().getStringExtra("intent_kid_id_key");
        blockingGet(URLS.getStudyActivitiesNotpartakedUrl(),
                new String[][]{
                        {"auth_token", AppCtx.getInstance().getAuthToken()},
                        {"kid_id", mKidId},
                        {"timestamp", String.valueOf(timestamp)},
                        {"size", String.valueOf(10)},
                },
                new ApiStdListTypeItemCallback<InteractionContentItem>("activities", InteractionContentItem.class) {
                    @Override
                    public void error(Exception e) {
                        // EmptyResultError means no rows and is shown as EMPTY, any other failure
                        // as ERROR; false goes in the first-page argument either way.
                        setAdapterData(EmptyResultError.class.isInstance(e)
                                ? CompleteState.EMPTY : CompleteState.ERROR, false);
                    }

                    @Override
                    public void result(@NonNull List<IListTypesItem> data) {
                        // An empty page reports EMPTY instead of SUCCESS; mIsFirstLoad goes in the
                        // same position InteractionFragment fills with true.
                        setAdapterData(!CheckUtils.isEmptyList(data)
                                ? CompleteState.SUCCESS : CompleteState.EMPTY, data, mIsFirstLoad);
                    }
                }, true);
    }

    @Override
    public IListTypesViewHolder getViewHolderByMultiType(Activity act, int multiType) {
        // Only activity cards appear in this list, so any other type gets null.
        if (multiType == InteractionType.CONTENT.ordinal()) {
            return new InteractionContentHolder(getActivity(),true);
        }

        return null;
    }

    @Override
    public int getTypeCount() {
        return InteractionType.values().length;
    }


    @Override
    protected boolean isEnableRefresh() {
        return true;
    }

    @Override
    protected boolean isEnableLoadingMore() {
        // Load-more calls onLoadingMore with the last shown item as the cursor.
        return true;
    }

    @Override
    protected boolean isEnableLazyLoadFirstTime() {
        return true;
    }
}
