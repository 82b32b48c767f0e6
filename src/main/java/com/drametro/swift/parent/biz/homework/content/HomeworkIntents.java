/*
 * Holds string keys for intent extras and one integer request code as shared constants for the
 * homework feature.
 */
package com.drametro.swift.parent.biz.homework.content;

// please use this class to intents key
public class HomeworkIntents {
    public static final String INK_PARCEL_HOMEWORK_CARD = "ink_parcel_homework_card";
    public static final int REQUEST_CODE_DETAIL = 111;
    public static final String INK_PARCEL_HOMEWORK_CARD_CLICK_INDEX = "ink_parcel_homework_card_click_index";
    public static final String INK_PARCEL_HOMEWORK_CAMERA_REQUEST_POS = "ink_parcel_homework_list_item_pos";
}
