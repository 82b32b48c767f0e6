/*
 * Binds one activity entry in a timeline list from a HomessActivityItem, which carries an activity
 * and a participation in it. init caches the row's views and must run before set, which writes to
 * them. set shows the timestamp, then the activity's title, cover, summary and click handlers.
 * Next come the participation text and photo and the names of people who liked it, with teacher
 * names in red. Without a participation, the reply and like areas are cleared and hidden, so a
 * reused row shows nothing from an earlier entry.
 */
package com.drametro.swift.parent.biz.home.holders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.NetworkImgOprator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HSimpleUrlsImageViewerActivity;
import com.drametro.swift.parent.biz.home.models.HomessActivityItem;
import com.drametro.swift.parent.biz.interaction.activities.InteractionDetailActivity;
import com.drametro.swift.parent.biz.interaction.utils.DateFormatter;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.ut.UT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomessActivityHolder implements IListTypesViewHolder {

    private TextView mTextItemDate;
    private TextView mTextActivityTitle;
    private SimpleDraweeView mImageActivityDesc;
    private TextView mTextActivityDesc;      // 说话底部文字区
    private TextView mTextActivityReply;
    private SimpleDraweeView mImageActivityReply;
    private TextView mTextNamesOfLiked;   // 赞过的人的名字
    private View mLikeListView;   // 点赞列表外层容器区域
    private View mLayoutDesc;

    /**
     * Type value that marks a liker as a teacher; such names are drawn in COLOR_TEACHER_NAME.
     */
    private final static String TYPE_TEACHER = "teacher";
    private final static int COLOR_TEACHER_NAME = Color.parseColor("#ef5461");

    @Override
    public void init(View convertView) {
        mTextItemDate = (TextView) convertView.findViewById(R.id.text_activity_time);
        mTextActivityTitle = (TextView) convertView.findViewById(R.id.text_activity_title);
        mImageActivityDesc = (SimpleDraweeView) convertView.findViewById(R.id.thumbnail_activity_desc);
        mLayoutDesc = convertView.findViewById(R.id.layout_activity_desc);
        mTextActivityDesc = (TextView) convertView.findViewById(R.id.text_activity_desc);
        mTextActivityReply = (TextView) convertView.findViewById(R.id.text_activity_reply);
        mImageActivityReply = (SimpleDraweeView) convertView.findViewById(R.id.img_activity_reply);

        mLikeListView = convertView.findViewById(R.id.zone_homess_like_list);
        mTextNamesOfLiked = (TextView) convertView.findViewById(R.id.text_homess_names_of_liked);
    }

    @Override
    public void set(ListTypesAdapter adapter, final Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        // isInstance is false for null, so a null item leaves the row unchanged.
        if (HomessActivityItem.class.isInstance(item)) {
            HomessActivityItem hoi = (HomessActivityItem) item;
            final HomessActivityItem.ActivityEntity activityEntity = hoi.getActivity();
            final HomessActivityItem.ParticipationEntity participationEntity = hoi.getParticipation();

            mTextItemDate.setText(DateFormatter.getTimeHourAndMin(hoi.getTimestamp()));
            // With no activity, its views and click listeners are not touched in this call.
            if (activityEntity != null) {
                mTextActivityTitle.setText(activityEntity.getTitle());
                ImageOprator.setSimpleDraweeViewURI(mImageActivityDesc, activityEntity.getCover_image(),NetworkImgOprator.ImageSize.SMALL);
                mTextActivityDesc.setText(activityEntity.getSummary());

                // The listener captures the participation from this bind. A click opens the image
                // viewer on its single picture at index 0 and records the event, or does nothing
                // if there was no participation. The Context is cast to Activity, so the list must
                // be hosted by one.
                mImageActivityReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> urls = new ArrayList<String>();
                        if (participationEntity == null) {
                            return;
                        }
                        urls.add(participationEntity.getPic());
                        HSimpleUrlsImageViewerActivity.launchSimpleUrlActivity((Activity)ctx,0,urls);
                        UT.event(ctx, "home_archive_activity_view", new HashMap());
                    }
                });
                mLayoutDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen for this activity, passing AppCtx's current kid
                        // id.
                        InteractionDetailActivity.launch((Activity)ctx, AppCtx.getInstance().summonMaria().getCurrentKidId(), activityEntity.getId());
                    }
                });
            }

            if (participationEntity != null) {

                mTextActivityReply.setText(participationEntity.getText());
                // The text is set before the visibility check, so an empty reply is both cleared
                // and hidden.
                mTextActivityReply.setVisibility(StringUtils.isEmpty(participationEntity.getText()) ? View.GONE : View.VISIBLE);
                ImageOprator.setSimpleDraweeViewURI(mImageActivityReply, participationEntity.getPic(), NetworkImgOprator.ImageSize.LARGE);

                List<HomessActivityItem.ParticipationEntity.CommendUsersEntity> commendUsersEntities = participationEntity.getCommend_users();
                if (!CheckUtils.isEmptyList(commendUsersEntities)) {
                    mLikeListView.setVisibility(View.VISIBLE);
                    SpannableStringBuilder span = new SpannableStringBuilder();
                    // Each name is appended with a trailing 、, and for a teacher the red span
                    // covers the name and its separator. For liker A (teacher) then B, this builds
                    // "A、B、" with "A、" red.
                    for (int i = 0; i < commendUsersEntities.size(); i++) {
                        HomessActivityItem.ParticipationEntity.CommendUsersEntity entity = commendUsersEntities.get(i);
                        // Null entries and entries with empty names are skipped, and no separator
                        // is added for them.
                        if (entity != null && StringUtils.isNotEmpty(entity.getName())) {
                            int start = span.length();

                            span.append(entity.getName());

                            span.append("、");

                            // 老师类型的高亮标红
                            if (TYPE_TEACHER.equals(entity.getType())) {
                                span.setSpan(new ForegroundColorSpan(COLOR_TEACHER_NAME), start, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    // Removes the final 、, so the example becomes "A、B". If every entry was
                    // skipped, the builder stays empty and the visible container shows blank text.
                    if (span.length() > 0) {
                        span.delete(span.length() - 1, span.length());
                    }
                    mTextNamesOfLiked.setText(span);
                } else { // 没有人赞过
                    mLikeListView.setVisibility(View.GONE);
                }

            } else {
                // The image is cleared with a null URI and the like container hidden because the
                // row may be recycled from an entry that had them.
                mTextActivityReply.setText(null);
                mTextActivityReply.setVisibility(View.GONE);
                mImageActivityReply.setImageURI(null);
                mLikeListView.setVisibility(View.GONE);
            }
        }
    }
}
