/*
 * Holds a sex label string and whether it is currently selected, with public fields, getters and
 * setters, and a toString that prints both values.
 */
package com.drametro.swift.parent.biz.management.model;

public class SexModel {

    public String sex;
    /**
     * Read through isSelected() and written through setSelected(boolean).
     */
    public boolean isSelected;

    public SexModel(String sex, boolean isSelected) {
        this.sex = sex;
        this.isSelected = isSelected;
    }

    public String getSex() {
        return sex;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "SexModel{" +
                "sex='" + sex + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
