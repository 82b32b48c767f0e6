/*
 * Holds one content entry of an interaction detail list: its id, text, picture, time string,
 * creation value, commended flag, kid info, the users who commended it, its comments and a user
 * id. As a row of the multi-type list it reports CONTENT's ordinal as its view type and the
 * content item layout as its layout. Being Parcelable, it is written field by field in
 * writeToParcel and rebuilt by the Parcel constructor through CREATOR. Both sides must keep the
 * same field order, so any field added or moved needs the same change in both places.
 */
package com.drametro.swift.parent.biz.interaction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

import java.util.List;

public class InteractionDetailContentItem implements IListTypesItem , Parcelable {

    private String id;
    private String text;
    private String pic;
    private String time;
    /**
     * Numeric creation value kept alongside the time string; both are serialized independently.
     */
    private long created_at;
    private boolean commended;
    private IntKidInfo kid;
    private List<InteractionDetailContentCommendUser> commend_users;
    private List<InteractionDetailContentComment> comments;
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public IntKidInfo getKid() {
        return kid;
    }

    public void setKid(IntKidInfo kid) {
        this.kid = kid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isCommended() {
        return commended;
    }

    public void setCommended(boolean commended) {
        this.commended = commended;
    }

    public List<InteractionDetailContentCommendUser> getCommend_users() {
        return commend_users;
    }

    public void setCommend_users(List<InteractionDetailContentCommendUser> commend_users) {
        this.commend_users = commend_users;
    }

    public List<InteractionDetailContentComment> getComments() {
        return comments;
    }

    public void setComments(List<InteractionDetailContentComment> comments) {
        this.comments = comments;
    }

    @Override
    public int getMultiType() {
        // The view type is the enum position, so reordering InteractionDetailType changes it; with
        // the current order CONTENT gives 6.
        return InteractionDetailType.CONTENT.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_interaction_detail_content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.pic);
        dest.writeString(this.time);
        dest.writeLong(this.created_at);
        // Parcel has no boolean writer here, so true is written as byte 1 and false as 0; the
        // reader treats any nonzero byte as true.
        dest.writeByte(this.commended ? (byte) 1 : (byte) 0);
        // writeParcelable also records the class name, so the reader can rebuild kid with
        // IntKidInfo's class loader; a null kid comes back as null.
        dest.writeParcelable(this.kid, 0);
        // Each typed list is written as a length followed by its elements, and a null list is read
        // back as null rather than empty.
        dest.writeTypedList(this.commend_users);
        dest.writeTypedList(this.comments);
        dest.writeString(this.user_id);
    }

    public InteractionDetailContentItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch shifts every later
     * value.
     */
    protected InteractionDetailContentItem(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.pic = in.readString();
        this.time = in.readString();
        this.created_at = in.readLong();
        this.commended = in.readByte() != 0;
        this.kid = in.readParcelable(IntKidInfo.class.getClassLoader());
        this.commend_users = in.createTypedArrayList(InteractionDetailContentCommendUser.CREATOR);
        this.comments = in.createTypedArrayList(InteractionDetailContentComment.CREATOR);
        this.user_id = in.readString();
    }

    /**
     * The framework looks up this static CREATOR to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<InteractionDetailContentItem> CREATOR = new Parcelable.Creator<InteractionDetailContentItem>() {
        @Override
        public InteractionDetailContentItem createFromParcel(Parcel source) {
            return new InteractionDetailContentItem(source);
        }

        @Override
        public InteractionDetailContentItem[] newArray(int size) {
            return new InteractionDetailContentItem[size];
        }
    };
}
