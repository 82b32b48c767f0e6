/*
 * Models one child's photo submission on a homework card, together with the parent likes on it.
 * getMyZan, addZanToLastSubmit and removeZan read and replace the zan_user_list array, matching
 * entries through the like type's equals. getMyZan and isMyCommit compare ids with the signed-in
 * user's id from AppCtx. The object leaves this class in two ways: toCachedFlow stores it as Gson
 * JSON keyed by getId, and writeToParcel with the Parcel constructor carries the same fields
 * between components.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis.homework;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.db.CachedFlow;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.combeans.flowbeans.entitis.AbsCachedFlowModel;
import com.drametro.swift.parent.content.LogHelper;

import java.util.ArrayList;

/**
 * A homework submission card. It is cached as Gson JSON through toCachedFlow and can also be
 * passed in a Parcel.
 */
public class FMHomeworkSubmit extends AbsCachedFlowModel implements Parcelable {

    private long timestamp;
    private String kid_id;
    private String photo_url;
    private String kid_avatar_url;
    private String kid_name;
    private String homework_submit_id;
    private String photo_id;

    private String homework_id;
    private String class_id;
    private String parent_id;
    /**
     * May be null. removeZan sets it to null rather than an empty array once the last like is
     * removed, and the Parcel constructor leaves it null when the parcel held no likes.
     */
    private FMHomeworkCard_LastCommitLiked[] zan_user_list;

    /**
     * Returns the first like whose parent_id equals the current account's user id, or null when
     * the list is empty or no entry matches.
     */
    public FMHomeworkCard_LastCommitLiked getMyZan() {
        if (CheckUtils.isEmptyArray(zan_user_list)) {
            return null;
        }
        final String myId = AppCtx.getInstance().mAccountInfo.getUserId();
        for (FMHomeworkCard_LastCommitLiked zan : zan_user_list) {
            if (StringUtils.makeSafe(zan.getParent_id()).equals(myId)) {
                return zan;
            }
        }
        return null;
    }

    /**
     * Inserts a like at the front, so the newest like comes first: with [A, B], adding C gives [C,
     * A, B]. A like equal to an existing entry (same parent_id and zan_id) is ignored, and a null
     * argument does nothing.
     */
    public void addZanToLastSubmit(FMHomeworkCard_LastCommitLiked zannedBody) {
        if (zannedBody == null) {
            return;
        }
        // A null list becomes a one-element array. An empty non-null array instead falls through
        // to the copy below, which gives the same one-element result.
        if (zan_user_list == null) {
            zan_user_list = new FMHomeworkCard_LastCommitLiked[1];
            zan_user_list[0] = zannedBody;
            return;
        }

        for (FMHomeworkCard_LastCommitLiked zb : zan_user_list) {
            if (zb.equals(zannedBody)) {
                return;
            }
        }

        FMHomeworkCard_LastCommitLiked[] tmp = new FMHomeworkCard_LastCommitLiked[zan_user_list.length + 1];
        // Copies the old entries into slots 1 to length, leaving slot 0 for the new like.
        System.arraycopy(zan_user_list, 0, tmp, 1, zan_user_list.length);
        tmp[0] = zannedBody;

        zan_user_list = tmp;
    }

    /**
     * Rebuilds the list without every entry equal to the argument and without null entries. For
     * example, [A, B, A2], where A2 shares A's ids, becomes [B] when A is removed.
     */
    public void removeZan(FMHomeworkCard_LastCommitLiked zannedBody) {
        if (zannedBody == null || CheckUtils.isEmptyArray(zan_user_list)) {
            return;
        }

        ArrayList<FMHomeworkCard_LastCommitLiked> lst = new ArrayList<>();

        for (int i = 0; i < zan_user_list.length; i++) {
            final FMHomeworkCard_LastCommitLiked zb = zan_user_list[i];
            if (zb == null || zb.equals(zannedBody)) {
                continue;
            }
            lst.add(zb);
        }

        // Stores null instead of a zero-length array when nothing is left, so "no likes" stays a
        // null list.
        if (lst.size() > 0) {
            setZan_user_list(lst.toArray(new FMHomeworkCard_LastCommitLiked[lst.size()]));
        } else {
            setZan_user_list(null);
        }
    }

