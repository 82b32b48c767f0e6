/*
 * Enumerates the notification categories that screens and modules use as event keys. Each constant
 * carries a fixed string that value() returns. Banner comments group the constants by feature:
 * login, notices, homework, album, home tabs, left menu, operation menu, roll call, class
 * invitations and more. The string, not the Java name, is the key form. Most strings are the
 * lowercased name, but several are not, so code that compares against stored or received keys has
 * to use value(). The constructor records that string and nothing else, and the enum keeps no
 * other state.
 */
package android.drametro.core.configuration.notification.internal;

/**
 * Because this is an enum, ordinal() and compareTo follow declaration order. Inserting or
 * reordering constants shifts the ordinal of every later one, so anything that stores or switches
 * on ordinals would see different numbers. valueOf(String) matches the Java constant name, for
 * example valueOf("NOTIFY_EXIT_TO_LOGIN"), and throws IllegalArgumentException for a key string
 * such as "notify_exit_to_login", because no constant has that name.
 */
public enum E_NotifyCategoryDefine {

        /**
         * Every constant is declared with a comma after it, except the final one,
         * NOTIFY_HOMEACTIVITY_TOAST_INTEGRAL. That one ends with the semicolon that separates the
         * constant list from the field and constructor below. A constant added after it must take
         * over that semicolon and leave a comma behind.
         */
        NOTIFY_FOR_TEST("notify_for_test"),


        /**
         * This key adds modifysafenum_status beyond the constant name.
         * NOTIFY_SETTING_ACTIVITY.value() returns "notify_setting_activity_modifysafenum_status",
         * so a receiver comparing with "notify_setting_activity" would never match it.
         */
        NOTIFY_SETTING_ACTIVITY("notify_setting_activity_modifysafenum_status"),

        /**
         * Here value() equals name().toLowerCase(), the pattern most constants follow. Exceptions
         * include NOTIFY_SETTING_ACTIVITY, and NOTIFY_HOME_COIN_ACCOMPLISH_TASK, whose key is only
         * coin_accomplish_task. NOTIFY_ALBUM_GROWN_PHOTO_SELECT_ITEM_IMAGE_CLICK drops album_grown
         * from its key, and NOTIFY_FOR_LOGIN_SUCCESS drops for. The key of
         * NOTIFY_FOR_NEED_REFRESH_CURRENT_HOME_ACTIVITY_WITH_SPCIFIC_FRAGMENT stays upper case,
         * and the title-progress keys drop _bar.
         */
        NOTIFY_EXIT_TO_LOGIN("notify_exit_to_login"),

        /**
         * Keys are plain strings, so the compiler does not stop two constants from carrying the
         * same one. A receiver comparing with equals would then treat the two categories as one.
         * Check the existing strings before adding a key.
         */
        NOTIFY_TASK_LIST_RE_START_UPLOAD("notify_task_list_re_start_upload"),

        /**
         * 显示右侧菜单的设置按钮的小红点
         */
        NOTIFY_RIGHT_MENU_SETTING_RED_CIRCLE("notify_right_menu_setting_red_circle"),


        /**
         * 列表界面显示上下“进度条”
         */
        NOTIFY_FOR_BASE_LIST_ACTIVITY_SHOW_TITLE_PROGRESS_BAR("notify_for_base_list_activity_show_title_progress"),


        /**
         * 列表界面显示“进度条（弹框）”
         */
        NOTIFY_FOR_BASE_LIST_ACTIVITY_SHOW_PROGRESS_DIALOG("notify_for_base_list_activity_show_progress_dialog"),


        /**
         * 列表界面取消上下“进度条”
         */
        NOTIFY_FOR_BASE_LIST_ACTIVITY_DISMISS_TITLE_PROGRESS_BAR("notify_for_base_list_activity_dissmiss_title_progress"),


        /**
         * 列表界面取消“进度条（弹框）”
         */
        NOTIFY_FOR_BASE_LIST_ACTIVITY_DISMISS_PROGRESS_DIALOG("notify_for_base_list_activity_dissmiss_progress_dialog"),


