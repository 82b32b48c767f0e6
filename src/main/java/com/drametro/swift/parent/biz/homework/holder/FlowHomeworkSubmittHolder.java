/*
 * Binds one homework submission row in a typed list: kid name and avatar, the submitted photo, its
 * submit time, a like toggle, a delete button and the names of parents who liked it. init caches
 * the row's views once, and set fills them for each item and wires the listeners, so set must only
 * run after init. Tapping the photo opens a viewer over every submission in the adapter; delete
 * asks for confirmation, posts through the blocking requestor and, on success, rebuilds the parent
 * card's summary before dropping the row. The like button toggles a like through Homeworker and
 * mirrors the change into the submission and, when it matches, the parent card, which every row
 * shares and mutates.
 */
package com.drametro.swift.parent.biz.homework.holder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.NetworkImgOprator;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.homework.activities.FlowHomeworkDetailActivity;
import com.drametro.swift.parent.biz.homework.activities.HomeworkViewerActivity;
import com.drametro.swift.parent.biz.homework.content.Homeworker;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard_Compared;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard_LastCommit;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard_LastCommitLiked;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkSubmit;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomework_CountLabel;
import com.drametro.swift.parent.common.utils.FlowDateFormatter;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.IBlockingRequestor;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.content.callback.ApiResultOnlyCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowHomeworkSubmittHolder implements IListTypesViewHolder {
    private static final String TAG = "FlowHomeworkSubmittHolder#";

    /**
     * View references filled by init; set and the click callbacks dereference them without null
     * checks.
     */
    protected View mZoneMyLastCommitLikedBar;
    private SimpleDraweeView mImgKidAvatar;
    private TextView mTextName;
    protected TextView mTextLastCommitTime;
    protected TextView mTextZan;
    private SimpleDraweeView mImgCommitted;
    protected View mViewZan;
    protected View mViewDelete;
    protected View mZoneLikeList;
    protected TextView mTextLikeList;

    /**
     * Used for toasts, the delete dialog and setResultOK, separately from the ctx passed to set.
     */
    private Activity mActivity;
    private IBlockingRequestor mBlockingRequestor;
    /**
     * Homework card shared by every row of the list; set refuses to bind without it, and the
     * delete and like callbacks update it in place.
     */
    private FMHomeworkCard mParentCard;
    /**
     * Counter shown elsewhere in the list; it may be null, in which case deletes leave no count to
     * update.
     */
    private FMHomework_CountLabel mCountLabelModel;

    /**
     * Stores the collaborators as given, without validating them; a null card is only caught
     * later, in set.
     */
    public FlowHomeworkSubmittHolder(Activity act, IBlockingRequestor blockingReuqest, FMHomeworkCard card, FMHomework_CountLabel countLabelModel){
        mActivity = act;
        mBlockingRequestor = blockingReuqest;
        mParentCard = card;
        mCountLabelModel = countLabelModel;
    }

    @Override
    public void init(View convertView) {
        // Lookups run once per row view so that set, called on every rebind, only assigns content.
        mImgKidAvatar = (SimpleDraweeView) convertView.findViewById(R.id.img_kid_avatar);
        mImgCommitted = (SimpleDraweeView) convertView.findViewById(R.id.img_commit);
        mTextName = (TextView) convertView.findViewById(R.id.text_kid_name);

        mZoneMyLastCommitLikedBar = convertView.findViewById(R.id.zone_commit_list_liked);
        mTextLastCommitTime = (TextView) convertView.findViewById(R.id.text_last_like_time);
        mTextZan = (TextView) convertView.findViewById(R.id.text_tag_like);
        mViewZan = convertView.findViewById(R.id.view_do_like);
        mViewDelete = convertView.findViewById(R.id.text_delete);

        mZoneLikeList = convertView.findViewById(R.id.zone_homess_like_list);
        mTextLikeList = (TextView) convertView.findViewById(R.id.text_homess_names_of_liked);
    }

    @Override
    public void set(final ListTypesAdapter adapter, final Context ctx, View convertView, IListTypesItem item, final int pos, int size) {
        // Items of other types are ignored, leaving the row's views unchanged.
        if(FMHomeworkSubmit.class.isInstance(item)){
            // Returns before any view is bound or any listener is replaced, so a recycled row
            // keeps its previous content and listeners.
            if(mParentCard == null){
                ToastUtils.show(mActivity, "空卡片错误");
                return;
            }
            final FMHomeworkSubmit card = (FMHomeworkSubmit) item;
            mTextName.setText(card.getKid_name());
            ImageOprator.setSimpleDraweeViewURI(mImgKidAvatar, card.getKid_avatar_url(), NetworkImgOprator.ImageSize.SMALL);
            ImageOprator.setSimpleDraweeViewURI(mImgCommitted, card.getPhoto_url(), NetworkImgOprator.ImageSize.LARGE);
            mImgCommitted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When ctx is not an Activity the click does nothing.
                    if(Activity.class.isInstance(ctx)){
                        List<IListTypesItem> data = adapter.getData();
                        ArrayList<String> urls = new ArrayList<>();
                        int actualIndex = -1;
                        ArrayList<FMHomeworkSubmit> photoList = new ArrayList<>();
                        // The index is counted among submissions only. For data [label, subA,
                        // subB, subC] and pos 2, subB is the second photo, so actualIndex is 1 of
                        // 3.
                        for(int i = 0; i < data.size(); i++){
                            Class<FMHomeworkSubmit> c = FMHomeworkSubmit.class;
                            IListTypesItem ii = data.get(i);
                            if(c.isInstance(ii)){
                                urls.add(((FMHomeworkSubmit)ii).getPhoto_url());
                                FMHomeworkSubmit submit = (FMHomeworkSubmit) ii;
                                photoList.add(submit);
                                if(i == pos){
                                    actualIndex = urls.size() - 1;
                                }
                            }
                        }
                        // Stays -1 when pos does not land on a submission, for example after the
                        // data has changed; no viewer is opened then.
                        if(actualIndex != -1){
                            HomeworkViewerActivity.launchHomeworkViewerActivity((Activity) ctx, actualIndex, photoList, mParentCard.getKid_id());
                        }
                    }
                }
            });

            // A zero or negative timestamp is treated as unknown and hides the time view.
            if(card.getTimestamp() > 0L){
                mTextLastCommitTime.setVisibility(View.VISIBLE);
                mTextLastCommitTime.setText(FlowDateFormatter.getStandardDate(card.getTimestamp()));
            }else{
                mTextLastCommitTime.setVisibility(View.GONE);
            }

            // One listener serves both the icon and the label, so tapping either toggles the same
            // like.
            View.OnClickListener l = getOnClickListener(adapter, card);
            // Selected means the current user already has a like on this submission, which
            // getMyZan reports as non-null.
            mViewZan.setSelected(card.getMyZan() != null);
            mViewZan.setOnClickListener(l);
            mTextZan.setOnClickListener(l);

            // INVISIBLE rather than GONE keeps the button's layout space, so rows line up whether
            // or not they are the user's own.
            mViewDelete.setVisibility(card.isMyCommit() ? View.VISIBLE : View.INVISIBLE);
            mViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewDelete.setEnabled(false);
                    new AlertDialog.Builder(mActivity).setMessage("确认删除吗？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the positive button deletes; pos is the position captured when
                            // the row was bound.
                            doDelete(adapter, pos, card);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    mViewDelete.setEnabled(true);
                }
            });

            // Fills or hides the liker names for this submission.
            setLikeZone((Activity) ctx, card);
        }
    }

    /**
     * Removes one submission on the server, then on success updates the shared card and count and
     * removes the row at pos from the adapter.
     */
    protected void doDelete(final ListTypesAdapter adapter, final int pos, final FMHomeworkSubmit submit){
        final FMHomeworkCard parentCard = mParentCard;
        // A missing card or submission returns silently without sending any request.
        if(parentCard == null || submit == null){
            return;
        }
        mBlockingRequestor.blockingPost(URLS.getHomeworkDeleteSubmitUrl(parentCard.getHomeworkId()), new String[][]{
                {   "auth_token", AppCtx.getInstance().getAuthToken()   },
                {   "client_type", AppCtx.getInstance().getClientType()   },
                {   "homework_submit_id", submit.getHomework_submit_id()   }
        }, new ApiResultOnlyCallback() {
            @Override
            public void error(Exception e) {
                // On failure the list, card and counter are left untouched.
                ToastUtils.show(mActivity, "删除失败，请稍候重试！");
                LogHelper.e(TAG, "", e);
            }

            @Override
            public void success() {
                // Describes the deleted submission so the card can drop it from its compared set.
                FMHomeworkCard_Compared removedCompared = new FMHomeworkCard_Compared();
                removedCompared.setHomework_submit_id(submit.getHomework_submit_id());
                removedCompared.setPhoto_url(submit.getPhoto_url());
                removedCompared.setTimestamp(submit.getTimestamp());

                // Stays null when no later row holds a submission the card is missing, and is
                // passed to the card as null.
                FMHomeworkCard_Compared alterCompared = null;
                List<IListTypesItem> items = adapter.getData();
                // This runs before the row is removed below, so the scan starts just after the
                // deleted row and takes the first following submission the card does not show yet.
                for(int i = pos + 1; i < items.size(); i++){
                    if(FMHomeworkSubmit.class.isInstance(items.get(i)) && !parentCard.holdsCompareSubmit(((FMHomeworkSubmit) items.get(i)).getHomework_submit_id())){
                        FMHomeworkSubmit temp = (FMHomeworkSubmit) items.get(i);
                        alterCompared = new FMHomeworkCard_Compared();
                        alterCompared.setHomework_submit_id(temp.getHomework_submit_id());
                        alterCompared.setPhoto_url(temp.getPhoto_url());
                        alterCompared.setTimestamp(temp.getTimestamp());
                        break;
                    }
                }

                // Picks the first submission in list order that belongs to one of the account's
                // kids and is not the deleted one, as the card's new last commit. It stays null
                // when none is left.
                FMHomeworkCard_LastCommit commit = null;
                for(IListTypesItem item : items){
                    if(FMHomeworkSubmit.class.isInstance(item)){
                        FMHomeworkSubmit temp = (FMHomeworkSubmit) item;
                        if(AppCtx.getInstance().mAccountInfo.hasKid(temp.getKid_id())){
                            if(StringUtils.isNotEmpty(temp.getHomework_submit_id()) && !temp.getHomework_submit_id().equals(submit.getHomework_submit_id())){
                                commit = new FMHomeworkCard_LastCommit();
                                commit.setPhoto_url(temp.getPhoto_url());
                                commit.setTimestamp(temp.getTimestamp());
                                commit.setHomework_submit_id(temp.getHomework_submit_id());
                                commit.setKid_id(temp.getKid_id());
                                commit.setKid_avatar_url(temp.getKid_avatar_url());
                                commit.setKid_name(temp.getKid_name());
                                commit.setZan_user_list(temp.getZan_user_list());
                                commit.setPhoto_id(null);
                                break;
                            }
                        }
                    }
                }

                if(mCountLabelModel != null){
                    // The pre-decrement stores the lowered value first and Math.max then clamps
                    // it. For example, 3 becomes 2, while 0 becomes -1 and is clamped back to 0.
                    mCountLabelModel.count = Math.max(0, --mCountLabelModel.count);
                }

                // The card is updated first, and the row is removed only at the end, once both
                // scans above have finished reading the adapter data that still includes it.
                parentCard.removeCompareSubmit(removedCompared, alterCompared, commit);

                // Removes by the position captured at bind time.
                adapter.removeDataByPostion(pos);
            }
        }, false);
    }

    /**
     * Builds the like toggle for one submission; whether it likes or unlikes is decided at click
     * time from getMyZan.
     */
    protected View.OnClickListener getOnClickListener(final ListTypesAdapter adapter, final FMHomeworkSubmit submit) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A submission without an id, or a missing requestor, makes the click do nothing.
                if (submit != null && submit.getId() != null && mBlockingRequestor != null) {
                    // Captured so that the success callback removes exactly the like that was
                    // cancelled on the server.
                    final FMHomeworkCard_LastCommitLiked myZan = submit.getMyZan();
                    if (myZan != null) {
                        Homeworker.unzanHomework(mBlockingRequestor, submit.getHomework_submit_id(), mParentCard.getKid_id(), myZan.getZan_id(),
                                new ApiResultOnlyCallback() {
                                    @Override
                                    public void error(Exception e) {
                                        ToastUtils.show(mActivity, "取消赞失败, 请稍候重试");
                                    }

                                    @Override
                                    public void success() {
                                        // The card, the submission and the adapter are updated
                                        // only after the server confirms the unlike.
                                        mParentCard.removeLastSubmitZan(myZan);

                                        // Only the detail screen is told that data changed; other
                                        // hosts get no result.
                                        if (FlowHomeworkDetailActivity.class.isInstance(mActivity)) {
                                            ((FlowHomeworkDetailActivity) mActivity).setResultOK();
                                        }

                                        submit.removeZan(myZan);

                                        adapter.notifyDataSetChanged();

                                        mViewZan.setSelected(false);
                                    }
                                });
                    } else {
                        Homeworker.zanHomework(mBlockingRequestor, submit.getHomework_submit_id(), mParentCard.getKid_id(), new ApiJsonCallback() {
                            @Override
                            public void result(@NonNull JSONObject data) {
                                // optString yields an empty string for a missing key, so an absent
                                // field reaches the CheckUtils.isNull check below rather than
                                // throwing.
                                String zan_id = data.optString("zan_id");
                                String parent_id = data.optString("parent_id");
                                String parent_name = data.optString("parent_name");

                                if (CheckUtils.isNull(zan_id, parent_id, parent_name)) {
                                    // Routes incomplete data through this callback's own error,
                                    // which shows the parse-error toast.
                                    error(new JSONException("data error"));
                                } else {
                                    FMHomeworkCard_LastCommit myLastCommit = mParentCard.getKid_last_submit();

                                    FMHomeworkCard_LastCommitLiked liked = new FMHomeworkCard_LastCommitLiked();
                                    liked.setParent_id(parent_id);
                                    liked.setParent_name(parent_name);
                                    liked.setZan_id(zan_id);
                                    submit.addZanToLastSubmit(liked);

                                    adapter.notifyDataSetChanged();

                                    // makeSafe guards against a null id. The card's last-submit
                                    // like list is updated only when this row is that last submit,
                                    // and only then is the detail screen told.
                                    if (StringUtils.makeSafe(myLastCommit.getHomework_submit_id()).equals(submit.getHomework_submit_id())) {
                                        mParentCard.addZanToLastSubmit(liked, true);

                                        if (FlowHomeworkDetailActivity.class.isInstance(mActivity)) {
                                            ((FlowHomeworkDetailActivity) mActivity).setResultOK();
                                        }
                                    }

                                    // Set only after a complete response, so a failed like leaves
                                    // the button unselected.
                                    mViewZan.setSelected(true);
                                }
                            }

                            @Override
                            public void error(Exception e) {
                                LogHelper.e(TAG, "zan failed for ", e);
                                // A JSONException means the reply could not be used, and it gets
                                // its own message; any other failure gets the generic one.
                                if (JSONException.class.isInstance(e)) {
                                    ToastUtils.show(mActivity, "点赞失败, 发生解析错误，请稍候重试");
                                } else {
                                    ToastUtils.show(mActivity, "点赞失败, 请稍候重试");
                                }
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Shows the names of parents who liked the submission, joined with "、", or hides the zone when
     * there are none.
     */
    protected void setLikeZone(Activity act, FMHomeworkSubmit card){
        FMHomeworkCard_LastCommitLiked[] likeList = card.getZan_user_list();
        // A null or empty array hides the zone and skips the text.
        if(CheckUtils.isEmptyArray(likeList)){
            mZoneLikeList.setVisibility(View.GONE);
            return;
        }else{
             mZoneLikeList.setVisibility(View.VISIBLE);
        }

        StringBuilder builder = new StringBuilder();
        for(FMHomeworkCard_LastCommitLiked lp :likeList){
            // Null entries are skipped rather than printed.
            if(lp != null){
                builder.append(lp.getParent_name()).append("、");
            }
        }
        // The separator is one character, so deleting the last character drops the trailing one.
        // For names A and B, "A、B、" becomes "A、B". If every entry was null the builder stays empty
        // and the zone is hidden again.
        if(builder.length() > 0){
            builder.delete(builder.length() - 1, builder.length());
            mTextLikeList.setText(builder.toString());
        }else{
            mZoneLikeList.setVisibility(View.GONE);
        }

    }
}
