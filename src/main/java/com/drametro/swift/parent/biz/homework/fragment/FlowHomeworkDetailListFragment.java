/*
 * Shows the detail of one homework. The list holds the homework card taken from the activity
 * intent, then a count label, then pages of submissions fetched from the server by the card's
 * homework id. initData adds the card and the label before the first request, so both appear at
 * once. The first page's response updates the count, the card's compared photos and the cached
 * card, and sets RESULT_OK on the activity. updateZan, cancelZan and insertToFrist patch likes and
 * new submissions into the loaded rows without a reload.
 */
package com.drametro.swift.parent.biz.homework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.net.http.HttpClientProxy;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.homework.activities.FlowHomeworkDetailActivity;
import com.drametro.swift.parent.biz.homework.holder.FlowHomeworkCardDetailHolder;
import com.drametro.swift.parent.biz.homework.holder.FlowHomeworkCountLabelHolder;
import com.drametro.swift.parent.biz.homework.holder.FlowHomeworkSubmittHolder;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.EHomeworkListType;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard_Compared;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard_LastCommitLiked;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkSubmit;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomework_CountLabel;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.callback.ApiStdListTypeItemCallback;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.EmptyResultError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业的详情
 */
public class FlowHomeworkDetailListFragment extends BaseRefreshListFragment {

    /**
     * Read from the intent in initData. While it is null, loadData never sends a request. The same
     * instance is also handed to each FlowHomeworkSubmittHolder.
     */
    private FMHomeworkCard mCard;
    /**
     * The object at adapter index 1, also passed to each submit holder. Changing count here
     * changes what the label row shows on its next bind.
     */
    private FMHomework_CountLabel mLabelCount;

    private static final String TAG = "FlowHomeworkFragment";

    @Override
    protected void doCreate() {
        super.doCreate();
        setLoadingFooterMarginBottom(10);
        setLoadingFooterMarginTop(10);
        initData();
    }

    @Override
    protected boolean isEnableLazyLoadFirstTime() {
        // Returns false because initData, called from doCreate, starts the first load itself.
        return false;
    }

