/*
 * Binds one homework card row in a typed list and wires its click actions. init() looks up and
 * caches every child view once, then set() fills them for each card by calling overridable zone
 * methods in a fixed order: header, course info, last commit, like list, flower label, comparison.
 * The like button calls Homeworker and, on success, changes the card model and refreshes the whole
 * adapter, which runs set() again to redraw the state. Photo and comparison taps open the detail
 * activity with request code 111. Camera taps go through the host activity only when that host is
 * an HBCameraTakingActivity.
 */
package com.drametro.swift.parent.biz.homework.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.NetworkImgOprator.ImageSize;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBCameraTakingActivity;
import com.drametro.swift.parent.biz.communicate.activities.CommunicateActivity;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.homework.activities.FlowHomeworkDetailActivity;
import com.drametro.swift.parent.biz.homework.activities.FlowHomeworkListActivity;
import com.drametro.swift.parent.biz.homework.content.Homeworker;
import com.drametro.swift.parent.biz.homework.dialog.ConfirmPayedDialog;
import com.drametro.swift.parent.biz.homework.dialog.ConfirmPayedDialog.HomeworkConfirmOnClick;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard_Compared;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard_LastCommit;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard_LastCommitLiked;
import com.drametro.swift.parent.common.utils.FlowDateFormatter;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.IBlockingRequestor;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.content.callback.ApiResultOnlyCallback;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.wxapi.WXPayEntryActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * init must run before set, because every zone method dereferences the view fields that init
 * assigns.
 */
public class FlowHomeworkCardHolder implements IListTypesViewHolder {
    private static final String TAG = "FlowHomeworkCardHolder#";

    protected Activity mActivity;
    /**
     * May be null; like taps then do nothing, because onClick_Zan returns early.
     */
    private IBlockingRequestor mBlocingRequestor;
    /**
     * Built in init with the handler from onClick_PayDialog.
     */
    private ConfirmPayedDialog mConfirmDialog;

    protected View mZoneName;
    protected TextView mTextName;

    protected TextView mTextCreateDate;

    protected TextView mTextContent;

    protected TextView mTextCreatedFrom;

    protected TextView mTextCourseDesc;

    protected View mZoneMyLastCommit;
    protected ImageView mImageLastCommitCamera;
    protected ImageView mImageNoCommitBg;
    protected ImageView mImageNoCommitCameraWhite;
    protected View mImageNoCommitFrame;
    protected SimpleDraweeView mImageLastCommit;

    protected View mZoneMyLastCommitLikedBar;
    protected TextView mTextLastCommitTime;
    protected TextView mTextZan;
    protected View mViewZan;

    protected View mZoneLikeList;
    protected TextView mTextLikeList;

    protected TextView mTextFlowerTips;
    protected View mSelectorRedFlower;

    protected View mLine2;
    protected View mZoneComparedPictures;
    protected TextView mTextUnshowedPicNum;
    /**
     * Fixed four slots that setComparationZone fills in order. The "- 4" in its hidden-count
     * arithmetic assumes this size.
     */
    protected SimpleDraweeView[] images = new SimpleDraweeView[4];
    protected TextView mTextNoCommitToCompare;
    protected View mViewBottomShadowLine;

    /**
     * Only stores the host and requestor; no views are bound until init is called.
     */
    public FlowHomeworkCardHolder(Activity mActivity, IBlockingRequestor requestor) {
        this.mActivity = mActivity;
        this.mBlocingRequestor = requestor;
    }

