package com.drametro.swift.parent.content.ut;

/**
 * UT统计的事件与参数名常量
 */
public class V2UTCons {
    /**
     * 平台类型
     */
    public static final String PLATFORM_TYPE = "platform_type";

    /**
     * 用户ID
     */
    public static final String USER_ID = "user_id";

    /**
     * 首次启动APP
     */
    public static final String APP_FIRST_LAUNCH = "app_first_launch";

    /**
     * 启动APP
     */
    public static final String APP_LAUNCH = "app_launch";

    /**
     * 进入前台
     */
    public static final String APP_ENTER_FOREGROUND = "app_enter_foreground";

    /**
     * 首页展示
     */
    public static final String HOME_VIEW_SHOWN = "home_view_shown";

    /**
     * 我的孩子页面展示
     */
    public static final String MYKID_VIEW_SHOWN = "mykid_view_shown";

    /**
     * 首页广告栏点击
     */
    public static final String HOME_ADS_BANNER_TOUCH = "home_ads_banner_touch";

    /**
     * 首页 → 学习 点击
     */
    public static final String HOME_STUDY_TOUCH = "home_study_touch";

    /**
     * 学 → 卡片列表 拖动
     */
    public static final String HOME_XUE_CARD_LIST_DRAG = "home_xue_card_list_drag";

    /**
     * 学 → 卡片 点击
     */
    public static final String HOME_XUE_CARD_TOUCH = "home_xue_card_touch";

    /**
     * 学 点击
     */
    public static final String HOME_XUE_TOUCH = "home_xue_touch";

    /**
     * 首页 → 做作业
     */
    public static final String HOME_DO_HOMEWORK = "home_do_homework";

    /**
     * 首页 → 更多作业
     */
    public static final String HOME_MORE_HOMEWORK = "home_more_homework";

    /**
     * 首页 → 作业提交列表
     */
    public static final String HOME_LIST_HOMEWORK_SUBMISSIONS = "home_list_homework_submissions";

    /**
     * 首页 → 档案 查看
     */
    public static final String HOME_ARCHIVE_VIEW = "home_archive_view";

    /**
     * 首页 → 档案 → 活动 查看
     */
    public static final String HOME_ARCHIVE_ACTIVITY_VIEW = "home_archive_activity_view";

    /**
     * 首页 → 档案 → 课程 查看
     */
    public static final String HOME_ARCHIVE_COURSE_VIEW = "home_archive_course_view";

    /**
     * 首页 → 档案 → 收藏 查看
     */
    public static final String HOME_ARCHIVE_FAVORITE_VIEW = "home_archive_favorite_view";

    /**
     * 首页 → 宝贝计划 点击
     */
    public static final String HOME_BABY_PLAN_TOUCH = "home_baby_plan_touch";

    /**
     * 首页 → 宝贝资料 点击
     */
    public static final String HOME_BABY_PROFILE_TOUCH = "home_baby_profile_touch";

    /**
     * 首页 → 宝贝二维码 点击
     */
    public static final String HOME_BABY_QRCODE_TOUCH = "home_baby_qrcode_touch";

    /**
     * 首页 → 勋章 点击
     */
    public static final String HOME_MEDAL_TOUCH = "home_medal_touch";

    /**
     * 首页 → 扫描 点击
     */
    public static final String HOME_SCAN_TOUCH = "home_scan_touch";

    /**
     * 首页 → 扫描班级 点击
     */
    public static final String HOME_SCAN_CLASS_TOUCH = "home_scan_class_touch";

    /**
     * 宝贝计划 → 打开
     */
    public static final String BABY_PLAN_OPEN = "baby_plan_open";

    /**
     * 宝贝计划 → 返回
     */
    public static final String BABY_PLAN_BACK = "baby_plan_back";

    /**
     * 课程视频播放
     */
    public static final String COURSE_VIDEO_PLAY = "course_video_play";

    /**
     * 看 点击
     */
    public static final String HOME_KAN_TOUCH = "home_kan_touch";

    /**
     * 看 → 收藏 点击
     */
    public static final String HOME_KAN_FAVORITE_TOUCH = "home_kan_favorite_touch";

    /**
     * 看 → 收藏 → 照片预览
     */
    public static final String HOME_KAN_FAVORITE_PHOTO_PREVIEW = "home_kan_favorite_photo_preview";