        /**
         * 删除班级
         */
        NOTIFY_FOR_CLASS_ACTIVITY_DEL_CLASS("notify_for_class_activity_del_class"),

        /**
         * 刷新title部分的数量状态 相册列表刷新之后
         */
        NOTIFY_FOR_UPDATE_TITLE_DOT_NUM_BY_CONDITION_ALBUM_LIST_REFRESHED("notify_for_update_title_dot_num_by_condition_album_list_refreshed"),

        /**
         * 刷新activity用的
         */
        NOTIFY_FOR_NEED_REFRESH_CURRENT_HOME_ACTIVITY_WITH_SPCIFIC_FRAGMENT("NOTIFY_FOR_NEED_REFRESH_CURRENT_HOME_ACTIVITY_WITH_SPCIFIC_FRAGMENT"),


        //################################ 登陆注册模块 ###########################

        /**
         * 登录成功
         */
        NOTIFY_FOR_LOGIN_SUCCESS("notify_login_success"),

        /**
         * 登录过程中需要添加姓名
         */
        NOTIFY_FOR_LOGIN_NEED_ADD_NAME_FIRST("notify_for_login_need_add_name_first"),

        /**
         * 登录过程中需要创建班级（如果没有班级的话）
         */
        NOTIFY_FOR_LOGIN_NEED_CREATE_CLASS_IF_DONT_HAVE("notify_for_login_need_create_class_if_dont_have"),

        /**
         * 自动登录失败
         */
        NOTIFY_FOR_AUTO_LOGIN_FAILD("notify_for_auto_login_faild"),

        //################################ 通知模块 ###########################

        /**
         * 老师刷新首页通知——通知被家长阅读了
         */
        NOTIFY_FOR_TEACHER_NOTICE_HAS_RECEIVED_BY_PARENT("notify_for_teacher_notice_has_received_by_parent"),

        /**
         * 老师刷新首页通知——通知被删除了
         */
        NOTIFY_FOR_TEACHER_NOTICE_HAS_BEEN_DELETED("notify_for_teacher_notice_has_been_deleted"),

        //################################ 作业模块 ###########################

        /**
         * 作业被家长阅读
         */
        NOTIFY_FOR_TEACHER_HOMEWORK_HAS_RECEIVED_BY_PARENT("notify_for_teacher_homework_has_received_by_parent"),

	     //################################ 相册模块 ###########################

        /**
         * 相册被赞
         */
        NOTIFY_FOR_TEACHER_ALBUM_FAVORED_HAS_RECEIVED_BY_PARENT("notify_for_teacher_album_favored_has_received_by_parent"),

        ////////////// 相册详情——GridActivity模块 //////////////

        /**
         * 相册详情——AllPhotos模式——GridView  item——点击
         */
        NOTIFY_FOR_PARENT_ALBUM_ALL_PHOTOS_GRID_ITEM_CLICK("notify_for_parent_album_all_photos_grid_item_click"),


        ////////////// 选择图片界面——PhotoSelectActivity模块 //////////////

        /**
         * 选择图片界面——GridView  item——点击
         */
        NOTIFY_FOR_PARENT_ALBUM_PHOTOS_SELECT_GRID_ITEM_CLICK("notify_for_parent_album_photos_select_grid_item_click"),

        /**
         * 选择图片界面——GridView  照相机 item——点击
         */
        NOTIFY_FOR_PARENT_ALBUM_PHOTOS_SELECT_GRID_CAEMRA_ITEM_CLICK("notify_for_parent_album_photos_select_grid_caemra_item_click"),

        /**
         * 选择图片界面——GridView item——choosed
         */
        NOTIFY_FOR_PARENT_ALBUM_PHOTOS_SELECT_GRID_ITEM_CHECKED("notify_for_parent_album_photos_select_grid_item_checked"),

        /**
         * 选择图片界面——GridView item——unchoosed
         */
        NOTIFY_FOR_PARENT_ALBUM_PHOTOS_SELECT_GRID_ITEM_UNCHECKED("notify_for_parent_album_photos_select_grid_item_unchecked"),

