/*
 * Kid record that can travel both by Java serialization and as an Android Parcel. It holds ids,
 * name, avatar, gender, birthday, the kid's relations, class ids and class type. writeToParcel and
 * the Parcel constructor must handle the fields in exactly the same order, so any new field needs
 * a matching slot in both. compareTo only tells equal from unequal.
 */
package com.drametro.swift.parent.biz.account.models;

import android.drametro.core.common.utils.StringUtils;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccKid implements Serializable, Comparable<AccKid>, Parcelable {
    private String kid_id;
    private String kid_num_id;
    private String kid_name;
    private String kid_avatar_url;
    private String kid_avatar_file_id;
    private String kid_gender;
    private String kid_birthday;

    /**
     * AccRelation is Serializable but not Parcelable, so writeList stores each entry through Java
     * serialization.
     */
    private List<AccRelation> relation_list;

    private List<String> class_id_list;

    private String class_type;         //小孩属于什么班型

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    /**
     * Plain constructor for building a kid field by field. Parcel data goes through the protected
     * constructor instead.
     */
    public AccKid() {
        super();
    }

    public String getKid_id() {
        return kid_id;
    }

    public void setKid_id(String kid_id) {
        this.kid_id = kid_id;
    }

    public String getKid_num_id() {
        return kid_num_id;
    }

    public void setKid_num_id(String kid_num_id) {
        this.kid_num_id = kid_num_id;
    }

    public String getKid_name() {
        return kid_name;
    }

    public void setKid_name(String kid_name) {
        this.kid_name = kid_name;
    }

    public String getKid_avatar_url() {
        return kid_avatar_url;
    }

    public void setKid_avatar_url(String kid_avatar_url) {
        this.kid_avatar_url = kid_avatar_url;
    }

    public String getKid_avatar_file_id() {
        return kid_avatar_file_id;
    }

    public void setKid_avatar_file_id(String kid_avatar_file_id) {
        this.kid_avatar_file_id = kid_avatar_file_id;
    }

    public String getKid_gender() {
        return kid_gender;
    }

    public void setKid_gender(String kid_gender) {
        this.kid_gender = kid_gender;
    }

    public String getKid_birthday() {
        return kid_birthday;
    }

    public void setKid_birthday(String kid_birthday) {
        this.kid_birthday = kid_birthday;
    }

    public List<AccRelation> getRelation_list() {
        return relation_list;
    }

    public void setRelation_list(List<AccRelation> relation_list) {
        this.relation_list = relation_list;
    }

    public List<String> getClass_id_list() {
        return class_id_list;
    }

    public void setClass_id_list(List<String> class_id_list) {
        this.class_id_list = class_id_list;
    }

    /**
     * Android needs this static CREATOR to rebuild AccKid from a Parcel. It hands each Parcel to
     * the protected constructor.
     */
    public static final Creator<AccKid> CREATOR = new Creator<AccKid>() {

        @Override
        public AccKid createFromParcel(Parcel source) {
            return new AccKid(source);
        }

        @Override
        public AccKid[] newArray(int size) {
            return new AccKid[size];
        }
    };


    /**
     * Reads values in the same sequence writeToParcel writes them: seven strings, the relation
     * list, the class id list, then class_type. A change to one order without the other shifts
     * every later value.
     */
    protected AccKid(Parcel in) {
        this.kid_id = in.readString();
        this.kid_num_id = in.readString();
        this.kid_name = in.readString();
        this.kid_avatar_url = in.readString();
        this.kid_avatar_file_id = in.readString();
        this.kid_gender = in.readString();
        this.kid_birthday = in.readString();

        // readList fills an existing list, so a new one is allocated first.
        relation_list = new ArrayList<>();
        in.readList(relation_list, List.class.getClassLoader());
        this.class_id_list = in.createStringArrayList();
        this.class_type = in.readString();
    }

    /**
     * Returns 0 only when kid id, avatar URL and name all match, and -1 otherwise, never a
     * positive number. Only this object's values pass through StringUtils.makeSafe, and the
     * other's are compared as they are. For example, the same id and name with a different avatar
     * gives -1, and two different kids give -1 in both directions.
     */
    @Override
    public int compareTo(AccKid another) {

        if (another != null
            && StringUtils.makeSafe(this.kid_id).equals(another.kid_id)
            && StringUtils.makeSafe(this.getKid_avatar_url()).equals(another.getKid_avatar_url())
            && StringUtils.makeSafe(this.getKid_name()).equals(another.getKid_name()))
            return 0;

        return -1;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.kid_id);
        dest.writeString(this.kid_num_id);
        dest.writeString(this.kid_name);
        dest.writeString(this.kid_avatar_url);
        dest.writeString(this.kid_avatar_file_id);
        dest.writeString(this.kid_gender);
        dest.writeString(this.kid_birthday);
        dest.writeList(this.relation_list);
        dest.writeStringList(this.class_id_list);
        dest.writeString(this.class_type);
    }
}
