package com.drametro.swift.parent.biz.home.models;

/**
 * 新首页 的 Multi type 的枚举。
 *
 */
public enum HomeNewItemType {
    /**
     * Ordinals are COURSE_NUMBER 0, ULABEL 1 and ITEM 2. These overlap EHomessItemType's, which
     * also start at 0.
     */
    COURSE_NUMBER, ULABEL, ITEM;
}
