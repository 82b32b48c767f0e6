/*
 * Binds one participation entry of an interaction detail list: the kid's avatar and name, a
 * picture, optional text and time, the like state and the names of the users who liked it. Like
 * taps go through InteractionZanOnClick, which calls zan or unzan depending on the item's current
 * flag. On success it updates the item's flag and liker list in place and refreshes the adapter.
 * When the signed-in user owns the entry, a delete action posts a removal after confirmation. On
 * success it deletes the item from the adapter's data, decrements or drops the count row at
 * mCountItemPosition, and sets RESULT_OK on the host activity. Tapping the picture collects every
 * content item in the adapter data and opens the image viewer at the tapped one. All of these
 * callbacks mutate the adapter's shared data list.
 */
package com.drametro.swift.parent.biz.interaction.holders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.content.NetworkImgOprator;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.interaction.activities.InteractionImageViewerActivity;
import com.drametro.swift.parent.biz.interaction.content.Interaction;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailContentCommendUser;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailContentItem;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailCountItem;
import com.drametro.swift.parent.common.utils.FlowDateFormatter;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.IBlockingRequestor;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.net.InvalidStatusError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正文
 */
public class InteractionDetailContentHolder implements IListTypesViewHolder {

    private static final String TAG = "InteractionDetailContentHolder";

    private SimpleDraweeView mSDAvatar;
    private SimpleDraweeView mSDPic;
    private TextView mTvName;
    private TextView mTvText;
    private TextView mTvTime;
    private TextView mTvLike;
    private TextView mTvDelete;
    private ImageView mIvLike;
    private TextView mTvLikeNames;
    private LinearLayout mLlLike;

    /**
     * Source of the activity used for toasts, the delete dialog and setResult, and the launcher of
     * the image viewer.
     */
    private Fragment mFragment;
    /**
     * When null, like taps and delete confirmations do nothing.
     */
    private IBlockingRequestor mBlockingRequestor;
    /**
     * Sent with every like and unlike request and passed on to the image viewer.
     */
    private String mKidId;
    /**
     * Index of the count row in the adapter data. It is bounds-checked before use, so a negative
     * value skips the count update.
     */
    private int mCountItemPosition;

    private static final String TYPE_TEACHER = "teacher";
    /**
     * Teacher likers' names are drawn in this color by setLikeZone.
     */
    private static final int COLOR_TEACHER_NAME = Color.parseColor("#ef5461");

    public InteractionDetailContentHolder(Fragment fragment, IBlockingRequestor blockingRequestor, String kidId,
                                          int countItemPosition) {
        this.mFragment = fragment;
        this.mBlockingRequestor = blockingRequestor;
        this.mKidId = kidId;
        this.mCountItemPosition = countItemPosition;
    }

    @Override
    public void init(View convertView) {
        mSDAvatar = (SimpleDraweeView) convertView.findViewById(R.id.sd_interaction_detail_content_avatar);
        mSDPic = (SimpleDraweeView) convertView.findViewById(R.id.sd_interaction_detail_content_pic);
        mTvName = (TextView) convertView.findViewById(R.id.tv_interaction_detail_content_name);
        mTvText = (TextView) convertView.findViewById(R.id.tv_interaction_detail_content_text);
        mTvTime = (TextView) convertView.findViewById(R.id.tv_interaction_detail_content_time);
        mTvLike = (TextView) convertView.findViewById(R.id.tv_interaction_detail_content_like);
        mTvDelete = (TextView) convertView.findViewById(R.id.tv_interaction_detail_content_delete);
        mTvLikeNames = (TextView) convertView.findViewById(R.id.tv_interaction_detail_content_like_names);
        mLlLike = (LinearLayout) convertView.findViewById(R.id.ll_interaction_detail_content_like);
        mIvLike = (ImageView) convertView.findViewById(R.id.iv_interaction_detail_content_like);
    }