        ////////////// 编辑相册——编辑相册头像模块 //////////////

        /**
         * 相册详情——setUserPhoto模式——item——点击
         */
        NOTIFY_FOR_ALBUM_DETAIL_SET_USERPHOTO_GRID_ITEM_CLICK("notify_for_album_detail_set_userphoto_grid_item_click"),
        /**
         * 我的界面——更新头像
         */
        NOTIFY_MINE_ACTIVITY_UPDATE_USERPHOTO("notify_mine_activity_update_userphoto"),

        ////////////// 编辑相册——上传相册模块 //////////////

        /**
         * 上传相册——开始
         */
        NOTIFY_ALBUM_UPLOAD_START("notify_album_upload_start"),

        /**
         * 上传相册——成功
         */
        NOTIFY_ALBUM_UPLOAD_SUCCESS("notify_album_upload_success"),

        /**
         * 上传相册——失败
         */
        NOTIFY_ALBUM_UPLOAD_FAILED("notify_album_upload_failed"),

        /**
         * 上传照片——结果
         */
        NOTIFY_ALBUM_PHOTO_UPLOAD_RESULT("notify_album_photo_upload_result"),

        /**
         * 登录成功后启动界面
         */
        NOTIFY_START_ACTIVITY_WHEN_LOGIN_SUCCESS("notify_start_activity_when_login_success"),

        /**
         * 注册成功后启动界面
         */
        NOTIFY_START_ACTIVITY_WHEN_REGIST_SUCCESS("notify_start_activity_when_regist_success"),

        /**
         * 设置安全手机号成功
         */
        NOTIFY_START_ACTIVITY_WHEN_SET_SAFE_MOBILE_SUCCESS("notify_start_activity_when_set_safe_mobile_success"),

        /**
         * 点名界面选项卡切换
         */
        NOTIFY_HOME_PAGE_CHANGED_ROLLCALL("notify_home_page_changed_rollcall"),

        /**
         * 通知界面选项卡切换
         */
        NOTIFY_HOME_PAGE_CHANGED_NOTICE_LIST("notify_home_page_changed_notice_list"),

        /**
         * 相册界面选项卡切换
         */
        NOTIFY_HOME_PAGE_CHANGED_ALBUM("notify_home_page_changed_album"),

        /**
         * 食谱界面选项卡切换
         */
        NOTIFY_HOME_PAGE_CHANGED_RECIPE("notify_home_page_changed_recipe"),

        /**
         * 作业界面选项卡切换
         */
        NOTIFY_HOME_PAGE_CHANGED_HOMEWORK("notify_home_page_changed_homework"),

        /**
         * 展示界面选项卡切换
         */
        NOTIFY_HOME_PAGE_CHANGED_REPRESENTATION("notify_home_page_changed_representation"),

        /**
         * 即时通信中心 调取sending请求
         */
        NOTIFY_HOME_CHAT_SENDING_REQUEST("notify_home_chat_sending_request"),

        /**
         * 完成任务
         */
        NOTIFY_HOME_COIN_ACCOMPLISH_TASK("coin_accomplish_task"),

        /**
         * 启动系统消息界面
         */
        NOTIFY_START_ACTIVITY_SYSTEM_CAUTION("notify_start_activity_system_caution"),

        /**
         * 启动系统设置界面
         */
        NOTIFY_START_ACTIVITY_SYSTEM_SETTING("notify_start_activity_system_setting"),

        /**
         * 点击左侧菜单的头像，启动个人信息界面
         */
        NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_AVATAR_CLICK("notify_start_activity_when_left_menu_avatar"),

        /**
         * 点击左侧菜单的相册，再启动相册界面
         */
        NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_ALBUM_LIST_CLICK("notify_start_activity_when_left_menu_album_list_click"),

        /**
         * 点击左侧菜单的点名，再启动点名界面
         */
        NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_ROLL_CALL_CLICK("notify_start_activity_when_left_menu_roll_call_click"),

