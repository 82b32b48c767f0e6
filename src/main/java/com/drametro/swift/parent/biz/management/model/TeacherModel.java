/*
 * Plain data holder for a teacher: a few String fields plus two lists of inner-class items, the
 * schools and the periods. The lists are stored and returned exactly as set, and are null until
 * set. SchoolInfo and Period are non-static inner classes, so each instance must be created
 * through an enclosing TeacherModel (outer.new SchoolInfo()) and keeps a reference to it.
 */
package com.drametro.swift.parent.biz.management.model;

import java.util.List;

/**
 * A teacher's card as shown on the personal info screen: the schools and the classes (periods)
 * the teacher works in.
 */
public class TeacherModel {

    private String id;
    private String name;
    private String phoneNo;
    private String avaterUrl;
    private List<SchoolInfo> schoolInfoList;
    private List<Period> periodList;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setAvaterUrl(String avaterUrl) {
        this.avaterUrl = avaterUrl;
    }

    public List<SchoolInfo> getSchoolInfoList() {
        return schoolInfoList;
    }

    public void setSchoolInfoList(List<SchoolInfo> schoolInfoList) {
        this.schoolInfoList = schoolInfoList;
    }

    public List<Period> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<Period> periodList) {
        this.periodList = periodList;
    }

    /**
     * Non-static, so a SchoolInfo cannot be created without a TeacherModel instance.
     */
    public class SchoolInfo {
        private String schoolId;
        private String schoolName;

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }
    }

    public class Period {
        private String periodId;
        private String periodName;
        /**
         * Kept as a String exactly as it was set; nothing in this class parses it into a boolean.
         */
        private String isHeadMaster;
        /**
         * Stored as given; nothing here matches it against an entry of schoolInfoList.
         */
        private String schoolId;

        public void setPeriodId(String periodId) {
            this.periodId = periodId;
        }

        public String getPeriodName() {
            return periodName;
        }

        public void setPeriodName(String periodName) {
            this.periodName = periodName;
        }

        public void setIsHeadMaster(String isHeadMaster) {
            this.isHeadMaster = isHeadMaster;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }
    }
}
