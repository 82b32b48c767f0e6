/*
 * Row kinds for the homework list; FMHomeworkCard reports L_CARD_TYPE's ordinal.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis.homework;

public enum EHomeworkListType {
    L_CARD_TYPE,
    D_COUNT_LABEL_TYPE,
    D_SUBMIT_TYPE
}
