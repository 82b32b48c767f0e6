/*
 * Course row for the home list, made of plain string and time fields filled through setters. Its
 * COURSE multi type is what getHomessHolderByType turns into a HomessCourseHolder. It implements
 * Parcelable: writeToParcel and the Parcel constructor walk the same sixteen fields in the same
 * order. That shared order is the only thing tying each written value to its field.
 */
package com.drametro.swift.parent.biz.home.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class HomessCourseItem implements IListTypesItem , Parcelable {
    private String course_describe;
    private String course_title;
    /**
     * timestamp and course_finish_timestamp are separate longs; nothing here relates them.
     */
    private long timestamp;
    private String course_content;
    private String tag;
    private String course_id;
    private String id;
    private String course_summary;
    private String course_video_id; // 视频id
    private String course_video_url;
    private String course_face_pic_url;
    private long course_finish_timestamp;
    private String course_type;
    private String course_teacher_comment;
    private String type;
    private String category_id;

    public String getCourse_video_url() {
        return course_video_url;
    }

    public void setCourse_video_url(String course_video_url) {
        this.course_video_url = course_video_url;
    }

    @Override
    public int getMultiType() {
        // COURSE gives 2, the same number HomeNewItemType.ITEM yields; getHomessHolderByType(2)
        // returns a HomessCourseHolder.
        return EHomessItemType.COURSE.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_homess_course;
    }

    public void setCourse_describe(String course_describe) {
        this.course_describe = course_describe;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCourse_content(String course_content) {
        this.course_content = course_content;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCourse_summary(String course_summary) {
        this.course_summary = course_summary;
    }

    public void setCourse_video_id(String course_video_id) {
        this.course_video_id = course_video_id;
    }

    public void setCourse_face_pic_url(String course_face_pic_url) {
        this.course_face_pic_url = course_face_pic_url;
    }

    public void setCourse_finish_timestamp(long course_finish_timestamp) {
        this.course_finish_timestamp = course_finish_timestamp;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }


    public void setCourse_teacher_comment(String course_teacher_comment) {
        this.course_teacher_comment = course_teacher_comment;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCourse_describe() {
        return course_describe;
    }

    public String getCourse_title() {
        return course_title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCourse_content() {
        return course_content;
    }

    public String getTag() {
        return tag;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getId() {
        return id;
    }

    public String getCourse_summary() {
        return course_summary;
    }

    public String getCourse_video_id() {
        return course_video_id;
    }

    public String getCourse_face_pic_url() {
        return course_face_pic_url;
    }

    public long getCourse_finish_timestamp() {
        return course_finish_timestamp;
    }

    public String getCourse_type() {
        return course_type;
    }

    public String getCourse_teacher_comment() {
        return course_teacher_comment;
    }

    public String getType() {
        return type;
    }

    /**
     * category_id is written and read last in the Parcel.
     */
    public String getCategory_id(){return category_id;}

    public void setCategory_id(String category_id){this.category_id = category_id;}

    /**
     * No-argument constructor for building items through the setters; every field starts as null
     * or 0.
     */
    public HomessCourseItem() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the wire format: course_describe comes first, the two longs third and
        // twelfth, and category_id sixteenth. A new field must go at the same position here and in
        // the constructor below.
        dest.writeString(this.course_describe);
        dest.writeString(this.course_title);
        dest.writeLong(this.timestamp);
        dest.writeString(this.course_content);
        dest.writeString(this.tag);
        dest.writeString(this.course_id);
        dest.writeString(this.id);
        dest.writeString(this.course_summary);
        dest.writeString(this.course_video_id);
        dest.writeString(this.course_video_url);
        dest.writeString(this.course_face_pic_url);
        dest.writeLong(this.course_finish_timestamp);
        dest.writeString(this.course_type);
        dest.writeString(this.course_teacher_comment);
        dest.writeString(this.type);
        dest.writeString(this.category_id);
    }

    /**
     * Reads back in exactly the write order; each readLong must line up with one of the two
     * writeLong calls, or every later field shifts.
     */
    protected HomessCourseItem(Parcel in) {
        this.course_describe = in.readString();
        this.course_title = in.readString();
        this.timestamp = in.readLong();
        this.course_content = in.readString();
        this.tag = in.readString();
        this.course_id = in.readString();
        this.id = in.readString();
        this.course_summary = in.readString();
        this.course_video_id = in.readString();
        this.course_video_url = in.readString();
        this.course_face_pic_url = in.readString();
        this.course_finish_timestamp = in.readLong();
        this.course_type = in.readString();
        this.course_teacher_comment = in.readString();
        this.type = in.readString();
        this.category_id = in.readString();
    }

    /**
     * Parcelable factory used to rebuild items; newArray returns an array of the given size with
     * every slot null.
     */
    public static final Creator<HomessCourseItem> CREATOR = new Creator<HomessCourseItem>() {
        @Override
        public HomessCourseItem createFromParcel(Parcel source) {
            return new HomessCourseItem(source);
        }

        @Override
        public HomessCourseItem[] newArray(int size) {
            return new HomessCourseItem[size];
        }
    };
}