    /**
     * 看 → 收藏 → 返回
     */
    public static final String HOME_KAN_FAVORITE_BACK = "home_kan_favorite_back";

    /**
     * 看 → 收藏 → 取消
     */
    public static final String HOME_KAN_FAVORITE_CANCEL = "home_kan_favorite_cancel";

    /**
     * 看 → 照片 点击
     */
    public static final String HOME_KAN_PHOTO_TOUCH = "home_kan_photo_touch";

    /**
     * 看 → 照片 → 添加收藏
     */
    public static final String HOME_KAN_PHOTO_ADD_FAVORITE = "home_kan_photo_add_favorite";

    /**
     * 看 → 照片 → 保存
     */
    public static final String HOME_KAN_PHOTO_SAVE = "home_kan_photo_save";

    /**
     * 看 → 照片 → 放大
     */
    public static final String HOME_KAN_PHOTO_ZOOM_IN = "home_kan_photo_zoom_in";

    /**
     * 看 → 照片列表 拖动
     */
    public static final String HOME_KAN_PHOTO_LIST_DRAG = "home_kan_photo_list_drag";

    /**
     * 看 → 作业 点击
     */
    public static final String HOME_KAN_HOMEWORK_TOUCH = "home_kan_homework_touch";

    /**
     * 看 → 作业 → 详情 点击
     */
    public static final String HOME_KAN_HOMEWORK_DETAILS_TOUCH = "home_kan_homework_details_touch";

    /**
     * 看 → 作业 → 再次提交
     */
    public static final String HOME_KAN_HOMEWORK_RESUBMIT_TOUCH = "home_kan_homework_resubmit_touch";

    /**
     * 看 → 作业 → 提交
     */
    public static final String HOME_KAN_HOMEWORK_SUBMIT_TOUCH = "home_kan_homework_submit_touch";

    /**
     * 看 → 作业 → 提交照片
     */
    public static final String HOME_KAN_HOMEWORK_SUBMIT_PHOTO = "home_kan_homework_submit_photo";

    /**
     * 看 → 作业 → 图片 点击
     */
    public static final String HOME_KAN_HOMEWORK_IMAGE_TOUCH = "home_kan_homework_image_touch";

    /**
     * 看 → 作业列表 拖动
     */
    public static final String HOME_KAN_HOMEWORK_LIST_DRAG = "home_kan_homework_list_drag";

    /**
     * 看 → 清单 点击
     */
    public static final String HOME_KAN_CHECKLIST_TOUCH = "home_kan_checklist_touch";

    /**
     * 看 → 清单 → 详情 点击
     */
    public static final String HOME_KAN_CHECKLIST_DETAILS_TOUCH = "home_kan_checklist_details_touch";

    /**
     * 看 → 清单 拖动
     */
    public static final String HOME_KAN_CHECKLIST_DRAG = "home_kan_checklist_drag";

    /**
     * 看 → 通知 点击
     */
    public static final String HOME_KAN_NOTIFY_TOUCH = "home_kan_notify_touch";

    /**
     * 看 → 通知 → 详情 点击
     */
    public static final String HOME_KAN_NOTIFY_DETAILS_TOUCH = "home_kan_notify_details_touch";

    /**
     * 看 → 通知列表 拖动
     */
    public static final String HOME_KAN_NOTIFY_LIST_DRAG = "home_kan_notify_list_drag";

    /**
     * 看 → 排行 点击
     */
    public static final String HOME_KAN_RANK_TOUCH = "home_kan_rank_touch";

    /**
     * 看 → 排行 → 卡片 点击
     */
    public static final String HOME_KAN_RANK_CARD_TOUCH = "home_kan_rank_card_touch";

    /**
     * 看 → 排行列表 拖动
     */
    public static final String HOME_KAN_RANK_LIST_DRAG = "home_kan_rank_list_drag";

    /**
     * 看 → 排行 → 加速
     */
    public static final String HOME_KAN_RANK_SPEED_UP = "home_kan_rank_speed_up";

