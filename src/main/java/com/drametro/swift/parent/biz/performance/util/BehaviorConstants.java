package com.drametro.swift.parent.biz.performance.util;

public class BehaviorConstants {

    public static final String HOSTS = android.drametro.core.configuration.net.AppUrlMaker.getMainHosts(); // 接口 前缀

    public static final String BEHAVIOR_LEAF_LIST = "/v1/api/performance/parent/leaves-list"; // 获得父母叶子列表接口

    public static final String BEHAVIOR_LEAF_REWARD = "/v1/api/performance/reward/leaves"; // 叶子奖励接口

    public static final String BEHAVIOR_PRAISE_OTHER = "/v1/api/performance/parent/praise_other";// 表扬他人接口

    /**
     * source_type and flow_or_leaf are parsed with getString, so these codes are compared as
     * strings.
     */
    public static final String BEHAVIOR_SOURCE_TYPE_HOMEWORK = "1"; // behavior 作业
    public static final String BEHAVIOR_SOURCE_TYPE_SCHOOL = "2"; // behavior 课内
    public static final String BEHAVIOR_SOURCE_TYPE_HOME = "3"; // behavior 课外

    public static final String BEHAVIOR_IS_FLOWER= "1"; // behavior 是花
    public static final String BEHAVIOR_IS_LEAF= "2"; // behavior 是叶子

    // 创建表现数据 listview 中多种类型item 显示
    public enum BehaviorListViewType {
        BEHAVIOR_LIST_TYPE_MINE, // 0 我的评价
        BEHAVIOR_LIST_TYPE_OTHER, // 1 他人的评价
        BEHAVIOR_LIST_TYPE_STAR // 2 表现之星
    }
}