    @Override
    public long getCTimeStamp() {
        return getTimestamp();
    }

    @Override
    public CachedFlow toCachedFlow() {
        CachedFlow cachedFlow = new CachedFlow();
        cachedFlow.setCdata(new Gson().toJson(this));
        cachedFlow.setCtype(this.getClass().getName());
        cachedFlow.setCtimestamp(this.getTimestamp());
        cachedFlow.setCid(this.getId());
        cachedFlow.setCstate(this.getCState());
        return cachedFlow;
    }

    @Override
    public int getMultiType() {
        // The view type is the enum constant's ordinal, so reordering EHomeworkListType changes
        // this value.
        return EHomeworkListType.D_SUBMIT_TYPE.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_homework_detail_commit_card;
    }

    /**
     * Concatenates four ids with no separator: "s1", "k2", "c3" and "h4" give "s1k2c3h4". A null
     * field is appended as the text "null". This string serves as the cache id.
     */
    public String getId() {
        return homework_submit_id + kid_id + class_id + homework_id;
    }

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public FMHomeworkCard_LastCommitLiked[] getZan_user_list() {
        return zan_user_list;
    }

    public void setZan_user_list(FMHomeworkCard_LastCommitLiked[] zan_user_list) {
        this.zan_user_list = zan_user_list;
    }

    public FMHomeworkSubmit() {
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

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * True only when parent_id is non-null and equals the current account's user id.
     */
    public boolean isMyCommit() {
        return parent_id != null && parent_id.equals(AppCtx.getInstance().mAccountInfo.getUserId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * These fields and the like list go into the Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor's reads exactly, with the like
        // array written last.
        dest.writeLong(this.timestamp);
        dest.writeString(this.kid_id);
        dest.writeString(this.photo_url);
        dest.writeString(this.kid_avatar_url);
        dest.writeString(this.kid_name);
        dest.writeString(this.homework_submit_id);
        dest.writeString(this.photo_id);
        dest.writeString(this.homework_id);
        dest.writeString(this.class_id);
        dest.writeString(this.parent_id);
        dest.writeParcelableArray(zan_user_list, 0);
    }

    protected FMHomeworkSubmit(Parcel in) {
        this.timestamp = in.readLong();
        this.kid_id = in.readString();
        this.photo_url = in.readString();
        this.kid_avatar_url = in.readString();
        this.kid_name = in.readString();
        this.homework_submit_id = in.readString();
        this.photo_id = in.readString();
        this.homework_id = in.readString();
        this.class_id = in.readString();
        this.parent_id = in.readString();

        // readParcelableArray returns a plain Parcelable[], which cannot be cast to the like array
        // type as a whole, so the entries are cast one by one below.
        Parcelable[] parcelables = in.readParcelableArray(FMHomeworkCard_LastCommitLiked.class.getClassLoader());
        LogHelper.d("FMHomeworkSubmit#Parcelable", "parcelables is null : " + (parcelables == null));
        // A null or empty array from the parcel leaves zan_user_list null.
        if (parcelables != null && parcelables.length > 0) {
            zan_user_list = new FMHomeworkCard_LastCommitLiked[parcelables.length];
            for (int i = 0; i < zan_user_list.length; i++) {
                zan_user_list[i] = (FMHomeworkCard_LastCommitLiked) parcelables[i];
            }
        }
    }

    public static final Creator<FMHomeworkSubmit> CREATOR = new Creator<FMHomeworkSubmit>() {
        @Override
        public FMHomeworkSubmit createFromParcel(Parcel source) {
            return new FMHomeworkSubmit(source);
        }

        @Override
        public FMHomeworkSubmit[] newArray(int size) {
            return new FMHomeworkSubmit[size];
        }
    };
}
