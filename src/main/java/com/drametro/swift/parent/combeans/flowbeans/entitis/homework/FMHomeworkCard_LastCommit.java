/*
 * Holds a kid's latest homework submission together with the array of likes it has received, and
 * is nested in FMHomeworkCard and parcelled with it. New likes are placed at the front of the
 * array by addZanToList, and getMyZan looks up the like belonging to the account held in AppCtx.
 * FMHomeworkCard's removeLastSubmitZan replaces the whole array through setZan_user_list, storing
 * null once no likes remain. The Parcel constructor reads the fields in the order writeToParcel
 * writes them, with the like array last.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis.homework;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.os.Parcel;
import android.os.Parcelable;

import com.drametro.swift.parent.app.AppCtx;

public class FMHomeworkCard_LastCommit implements Parcelable {
    private long timestamp;
    private String kid_id;
    private String photo_url;
    private String kid_avatar_url;
    private String kid_name;
    private String homework_submit_id;
    private String photo_id;
    private FMHomeworkCard_LastCommitLiked[] zan_user_list;

    /**
     * Returns the first like whose parent_id, passed through StringUtils.makeSafe, equals the user
     * id of the account in AppCtx. It returns null when the list is empty by
     * CheckUtils.isEmptyArray or when no like matches. AppCtx must already hold account info
     * before this is called.
     */
    public FMHomeworkCard_LastCommitLiked getMyZan() {
        if ((!CheckUtils.isEmptyArray(zan_user_list))) {
            String userId = AppCtx.getInstance().mAccountInfo.getUserId();
            for(FMHomeworkCard_LastCommitLiked liked: zan_user_list) {
                if (StringUtils.makeSafe(liked.getParent_id()).equals(userId)) {
                    return liked;
                }
            }
        }
        return null;
    }

    /**
     * Ignores null and puts the like at index 0 of an array one longer, so [b] plus a gives [a,b].
     * Likes already present are not rejected.
     */
    public void addZanToList(FMHomeworkCard_LastCommitLiked liked) {
        if (null != liked) {
            if (zan_user_list == null) {
                zan_user_list = new FMHomeworkCard_LastCommitLiked[1];
                zan_user_list[0] = liked;
            } else {
                FMHomeworkCard_LastCommitLiked[] newArray = new FMHomeworkCard_LastCommitLiked[zan_user_list.length + 1];
                System.arraycopy(zan_user_list, 0, newArray, 1, zan_user_list.length);
                newArray[0] = liked;
                zan_user_list = newArray;
            }
        }
    }

    public FMHomeworkCard_LastCommitLiked[] getZan_user_list() {
        return zan_user_list;
    }

    public void setZan_user_list(FMHomeworkCard_LastCommitLiked[] zan_user_list) {
        this.zan_user_list = zan_user_list;
    }

    public FMHomeworkCard_LastCommit() {

    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setKid_id(String kid_id) {
        this.kid_id = kid_id;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setKid_avatar_url(String kid_avatar_url) {
        this.kid_avatar_url = kid_avatar_url;
    }

    public void setKid_name(String kid_name) {
        this.kid_name = kid_name;
    }

    public void setHomework_submit_id(String homework_submit_id) {
        this.homework_submit_id = homework_submit_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getKid_id() {
        return kid_id;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getKid_avatar_url() {
        return kid_avatar_url;
    }

    public String getKid_name() {
        return kid_name;
    }

    public String getHomework_submit_id() {
        return homework_submit_id;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeString(this.kid_id);
        dest.writeString(this.photo_url);
        dest.writeString(this.kid_avatar_url);
        dest.writeString(this.kid_name);
        dest.writeString(this.homework_submit_id);
        dest.writeString(this.photo_id);
        // The like array is written with the incoming flags and comes last, matching the read in
        // the constructor.
        dest.writeParcelableArray(this.zan_user_list, flags);
    }

    protected FMHomeworkCard_LastCommit(Parcel in) {
        this.timestamp = in.readLong();
        this.kid_id = in.readString();
        this.photo_url = in.readString();
        this.kid_avatar_url = in.readString();
        this.kid_name = in.readString();
        this.homework_submit_id = in.readString();
        this.photo_id = in.readString();
        // Each element is checked with isInstance before the cast, so a null or foreign element
        // leaves that slot null instead of throwing. An empty or missing array leaves
        // zan_user_list null, the same state as a submission with no likes.
        Parcelable[] parcelables = in.readParcelableArray(FMHomeworkCard_LastCommitLiked.class.getClassLoader());
        if (parcelables != null && parcelables.length > 0) {
            this.zan_user_list = new FMHomeworkCard_LastCommitLiked[parcelables.length];
            for(int i = 0; i< this.zan_user_list.length; i++) {
                if (FMHomeworkCard_LastCommitLiked.class.isInstance(parcelables[i])) {
                    this.zan_user_list[i] = (FMHomeworkCard_LastCommitLiked) parcelables[i];
                }
            }
        }
    }

    /**
     * Android uses this creator to rebuild the submission, including when FMHomeworkCard reads
     * kid_last_submit.
     */
    public static final Parcelable.Creator<FMHomeworkCard_LastCommit> CREATOR = new Parcelable.Creator<FMHomeworkCard_LastCommit>() {
        @Override
        public FMHomeworkCard_LastCommit createFromParcel(Parcel source) {
            return new FMHomeworkCard_LastCommit(source);
        }

        @Override
        public FMHomeworkCard_LastCommit[] newArray(int size) {
            return new FMHomeworkCard_LastCommit[size];
        }
    };
}
