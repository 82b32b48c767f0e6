/*
 * Shows one interaction's details as a multi-type list: a title row, one row for each text, pic,
 * video or audio block, an optional participation-count row, and then participation entries.
 * Further entries are paged in using a timestamp cursor. initData reads ids from the host
 * activity's intent, fetches the detail, builds the rows and records the count and
 * participation-start positions. onActivityResult uses that start position to sync commend state
 * returned from another screen. A single AudioPlayer is shared by every audio holder and follows
 * the fragment's resume, stop and destroy callbacks.
 */
package com.drametro.swift.parent.biz.interaction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.interaction.holders.InteractionDetailAudioHolder;
import com.drametro.swift.parent.biz.interaction.holders.InteractionDetailContentHolder;
import com.drametro.swift.parent.biz.interaction.holders.InteractionDetailCountHolder;
import com.drametro.swift.parent.biz.interaction.holders.InteractionDetailPicHolder;
import com.drametro.swift.parent.biz.interaction.holders.InteractionDetailTextHolder;
import com.drametro.swift.parent.biz.interaction.holders.InteractionDetailTitleHolder;
import com.drametro.swift.parent.biz.interaction.holders.InteractionDetailVideoHolder;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailAudioItem;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailContent;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailContentItem;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailCountItem;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailPicItem;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailTextItem;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailTitleItem;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailType;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailVideoItem;
import com.drametro.swift.parent.biz.interaction.utils.AudioPlayer;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.content.callback.ApiStdListTypeItemCallback;
import com.drametro.swift.parent.net.EmptyResultError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 互动详情
 *
 */
public class InteractionDetailFragment extends BaseRefreshListFragment {
    private String TAG = "InteractionDetailFragment";
    /**
     * A new dialog is created on each initData call, and the request's error and result callbacks
     * both dismiss it.
     */
    private PageLoadingDialog mPageLoadingDialog;
    /**
     * Read from the host activity's intent in initData and reused by loadMoreData and the content
     * holders.
     */
    private String mActivityId;
    private String mKidId;
    /**
     * Index of the participation-count row; it keeps its previous value, initially 0, when no
     * count row is added.
     */
    private int mPosCount;
    /**
     * Index of the last header row, so participation entries start at this index plus one. For
     * example, a title, two blocks and a count row give 4 rows, so this is 3 and the first entry
     * sits at 4.
     */
    private int mPosParticipation;
    private AudioPlayer mPlayer;
    @Override
    protected void doCreate() {
        super.doCreate();

        // Created before any rows exist, so every audio holder built later receives the same
        // player.
        mPlayer = new AudioPlayer(getActivity());
        setLoadingFooterMarginTop(10);
        setLoadingFooterMarginBottom(10);
        // false means the list is not scrolled to the participation entries after this first load.
        initData(false);
    }

    public void onRestoreInstanceState() {
        // Only dismisses a dialog if initData has already created one.
        if (null != mPageLoadingDialog) mPageLoadingDialog.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reports an ERROR completion with no new items to the list base class each time state is
        // saved.
        setAdapterData(CompleteState.ERROR, false);
    }