        /**
         * 点击左侧菜单的作业，再启动作业界面
         */
        NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_HOME_WORK_CLICK("notify_start_activity_when_left_menu_home_work_click"),

        /**
         * 点击左侧菜单的食谱，再启动食谱界面
         */
        NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_RECIPE_CLICK("notify_start_activity_when_left_menu_recipe_click"),

        /**
         * 点击左侧菜单的展示，再启动展示界面
         */
        NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_REPRESENTATION("notify_start_activity_when_left_menu_representation"),

        /**
         * 点击左侧菜单的班级通知，再启动班级通知界面
         */
        NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_CLASS_NOTIFICATION("notify_start_activity_when_left_menu_class_notification"),

        /**
         * 点击左侧菜单的消息，再启动消息界面
         */
        NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_DIALOG("notify_start_activity_when_left_menu_dialog"),

        /**
         * 点击左侧菜单的通讯录，再启动通讯录界面
         */
        NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_CONTACTS("notify_start_activity_when_left_menu_contacts"),

        /**
         * 点击校园食谱，启动校园食谱界面
         */
        NOTIFY_START_ACTIVITY_SCHOOL_RECIPE("notify_start_activity_school_recipe"),

        /**
         * 点击校园通知，启动校园通知界面
         */
        NOTIFY_START_ACTIVITY_SCHOOL_NOTIFICATION("notify_start_activity_school_notification"),

        /**
         * 点击学校管理，启动学校管理界面
         */
        NOTIFY_START_ACTIVITY_SCHOOL_MANAGEMENT("notify_start_activity_school_management"),

        /**
         * 点击班级管理，启动班级管理界面
         */
        NOTIFY_START_ACTIVITY_ClASS_MANAGEMENT("notify_start_activity_class_management"),

        /**
         * 点击成绩，启动成绩界面
         */
        NOTIFY_START_ACTIVITY_SCORE("notify_start_activity_score"),

        /**
         * 点击宝贝奖励，启动宝贝奖励界面
         */
        NOTIFY_START_ACTIVITY_GET_PRIZE("notify_start_activity_get_prize"),

        /**
         * 点击我的收藏，启动我的收藏界面
         */
        NOTIFY_START_ACTIVITY_FAVOR_LIST("notify_start_activity_favor_list"),

        /**
         * 点击我的宝贝，启动我的宝贝界面
         */
        NOTIFY_START_ACTIVITY_MY_BABIES("notify_start_activity_my_babies"),

        /**
         * 点击上传界面，启动上传栏目
         */
        NOTIFY_START_ACTIVITY_UPLOAD_TASK("notify_start_activity_upload_task"),

        /**
         * 点击TV魔盒，启动TV魔盒栏目
         */
        NOTIFY_START_ACTIVITY_TVBOX("notify_start_activity_tvbox"),

        /**
         * 右侧菜单提醒消息已读数量更新
         */
        NOTIFY_FOR_RIGHT_MENU_REMIND_MSG_READ_NUM_UPDATE("notify_for_right_menu_remind_msg_read_num_update"),

        /**
         * 右侧菜单提醒消息已读数量更新（公告）
         */
        NOTIFY_FOR_RIGHT_MENU_REMIND_MSG_READ_NUM_UPDATE_ANNOUNCEMENT("notify_for_right_menu_remind_msg_read_num_update_announcement"),


        /**
         * 家长点击头部右二按钮，启动相册界面
         */
        NOTIFY_START_ACTIVITY_FROM_ALBUM_TITLE_SECOND_RIGHT("notify_start_activity_from_album_title_second_right"),

        /**
         * 家长点击相册的图片grid的item，启动相片选择界面
         */
        NOTIFY_START_ACTIVITY_FROM_ALBUM_IMAGE_GRID_ITEM("notify_start_activity_from_album_image_grid_item"),

        /**
         * 家长点击相册的图片头像，启动编辑相册
         */
        NOTIFY_START_ACTIVITY_FROM_ALBUM_AVATAR_CLICK("notify_start_activity_from_album_avatar_click"),

