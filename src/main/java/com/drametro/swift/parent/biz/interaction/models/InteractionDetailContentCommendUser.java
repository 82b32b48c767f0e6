/*
 * Carries one liker's id, kid id, name and type, readable through getters and passed across
 * screens as a Parcelable.
 */
package com.drametro.swift.parent.biz.interaction.models;

import android.os.Parcelable;
import android.os.Parcel;

/**
 * One user who liked a participation: id, the kid the user liked as, name and type ("teacher" or
 * a parent).
 */
public class InteractionDetailContentCommendUser implements Parcelable {

    private String id;
    private String kid_id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getKid_id() {
        return kid_id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, kid_id, name, type; the Parcel constructor reads in the same order, and
        // the two must change together.
        dest.writeString(this.id);
        dest.writeString(this.kid_id);
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    public InteractionDetailContentCommendUser() {
    }

    /**
     * Mirror of writeToParcel, reached through CREATOR.
     */
    protected InteractionDetailContentCommendUser(Parcel in) {
        this.id = in.readString();
        this.kid_id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling.
     */
    public static final Parcelable.Creator<InteractionDetailContentCommendUser> CREATOR = new Parcelable.Creator<InteractionDetailContentCommendUser>() {
        @Override
        public InteractionDetailContentCommendUser createFromParcel(Parcel source) {
            return new InteractionDetailContentCommendUser(source);
        }

        @Override
        public InteractionDetailContentCommendUser[] newArray(int size) {
            return new InteractionDetailContentCommendUser[size];
        }
    };
}