    private void initData() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mCard = intent.getParcelableExtra("ink_parcel_homework_card");
            if (mCard != null) {
                mLabelCount = new FMHomework_CountLabel(mCard.getTotal_submit_num());
                // Adds the card and label only to an empty adapter, so the list never holds two
                // copies of them.
                if (getDataSize() == 0) { // 先显示card，下面是count label
                    // 在网络数据返回前先把Card的数据添加进来
                    List<IListTypesItem> data = new ArrayList<>();
                    data.add(0, mCard);
                    data.add(1, mLabelCount);
                    // The true flag replaces any rows with exactly two: the card at index 0 and
                    // the label at index 1.
                    setAdapterData(CompleteState.SUCCESS, data, true);
                }
                // Requests the first page only after the two fixed rows exist, so the results are
                // appended below them.
                refreshData();
            }
        }
    }

    /**
     * 详情页面不进行下拉刷新
     */
    @Override
    protected boolean isEnableRefresh() {
        return false;
    }

    @Override
    protected void onRefresh(IListTypesItem firstItem, int pageSize) {
        // Reloads the first page, at timestamp 0.
        refreshData();
    }

    @Override
    protected void onLoadingMore(IListTypesItem lastItem, int pageSize) {
        UT.event(getActivity(), "home_kan_homework_list_drag");
        // Only a submission row carries a paging timestamp. If the last row is the card or the
        // label, no next page is requested.
        if (FMHomeworkSubmit.class.isInstance(lastItem)) {
            FMHomeworkSubmit homework = (FMHomeworkSubmit) lastItem;
            // The oldest loaded submission's string timestamp becomes the cursor for the next
            // page.
            long timestamp = BDTUtils.makeSafe(Long.valueOf(homework.getTimestamp()));
            loadMoreData(timestamp);
        }
    }

    @Override
    public IListTypesViewHolder getViewHolderByMultiType(Activity act, int multiType) {
        // A view type is the ordinal of an EHomeworkListType value, which is why getTypeCount
        // returns values().length. An unmatched type returns null.
        if (multiType == EHomeworkListType.L_CARD_TYPE.ordinal()) {
            return new FlowHomeworkCardDetailHolder(act, getBlockingReuqestor());
        } else if (multiType == EHomeworkListType.D_COUNT_LABEL_TYPE.ordinal()) {
            return new FlowHomeworkCountLabelHolder();
        } else if (multiType == EHomeworkListType.D_SUBMIT_TYPE.ordinal()) {
            // Submit rows get the shared card and count label, so their actions change the same
            // objects this fragment holds.
            return new FlowHomeworkSubmittHolder(getActivity(), getBlockingReuqestor(), mCard, mLabelCount);
        }
        return null;
    }

    @Override
    public int getTypeCount() {
        return EHomeworkListType.values().length;
    }

    private void refreshData() {
        // Timestamp 0 marks the first page, which loadFromServer treats specially. Both paths ask
        // for 50 items.
        loadData(0, 50);
    }

    private void loadMoreData(long timestamp) {
        loadData(timestamp, 50);
    }

    private void loadData(long timestamp, final int size) {
        // Without a card there is no homework id to build the URL from, so nothing is loaded.
        if (mCard != null) {
            loadFromServer(timestamp, size);
        }
    }

    private void loadFromServer(final long timestamp, final int size) {
        final boolean isFirstLoading = timestamp == 0;
        String url = URLS.getFlowHomworkSubmitListUrl(mCard.getHomeworkId());
        // Query pairs for the GET. The timestamp is the paging cursor: 0 on the first page, a
        // submission's timestamp afterwards.
        String[][] params = new String[][]{
                {"auth_token", AppCtx.getInstance().getAuthToken()},
                {"client_type", AppCtx.getInstance().getClientType()},
                {"size", String.valueOf(size)},
                {"timestamp", String.valueOf(timestamp)}
        };
        new HttpClientProxy(url).doGetJson(
                getActivity(),
                params,
                new ApiStdListTypeItemCallback<FMHomeworkSubmit>("submit_homework_list", FMHomeworkSubmit.class) {
                    @Override
                    public void error(Exception e) {
                        // EmptyResultError gives the EMPTY state; any other exception gives ERROR.
                        // False keeps the current rows, so the card and label stay visible.
                        setAdapterData(EmptyResultError.class.isInstance(e) ? CompleteState.EMPTY : CompleteState.ERROR, false);
                    }

                    @Override
                    public void result(@NonNull List<IListTypesItem> data) {
                        // The response can arrive after the fragment has lost its activity. In
                        // that case it is dropped, because setResult and setAdapterData need an
                        // attached screen.
                        if (getActivity() != null) {
                            CompleteState state = CheckUtils.isEmptyList(data) ? CompleteState.EMPTY : CompleteState.SUCCESS;
                         /*
                            1) 首次load的时候，会更新card并通知上一级列表
                         */
                            if (isFirstLoading) {
                                // Raw JSON of the response. optInt returns 0 when total_submit_num
                                // is absent, and a 0 leaves the label, the card and the cache as
                                // they were.
                                JSONObject data1 = getData();
                                if (data1 != null) {
                                    int total_submit_num = data1.optInt("total_submit_num");
                                    if (total_submit_num != 0) {
                                        mLabelCount.count = total_submit_num;
                                        mCard.setTotal_submit_num(total_submit_num);
                                        // Writes the card back to the local cache under its id, so
                                        // the stored copy holds the new total.
                                        CachedFlowUtils.insertOrUpdate(mCard, mCard.getId());// 更新下当前对象的total_submit_num
                                    }
                                }
                                // 取第一页最多4个提交的作业，更新card上的对比照片
                                if (data != null && data.size() > 0) {
                                    // Takes at most the first four rows: 7 rows give an array of
                                    // length 4, 2 rows give length 2. A row that is not an
                                    // FMHomeworkSubmit leaves its slot null.
                                    FMHomeworkCard_Compared[] lastCommitPhoto = new FMHomeworkCard_Compared[data.size() <= 4 ? data.size() : 4];
                                    for (int i = 0; i < lastCommitPhoto.length; i++) {
                                        if (FMHomeworkSubmit.class.isInstance(data.get(i))) {
                                            FMHomeworkSubmit homework = (FMHomeworkSubmit) data.get(i);
                                            FMHomeworkCard_Compared compared = new FMHomeworkCard_Compared();
                                            compared.setPhoto_url(homework.getPhoto_url());
                                            compared.setHomework_submit_id(homework.getHomework_submit_id());
                                            compared.setTimestamp(homework.getTimestamp());
                                            lastCommitPhoto[i] = compared; //更新了最近提交的作业中的photo url list
                                        }
                                    }
                                    mCard.updateCompareSubmitList(lastCommitPhoto);
                                }
                                // Sets RESULT_OK after every first page, including an empty one,
                                // so the calling screen knows the card may have changed.
                                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                            }
                            // False appends: on the first page after the card and label, on later
                            // pages after the earlier submissions.
                            setAdapterData(state, data, false);
                        }
                    }
                }
        );
    }

    @NonNull
    private List<IListTypesItem> getiListTypesItems(List<FMHomeworkSubmit> fmAlbums) {
        List<IListTypesItem> data = new ArrayList<>();
        if (fmAlbums != null) {
            for (FMHomeworkSubmit fmAlbum : fmAlbums) {
                data.add(fmAlbum);
            }
        }
        return data;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View onCreateEmptyView() {
        // A centred 16sp dark-grey message that fills the list area when there are no submissions.
        String emtpyText = getString(R.string.string_empty_text_homework_list);
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setText(emtpyText);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Builds a like from the parent fields, then adds it to the first loaded submission whose id
     * equals submitId. Nothing changes when no row matches. makeSafe guards a null submitId before
     * equals is called.
     */
    public void updateZan(String submitId, String parentId, String zanId, String parentName) {
        FMHomeworkCard_LastCommitLiked compared = new FMHomeworkCard_LastCommitLiked();
        compared.setParent_id(parentId);
        compared.setParent_name(parentName);
        compared.setZan_id(zanId);
        List<IListTypesItem> adapterData = getAdapter().getData();
        for (IListTypesItem adapterDatum : adapterData) {
            if (!FMHomeworkSubmit.class.isInstance(adapterDatum)) continue;
            FMHomeworkSubmit submit = (FMHomeworkSubmit) adapterDatum;
            if (!StringUtils.makeSafe(submitId).equals(submit.getHomework_submit_id())) continue;
            // The card-level like list is changed only when this submission is the card's
            // kid_last_submit, so the card view and the submit row agree.
            if (mCard.getKid_last_submit() != null && StringUtils.makeSafe(submitId).equals(mCard.getKid_last_submit().getHomework_submit_id()))
                mCard.addZanToLastSubmit(compared, true);
            submit.addZanToLastSubmit(compared);
            // Redraws the whole list, because the loop does not track the row's position.
            getAdapter().notifyDataSetChanged();
            if (FlowHomeworkDetailActivity.class.isInstance(getActivity()))
                ((FlowHomeworkDetailActivity) getActivity()).setResultOK();
            break;
        }
    }


    /**
     * The reverse of updateZan. It takes the current user's like from the matching submission and
     * removes it from both the card and that submission.
     */
    public void cancelZan(String submitId) {
        List<IListTypesItem> adapterData = getAdapter().getData();
        for (IListTypesItem adapterDatum : adapterData) {
            if (!FMHomeworkSubmit.class.isInstance(adapterDatum)) continue;
            FMHomeworkSubmit submit = (FMHomeworkSubmit) adapterDatum;
            if (!StringUtils.makeSafe(submitId).equals(submit.getHomework_submit_id())) continue;
            // Read before removeZan is called, so the same like object is removed from the card
            // and from the submission.
            FMHomeworkCard_LastCommitLiked myZan = submit.getMyZan();
            mCard.removeLastSubmitZan(myZan);
            submit.removeZan(myZan);
            getAdapter().notifyDataSetChanged();
            if (FlowHomeworkDetailActivity.class.isInstance(getActivity()))
                ((FlowHomeworkDetailActivity) getActivity()).setResultOK();
            break;
        }
    }

    /**
     * 插入到提交列表的第一个（card和count label之后）
     */
    public void insertToFrist(FMHomeworkSubmit submit) {
        // Increments the shared label count, which the label row and submit holders read.
        mLabelCount.count++;
        // Index 2 puts the submission right after the card (0) and the label (1); this needs both
        // fixed rows to be in place.
        getAdapter().addOne(submit, 2);
    }

    @Override
    protected void onItemClick(View view, IListTypesItem o, int position) {
        if (FMHomeworkCard.class.isInstance(o)) {

        }
    }
}
