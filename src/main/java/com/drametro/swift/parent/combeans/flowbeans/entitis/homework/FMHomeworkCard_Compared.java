/*
 * Holds one submission in a card's compared list: its time, photo address and submit id, with
 * homework_submit_id being the key FMHomeworkCard matches on in holdsCompareSubmit and
 * removeCompareSubmit. Instances come from setters or from a Parcel, and writeToParcel writes the
 * long first, then photo_url, then homework_submit_id, which is exactly the order the protected
 * constructor reads them back. CREATOR lets Android rebuild single items and the arrays
 * FMHomeworkCard reads with readParcelableArray.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis.homework;

import android.os.Parcel;
import android.os.Parcelable;

public class FMHomeworkCard_Compared implements Parcelable {
    private long timestamp;
    private String photo_url;
    private String homework_submit_id;

    public FMHomeworkCard_Compared() {

    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setHomework_submit_id(String homework_submit_id) {
        this.homework_submit_id = homework_submit_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getHomework_submit_id() {
        return homework_submit_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeString(this.photo_url);
        dest.writeString(this.homework_submit_id);
    }

    protected FMHomeworkCard_Compared(Parcel in) {
        this.timestamp = in.readLong();
        this.photo_url = in.readString();
        this.homework_submit_id = in.readString();
    }

    public static final Parcelable.Creator<FMHomeworkCard_Compared> CREATOR = new Parcelable.Creator<FMHomeworkCard_Compared>() {
        @Override
        public FMHomeworkCard_Compared createFromParcel(Parcel source) {
            return new FMHomeworkCard_Compared(source);
        }

        @Override
        public FMHomeworkCard_Compared[] newArray(int size) {
            return new FMHomeworkCard_Compared[size];
        }
    };
}