    @Override
    public void init(View convertView) {
        mZoneName = convertView.findViewById(R.id.zone_name);
        mTextName = (TextView) convertView.findViewById(R.id.text_name);
        mTextCreateDate = (TextView) convertView.findViewById(R.id.text_create_date);
        mTextContent = (TextView) convertView.findViewById(R.id.text_content);
        mTextCreatedFrom = (TextView) convertView.findViewById(R.id.text_created_from);
        mTextCourseDesc = (TextView) convertView.findViewById(R.id.text_course_desc);

        mZoneMyLastCommit = convertView.findViewById(R.id.zone_my_last_commit);
        mImageLastCommitCamera = (ImageView) convertView.findViewById(R.id.img_camera);
        mImageNoCommitBg = (ImageView) convertView.findViewById(R.id.img_no_commit_bg);
        mImageNoCommitCameraWhite = (ImageView) convertView.findViewById(R.id.img_no_commit_camera_white);
        mImageNoCommitFrame = convertView.findViewById(R.id.img_no_commit_frame);
        mImageLastCommit = (SimpleDraweeView) convertView.findViewById(R.id.img_last_commit);
        mZoneMyLastCommitLikedBar = convertView.findViewById(R.id.zone_last_liked);
        mTextLastCommitTime = (TextView) convertView.findViewById(R.id.text_last_like_time);
        mTextZan = (TextView) convertView.findViewById(R.id.text_tag_like);
        mViewZan = convertView.findViewById(R.id.view_do_like);
        mZoneLikeList = convertView.findViewById(R.id.zone_homess_like_list);
        mTextLikeList = (TextView) convertView.findViewById(R.id.text_homess_names_of_liked);

        mTextFlowerTips = (TextView) convertView.findViewById(R.id.text_flower_tips);
        mSelectorRedFlower = convertView.findViewById(R.id.selector_red_flower);

        mLine2 = convertView.findViewById(R.id.line2);
        mZoneComparedPictures = convertView.findViewById(R.id.zone_compared_pictures);
        mTextUnshowedPicNum = (TextView) convertView.findViewById(R.id.text_unshowed_pic_num);
        images[0] = (SimpleDraweeView) convertView.findViewById(R.id.img_other_homework1);
        images[1] = (SimpleDraweeView) convertView.findViewById(R.id.img_other_homework2);
        images[2] = (SimpleDraweeView) convertView.findViewById(R.id.img_other_homework3);
        images[3] = (SimpleDraweeView) convertView.findViewById(R.id.img_other_homework4);
        mTextNoCommitToCompare = (TextView) convertView.findViewById(R.id.text_empty_no_commit_to_compare);
        mViewBottomShadowLine = convertView.findViewById(R.id.bottom_shadow_line);

        // Created here rather than in the constructor, so each init call builds a new dialog bound
        // to the current activity.
        mConfirmDialog = new ConfirmPayedDialog(mActivity, onClick_PayDialog());
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        // Items of any other type are skipped, and the recycled views keep whatever content they
        // were last given.
        if (FMHomeworkCard.class.isInstance(item)) {
            FMHomeworkCard data = (FMHomeworkCard) item;
            setHeader(data);
            // The card's source name is passed as the course name and its attention text as the
            // description.
            setCourseInfoZone(data.getSource_name(), data.getAttention());
            setMyLastCommitZone(adapter, data, pos);
            setLikeZone(data);
            setCompleteStateLabel(data.isHave_flower());
            setComparationZone(data, pos);
        }
    }

