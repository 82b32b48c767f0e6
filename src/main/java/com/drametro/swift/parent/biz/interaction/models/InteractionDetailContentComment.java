/*
 * Holds one comment's id, author name, type and text and moves them through a Parcel; there are no
 * getters, so the values are only written and read back.
 */
package com.drametro.swift.parent.biz.interaction.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment on a participation: id, author name and type, and the text. Only carried along with
 * the participation; nothing shows it yet.
 */
public class InteractionDetailContentComment implements Parcelable {

    private String id;
    private String name;
    private String type;
    private String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, type, content must match the reads in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.content);
    }

    public InteractionDetailContentComment() {
    }

    /**
     * Reads the four strings back in the order writeToParcel wrote them.
     */
    protected InteractionDetailContentComment(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.content = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling.
     */
    public static final Parcelable.Creator<InteractionDetailContentComment> CREATOR = new Parcelable.Creator<InteractionDetailContentComment>() {
        @Override
        public InteractionDetailContentComment createFromParcel(Parcel source) {
            return new InteractionDetailContentComment(source);
        }

        @Override
        public InteractionDetailContentComment[] newArray(int size) {
            return new InteractionDetailContentComment[size];
        }
    };
}