        /**
         * 家长点击大图页面，启动相册界面
         */
        NOTIFY_START_ACTIVITY_FROM_ALBUM_CLAIMS_IMAGE_CLICK("notify_start_activity_from_album_claims_image_click"),


        /**
         * 照片选择item图片点击
         */
        NOTIFY_ALBUM_GROWN_PHOTO_SELECT_ITEM_IMAGE_CLICK("notify_photo_select_item_image_click"),

        /**
         * 登录成功后跳转到成长相册
         */
        NOTIFY_START_ACTIVITY_TO_ALBUM_GROWN_AFTER_LOGIN_SUCCESS("notify_start_activity_to_album_grown_after_login_success"),

        /**
         * 成长相册编辑的照片的上传状态！
         */
        NOTIFY_ALBUM_GROWN_PHOTO_UPLOAD_RESULT("notify_album_grown_photo_upload_result"),

        /**
         * 上传相册上传状态！
         */
        NOTIFY_ALBUM_GROWN_ALBUM_UPLOAD_RESULT("notify_album_grown_album_upload_result"),

        /**
         * 成长相册开始上传
         */
        NOTIFY_ALBUM_GROWN_ALBUM_UPLOAD_STARTING("notify_album_grown_album_upload_starting"),


        /**
         * 操作菜单选择“拍照”
         */
        NOTIFY_START_ACTIVITY_OPRATE_MENU_TAKING_PHOTO("notify_start_activity_oprate_menu_taking_photo"),

        /**
         * 操作菜单选择“点名”
         */
        NOTIFY_START_ACTIVITY_OPRATE_MENU_TAKING_ROLL_CALL("notify_start_activity_oprate_menu_taking_roll_call"),

        /**
         * 操作菜单选择“作业”
         */
        NOTIFY_START_ACTIVITY_OPRATE_MENU_TAKING_HOME_WORK("notify_start_activity_oprate_menu_taking_home_work"),

        /**
         * 操作菜单选择“展示”
         */
        NOTIFY_START_ACTIVITY_OPRATE_MENU_TAKING_REPRESENTATION("notify_start_activity_oprate_menu_taking_representation"),

        /**
         * 操作菜单选择“通知”
         */
        NOTIFY_START_ACTIVITY_OPRATE_MENU_TAKING_NOTIFICATION("notify_start_activity_oprate_menu_taking_notification"),

        /**
         * 操作菜单选择“食谱”
         */
        NOTIFY_START_ACTIVITY_OPRATE_MENU_TAKING_RECIPE("notify_start_activity_oprate_menu_taking_recipe"),

        /**
         * 操作菜单选择“我讲”
         */
        NOTIFY_START_ACTIVITY_OPRATE_MENU_TAKING_TEACH("notify_start_activity_oprate_menu_taking_teach"),


        /**
         * 点名界面的缺席被点击
         */
        NOTIFY_ROLLCALL_ABSTENCE_CLICK("notify_rollcall_abstence_click"),

        /**
         * 点名界面的出席被点击
         */
        NOTIFY_ROLLCALL_ATTENDANCD_CLICK("notify_rollcall_attendancd_click"),
        /**
         * 点名界面的半天被点击
         */
        NOTIFY_ROLLCALL_HALF_CLICK("notify_rollcall_half_click"),

        /**
         * 食谱周卡片更新
         */
        NOTIFY_RECIPE_WEEK_CARD_UPDATE("notify_recipe_week_card_update"),


        /**
         * 邀请加入班级
         */
        NOTIFY_START_ACTIVITY_FOR_INVITING("notify_start_activity_for_inviting"),

        /**
         * 未邀请加入班级
         */
        NOTIFY_START_ACTIVITY_FOR_NOT_INVITIED("notify_start_activity_for_not_invitied"),

        /**
         * fragment性质改变
         */
        NOTIFY_FRAGMENT_FROM_UPDATE("notify_fragment_from_update"),

