/*
 * Maps the type string carried by incoming socket messages to an enum constant, so dispatch code
 * can switch on a constant instead of comparing strings. Each constant holds its wire code.
 * getType(HashMap) pulls the "type" entry out of a decoded message and hands it to
 * getType(String), which returns the constant whose code matches exactly, or NONE.
 */
package android.drametro.core.net.socket;

import android.drametro.core.common.utils.StringUtils;

import java.util.HashMap;

public enum WebSocketDispatchType {
	// 无效的授权标识
	TP_INVALID_AUTHTOKEN("invalidate_token"),
	// 教师推送照片 | 录像
	T_ALBUM_LIST("album_push_album"),
	// 家长获取 tp_album_list
	P_ALBUM_LIST("album_push_album_parent"),
	// 家长认领照片
	P_ALBUM_CLAIMS("album_claim_photo"),
	// 教师发布作业
	T_PUB_HOMEWORK("homework_push_homework"),
	// 家长提交作业
	P_SUB_HOMEWORK("homework_submit_homework"),
	// 查询我的通知
	TP_NOTIFICATION_LIST("notice_message_main"),
	// 老师已收到回复的家长
	T_NOTIFICATION_FEED_BACK("notice_teacher_received_people"),
	// 已读标记
	T_NOTIFICATION_HAS_READ("notice_has_read"),
	// 本周之星获取列表
	P_BEHAVIOR_WEEK_STAR("behavior_parent_weekstars"),
	// 教师获取列表
	T_BEHAVIOR_WEEK_STAR("behavior_teacher_weekstars"),
	// 家长获取获赞次数统计接口
	P_PRAISE_NUM("behavior_parent_praise"),
	// 家长每周老师奖励一片花
	P_EVERYONE_GET_FLOWER_OR_LEAF("behavior_parent_flower_or_leaf"),
	// 教师查看本周打卡状况列表
	T_CHECKIN_WEEK_CARD("checkin_teacher_weekcard"),
	// 家长每日打卡情况
	P_CHECKIN_EVERYDAY_CARD("checkin_parent_everyday"),
	// 删除我的通知
	T_DELETE_NOTICE("notice_delete"),
	// 平台公告
	SYSTEM_CUATION("announce_push_anounce"),
	//教师发布菜谱
	RECIPE_PUB("recipe_publish_recipe"),
	//教师修改菜谱
	RECIPE_UPD("recipe_update_recipe"),
	//邀请家长
	INVITATION_TEACHER_TO_PARENT("invitation_teacher_to_parent"),
	//聊天消息
	CHAT_MESSAGE("chat_message"),
	//初始密码通知
	USER_IMPORT_MESSAGE("userimport_message"),
	//金币任务完成
	COIN_ACCOMPLISH_TASK("coin_accomplish_task"),
	//班级变更
	CLASS_CHANGE_NOTIFY("class_change_notify"),
	//班级照片墙删除
	ALBUM_DELETE("album_withdraw_album"),
	/**
	 * Fallback for empty, absent or unrecognised types. Its own code is not tested in getType, so
	 * "---#none" also resolves here, through the final else branch.
	 */
	NONE("---#none");

	/**
	 * Exact wire code compared with equals, so matching is case-sensitive and a trailing space
	 * gives NONE.
	 */
	private String type;

	private WebSocketDispatchType(String type) {
		this.type = type;
	}

	/**
	 * Returns the wire code, the same string getType compares against.
	 */
	public String type() {
		return type;
	}

	/**
	 * A null map gives NONE; a map without a "type" key passes null on to getType(String).
	 */
	public static WebSocketDispatchType getType(HashMap<String, String> object) {
		return null == object ? NONE : getType(object.get("type"));
	}

	public static WebSocketDispatchType getType(String type) {

		// Tests the codes one by one in a fixed order and returns the first equal one; since all
		// codes are distinct, the order does not change the result. For example
		// "album_push_album_parent" fails the T_ALBUM_LIST test, because equals needs the whole
		// string to match, and returns P_ALBUM_LIST. A constant added to the enum but not to this
		// chain always resolves to NONE.
		return StringUtils.isEmpty(type) ? NONE
				: type.equals(TP_INVALID_AUTHTOKEN.type()) ? TP_INVALID_AUTHTOKEN
						: type.equals(T_ALBUM_LIST.type()) ? T_ALBUM_LIST
								: type.equals(P_ALBUM_LIST.type()) ? P_ALBUM_LIST
										: type.equals(P_ALBUM_CLAIMS.type()) ? P_ALBUM_CLAIMS
												: type.equals(T_PUB_HOMEWORK.type()) ? T_PUB_HOMEWORK
														: type.equals(P_SUB_HOMEWORK.type()) ? P_SUB_HOMEWORK
																: type.equals(TP_NOTIFICATION_LIST.type()) ? TP_NOTIFICATION_LIST
																		: type.equals(T_NOTIFICATION_FEED_BACK.type()) ? T_NOTIFICATION_FEED_BACK
																				: type.equals(T_NOTIFICATION_HAS_READ.type()) ? T_NOTIFICATION_HAS_READ
																						: type.equals(P_BEHAVIOR_WEEK_STAR.type()) ? P_BEHAVIOR_WEEK_STAR
																								: type.equals(P_PRAISE_NUM.type()) ? P_PRAISE_NUM
																										: type.equals(T_BEHAVIOR_WEEK_STAR.type()) ? T_BEHAVIOR_WEEK_STAR
																												: type.equals(P_EVERYONE_GET_FLOWER_OR_LEAF.type()) ? P_EVERYONE_GET_FLOWER_OR_LEAF
																														: type.equals(T_CHECKIN_WEEK_CARD.type()) ? T_CHECKIN_WEEK_CARD
																																: type.equals(P_CHECKIN_EVERYDAY_CARD.type()) ? P_CHECKIN_EVERYDAY_CARD
																																		: type.equals(T_DELETE_NOTICE.type()) ? T_DELETE_NOTICE
																																				: type.equals(SYSTEM_CUATION.type()) ? SYSTEM_CUATION
																																						: type.equals(INVITATION_TEACHER_TO_PARENT.type()) ? INVITATION_TEACHER_TO_PARENT
																																								: type.equals(RECIPE_PUB.type()) ? RECIPE_PUB
																																										: type.equals(RECIPE_UPD.type()) ? RECIPE_UPD
																																										: type.equals(CHAT_MESSAGE.type()) ? CHAT_MESSAGE
																																										: type.equals(USER_IMPORT_MESSAGE.type()) ? USER_IMPORT_MESSAGE
																																										: type.equals(COIN_ACCOMPLISH_TASK.type()) ? COIN_ACCOMPLISH_TASK
																																										: type.equals(CLASS_CHANGE_NOTIFY.type()) ? CLASS_CHANGE_NOTIFY
																																										: type.equals(ALBUM_DELETE.type()) ? ALBUM_DELETE
																																												: NONE;
	}
}
