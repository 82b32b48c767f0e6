/*
 * Holds one homework card for one kid in one class, kept as a cached flow entry and passed between
 * Android components as a Parcelable. It carries the kid's latest submission, with its list of
 * likes, and an array of compared submissions whose newest additions sit at the front. Most
 * changing methods edit these in place and then write the card back through
 * CachedFlowUtils.insertOrUpdate under getId. addZanToLastSubmit and the two-argument
 * addCompareSubmit write back only when cache is true, whether or not anything changed.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis.homework;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.db.CachedFlow;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.AbsCachedFlowModel;

import java.util.ArrayList;
import java.util.List;

public class FMHomeworkCard extends AbsCachedFlowModel implements Parcelable {
    private String id;
    private String class_id;
    private String class_name;
    private String publish_teacher_id;
    private String publish_teacher_name;
    private String publish_teacher_avatar_url;
    private String kid_id;
    private String kid_name;
    private String kid_avatar_url;
    private String content;
    private String attention;
    private String source_name;
    private boolean have_flower;
    private long timestamp;
    private int total_submit_num;
    private FMHomeworkCard_LastCommit kid_last_submit;
    private FMHomeworkCard_Compared[] compare_submit_list;

    /**
     * Rebuilds the like list without every entry equal to myZan, using
     * FMHomeworkCard_LastCommitLiked's equals, and without null entries. For example [A, myZan,
     * null, B] becomes [A, B]. Nothing happens and nothing is cached when myZan is null, there is
     * no last submission, or its list is empty.
     */
    public void removeLastSubmitZan(FMHomeworkCard_LastCommitLiked myZan) {
        if (null != myZan) {
            if ((null != kid_last_submit) && (!CheckUtils.isEmptyArray(kid_last_submit.getZan_user_list()))) {
                ArrayList<FMHomeworkCard_LastCommitLiked> lists = new ArrayList<>();
                for(FMHomeworkCard_LastCommitLiked l: kid_last_submit.getZan_user_list()) {
                    if ((null != l) && (!l.equals(myZan))) {
                        lists.add(l);
                    }
                }

                if (lists.size() > 0) {
                    FMHomeworkCard_LastCommitLiked[] zlist = new FMHomeworkCard_LastCommitLiked[lists.size()];
                    zlist = lists.toArray(zlist);
                    kid_last_submit.setZan_user_list(zlist);
                } else {
                    kid_last_submit.setZan_user_list(null);
                }

                CachedFlowUtils.insertOrUpdate(FMHomeworkCard.this, this.getId());
            }
        }
    }

    /**
     * Prepends without caching, so the change lives only in memory until something else writes the
     * card.
     */
    public void addCompareSubmit(FMHomeworkCard_Compared compared) {
        addCompareSubmit(compared, false);
    }

    /**
     * Works on a copy of at most the first four compared entries and removes the first one whose
     * non-empty submit id matches removedCompared. A replacement is appended only if something was
     * removed. For example [a,b,c,d,e,f] with c removed and x as replacement gives [a,b,d,x], and
     * total_submit_num drops from 6 to 5 but never below 0. The last submission is replaced by
     * nextMyCommit even when nothing matched, and have_flower follows whether it is null. Nothing
     * at all happens when removedCompared or the current list is null.
     */
    public void removeCompareSubmit(FMHomeworkCard_Compared removedCompared, FMHomeworkCard_Compared alterCompared, FMHomeworkCard_LastCommit nextMyCommit) {
        if (null != removedCompared) {
            FMHomeworkCard_Compared[] newArray = null;
            if (compare_submit_list != null) {
                boolean removed = false;
                List<FMHomeworkCard_Compared> compareds = new ArrayList<>();
                for(int i = 0; i< compare_submit_list.length; i++) {
                    if (i >= 4) {
                        break;
                    } else {
                        compareds.add(compare_submit_list[i]);
                    }
                }
                for(FMHomeworkCard_Compared compared: compareds) {
                    if (null != compared) {
                        if (StringUtils.isNotEmpty(compared.getHomework_submit_id()) && compared.getHomework_submit_id().equals(removedCompared.getHomework_submit_id())) {
                            // Removing from the list inside its own for-each is only allowed
                            // because the loop breaks right after; continuing the loop would throw
                            // ConcurrentModificationException.
                            compareds.remove(compared);
                            total_submit_num = Math.max(0, total_submit_num - 1);
                            removed = true;
                            break;
                        }
                    }
                }
                // 移除1条时，替补1条
                if (removed && (null != alterCompared)) {
                    compareds.add(alterCompared);
                }
                newArray = new FMHomeworkCard_Compared[compareds.size()];
                compare_submit_list = compareds.toArray(newArray);
                kid_last_submit = nextMyCommit;
                setHave_flower(null != kid_last_submit);
                CachedFlowUtils.insertOrUpdate(FMHomeworkCard.this, this.getId());
            }
        }
    }

    /**
     * Whether compare_submit_list already holds the submission with this id.
     */
    public boolean holdsCompareSubmit(String homeworkSubmitId) {
        // Returns false for a null list, and also when homeworkSubmitId fails
        // StringUtils.isNotEmpty; null entries are skipped.
        if (compare_submit_list != null) {
            for (FMHomeworkCard_Compared compared : compare_submit_list) {
                if (null != compared && StringUtils.isNotEmpty(homeworkSubmitId) && homeworkSubmitId.equals(compared.getHomework_submit_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Without a last submission the like is dropped, but the card is still cached if cache is
     * true. A null like is ignored by addZanToList.
     */
    public void addZanToLastSubmit(FMHomeworkCard_LastCommitLiked liked, boolean cache) {
        if (null != kid_last_submit) {
            kid_last_submit.addZanToList(liked);
        }
        if (cache) {
            CachedFlowUtils.insertOrUpdate(FMHomeworkCard.this, this.getId());
        }
    }

    /**
     * Puts compared at index 0 in a new array one longer, so [b,c] plus a gives [a,b,c].
     * Duplicates are not rejected, and holdsCompareSubmit tests for one. A null compared leaves
     * the array as it is.
     */
    public void addCompareSubmit(FMHomeworkCard_Compared compared, boolean cache) {
        if (null != compared) {
            if (compare_submit_list == null) {
                compare_submit_list = new FMHomeworkCard_Compared[1];
                compare_submit_list[0] = compared;
            } else {
                FMHomeworkCard_Compared[] newArray = new FMHomeworkCard_Compared[compare_submit_list.length + 1];
                System.arraycopy(compare_submit_list, 0, newArray, 1, compare_submit_list.length);
                newArray[0] = compared;
                compare_submit_list = newArray;
            }
        }

        if (cache) {
            CachedFlowUtils.insertOrUpdate(FMHomeworkCard.this, this.getId());
        }
    }

    /**
     * Stores the caller's array itself rather than a copy, then caches the card.
     */
    public void updateCompareSubmitList(FMHomeworkCard_Compared[] array) {
        compare_submit_list = array;
        CachedFlowUtils.insertOrUpdate(FMHomeworkCard.this, this.getId());
    }

    public void setKid_id(String kid_id) {
        this.kid_id = kid_id;
    }

    public void setPublish_teacher_name(String publish_teacher_name) {
        this.publish_teacher_name = publish_teacher_name;
    }

    public void setPublish_teacher_avatar_url(String publish_teacher_avatar_url) {
        this.publish_teacher_avatar_url = publish_teacher_avatar_url;
    }

    public void setKid_avatar_url(String kid_avatar_url) {
        this.kid_avatar_url = kid_avatar_url;
    }

    public void setHave_flower(boolean have_flower) {
        this.have_flower = have_flower;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setKid_name(String kid_name) {
        this.kid_name = kid_name;
    }

    public void setPublish_teacher_id(String publish_teacher_id) {
        this.publish_teacher_id = publish_teacher_id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getKid_id() {
        return kid_id;
    }

    public String getPublish_teacher_name() {
        return publish_teacher_name;
    }

    public String getPublish_teacher_avatar_url() {
        return publish_teacher_avatar_url;
    }

    public String getKid_avatar_url() {
        return kid_avatar_url;
    }

    public boolean isHave_flower() {
        return have_flower;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getKid_name() {
        return kid_name;
    }

    public String getPublish_teacher_id() {
        return publish_teacher_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCmark() {
        return kid_id;
    }

    public String getContent() {
        return content;
    }

    /**
     * Cache id made of homework id, kid id and class id, so "h1", "k2", "c3" give "h1k2c3" and a
     * null field shows as "null". getHomeworkId returns the bare id.
     */
    public String getId() {
        return id + kid_id + class_id;
    }

    public String getHomeworkId() {
        return id;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getAttention() {
        return attention;
    }

    @Override
    public long getCTimeStamp() {
        return getTimestamp();
    }

    @Override
    public CachedFlow toCachedFlow() {
        // The JSON holds every instance field, including the nested submission and compared
        // arrays. The cache timestamp is the card's own timestamp and the mark is kid_id.
        CachedFlow flow = new CachedFlow();

        flow.setCdata(new Gson().toJson(this));
        flow.setCtype(this.getClass().getName());
        flow.setCtimestamp(getTimestamp());
        flow.setCid(getId());
        flow.setCstate(getCState());
        flow.setCmark(this.getCmark());

        return flow;
    }

    @Override
    public int getMultiType() {
        // Ordinal 0 while L_CARD_TYPE is the first enum constant, so reordering the enum changes
        // this value.
        return EHomeworkListType.L_CARD_TYPE.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_include_homework_list_card;
    }

    public FMHomeworkCard() {

    }

    public FMHomeworkCard_Compared[] getCompare_submit_list() {
        return compare_submit_list;
    }

    public void setCompare_submit_list(FMHomeworkCard_Compared[] compare_submit_list) {
        this.compare_submit_list = compare_submit_list;
    }

    public FMHomeworkCard_LastCommit getKid_last_submit() {
        return kid_last_submit;
    }

    public void setKid_last_submit(FMHomeworkCard_LastCommit kid_last_submit) {
        this.kid_last_submit = kid_last_submit;
    }

    public int getTotal_submit_num() {
        return total_submit_num;
    }

    public void setTotal_submit_num(int total_submit_num) {
        this.total_submit_num = total_submit_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.class_id);
        dest.writeString(this.class_name);
        dest.writeString(this.publish_teacher_id);
        dest.writeString(this.publish_teacher_name);
        dest.writeString(this.publish_teacher_avatar_url);
        dest.writeString(this.kid_id);
        dest.writeString(this.kid_name);
        dest.writeString(this.kid_avatar_url);
        dest.writeString(this.content);
        dest.writeString(this.attention);
        dest.writeString(this.source_name);
        // A boolean is written as one byte, 1 or 0, and read back as nonzero.
        dest.writeByte(this.have_flower ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.total_submit_num);
        // kid_last_submit and the compared array are written after all the primitives, in the
        // order the constructor reads them.
        dest.writeParcelable(this.kid_last_submit, 0);
        dest.writeParcelableArray(this.compare_submit_list, 0);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; any mismatch would
     * shift every later value.
     */
    protected FMHomeworkCard(Parcel in) {
        this.id = in.readString();
        this.class_id = in.readString();
        this.class_name = in.readString();
        this.publish_teacher_id = in.readString();
        this.publish_teacher_name = in.readString();
        this.publish_teacher_avatar_url = in.readString();
        this.kid_id = in.readString();
        this.kid_name = in.readString();
        this.kid_avatar_url = in.readString();
        this.content = in.readString();
        this.attention = in.readString();
        this.source_name = in.readString();
        this.have_flower = in.readByte() != 0;
        this.timestamp = in.readLong();
        this.total_submit_num = in.readInt();
        this.kid_last_submit = in.readParcelable(FMHomeworkCard_LastCommit.class.getClassLoader());
        // readParcelableArray yields Parcelable[], which cannot be cast to the element type as a
        // whole, so each element is cast one by one. A null or empty array leaves
        // compare_submit_list null.
        Parcelable[] parcelables = in.readParcelableArray(FMHomeworkCard_Compared.class.getClassLoader());
        if (parcelables != null && parcelables.length > 0) {
            this.compare_submit_list = new FMHomeworkCard_Compared[parcelables.length];
            for(int i = 0; i< this.compare_submit_list.length; i++) {
                this.compare_submit_list[i] = (FMHomeworkCard_Compared) parcelables[i];
            }
        }
    }

    /**
     * Android uses this creator to rebuild cards from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<FMHomeworkCard> CREATOR = new Parcelable.Creator<FMHomeworkCard>() {
        @Override
        public FMHomeworkCard createFromParcel(Parcel source) {
            return new FMHomeworkCard(source);
        }

        @Override
        public FMHomeworkCard[] newArray(int size) {
            return new FMHomeworkCard[size];
        }
    };
}
