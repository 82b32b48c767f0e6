/*
 * Row model holding a kid name and a count, shown with the course-number layout; number is 0 and
 * kidName is null until set.
 */
package com.drametro.swift.parent.biz.home.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class HomeLearnedCourseNumberItem implements IListTypesItem {
    private String kidName;
    private int number;

    @Override
    public int getMultiType() {
        // COURSE_NUMBER is ordinal 0 of HomeNewItemType.
        return HomeNewItemType.COURSE_NUMBER.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_home_course_number;
    }

    public String getKidName() {
        return kidName;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