    /**
     * 学习 → 主题 → 左/右切换 点击
     */
    public static final String STUDY_THEME_LEFT_SWITCH_TOUCH = "study_theme_left_switch_touch";
    /**
     * Right-hand half of the 学习 → 主题 → 左/右切换 点击 pair documented above. Its string differs from the
     * left-switch value only in "right", so the two directions are recorded as separate events. As
     * a public static final String set to a literal, it is a compile-time constant that is copied
     * into each class that uses it, so a changed value reaches those classes only when they are
     * recompiled.
     */
    public static final String STUDY_THEME_RIGHT_SWITCH_TOUCH = "study_theme_right_switch_touch";

    /**
     * 学习 → 活动详情 → 参加 点击
     */
    public static final String STUDY_ACTIVITY_DETAIL_PARTICIPATE_TOUCH = "study_activity_detail_participate_touch";

    /**
     * 学习 → 活动列表 → 卡片 点击
     */
    public static final String STUDY_ACTIVITY_LIST_CARD_TOUCH = "study_activity_list_card_touch";

    /**
     * 学习 → 未完成活动详情 → 参加 点击
     */
    public static final String STUDY_UNFINISHED_ACTIVITY_DETAIL_PARTICIPATE_TOUCH = "study_unfinished_activity_detail_participate_touch";

    /**
     * 学习 → 未完成活动列表 → 卡片 点击
     */
    public static final String STUDY_UNFINISHED_ACTIVITY_LIST_CARD_TOUCH = "study_unfinished_activity_list_card_touch";

    /**
     * 学习 → 未完成活动 → 查看 点击
     */
    public static final String STUDY_UNFINISHED_ACTIVITY_VIEW_TOUCH = "study_unfinished_activity_view_touch";

    /**
     * 学习 → 活动提交 → 发送
     */
    public static final String STUDY_ACTIVITY_SUBMIT_SEND_TOUCH = "study_activity_submit_send_touch";

    /**
     * 学习 → 活动提交 → 取消
     */
    public static final String STUDY_ACTIVITY_SUBMIT_CANCEL_TOUCH = "study_activity_submit_cancel_touch";

    /**
     * 作业列表展示
     */
    public static final String HOMEWORK_LIST_SHOWN = "homework_list_shown";

    /**
     * 作业列表 → 做作业
     */
    public static final String HOMEWORK_LIST_DO_HOMEWORK = "homework_list_do_homework";

    /**
     * 作业列表 → 提交记录
     */
    public static final String HOMEWORK_LIST_SUBMISSIONS = "homework_list_submissions";

    /**
     * 作业详情 → 做作业
     */
    public static final String HOMEWORK_DETAILS_DO_HOMEWORK = "homework_details_do_homework";

    /**
     * 表现 → 发送
     */
    public static final String PERFORMANCE_SEND = "performance_send";

    /**
     * 表现 → 文字输入框激活
     */
    public static final String PERFORMANCE_TEXT_ACTIVATE = "performance_text_activate";

    /**
     * 表现 → 取消
     */
    public static final String PERFORMANCE_CANCEL = "performance_cancel";

    /**
     * 表现 点击
     */
    public static final String PERFORMANCE_TOUCH = "performance_touch";

    /**
     * 进入网页的时间
     */
    public static final String HV_WEB_VIEW_ENTER_TIME = "hv_web_view_enter_time";

    /**
     * 离开网页的时间
     */
    public static final String HV_WEB_VIEW_LEAVE_TIME = "hv_web_view_leave_time";

    /**
     * 右侧栏 → 导航按钮 点击
     */
    public static final String RBAR_NAV_BUTTON_TOUCH = "rbar_nav_button_touch";

    /**
     * 左侧栏 → 导航按钮 点击
     */
    public static final String LBAR_NAV_BUTTON_TOUCH = "lbar_nav_button_touch";

    /**
     * 右侧栏 → 添加孩子 → 取消
     */
    public static final String RBAR_ADD_KID_CANCEL = "rbar_add_kid_cancel";

    /**
     * 右侧栏 → 添加孩子 → 完成
     */
    public static final String RBAR_ADD_KID_DONE = "rbar_add_kid_done";

    /**
     * 右侧栏 → 邀请老师
     */
    public static final String RBAR_INVITE_TEACHER_TOUCH = "rbar_invite_teacher_touch";

    /**
     * 右侧栏 → 加入班级
     */
    public static final String RBAR_JOIN_CLASS_TOUCH = "rbar_join_class_touch";

    /**
     * 右侧栏 → 搜索班级输入框激活
     */
    public static final String RBAR_SEARCH_CLASS_INPUT_ACTIVATE = "rbar_search_class_input_activate";

