/*
 * Holds the fixed strings used to talk to the companion math app: its package name, the URL scheme
 * for reply links, and the action names placed in those links.
 */
package com.drametro.swift.parent.biz.dudu_math.constant;

public class DuduMathConstants {


    final public static String DUDU_MATH_PACKAGE_NAME = "com.enuma.todomath.drametro";

    /***
     * schema for android
     */
    public static final String DUDU_MATH_SCHEMA = "todomath";

    /***
     * 第三方网页获取并授权用户信息地址
     */
    public static final String DUDU_MATH_ACTION_USER_AUTHORIZE = "user_authorize";

    /***
     * 统一下单，回调输出内容。
     */
    public static final String DUDU_MATH_ACTION_PAY = "pay";

}