    /**
     * 赞/取消赞按钮回调
     */
    private class InteractionZanOnClick implements View.OnClickListener {

        /**
         * set builds a new listener on each bind, so a tap always acts on the item and adapter of
         * the current bind.
         */
        private InteractionDetailContentItem mContentItem;
        private ListTypesAdapter mAdapter;

        public InteractionZanOnClick(ListTypesAdapter adapter, InteractionDetailContentItem contentItem) {
            this.mAdapter = adapter;
            this.mContentItem = contentItem;
        }

        @Override
        public void onClick(View v) {
            // A null item or a null requestor turns the tap into a no-op.
            if (mContentItem != null && mBlockingRequestor != null) {
                if (mContentItem.isCommended()) {
                    // 已赞时取消赞
                    Interaction.unzanInteraction(mBlockingRequestor, mContentItem.getId(), mKidId, new ApiJsonCallback() {
                        @Override
                        public void result(@NonNull JSONObject data) {
                            LogHelper.d(TAG, "unzan ok" + data.toString());
                            // The flag flips on every successful response, but the liker list and
                            // the adapter refresh change only when the response carries a
                            // non-empty user field.
                            mContentItem.setCommended(false);
                            if (StringUtils.isNotEmpty(data.optString("user"))) {
                                InteractionDetailContentCommendUser commendUser = new Gson().fromJson(data.optString("user"),
                                        InteractionDetailContentCommendUser.class);
                                List<InteractionDetailContentCommendUser> users = mContentItem.getCommend_users();
                                // Removes only the first entry whose id and kid_id both match,
                                // then stops. For example, with likers A/k1 and A/k2, a response
                                // of A/k2 removes index 1 and keeps A/k1. Each list entry's id and
                                // kid_id must be non-null for equals to be called on them.
                                for (int i = 0; i < users.size(); i++) {
                                    if (users.get(i).getId().equals(commendUser.getId())
                                            && users.get(i).getKid_id().equals(commendUser.getKid_id())) {
                                        users.remove(i);
                                        break;
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void error(Exception e) {
                            LogHelper.e(TAG, "unzan failed for ", e);
                            ToastUtils.show(mFragment.getActivity(), "取消赞失败, 请稍候重试");
                        }
                    });
                } else {
                    Interaction.zanInteraction(mBlockingRequestor, mContentItem.getId(), mKidId, new ApiJsonCallback() {
                        @Override
                        public void result(@NonNull JSONObject data) {
                            LogHelper.d(TAG, "zan ok:" + data.toString());
                            mContentItem.setCommended(true);
                            if (StringUtils.isNotEmpty(data.optString("user"))) {
                                InteractionDetailContentCommendUser commendUser = new Gson().fromJson(data.optString("user"),
                                        InteractionDetailContentCommendUser.class);
                                // Appended at the end, so the new liker is listed last in the
                                // names line.
                                mContentItem.getCommend_users().add(commendUser);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void error(Exception e) {
                            LogHelper.e(TAG, "zan failed for ", e);
                            // A JSONException gets its own message that tells a parse failure
                            // apart from other errors.
                            if (JSONException.class.isInstance(e)) {
                                ToastUtils.show(mFragment.getActivity(), "点赞失败, 发生解析错误，请稍候重试");
                            } else {
                                ToastUtils.show(mFragment.getActivity(), "点赞失败, 请稍候重试");
                            }
                        }
                    });
                }
            }
        }

    }

    @Override
    public void set(final ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, final int pos, int size) {
        if (InteractionDetailContentItem.class.isInstance(item)) {
            final InteractionDetailContentItem contentItem = (InteractionDetailContentItem) item;

            // Assumes getKid() is non-null.
            ImageOprator.setSimpleDraweeViewURI(mSDAvatar, contentItem.getKid().getKid_avatar_url(),
                    NetworkImgOprator.ImageSize.SMALL);
            ImageOprator.setSimpleDraweeViewURI(mSDPic, contentItem.getPic(), NetworkImgOprator.ImageSize.LARGE);
            mTvName.setText(contentItem.getKid().getKid_name());

            if (StringUtils.isNotEmpty(contentItem.getText())) {
                mTvText.setText(contentItem.getText());
                mTvText.setVisibility(View.VISIBLE);
            } else {
                mTvText.setVisibility(View.GONE);
            }

            // A created_at of zero or below hides the time instead of formatting it.
            if (contentItem.getCreated_at() > 0){
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setText(FlowDateFormatter.getStandardDate(contentItem.getCreated_at()));
            } else {
                mTvTime.setVisibility(View.GONE);
            }

            // The selected state of the icon shows whether this entry is already liked.
            mIvLike.setSelected(contentItem.isCommended());

            // The text and the icon share one listener, so either one toggles the like.
            InteractionZanOnClick onClick = new InteractionZanOnClick(adapter, contentItem);
            mTvLike.setOnClickListener(onClick);
            mIvLike.setOnClickListener(onClick);

            // 将自己的发布内容标记为可删除
            if (AppCtx.getInstance().mAccountInfo != null
                    && !StringUtils.isEmpty(AppCtx.getInstance().mAccountInfo.getUserId())
                    && AppCtx.getInstance().mAccountInfo.getUserId().equals(contentItem.getUser_id())) {
                mTvDelete.setVisibility(View.VISIBLE);
                mTvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No dialog is shown while the fragment has no activity.
                        if (mFragment.getActivity() != null) {
                            new AlertDialog.Builder(mFragment.getActivity())
                                    .setMessage("确认删除吗？")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(final DialogInterface dialog, int which) {
                                            if (mBlockingRequestor != null) {
                                                // Posts the auth token and the item id as pid to the
                                                // delete endpoint.
                                                mBlockingRequestor.blockingPost(
                                                        URLS.deleteStudyActivitiesParticipationUrl(),
                                                        new String[][]{{"auth_token", AppCtx.getInstance().getAuthToken()},
                                                                {"pid", contentItem.getId()}}, new HAppCallback<String>() {
                                                            @Override
                                                            public void error(Exception e) {
                                                                // The dialog is cancelled on every outcome, failure
                                                                // included.
                                                                dialog.cancel();
                                                                ToastUtils.show(mFragment.getActivity(), "删除失败, 请稍候重试");
                                                            }

                                                            @Override
                                                            public void callback(String t) {
                                                                dialog.cancel();
                                                                // A null or empty body is routed to error as a
                                                                // VolleyError.
                                                                if (t != null && !t.isEmpty()) {
                                                                    try {
                                                                        JSONObject result = new JSONObject(t)
                                                                                .optJSONObject("result");
                                                                        if (result != null) {
                                                                            // optInt yields 0 when status is absent, so a result
                                                                            // object without status takes the success branch.
                                                                            int status = result.optInt("status");
                                                                            if (status == 0) {
                                                                                List<IListTypesItem> data = adapter
                                                                                        .getData();
                                                                                // The item is removed first, so the bounds check
                                                                                // below runs against the shortened list.
                                                                                data.remove(contentItem);

                                                                                // 更新计数item
                                                                                if (mCountItemPosition >= 0
                                                                                        && mCountItemPosition < data
                                                                                        .size()) {
                                                                                    IListTypesItem child = adapter
                                                                                            .getData()
                                                                                            .get(mCountItemPosition);
                                                                                    // The type check skips the update when that index
                                                                                    // does not hold the count row.
                                                                                    if (InteractionDetailCountItem.class
                                                                                            .isInstance(child)) {
                                                                                        InteractionDetailCountItem countItem = (InteractionDetailCountItem) child;
                                                                                        // A count of 3 becomes 2 and is stored. A count of 1
                                                                                        // becomes 0 and removes the count row from the data.
                                                                                        int count = countItem
                                                                                                .getParticipation_count()
                                                                                                - 1;
                                                                                        if (count == 0) {
                                                                                            data.remove(mCountItemPosition);
                                                                                        } else {
                                                                                            countItem
                                                                                                    .setParticipation_count(count);
                                                                                        }
                                                                                    }
                                                                                }

                                                                                ToastUtils.show(mFragment.getActivity(), "删除成功");
                                                                                // One refresh after all changes to the data list.
                                                                                adapter.notifyDataSetChanged();

                                                                                // 把结果传递给上个界面
                                                                                if (mFragment != null
                                                                                        && mFragment.getActivity() != null) {
                                                                                    // Tells the previous screen that something was
                                                                                    // deleted.
                                                                                    mFragment.getActivity()
                                                                                            .setResult(Activity.RESULT_OK);
                                                                                }
                                                                            } else {
                                                                                // A non-zero status is handled like any other
                                                                                // failure: the dialog is cancelled and a failure
                                                                                // toast is shown.
                                                                                error(new InvalidStatusError(status));
                                                                            }
                                                                        } else {
                                                                            error(new VolleyError(t));
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        error(e);
                                                                    }
                                                                } else {
                                                                    error(new VolleyError(t));
                                                                }
                                                            }

                                                        }, true);
                                            }
                                        }
                                    }).setNegativeButton("取消", null).create().show();
                        }
                    }
                });
            } else {
                mTvDelete.setVisibility(View.GONE);
            }

            // A new listener per bind, capturing the adapter and this row's pos.
            mSDPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays -1 if the tapped position does not hold a content item, and then
                    // nothing is launched.
                    int actualIndex = -1;
                    // 获取actual data
                    ArrayList<InteractionDetailContentItem> contentItemList = new ArrayList<InteractionDetailContentItem>();
                    List<IListTypesItem> data = adapter.getData();
                    // The viewer index counts content items only. For example, with data of a
                    // count row and two content items and pos 2, the list holds 2 items and
                    // actualIndex is 1.
                    for (int i = 0; i < data.size(); i++) {
                        if (InteractionDetailContentItem.class.isInstance(data.get(i))) {
                            InteractionDetailContentItem contentItem = (InteractionDetailContentItem) data.get(i);
                            contentItemList.add(contentItem);
                            if (i == pos) {
                                actualIndex = contentItemList.size() - 1;
                            }
                        }
                    }

                    if (actualIndex != -1) {
                        InteractionImageViewerActivity.launchActivity(mFragment, actualIndex, contentItemList, mKidId);
                    }
                }
            });

