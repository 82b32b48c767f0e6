/*
 * Binds one course entry in a timeline list: init caches the image and three text views, and set
 * fills them from a HomessCourseItem. The cover is requested at the large image size, and the
 * finish timestamp is shown through DateFormatter. set writes only to fields init assigns, so init
 * has to run first.
 */
package com.drametro.swift.parent.biz.home.holders;

import android.content.Context;
import android.drametro.core.content.NetworkImgOprator;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.models.HomessCourseItem;
import com.drametro.swift.parent.biz.interaction.utils.DateFormatter;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.ImageOprator;

public class HomessCourseHolder implements IListTypesViewHolder {

    private SimpleDraweeView mImageCourse;
    private TextView mTextCourseTime;
    private TextView mTextCourseTitle;
    private TextView mTextCourseDesc;

    @Override
    public void init(View convertView) {
        mImageCourse = (SimpleDraweeView) convertView.findViewById(R.id.img_course);
        mTextCourseTime = (TextView) convertView.findViewById(R.id.text_course_time);
        mTextCourseTitle = (TextView) convertView.findViewById(R.id.text_course_title);
        mTextCourseDesc = (TextView) convertView.findViewById(R.id.text_course_desc);
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        // A null item or any other item type leaves the row as it was. This holder adds no click
        // handling, and sets title and description even when they are empty.
        if (HomessCourseItem.class.isInstance(item)) {
            HomessCourseItem homessCourseItem = (HomessCourseItem) item;
            ImageOprator.setSimpleDraweeViewURI(mImageCourse,homessCourseItem.getCourse_face_pic_url(),NetworkImgOprator.ImageSize.LARGE);
            // Uses the course finish timestamp, not the item timestamp the activity, favored and
            // prize holders read.
            mTextCourseTime.setText(DateFormatter.getTimeHourAndMin(homessCourseItem.getCourse_finish_timestamp()));
            mTextCourseTitle.setText(homessCourseItem.getCourse_title());
            mTextCourseDesc.setText(homessCourseItem.getCourse_describe());
        }
    }
}