        /**
         * morning fragment更新
         */
        NOTIFY_MORNINGFRAGMENT_FROM_UPDATE("notify_morningfragment_from_update"),

        /**
         * lcheck fragment更新
         */
        NOTIFY_LCHECKFRAGMENT_FROM_UPDATE("notify_lcheckfragment_from_update"),


        /**
         * 拒绝邀请
         */
        NOTIFY_CLASSLIST_REJECT_INVITE("notify_classlist_reject_invite"),

        /**
         * 接受邀请
         */
        NOTIFY_CLASSLIST_ACCEPT_INVITE("notify_classlist_accept_invite"),

        /**
         * 通知删除item
         */
        NOTIFY_INVITIATION_DELETED_ITEM("notify_invitiation_deleted_item"),

        /**
         * 从班级删除家长
         */
        NOTIFY_DEL_PARENT_FROM_CLASS("notify_del_parent_from_class"),

        /**
         * 同意家长加入班级，首页刷新。
         */
        NOTIFY_HOMEPAGE_AGREE_P_JOIN_TO_CLASS("notify_homepage_agree_p_join_to_class"),

        /**
         * 同意老师加入班级，首页刷新。
         */
        NOTIFY_HOMEPAGE_AGREE_T_JOIN_TO_CLASS("notify_homepage_agree_t_join_to_class"),

        /**
         * 拒绝家长加入班级，首页刷新。
         */
        NOTIFY_HOMEPAGE_REFUSE_P_JOIN_TO_CLASS("notify_homepage_refuse_p_join_to_class"),

        /**
         * 拒绝老师加入班级，首页刷新。
         */
        NOTIFY_HOMEPAGE_REFUSE_T_JOIN_TO_CLASS("notify_homepage_refuse_t_join_to_class"),

        /**
         * 通讯录更新
         */
        NOTIFY_CONTACT_UPDATE("notify_contact_update"),

        /**
         * 老师通知列表跳转到通知详情
         */
        NOTIFY_FOR_TEACHER_NOTICE_LIST_TO_DETAIL("notify_for_teacher_notice_list_to_detail"),


        /**
         * 宝宝退出班级
         */
        NOTIFY_CHILD_EXIT_CLASS("notify_child_exit_class"),

        /**
         * 宝宝被删除
         */
        NOTIFY_DELETED_KID("notify_deleted_kid"),

        /**
         * 选择宝宝加入班级
         */
        NOTIFY_SELECTED_BABY_TO_JOIN_CLASS("notify_selected_baby_to_join_class"),


        /**
         * 退出班级
         */
        NOTIFY_EXIT_CLASS("notify_exit_class"),

        /**
         * 收到拒绝加入班级邀请的消息
         */
        Notify_MESSAGE_INVITED_JOIN_THE_CLASS_REFAUSE("notify_message_invited_join_the_class_refause"),

        /**
         * 收到同意加入班级邀请的消息
         */
        NOTIFY_MESSAGE_INVITED_JOIN_THE_CLASS_AGREE("notify_message_invited_join_the_class_agree"),

        /**
         * 我的班级列表界面刷新
         */
        NOTIFY_MY_CLASS_LIST_ACTIVITY_UPDATE("notify_my_class_list_activity_update"),

        /**
         * 修改头像成功
         */
        NOTIFY_CHANGED_ACCOUNT_AVATAR_SUCCESS("notify_changed_account_avatar_success"),

        /**
         * 修改用户姓名成功
         */
        NOTIFY_CHANGED_ACCOUNT_USER_NAME("notify_changed_account_user_name"),

        /**
         * 选中日期，homeworklistactivity
         */
        NOTIFY_CHANGED_HOMEWORK_LIST_SELECTED("notify_changed_homework_list_selected"),

        /**
         * 选中日期，noticelistactivity
         */
        NOTIFY_CHANGED_NOTICE_LIST_SELECTED("notify_changed_notice_list_selected"),

        /**
         * 无班级页面刷新
         */
        NOTIFY_CHANGED_NOCLASS_FRAGMENT("notify_changed_noclass_fragment"),

