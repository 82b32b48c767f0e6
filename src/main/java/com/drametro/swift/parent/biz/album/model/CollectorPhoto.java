/*
 * Writes its four fields to a Parcel in a fixed order and reads them back in the same order
 * through CREATOR. The favorite flag is encoded as a byte.
 */
package com.drametro.swift.parent.biz.album.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A favorited album photo as handed to the favorite preview: its id, its album id, its url and
 * whether it is still favorited. Parcelable so a list of them can ride in an Intent.
 */
public class CollectorPhoto implements Parcelable {
    private String mPhotoId;
    private String mAlbumId;
    private String mPhotoUrl;
    private boolean mIsFavorite;

    public CollectorPhoto() {
    }

    public String getPhotoId() {
        return mPhotoId;
    }

    public void setPhotoId(String photoId) {
        mPhotoId = photoId;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public void setAlbumId(String albumId) {
        mAlbumId = albumId;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    public boolean isFavorite() {
        return mIsFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no special contents flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order of photo id, album id, url and then the flag must match the reads in the
        // Parcel constructor. A reordering would swap the values.
        dest.writeString(mPhotoId);
        dest.writeString(mAlbumId);
        dest.writeString(mPhotoUrl);
        // A boolean is written as 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (mIsFavorite ? 1 : 0));
    }

    /**
     * Android looks up a public static CREATOR field to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<CollectorPhoto> CREATOR
            = new Parcelable.Creator<CollectorPhoto>() {
        public CollectorPhoto createFromParcel(Parcel in) {
            return new CollectorPhoto(in);
        }

        public CollectorPhoto[] newArray(int size) {
            return new CollectorPhoto[size];
        }
    };

    private CollectorPhoto(Parcel in) {
        mPhotoId = in.readString();
        mAlbumId = in.readString();
        mPhotoUrl = in.readString();
        mIsFavorite = in.readByte() != 0;
    }
}
