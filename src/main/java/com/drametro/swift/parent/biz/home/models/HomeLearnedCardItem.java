/*
 * Learned-course card for the new home list that carries course, kid and class fields and can
 * travel through a Parcel. It reports the ITEM multi type with its own layout. Fields are filled
 * through setters, and getTags derives a cached array from course_tags on demand. writeToParcel
 * and the Parcel constructor must keep the same field order, because a Parcel gives values back by
 * position only.
 */
package com.drametro.swift.parent.biz.home.models;

import android.drametro.core.common.utils.StringUtils;
import android.os.Parcel;
import android.os.Parcelable;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class HomeLearnedCardItem implements IListTypesItem, Parcelable {

    /**
     * Used when an item is built field by field through the setters; every field starts as null or
     * 0.
     */
    public HomeLearnedCardItem() {
        super();
    }

    public String getClass_id() {

        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    private String class_id;


    private String course_id;
    private String course_type;
    private String course_title;
    private String course_face_pic_url;
    private String course_video_id;//视频的id
    private String course_tags;
    private String course_content;
    private String course_goal;
    private long course_finish_timestamp;
    private String course_parent_need_known;
    private String course_summary;
    private String kid_names;
    /**
     * Written to and read from the Parcel as is, so an item parceled before getTags ran comes back
     * with null here and splits again on its first getTags call.
     */
    private String[] tags;// 由 course_tags 按 ":" 拆分，在 getTags() 中惰性初始化
    public String getCourse_video_id() {
        return course_video_id;
    }

    public void setCourse_video_id(String course_video_id) {
        this.course_video_id = course_video_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public void setCourse_face_pic_url(String course_face_pic_url) {
        this.course_face_pic_url = course_face_pic_url;
    }

    public void setCourse_tags(String course_tags) {
        this.course_tags = course_tags;
    }

    public void setCourse_content(String course_content) {
        this.course_content = course_content;
    }

    public void setCourse_goal(String course_goal) {
        this.course_goal = course_goal;
    }

    public void setCourse_finish_timestamp(long course_finish_timestamp) {
        this.course_finish_timestamp = course_finish_timestamp;
    }

    public void setCourse_parent_need_known(String course_parent_need_known) {
        this.course_parent_need_known = course_parent_need_known;
    }

    public void setCourse_summary(String course_summary) {
        this.course_summary = course_summary;
    }

    public void setKid_names(String kid_names) {
        this.kid_names = kid_names;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_type() {
        return course_type;
    }

    public String getCourse_title() {
        return course_title;
    }

    public String getCourse_face_pic_url() {
        return course_face_pic_url;
    }

    public String getCourse_tags() {
        return course_tags;
    }

    public String getCourse_content() {
        return course_content;
    }

    public String getCourse_goal() {
        return course_goal;
    }

    public long getCourse_finish_timestamp() {
        return course_finish_timestamp;
    }

    public String getCourse_parent_need_known() {
        return course_parent_need_known;
    }

    public String getCourse_summary() {
        return course_summary;
    }

    public String getKid_names() {
        return kid_names;
    }

    /**
     * Splits only when the cache is null and StringUtils reports course_tags as non-empty;
     * otherwise it returns the cache, which stays null for empty tags. Example: "art:music:" gives
     * ["art","music"], since String.split drops trailing empty strings, while "a::b" gives
     * ["a","","b"]. Once the cache is filled, setCourse_tags does not reset it.
     */
    public String[] getTags() {
        if (null == tags && !StringUtils.isEmpty(course_tags))
            tags = course_tags.split(":");
        return tags;
    }

    @Override
    public int getMultiType() {
        // Returns the same ITEM value (ordinal 2) as HomeBrowseItem; only the layout resource
        // differs between the two.
        return HomeNewItemType.ITEM.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_home_learned;
    }

    public String getKid_id() {
        return kid_id;
    }

    public void setKid_id(String kid_id) {
        this.kid_id = kid_id;
    }

    private String kid_id;


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: fifteen values, with the long finish timestamp ninth
        // and the tags array thirteenth. kid_id and class_id come last, and the constructor below
        // reads in exactly this order.
        dest.writeString(this.course_id);
        dest.writeString(this.course_type);
        dest.writeString(this.course_title);
        dest.writeString(this.course_face_pic_url);
        dest.writeString(this.course_video_id);
        dest.writeString(this.course_tags);
        dest.writeString(this.course_content);
        dest.writeString(this.course_goal);
        dest.writeLong(this.course_finish_timestamp);
        dest.writeString(this.course_parent_need_known);
        dest.writeString(this.course_summary);
        dest.writeString(this.kid_names);
        dest.writeStringArray(this.tags);
        dest.writeString(this.kid_id);
        dest.writeString(this.class_id);
    }

    /**
     * Rebuilds an item by reading values in the sequence writeToParcel wrote them; a field added
     * on one side but not the other shifts every later read.
     */
    protected HomeLearnedCardItem(Parcel in) {
        this.course_id = in.readString();
        this.course_type = in.readString();
        this.course_title = in.readString();
        this.course_face_pic_url = in.readString();
        this.course_video_id = in.readString();
        this.course_tags = in.readString();
        this.course_content = in.readString();
        this.course_goal = in.readString();
        this.course_finish_timestamp = in.readLong();
        this.course_parent_need_known = in.readString();
        this.course_summary = in.readString();
        this.kid_names = in.readString();
        // createStringArray returns null when a null array was written, so tags may be null here.
        this.tags = in.createStringArray();
        this.kid_id = in.readString();
        this.class_id = in.readString();
    }

    /**
     * Factory that Parcelable requires for rebuilding single items and typed arrays; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<HomeLearnedCardItem> CREATOR = new Creator<HomeLearnedCardItem>() {
        @Override
        public HomeLearnedCardItem createFromParcel(Parcel source) {
            return new HomeLearnedCardItem(source);
        }

        @Override
        public HomeLearnedCardItem[] newArray(int size) {
            return new HomeLearnedCardItem[size];
        }
    };
}
