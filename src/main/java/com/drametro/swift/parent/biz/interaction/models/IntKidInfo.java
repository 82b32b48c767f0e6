/*
 * Carries a kid's id, avatar URL and name and writes and reads them through a Parcel, so the
 * object can travel in an Intent or Bundle.
 */
package com.drametro.swift.parent.biz.interaction.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kid shown with a participation, given by id, avatar URL and name. Parcelable so detail rows can
 * travel between screens.
 */
public class IntKidInfo implements Parcelable {

    private String kid_id;
    private String kid_avatar_url;
    private String kid_name;

    public String getKid_avatar_url() {
        return kid_avatar_url;
    }

    public String getKid_name() {
        return kid_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order id, avatar URL, name; the Parcel constructor must read in exactly
        // this order or the values land in the wrong fields.
        dest.writeString(this.kid_id);
        dest.writeString(this.kid_avatar_url);
        dest.writeString(this.kid_name);
    }

    public IntKidInfo() {
    }

    /**
     * Counterpart of writeToParcel, reached through CREATOR.
     */
    protected IntKidInfo(Parcel in) {
        this.kid_id = in.readString();
        this.kid_avatar_url = in.readString();
        this.kid_name = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling; newArray backs creation
     * of typed arrays.
     */
    public static final Parcelable.Creator<IntKidInfo> CREATOR = new Parcelable.Creator<IntKidInfo>() {
        @Override
        public IntKidInfo createFromParcel(Parcel source) {
            return new IntKidInfo(source);
        }

        @Override
        public IntKidInfo[] newArray(int size) {
            return new IntKidInfo[size];
        }
    };
}
