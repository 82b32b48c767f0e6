/*
 * Represents one child in the "my babies" list. It is an info-flow item with view type
 * USER_IMPORT_MY_BABYS and row layout item_mybaby_list, and it can pass between Android components
 * as a Parcelable. It holds the child's id, name, gender, remote avatar URL, avatar file id, a
 * local path for an avatar being uploaded, and a selection flag. Only the id, name and avatar URL
 * are written to and read back from a parcel, so the other fields come back null or false after
 * unparceling.
 */
package com.drametro.swift.parent.biz.userimport.items;

import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.os.Parcel;
import android.os.Parcelable;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.userimport.UserImportEnum;

public class MyBabyListItem implements I_MultiTypesItem,Parcelable{


    /**
     * 宝宝id
     * */
    private String kid_id;

    /**
     * 宝宝名称
     * */
    private String kid_name;

    /**
     *  宝宝 url
     * */
    private String kid_avatar_url;

    /**
     和后台约定的哦
     * */
    private String kid_avatar_file_id;

    /**用来保存上传图片的本地图片路径*/
    private String kid_avatar_local_path;

    /**kid_gender 宝宝性别（male代表男，female代表女，为空字符串表示未填写）*/
    private String kid_gender;

    /**
     * 默认没有被选中
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getKid_id() {
        return kid_id;
    }

    public String getKid_name() {
        return kid_name;
    }

    public String getKid_avatar_url() {
        return kid_avatar_url;
    }

    public String getKid_avatar_file_id() {
        return kid_avatar_file_id;
    }

    public void setKid_id(String kid_id) {
        this.kid_id = kid_id;
    }

    public void setKid_name(String kid_name) {
        this.kid_name = kid_name;
    }

    public void setKid_avatar_url(String kid_avatar_url) {
        this.kid_avatar_url = kid_avatar_url;
    }

    public String getKid_avatar_local_path() {
        return kid_avatar_local_path;
    }

    public void setKid_avatar_local_path(String kid_avatar_local_path) {
        this.kid_avatar_local_path = kid_avatar_local_path;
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

    @Override
    public int getMultiType() {
        // Returns the enum constant's ordinal, so reordering UserImportEnum changes this item's
        // view type.
        return UserImportEnum.USER_IMPORT_MY_BABYS.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_mybaby_list;
    }

    /**
     * CREATOR builds items through the Parcel constructor; newArray only allocates a null-filled
     * array of the requested size.
     */
    public static final Creator<MyBabyListItem> CREATOR = new Creator<MyBabyListItem>() {
        @Override
        public MyBabyListItem createFromParcel(Parcel source) {
            return new MyBabyListItem(source);
        }

        @Override
        public MyBabyListItem[] newArray(int size) {
            return new MyBabyListItem[size];
        }
    };

    public MyBabyListItem() {
    }

    /**
     * The reads must match writeToParcel's order exactly: kid_id, then kid_name, then
     * kid_avatar_url. A new parceled field has to go at the same position in both methods.
     */
    public MyBabyListItem(Parcel source) {
        this.kid_id= source.readString();
        this.kid_name =source.readString();
        this.kid_avatar_url = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kid_id);
        dest.writeString(kid_name);
        dest.writeString(kid_avatar_url);
    }
}
