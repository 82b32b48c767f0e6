/*
 * Carries two string keys, one for an album click and one for a back button click, and implements
 * Parcelable so it can be sent as the SCAN_EVENT_4_UT_KEY_ENTITY extra in the scan intent built by
 * QRScanManager.
 */
package com.drametro.swift.parent.content.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanEvent4UTKeyEntity implements Parcelable {
    public ScanEvent4UTKeyEntity() {}

    public ScanEvent4UTKeyEntity(String albumClickKey, String backButtonKey) {
        this.keyAlbumClick = albumClickKey;
        this.keyBackButtonClick = backButtonKey;
    }

    public String getKeyAlbumClick() {
        return keyAlbumClick;
    }

    public void setKeyAlbumClick(String keyAlbumClick) {
        this.keyAlbumClick = keyAlbumClick;
    }

    private String keyAlbumClick;

    public String getKeyBackButtonClick() {
        return keyBackButtonClick;
    }

    public void setKeyBackButtonClick(String keyBackButtonClick) {
        this.keyBackButtonClick = keyBackButtonClick;
    }

    private String keyBackButtonClick;


    @Override
    public int describeContents() {
        // 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor, or the two keys come
     * back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyAlbumClick);
        dest.writeString(this.keyBackButtonClick);
    }

    /**
     * Required by Parcelable so the receiving side can rebuild the entity from the intent extra.
     */
    public static final Parcelable.Creator<ScanEvent4UTKeyEntity> CREATOR = new Parcelable.Creator<ScanEvent4UTKeyEntity>() {
        @Override
        public ScanEvent4UTKeyEntity createFromParcel(Parcel source) {
            return new ScanEvent4UTKeyEntity(source);
        }

        @Override
        public ScanEvent4UTKeyEntity[] newArray(int size) {
            return new ScanEvent4UTKeyEntity[size];
        }
    };

    protected ScanEvent4UTKeyEntity(Parcel in) {
        this.keyAlbumClick = in.readString();
        this.keyBackButtonClick = in.readString();
    }
}
