/*
 * Holds one like on a homework submission: the liking parent's name and id, plus the like's own
 * id. Instances are passed between components in a Parcel, and equals is what matches them when a
 * submission's like list is updated.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis.homework;

import android.drametro.core.common.utils.StringUtils;
import android.os.Parcel;
import android.os.Parcelable;

public class FMHomeworkCard_LastCommitLiked implements Parcelable {

    private String parent_name;
    private String parent_id;
    private String zan_id;

    /**
     * Two likes are equal when both parent_id and zan_id match after StringUtils.makeSafe.
     * parent_name is ignored, so the same like still matches after the display name changes.
     */
    @Override
    public boolean equals(Object o) {
        return FMHomeworkCard_LastCommitLiked.class.isInstance(o) && StringUtils.makeSafe(parent_id).equals(StringUtils.makeSafe(((FMHomeworkCard_LastCommitLiked) o).parent_id)) && StringUtils.makeSafe(zan_id).equals(StringUtils.makeSafe(((FMHomeworkCard_LastCommitLiked) o).zan_id));
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public FMHomeworkCard_LastCommitLiked() {
    }

    public String getZan_id() {
        return zan_id;
    }

    public void setZan_id(String zan_id) {
        this.zan_id = zan_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings in the order the Parcel constructor reads them back. Changing one
     * side without the other shifts every field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.parent_name);
        dest.writeString(this.parent_id);
        dest.writeString(this.zan_id);
    }

    protected FMHomeworkCard_LastCommitLiked(Parcel in) {
        this.parent_name = in.readString();
        this.parent_id = in.readString();
        this.zan_id = in.readString();
    }

    /**
     * Lets Android rebuild this type from a Parcel, including when it is read as an element of a
     * Parcelable array.
     */
    public static final Creator<FMHomeworkCard_LastCommitLiked> CREATOR = new Creator<FMHomeworkCard_LastCommitLiked>() {
        @Override
        public FMHomeworkCard_LastCommitLiked createFromParcel(Parcel source) {
            return new FMHomeworkCard_LastCommitLiked(source);
        }

        @Override
        public FMHomeworkCard_LastCommitLiked[] newArray(int size) {
            return new FMHomeworkCard_LastCommitLiked[size];
        }
    };
}
