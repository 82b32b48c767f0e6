/*
 * Pairs a file path with a date and passes the pair between Android components as a Parcel. Static
 * helpers keep a list ordered by date, newest first, and pull the paths out of it. Equality
 * compares both date and path, and addInOrder relies on that for its duplicate check.
 */
package com.drametro.swift.parent.biz.album.model;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SPM implements Parcelable {
    private String mPath;
    private long mDate;


    public SPM(String path, long date) {
        mDate = date;
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public long getDate() {
        return mDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeLong(mDate);
    }

    public static final Parcelable.Creator<SPM> CREATOR
            = new Parcelable.Creator<SPM>() {
        public SPM createFromParcel(Parcel in) {
            return new SPM(in);
        }

        public SPM[] newArray(int size) {
            return new SPM[size];
        }
    };

    /**
     * Reads path, then date, matching the order used by writeToParcel.
     */
    private SPM(Parcel in) {
        mPath = in.readString();
        mDate = in.readLong();
    }

    // keeps the list ordered by date, newest first
    public static void addInOrder(List<SPM> spms, SPM targetSpm) {
        if (CheckUtils.isNull(spms, targetSpm)) {
            return;
        }

        String targetPath = targetSpm.getPath();
        long targetDate = targetSpm.getDate();
        int indexRecorder = -1;

        // Skips targets with an empty path and targets equal to an entry already in the list (same
        // date and path), so repeated calls add no duplicates.
        if (StringUtils.isNotEmpty(targetPath) && !spms.contains(targetSpm)) {
            for (int i = 0; i < spms.size(); i ++) {
                SPM m = spms.get(i);
                long d = m.getDate();
                // Inserts before the first entry that is strictly older, so equal dates go after
                // the entries already there. Example: dates [30,20,10] with target 20 stop at 10
                // (index 2), giving [30,20,20,10]. Target 5 finds no older entry and is appended.
                if (targetDate > d) {
                    indexRecorder = i;
                    break;
                }
            }
            if (indexRecorder == -1) {
                spms.add(targetSpm);
            } else {
                spms.add(indexRecorder, targetSpm);
            }
        }
    }

    /**
     * Returns an empty list, never null, when the input is null or empty, and keeps the input
     * order.
     */
    public static ArrayList<String> getPaths(List<SPM> spms) {
        ArrayList<String> list = new ArrayList<>();
        if (!CheckUtils.isEmptyList(spms)) {
            for (SPM spm : spms) {
                list.add(spm.getPath());
            }
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof SPM && ((SPM) o).getDate() == getDate() && StringUtils.makeSafe(((SPM) o).getPath()).equals(StringUtils.makeSafe(getPath()));
    }
}