        /**
         * 添加宝宝成功
         */
        NOTIFY_SELECTED_BABY_ADD_BABY("notify_selected_baby_add_baby"),

        /**
         * 打开作业相机
         */
        NOTIFY_HOMEWORK_START_CAMEAR("notify_homework_start_camear"),

        /**
         * 收藏后刷新收藏夹
         */
        NOTIFY_FAVORITE_UPDATE_FAVORITELIST("notify_favorite_update_favoritelist"),

        /**
         * homeactivity跳转类型
         */
        NOTIFY_HOMEACTIVITY_INTENT_TYPE("notify_homeactivity_intent_type"),

        /**
         * 添加宝宝，或者更新宝宝图片
         */
        NOTIFY_ADDBABY_ACTIVITY_UPDATE_PHOTO("notify_addbaby_activity_update_photo"),

        /**
         * 通知详情结束
         */
        NOTIFY_NOTICE_DETAIL_FINISHED("notify_notice_detail_finished"),

        /**
         * 通知homeactivity不弹出公告弹窗
         */
        NOTIFY_HOMEACTIVITY_UNABLE_POP_ANNOUNCEMENT_DIALOG("notify_homeactivity_unable_pop_announcement_dialog"),

        /**
         * 修改班级名称成功
         */
        NOTIFY_HOMEPAGE_MODIFY_CLASS_NAME("notify_homepage_modify_class_name"),

        /**
         * 修改幼儿园地址成功
         */
        NOTIFY_HOMEPAGE_MODIFY_NURSERY_ADDRESS("notify_homepage_modify_nursery_address"),

        /**
         * 查看幼儿园网站
         */
        NOTIFY_HOMEPAGE_VISIT_NURSERY_WEB("notify_homepage_visit_nursery_web"),

        /**
         * 当邀请界面关闭的时候
         */
        NOTIFY_FGINVITATION_FINISH("notify_fginvitation_finish"),

        /**
         * 发件箱埋点
         */
        NOTIFY_HOMEACTIVITY_SEND_BOX_MAIDIAN("notify_homeactivity_send_box_maidian"),

        /**
         * 消息列表更新
         */
        NOTIFY_MESSAGEFRAGMENT_UPDATE("notify_messagefragment_update"),

        /**
         * 引导页添加宝宝
         */
        NOTIFY_GUIDE_PARENT_ADD_BABY("notify_guide_parent_add_baby"),

        /**
         * 添加宝宝，或者更新宝宝图片(引导页中)
         */
        NOTIFY_GUIDE_PARENT_ADDBABY_ACTIVITY_UPDATE_PHOTO("notify_guide_parent_addbaby_activity_update_photo"),

        /**
         * 引导页同意邀请加入班级
         */
        NOTIFY_GUIDE_PRESS_ACCEPT_INVITATION_ENTER_CLASS("notify_guide_press_accept_invitation_enter_class"),
        /**
         * 积分的吐司
         */
        NOTIFY_HOMEACTIVITY_TOAST_INTEGRAL("notify_homeactivity_toast_integral");

        /**
         * Holds the key given by the constructor and read through value(). Enum constants are
         * single shared instances, so every holder of a constant sees the same string.
         */
        private String value;
        /**
         * Only the constant declarations above can call an enum constructor, so the set of keys is
         * fixed at compile time. Each declaration, such as
         * NOTIFY_EXIT_TO_LOGIN("notify_exit_to_login"), runs this once when the enum class
         * initializes.
         */
        private E_NotifyCategoryDefine(String value){
                this.value=value;
        }

        /**
         * Returns the key string rather than the constant name. For
         * NOTIFY_HOME_COIN_ACCOMPLISH_TASK, name() gives "NOTIFY_HOME_COIN_ACCOMPLISH_TASK" while
         * value() gives "coin_accomplish_task". This enum has no lookup from key back to constant,
         * so turning a received key into a constant means looping over values() and comparing
         * value() with equals.
         */
        public String value(){
                return value;
        }
}