    protected void setHeader(FMHomeworkCard card) {
        mTextName.setText(card.getKid_name());
        // The timestamp is read as epoch milliseconds and rendered as month and day without zero
        // padding.
        mTextCreateDate.setText(new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(card.getTimestamp())));
        mTextContent.setText(card.getContent());
        mTextCreatedFrom.setText("来自" + card.getPublish_teacher_name() + "老师");
    }

    /**
     * The base card never shows course info; subclasses override this to display it.
     */
    protected void setCourseInfoZone(String courseName, String courseDesc) {
        mTextCourseDesc.setVisibility(View.GONE);
    }

    /**
     * Switches between two overlapping image sets: the committed photo with a camera badge, or the
     * empty background, frame and white camera. INVISIBLE rather than GONE keeps the row height
     * the same in both states.
     */
    protected void setMyLastCommitZone(ListTypesAdapter adapter, FMHomeworkCard card, int pos) {
        boolean hasCommitted = hasCommitted(card);
        mImageLastCommit.setVisibility(hasCommitted ? View.VISIBLE : View.INVISIBLE);
        mImageLastCommitCamera.setVisibility(hasCommitted ? View.VISIBLE : View.INVISIBLE);
        // Both camera listeners are attached whatever the state, but only the visible view can
        // receive the tap.
        mImageLastCommitCamera.setOnClickListener(onClick_firstCommit(card, pos));
        mImageNoCommitBg.setVisibility(hasCommitted ? View.INVISIBLE : View.VISIBLE);
        mImageNoCommitFrame.setVisibility(hasCommitted ? View.INVISIBLE : View.VISIBLE);
        mImageNoCommitCameraWhite.setVisibility(hasCommitted ? View.INVISIBLE : View.VISIBLE);
        mImageNoCommitBg.setOnClickListener(onClick_moreCommit(card, pos));
        if (hasCommitted) {
            mZoneMyLastCommitLikedBar.setVisibility(View.VISIBLE);
            FMHomeworkCard_LastCommit commit = card.getKid_last_submit();
            // Safe to dereference here because hasCommitted already checked that the last submit
            // is non-null.
            ImageOprator.setSimpleDraweeViewURI(mImageLastCommit, commit.getPhoto_url(), ImageSize.LARGE);
            mImageLastCommit.setOnClickListener(onClick_lastCommitPhoto(card, pos));
            // A timestamp of zero or less clears the time text.
            if (commit.getTimestamp() > 0) {
                mTextLastCommitTime.setText(FlowDateFormatter.getStandardDate(commit.getTimestamp()));
            } else {
                mTextLastCommitTime.setText("");
            }
            // The button shows as selected when the viewer's own like exists on this submission;
            // onClick_Zan uses the same field to choose between liking and unliking.
            mViewZan.setSelected(commit.getMyZan() != null);
            mViewZan.setOnClickListener(onClick_Zan(adapter, card));
            // The label and the icon share the same toggle action, so a tap on either works.
            mTextZan.setOnClickListener(onClick_Zan(adapter, card));
        } else {
            mZoneMyLastCommitLikedBar.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the names of the parents who liked the last submission with "、". The zone is hidden
     * when there is no submission, the array is empty, or every entry is null.
     */
    protected void setLikeZone(FMHomeworkCard card) {
        boolean hasCommitted = hasCommitted(card);
        if (!hasCommitted) {
            mZoneLikeList.setVisibility(View.GONE);
        } else {
            FMHomeworkCard_LastCommit commit = card.getKid_last_submit();
            FMHomeworkCard_LastCommitLiked[] likeList = commit.getZan_user_list();
            if (CheckUtils.isEmptyArray(likeList)) {
                mZoneLikeList.setVisibility(View.GONE);
            } else {
                mZoneLikeList.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                for (FMHomeworkCard_LastCommitLiked lp : likeList) {
                    if (lp != null) {
                        builder.append(lp.getParent_name()).append("、");
                    }
                }
                if (builder.length() > 0) {
                    // drop the trailing separator
                    builder.delete(builder.length() - 1, builder.length());
                    mTextLikeList.setText(builder.toString());
                } else {
                    mZoneLikeList.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The flag drives both the selector's enabled state and the text and colour of the tip, so the
     * two always stay in step.
     */
    protected void setCompleteStateLabel(boolean complete) {
        mSelectorRedFlower.setEnabled(complete);
        mTextFlowerTips.setText(complete ? "作业完成，获得小红花" : "做作业，得红花");
        mTextFlowerTips.setTextColor(complete ? Color.parseColor("#757575") : Color.parseColor("#CCCCCC"));
    }

    protected void setComparationZone(FMHomeworkCard card, int pos) {
        // Pictures of other submissions shown for comparison. With none, an empty-state text
        // replaces the strip.
        FMHomeworkCard_Compared[] commitList = card.getCompare_submit_list();
        if (!CheckUtils.isEmptyArray(commitList)) {
            mTextNoCommitToCompare.setVisibility(View.GONE);
            mZoneComparedPictures.setVisibility(View.VISIBLE);
            List<FMHomeworkCard_Compared> cps = Arrays.asList(commitList);
            // Counts the submissions beyond the four slots and caps the result at 99. Total 10
            // gives "+6", total 150 gives "+99", and total 3 gives -1, which hides the badge.
            int total_num = Math.min(card.getTotal_submit_num() - 4, 99);
            if (total_num > 0) {
                mTextUnshowedPicNum.setVisibility(View.VISIBLE);
                mTextUnshowedPicNum.setText("+" + total_num);
            } else {
                mTextUnshowedPicNum.setVisibility(View.INVISIBLE);
            }
            Iterator<FMHomeworkCard_Compared> iterator = cps.iterator();
            // Pairs each slot with the next list entry. Entries past the fourth are not drawn, and
            // slots beyond the end of the list are made invisible.
            for (SimpleDraweeView draweeView : images) {
                if (iterator.hasNext()) {
                    FMHomeworkCard_Compared cp = iterator.next();
                    draweeView.setVisibility(View.VISIBLE);
                    ImageOprator.setSimpleDraweeViewURI(draweeView, cp.getPhoto_url(), ImageSize.SMALL);
                } else {
                    draweeView.setVisibility(View.INVISIBLE);
                }
            }
            // The click listener is attached only in the non-empty branch; in the empty case the
            // zone is GONE and cannot be tapped.
            mZoneComparedPictures.setOnClickListener(onClick_Compared(card, pos));
        } else {
            mZoneComparedPictures.setVisibility(View.GONE);
            mTextNoCommitToCompare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A card counts as committed only if it has a last submit whose submit id is non-empty. A null
     * card returns false.
     */
    protected boolean hasCommitted(FMHomeworkCard card) {
        return card != null && card.getKid_last_submit() != null && StringUtils.isNotEmpty(card.getKid_last_submit().getHomework_submit_id());
    }


    protected OnClickListener onClick_Compared(final FMHomeworkCard card, final int pos) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with request code 111 and this row's position. The
                // analytics event differs by host, and other hosts log nothing.
                FlowHomeworkDetailActivity.launch(mActivity, card, pos, 111);
                if (mActivity instanceof HomeNewActivity) {
                    UT.event(mActivity, "home_list_homework_submissions");
                } else if (mActivity instanceof FlowHomeworkListActivity) {
                    UT.event(mActivity, "homework_list_submissions");
                }
            }
        };
    }

    protected OnClickListener onClick_Zan(final ListTypesAdapter adapter, final FMHomeworkCard card) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is read when the tap happens, so the guards cover a submission that was
                // removed after binding.
                if (card == null || card.getKid_last_submit() == null)
                    return;
                if (mBlocingRequestor == null)
                    return;
                final FMHomeworkCard_LastCommit commit = card.getKid_last_submit();
                final FMHomeworkCard_LastCommitLiked myZan = commit.getMyZan();
                // Acts as a toggle: an existing own like is deleted by its zan id, and otherwise a
                // new like is created.
                if (myZan != null) {
                    Homeworker.unzanHomework(mBlocingRequestor, commit.getHomework_submit_id(), card.getKid_id(), myZan.getZan_id(), new ApiResultOnlyCallback() {
                        @Override
                        public void error(Exception e) {
                            ToastUtils.show(mActivity, "取消赞失败, 请稍候重试");
                        }

                        @Override
                        public void success() {
                            // Changes the model and then refreshes the whole adapter; set() runs
                            // again and updates the selected state and the like list from the
                            // card.
                            card.removeLastSubmitZan(myZan);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    Homeworker.zanHomework(mBlocingRequestor, commit.getHomework_submit_id(), card.getKid_id(), new ApiJsonCallback() {
                        @Override
                        public void result(@NonNull JSONObject data) {
                            // If CheckUtils.isNull flags any of the three response fields, the
                            // reply is routed to error with a JSONException, so the parse-failure
                            // message is shown.
                            String zan_id = data.optString("zan_id");
                            String parent_id = data.optString("parent_id");
                            String parent_name = data.optString("parent_name");
                            if (CheckUtils.isNull(zan_id, parent_id, parent_name)) {
                                error(new JSONException("data error"));
                                return;
                            }

                            FMHomeworkCard_LastCommitLiked liked = new FMHomeworkCard_LastCommitLiked();
                            liked.setParent_id(parent_id);
                            liked.setParent_name(parent_name);
                            liked.setZan_id(zan_id);
                            // The new like carries the returned ids and name, so a later tap can
                            // remove it through unzanHomework without a reload.
                            card.addZanToLastSubmit(liked, true);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void error(Exception e) {
                            LogHelper.e(TAG, "zan failed for ", e);
                            // Parse failures, including the one raised from result, get their own
                            // message; any other exception gets the generic retry message.
                            if (JSONException.class.isInstance(e))
                                ToastUtils.show(mActivity, "点赞失败, 发生解析错误，请稍候重试");
                            else
                                ToastUtils.show(mActivity, "点赞失败, 请稍候重试");
                        }
                    });
                }
            }
        };
    }


    protected OnClickListener onClick_lastCommitPhoto(final FMHomeworkCard card, final int pos) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same destination and request code 111 as the comparison tap, but no analytics
                // event is logged.
                FlowHomeworkDetailActivity.launch(mActivity, card, pos, 111);
            }
        };
    }

    /**
     * Returns the same listener type as onClick_moreCommit; the two are kept apart so a subclass
     * can give first and later commits different actions.
     */
    protected OnClickListener onClick_firstCommit(FMHomeworkCard card, int pos) {
        return new CameraTakingClickListener(card,pos);
    }

    protected OnClickListener onClick_moreCommit(FMHomeworkCard card, int pos) {
        return new CameraTakingClickListener(card,pos);
    }

    /**
     * The pay choice opens WXPayEntryActivity with a "ref" extra naming the popup as the source;
     * the cancel choice does nothing.
     */
    protected HomeworkConfirmOnClick onClick_PayDialog() {
        return new HomeworkConfirmOnClick() {
            @Override
            public void clickPay() {
                Intent intent = new Intent(mActivity, WXPayEntryActivity.class);
                intent.putExtra("ref", "pop_windows_pay");
                mActivity.startActivity(intent);
            }

            @Override
            public void clickCancel() {

            }
        };
    }


    /**
     * Captures the card and position at bind time. A tap does nothing unless the host activity is
     * an HBCameraTakingActivity.
     */
    protected class CameraTakingClickListener implements OnClickListener {
        FMHomeworkCard card;
        int pos;

        public CameraTakingClickListener(FMHomeworkCard card, int pos) {
            this.card = card;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            if(HBCameraTakingActivity.class.isInstance(mActivity)){
                buryPointForPhoto();
                Bundle bundle = new Bundle();
                // The card travels as a Parcelable together with its list position, under these
                // two keys, to the host's openCamera.
                bundle.putParcelable("ink_parcel_homework_card",card);
                bundle.putInt("ink_parcel_homework_list_item_pos",pos);

                ((HBCameraTakingActivity)mActivity).openCamera(bundle);
            }
        }
    }

    /**
     * Logs a photo-taking event chosen by the host type. CommunicateActivity reuses the
     * homework-list event name, and other hosts log nothing.
     */
    private void buryPointForPhoto(){
        if (mActivity instanceof HomeNewActivity) {
            UT.event(mActivity, "home_do_homework");
        } else if (mActivity instanceof FlowHomeworkListActivity) {
            UT.event(mActivity, "homework_list_do_homework");
        } else if (mActivity instanceof FlowHomeworkDetailActivity) {
            UT.event(mActivity, "homework_details_do_homework");
        } else if (mActivity instanceof CommunicateActivity) {
            UT.event(mActivity, "homework_list_do_homework");
        }
    }
}
