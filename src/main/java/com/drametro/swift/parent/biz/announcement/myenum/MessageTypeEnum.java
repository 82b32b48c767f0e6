/*
 * Eleven type tags with no fields or behaviour; their ordinals follow declaration order.
 */
package com.drametro.swift.parent.biz.announcement.myenum;

public enum MessageTypeEnum {
    CLASSINFO,
    TASKLIST,
    TEACHERLIST,
    ANNOUNCEMENT,
    MINEINFO_ALBUM_LIST,
    LOCALAREATYPE,
    CHILDTYPE,
    LOCALAREASECONDLEVEL,
    ENUM_TASKLIST_UPLOADING,
    ENUM_TASKLIST_SUCCESS,
    ENUM_TASKLIST_FAIL

}