    /**
     * 消息 点击
     */
    public static final String RBAR_MESSAGE_TOUCH = "home_message_touch";

    /**
     * 消息 → 返回
     */
    public static final String RBAR_MESSAGE_BACK = "home_message_back";

    /**
     * 消息 → 公告列表 拖动
     */
    public static final String HOME_MESSAGE_ANNOUNCEMENT_LIST_DRAG = "home_message_announcement_list_drag";

    /**
     * 消息 → 公告标签 点击
     */
    public static final String HOME_MESSAGE_ANNOUNCEMENT_TAB_TOUCH = "home_message_announcement_tab_touch";

    /**
     * 我 点击
     */
    public static final String HOME_ME_TOUCH = "home_me_touch";

    /**
     * 我 → 宝贝 点击
     */
    public static final String HOME_ME_BABY_TOUCH = "home_me_baby_touch";

    /**
     * 我 → 宝贝 → 取消
     */
    public static final String HOME_ME_BABY_CANCEL_TOUCH = "home_me_baby_cancel_touch";

    /**
     * 我 → 宝贝 → 修改
     */
    public static final String HOME_ME_BABY_MODIFY_TOUCH = "home_me_baby_modify_touch";

    /**
     * 我 → 宝贝 → 二维码
     */
    public static final String HOME_ME_BABY_QRCODE_TOUCH = "home_me_baby_qrcode_touch";

    /**
     * 我 → 充值 点击
     */
    public static final String HOME_ME_CHARGE_TOUCH = "home_me_charge_touch";

    /**
     * 我 → 充值 → 返回
     */
    public static final String HOME_ME_CHARGE_BACK = "home_me_charge_back";

    /**
     * 我 → 个人资料 点击
     */
    public static final String HOME_ME_PROFILE_TOUCH = "home_me_profile_touch";

    /**
     * 我 → 设置 点击
     */
    public static final String HOME_ME_SETTINGS_TOUCH = "home_me_settings_touch";

    /**
     * 我 → 设置 → 返回
     */
    public static final String HOME_ME_SETTINGS_BACK = "home_me_settings_back";

    /**
     * 我 → 设置 → 退出
     */
    public static final String HOME_ME_SETTINGS_EXIT = "home_me_settings_exit";

    /**
     * 我 → 设置 → WiFi开关
     */
    public static final String HOME_ME_SETTINGS_WIFI_SWITCH = "home_me_settings_wifi_switch";

    /**
     * 左侧栏 → 消息 点击
     */
    public static final String LBAR_MESSAGE_TOUCH = "lbar_message_touch";

    /**
     * 左侧栏 → 消息 → 会话 点击
     */
    public static final String LBAR_MESSAGE_CONVERSATION_TOUCH = "lbar_message_conversation_touch";

    /**
     * 左侧栏 → 消息 → 语音输入
     */
    public static final String LBAR_MESSAGE_VOICE = "lbar_message_voice";

    /**
     * 左侧栏 → 消息 → 文字输入
     */
    public static final String LBAR_MESSAGE_TEXT = "lbar_message_text";

    /**
     * 左侧栏 → 消息 → 文字/语音切换
     */
    public static final String LBAR_MESSAGE_TEXT_VOICE_SWITCH = "lbar_message_text_voice_switch";

    /**
     * 左侧栏 → 食谱 点击
     */
    public static final String LBAR_RECIPE_TOUCH = "lbar_recipe_touch";

    /**
     * 左侧栏 → 食谱 → 详情 点击
     */
    public static final String LBAR_RECIPE_DETAILS_TOUCH = "lbar_recipe_details_touch";

    /**
     * 左侧栏 → 食谱 → 纵向拖动
     */
    public static final String LBAR_RECIPE_V_DRAG = "lbar_recipe_v_drag";

    /**
     * 左侧栏 → 食谱 → 横向拖动
     */
    public static final String LBAR_RECIPE_H_DRAG = "lbar_recipe_h_drag";

    /**
     * 左侧栏 → 通讯录 点击
     */
    public static final String LBAR_CONTACTS_TOUCH = "lbar_contacts_touch";

    /**
     * 左侧栏 → 通讯录 → 联系人 点击
     */
    public static final String LBAR_CONTACTS_CONTACT_TOUCH = "lbar_contacts_contact_touch";