            // Runs on every bind so the names line matches this item's current liker list.
            setLikeZone(contentItem.getCommend_users());
        }
    }

    /**
     * Joins liker names with the "、" separator and colors teacher names. Likers A (teacher) and B
     * give "A、B" with only A colored.
     */
    protected void setLikeZone(List<InteractionDetailContentCommendUser> commendUsers) {
        if (!CheckUtils.isEmptyList(commendUsers)) {
            mLlLike.setVisibility(View.VISIBLE);
            SpannableStringBuilder span = new SpannableStringBuilder();
            for (int i = 0; i < commendUsers.size(); i++) {
                InteractionDetailContentCommendUser entity = commendUsers.get(i);
                // Null entries and entries with an empty name are skipped. The separator is added
                // after each kept name whose index is not the last.
                if (entity != null && StringUtils.isNotEmpty(entity.getName())) {
                    int start = span.length();
                    span.append(entity.getName());
                    if (TYPE_TEACHER.equals(entity.getType())) {
                        // The exclusive end keeps the separator appended next from taking the
                        // color.
                        span.setSpan(new ForegroundColorSpan(COLOR_TEACHER_NAME), start, span.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    if (i < commendUsers.size() - 1) {
                        span.append("、");
                    }
                }
            }
            mTvLikeNames.setText(span);
        } else {
            // A null or empty liker list hides the whole like row.
            mLlLike.setVisibility(View.GONE);
        }
    }

}