    /**
     * isParticiated is true only when called from refresh, and then the list is scrolled to
     * mPosParticipation once the data arrives.
     */
    private void initData(final boolean isParticiated) {
        mPageLoadingDialog = new PageLoadingDialog(getActivity(), BaseLoadingView.STYLE_PINK);
        mPageLoadingDialog.show();

        Intent intent = getActivity().getIntent();
        mActivityId = intent.getStringExtra("intent_activity_id_key");
        String participationId = intent.getStringExtra("intent_participation_id_key");
        mKidId = intent.getStringExtra("intent_kid_id_key");
        // Sends auth_token, kid_id and participation_id as query pairs to the activity detail URL.
        blockingGet(URLS.getStudyActivitiesUrl(mActivityId), new String[][]{{"auth_token", AppCtx.getInstance().getAuthToken()}, {"kid_id", mKidId}, {"participation_id", participationId}}, new ApiJsonCallback() {
            @Override
            public void error(Exception e) {
                mPageLoadingDialog.dismiss();
                Toast.makeText(getActivity(), R.string.request_error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void result(@NonNull JSONObject data) {
                mPageLoadingDialog.dismiss();
                LogHelper.d(TAG, data.toString());
                String dataStr = data.optString("activity");
                // A missing or empty "activity" value only shows a toast and leaves the list
                // untouched.
                if (StringUtils.isEmpty(dataStr)) {
                    Toast.makeText(getActivity(), R.string.request_error, Toast.LENGTH_LONG).show();
                } else {
                    List<IListTypesItem> dataList = new ArrayList<>();
                    // The title item is parsed from the same "activity" JSON, and its content
                    // array drives the block rows that follow.
                    InteractionDetailTitleItem titleItem = new Gson().fromJson(data.optString("activity"), InteractionDetailTitleItem.class);
                    dataList.add(titleItem);
                    InteractionDetailContent[] list = titleItem.getContent();
                    for (InteractionDetailContent content : list) {
                        String type = content.getType();
                        // Each block type copies only the fields its row needs; types other than
                        // these four add no row.
                        switch (type) {
                            case "text": {
                                InteractionDetailTextItem textItem = new InteractionDetailTextItem();
                                textItem.setContent(content.getContent());
                                dataList.add(textItem);
                                break;
                            }
                            case "pic": {
                                InteractionDetailPicItem picItem = new InteractionDetailPicItem();
                                picItem.setPic(content.getPic());
                                dataList.add(picItem);
                                break;
                            }
                            case "video": {
                                InteractionDetailVideoItem videoItem = new InteractionDetailVideoItem();
                                videoItem.setPic(content.getPic());
                                videoItem.setTitle(content.getTitle());
                                videoItem.setVideo_id(content.getVideo_id());
                                dataList.add(videoItem);
                                break;
                            }
                            case "audio": {
                                InteractionDetailAudioItem audioItem = new InteractionDetailAudioItem();
                                audioItem.setTitle(content.getTitle());
                                audioItem.setAudio_url(content.getAudio_url());
                                audioItem.setDuration(content.getDuration());
                                dataList.add(audioItem);
                                break;
                            }
                        }
                    }
                    // optInt returns 0 for a missing key, so the count row is added only when the
                    // server reports at least one participation.
                    if (data.optInt("participation_count") > 0) {
                        InteractionDetailCountItem countItem = new InteractionDetailCountItem();
                        countItem.setParticipation_count(data.optInt("participation_count"));
                        dataList.add(countItem);
                        mPosCount = dataList.size() - 1;
                    }
                    // The title row is always present, so the size is at least 1 and this points
                    // at the count row or the last block row.
                    mPosParticipation = Math.max(0, dataList.size() - 1);
                    JSONArray array = data.optJSONArray("participation");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element is read back as a JSON string and parsed into its
                            // own entry row.
                            InteractionDetailContentItem contentItem = new Gson().fromJson(array.optString(i), InteractionDetailContentItem.class);
                            dataList.add(contentItem);
                        }
                    }
                    setAdapterData(CompleteState.SUCCESS, dataList, true);
                    if (isParticiated) {
                        // Used after refresh so the user lands at the participation section.
                        getListView().setSelection(mPosParticipation);
                    }
                }
            }
        }, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled.
        if(resultCode==Activity.RESULT_OK&&requestCode==1){
            // The returned list is matched by position against the entries that follow
            // mPosParticipation, so it must be in the same order as those rows.
            List<InteractionDetailContentItem> contentItemList = data.getParcelableArrayListExtra("intent_key_return_list");
            List<IListTypesItem> list = getAdapter().getData();
            if(contentItemList!=null&&list!=null){
                int pos = mPosParticipation+1;
                // Walks both lists in step and stops when either the returned items or the adapter
                // rows run out. Every row past mPosParticipation is cast to an entry.
                while (contentItemList.size()>0&&list.size()>pos){
                    InteractionDetailContentItem item = (InteractionDetailContentItem)list.get(pos);
                    InteractionDetailContentItem result = contentItemList.get(0);
                    // An id mismatch leaves that row unchanged, but both lists still advance by
                    // one.
                    if(result.getId().equals(item.getId())){
                        // Commend users are copied only when the commended flag actually differs.
                        if(result.isCommended()!=item.isCommended()) {
                            item.setCommended(result.isCommended());
                            item.setCommend_users(result.getCommend_users());
                        }
                    }
                    pos++;
                    contentItemList.remove(0);
                }
                // One redraw after all rows are updated.
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onLoadingMore(IListTypesItem lastItem, int pageSize) {
        super.onLoadingMore(lastItem, pageSize);
        // The cursor is the created_at of the last row when that row is an entry. Otherwise 0 is
        // sent, for example when the last row is the count row or a content block.
        if (lastItem != null && InteractionDetailContentItem.class.isInstance(lastItem)) {
            loadMoreData(((InteractionDetailContentItem) lastItem).getCreated_at());
        } else {
            loadMoreData(0);
        }
    }

    private void loadMoreData(long timestamp) {
        // Requests up to 10 entries with the timestamp cursor, and the callback parses the
        // response's "participation" array into entry rows.
        blockingGet(URLS.getStudyActivitiesMoreUrl(mActivityId), new String[][]{{"auth_token", AppCtx.getInstance().getAuthToken()}, {"kid_id", mKidId}, {"timestamp", String.valueOf(timestamp)}, {"size", String.valueOf(10)}
        }, new ApiStdListTypeItemCallback<InteractionDetailContentItem>("participation", InteractionDetailContentItem.class) {
            @Override
            public void error(Exception e) {
                // An EmptyResultError means there is nothing more to load (EMPTY); any other
                // exception reports ERROR.
                setAdapterData(EmptyResultError.class.isInstance(e)?CompleteState.EMPTY:CompleteState.ERROR, false);
            }

            @Override
            public void result(@NonNull List<IListTypesItem> data) {
                // A null or empty page is reported as EMPTY.
                setAdapterData(!CheckUtils.isEmptyList(data)?CompleteState.SUCCESS:CompleteState.EMPTY, data, false);
            }
        }, true);
    }

    public void refresh() {
        // Any existing dialog is dismissed before initData replaces it with a new one, then the
        // whole detail is reloaded.
        if (null != mPageLoadingDialog) mPageLoadingDialog.dismiss();
        initData(true);
    }

    /**
     * Returns the view holder for the given view type.
     */
    @Override
    public IListTypesViewHolder getViewHolderByMultiType(Activity act, int multiType) {
        // The view type is the InteractionDetailType ordinal, and an unmatched type returns null.
        // Content holders receive mPosCount as it stands when the holder is created, and audio
        // holders share mPlayer.
        return multiType == InteractionDetailType.TITLE.ordinal() ? new InteractionDetailTitleHolder() : multiType == InteractionDetailType.TEXT.ordinal() ? new InteractionDetailTextHolder() : multiType == InteractionDetailType.PIC.ordinal() ? new InteractionDetailPicHolder() : multiType == InteractionDetailType.VIDEO.ordinal() ? new InteractionDetailVideoHolder(getActivity()) : multiType == InteractionDetailType.AUDIO.ordinal() ? new InteractionDetailAudioHolder(mPlayer) : multiType == InteractionDetailType.COUNT.ordinal() ? new InteractionDetailCountHolder() : multiType == InteractionDetailType.CONTENT.ordinal() ? new InteractionDetailContentHolder(this, getBlockingReuqestor(), mKidId, mPosCount) : null;
    }

    /**
     * @return true if you want the Fragment to lazy load the first time ;
     * otherwise, false.
     */
    @Override
    protected boolean isEnableLazyLoadFirstTime() {
        return false;
    }

    @Override
    public void onResume() {
        // Playback is resumed before the base class handles onResume.
        mPlayer.resume();
        super.onResume();
    }

    @Override
    public void onStop() {
        // Playback pauses in onStop rather than onPause, so it continues while the fragment is
        // only partly hidden.
        mPlayer.pause();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stopped on destroy so the shared player does not keep playing after the fragment is
        // gone.
        mPlayer.stop();
        super.onDestroy();
    }

    /**
     * @return the typeCount
     */
    @Override
    public int getTypeCount() {
        // One view type per enum constant, matching the ordinal mapping in
        // getViewHolderByMultiType.
        return InteractionDetailType.values().length;
    }

    /**
     * @return true if you want to enable Refresh
     */
    @Override
    protected boolean isEnableRefresh() {
        // Pull-to-refresh is off, so a full reload happens only through refresh().
        return false;
    }

    /**
     * @return true if you want to enable loading more
     */
    @Override
    protected boolean isEnableLoadingMore() {
        // Entry pages are fetched through onLoadingMore.
        return true;
    }
}
