/*
 * Carries a photo's path, id and stored flag between Android components as a Parcel. The flag is
 * kept as an int so it can be written with writeInt and read back with readInt.
 */
package com.drametro.swift.parent.biz.album.jsondata;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoriteData2 implements Parcelable {

    protected String path;
    protected String id;
    /**
     * Holds 1 for stored and 0 for not stored. isStored treats any non-zero value as true, so a
     * parcel carrying 2 still reads as stored.
     */
    protected int stored;

    public String getPath() {
        return path;
    }

    public String getId() {
        return id;
    }

    public boolean isStored() {
        return stored != 0;
    }

    public void setStored(boolean stored) {
        if (stored) {
            this.stored = 1;
        } else {
            this.stored = 0;
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(id);
        dest.writeInt(stored);
    }

    public static final Parcelable.Creator<FavoriteData2> CREATOR = new Creator<FavoriteData2>() {
        @Override
        public FavoriteData2 createFromParcel(Parcel source) {
            // Fields are read in the same order writeToParcel writes them (path, id, stored);
            // changing the order on one side only would swap the values.
            FavoriteData2 favorite = new FavoriteData2();
            favorite.path = source.readString();
            favorite.id = source.readString();
            favorite.stored = source.readInt();
            return favorite;
        }

        @Override
        public FavoriteData2[] newArray(int size) {
            return new FavoriteData2[size];
        }
    };
}
