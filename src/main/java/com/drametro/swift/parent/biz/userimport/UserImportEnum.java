/*
 * User import kinds; the only one is importing linked accounts.
 */
package com.drametro.swift.parent.biz.userimport;

public enum UserImportEnum {
    USER_IMPORT_MY_BABYS, //导入关联账号
}
