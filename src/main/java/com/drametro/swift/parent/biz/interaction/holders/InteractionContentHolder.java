/*
 * Binds an InteractionContentItem into a list row: init caches the row's child views, then set
 * fills them from one item. The constructor flag picks one of two presentations. When it is false,
 * the hint is hidden, course labels are inflated into a container, and the join button shows only
 * for an item not yet taken part in whose date has been reached. When it is true, the hint shows
 * the topic title, courses are hidden, and the join button shows for any item not yet taken part
 * in. In both modes a taken-part item shows the done marker and the arrow instead of the join
 * button.
 */
package com.drametro.swift.parent.biz.interaction.holders;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.content.NetworkImgOprator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.interaction.models.InteractionContentItem;
import com.drametro.swift.parent.biz.interaction.models.InteractionCourse;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.ImageOprator;

public class InteractionContentHolder implements IListTypesViewHolder {

	private SimpleDraweeView mSDImg;
	private TextView mTvHint;
	private TextView mTvName;
	private TextView mTvBody;
	private LinearLayout mLlCourse;
	private LinearLayout mLlCourseItem;
	private LinearLayout mLlDone;
	private TextView mBtnJoin;
	private ImageView mIvArrow;

	/**
	 * Used only for its layout inflater when course labels are built.
	 */
	private Activity mAct;
	/**
	 * Fixed for the life of the holder and selects which branch of set runs on every bind.
	 */
	private boolean mIsFromNotCompletedFragment;

	public InteractionContentHolder(Activity act, boolean isFromNotCompletedFragment) {
		this.mAct = act;
		this.mIsFromNotCompletedFragment = isFromNotCompletedFragment;
	}

	@Override
	public void init(View convertView) {
		// set reads every one of these fields, so init has to run first on the same row view or
		// set fails on a null field.
		mSDImg = (SimpleDraweeView) convertView.findViewById(R.id.sd_interaction_content_img);
		mTvHint = (TextView) convertView.findViewById(R.id.tv_interaction_content_hint);
		mTvName = (TextView) convertView.findViewById(R.id.tv_interaction_content_name);
		mTvBody = (TextView) convertView.findViewById(R.id.tv_interaction_content_body);
		mLlCourse = (LinearLayout) convertView.findViewById(R.id.ll_interaction_content_course);
		mLlCourseItem = (LinearLayout) convertView.findViewById(R.id.ll_interaction_content_course_item);
		mLlDone = (LinearLayout) convertView.findViewById(R.id.ll_interaction_content_done);
		mBtnJoin = (TextView) convertView.findViewById(R.id.btn_interaction_content_join);
		mIvArrow = (ImageView) convertView.findViewById(R.id.iv_interaction_content_arrow);
	}

	@Override
	public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
		// An item of any other type is ignored, so the views keep whatever the previous bind put
		// there.
		if (InteractionContentItem.class.isInstance(item)) {
			InteractionContentItem contentItem = (InteractionContentItem) item;

			ImageOprator.setSimpleDraweeViewURI(mSDImg, contentItem.getCover_image(), NetworkImgOprator.ImageSize.SMALL);
			mTvName.setText(contentItem.getTitle());
			mTvBody.setText(contentItem.getSummary());

			if (!mIsFromNotCompletedFragment) {
				mTvHint.setVisibility(View.GONE);
				// A null or empty course array hides the whole course block instead of leaving an
				// empty container.
				if (contentItem.getCourse() != null && contentItem.getCourse().length > 0) {
					mLlCourse.setVisibility(View.VISIBLE);
					// The container keeps the labels from the previous bind, so without clearing
					// it the labels of several items would pile up.
					mLlCourseItem.removeAllViews();
					for (InteractionCourse interactionCourse : contentItem.getCourse()) {
						// With a null parent the inflated label's root layout attributes are not
						// applied; each label is then placed by addView with the container's
						// default parameters.
						View layout = mAct.getLayoutInflater().inflate(R.layout.item_interaction_content_course, null);
						TextView tv = (TextView) layout.findViewById(R.id.tv_interaction_content_course);
						tv.setText(interactionCourse.getName());
						mLlCourseItem.addView(layout);
					}
				} else {
					mLlCourse.setVisibility(View.GONE);
				}

				if (contentItem.isPartaked()) {
					mBtnJoin.setVisibility(View.GONE);
					mIvArrow.setVisibility(View.VISIBLE);
					mLlDone.setVisibility(View.VISIBLE);
				} else {
					mLlDone.setVisibility(View.GONE);
					// 活动日期已到才可参与
					if (contentItem.getToday() >= contentItem.getDate()) {
						mBtnJoin.setVisibility(View.VISIBLE);
						mIvArrow.setVisibility(View.GONE);
					} else {
						mBtnJoin.setVisibility(View.GONE);
						mIvArrow.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// Assumes getTopic() is non-null for every item shown in this mode.
				mTvHint.setText(contentItem.getTopic().getTitle());
				mTvHint.setVisibility(View.VISIBLE);
				mLlCourse.setVisibility(View.GONE);

				if (contentItem.isPartaked()) {
					mLlDone.setVisibility(View.VISIBLE);
					mBtnJoin.setVisibility(View.GONE);
					mIvArrow.setVisibility(View.VISIBLE);
				} else {
					mLlDone.setVisibility(View.GONE);
					mBtnJoin.setVisibility(View.VISIBLE);
					mIvArrow.setVisibility(View.GONE);
				}
			}
		}
	}

}