    /**
     * 左侧栏 → 通讯录 → 联系人 → 拨打电话
     */
    public static final String LBAR_CONTACTS_CONTACT_CALL = "lbar_contacts_contact_call";

    /**
     * 左侧栏 → 通讯录 → 联系人 → 聊天
     */
    public static final String LBAR_CONTACTS_CONTACT_CHAT = "lbar_contacts_contact_chat";

    /**
     * 左侧栏 → 通讯录 → 搜索 点击
     */
    public static final String LBAR_CONTACTS_SEARCH_TOUCH = "lbar_contacts_search_touch";

    /**
     * 登录 → 登录按钮
     */
    public static final String LOGIN_BUTTON_TOUCH = "login_button_touch";

    /**
     * 登录 → 请求验证码
     */
    public static final String LOGIN_VCODE_REQUEST = "login_vcode_request";

    /**
     * 登录 → 验证码输入框激活
     */
    public static final String LOGIN_VCODE_INPUT_ACTIVATE = "login_vcode_input_activate";

    /**
     * 登录 → 手机号输入框激活
     */
    public static final String LOGIN_MOBILE_INPUT_ACTIVATE = "login_mobile_input_activate";

    /**
     * 注册 → 请求验证码
     */
    public static final String REG_VCODE_REQUEST = "reg_vcode_request";

    /**
     * 注册 → 手机号输入框激活
     */
    public static final String REG_MOBILE_INPUT_ACTIVATE = "reg_mobile_input_activate";

    /**
     * 注册 → 验证码输入框激活
     */
    public static final String REG_VCODE_INPUT_ACTIVATE = "reg_vcode_input_activate";

    /**
     * 注册 → 注册按钮
     */
    public static final String REG_BUTTON_TOUCH = "reg_button_touch";

    /**
     * 注册 → 返回
     */
    public static final String REG_BACK_TOUCH = "reg_back_touch";

    /**
     * 注册 → 新用户
     */
    public static final String REG_NEW_USER = "reg_new_user";

    /**
     * 初始化 → 姓名为空弹出框 点击
     */
    public static final String INIT_ME_NAME_NONE_DIALOG_TOUCH = "init_me_name_none_dialog_touch";

    /**
     * 新孩子 → 生日 确定
     */
    public static final String NEW_KID_BIRTH_OK = "new_kid_birth_ok";

    /**
     * 新孩子 → 生日 取消
     */
    public static final String NEW_KID_BIRTH_CANCEL = "new_kid_birth_cancel";

    /**
     * 新孩子 → 姓名 返回
     */
    public static final String NEW_KID_NAME_BACK = "new_kid_name_back";

    /**
     * 新孩子 → 姓名 确定
     */
    public static final String NEW_KID_NAME_OK = "new_kid_name_ok";

    /**
     * 新孩子 → 性别 返回
     */
    public static final String NEW_KID_SEX_BACK = "new_kid_sex_back";

    /**
     * 新孩子 → 性别选项
     */
    public static final String NEW_KID_SEX_ITEM = "new_kid_sex_item";

    /**
     * 邀请 → 新孩子 → 生日 确定
     */
    public static final String NEW_KID_INVITE_BIRTH_OK = "new_kid_invite_birth_ok";

    /**
     * 邀请 → 新孩子 → 生日 取消
     */
    public static final String NEW_KID_INVITE_BIRTH_CANCEL = "new_kid_invite_birth_cancel";

    /**
     * 邀请 → 新孩子 → 姓名 返回
     */
    public static final String NEW_KID_INVITE_NAME_BACK = "new_kid_invite_name_back";

    /**
     * 邀请 → 新孩子 → 姓名 确定
     */
    public static final String NEW_KID_INVITE_NAME_OK = "new_kid_invite_name_ok";

    /**
     * 邀请 → 新孩子 → 性别选项
     */
    public static final String NEW_KID_INVITE_SEX_ITEM = "new_kid_invite_sex_item";

    /**
     * 邀请 → 新孩子 → 性别 返回
     */
    public static final String NEW_KID_INVITE_SEX_BACK = "new_kid_invite_sex_back";

    /**
     * 关注孩子成功
     */
    public static final String PAY_ATTENTION_TO_CHILD_SUCCESS = "pay_attention_to_child_success";
}
