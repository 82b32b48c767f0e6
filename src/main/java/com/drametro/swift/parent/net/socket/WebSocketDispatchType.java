/*
 * Maps each type string the server sends to a constant, which SocketMessageHandler switches on to
 * pick a handler method. Each constant except NONE carries its exact wire string, and NONE is the
 * fallback for empty or unrecognised strings. A new push type needs four things: a constant here,
 * a branch in getType(String), a case in the handler's switch and a method in
 * WebSocketDispatcherService. Without them its messages resolve to NONE and are dropped.
 */
package com.drametro.swift.parent.net.socket;

import android.drametro.core.common.utils.StringUtils;

import java.util.HashMap;

/**
 * webSocket 数据类型
 * 
 */
public enum WebSocketDispatchType {

	/**
	 * session 过期
	 */
	TP_INVALID_AUTHTOKEN("invalidate_token"),

	/**
	 * 老师相册 推送
	 */
	T_ALBUM_LIST("album_push_album"),

	/**
	 * 家长接受相册推送
	 */
	P_ALBUM_LIST("album_push_album_parent"),

	/**
	 * 认领相册
	 */
	P_ALBUM_CLAIMS("album_claim_photo"),

	/**
	 * 作业推送
	 */
	T_PUB_HOMEWORK("homework_push_homework"),

	/**
	 * 作业提交
	 */
	P_SUB_HOMEWORK("homework_submit_homework"),

	/**
	 * 消息 推送
	 */
	TP_NOTIFICATION_LIST("notice_message_main"),

	/**
	 * 
	 * 老师推送通知后反馈
	 */
	T_NOTIFICATION_FEED_BACK("notice_teacher_received_people"),

	/**
	 * 
	 * 通知已读
	 */
	T_NOTIFICATION_HAS_READ("notice_has_read"),

	/**
	 * 
	 * 家长 周星列表获取 推送
	 */
	P_BEHAVIOR_WEEK_STAR("behavior_parent_weekstars"),

	/**
	 * 老师 周星列表获取推送
	 */
	T_BEHAVIOR_WEEK_STAR("behavior_teacher_weekstars"),

	/**
	 * 
	 * 点赞
	 */
	P_PRAISE_NUM("behavior_parent_praise"),

	/**
	 * 
	 * 给自己班的所有人 点赞点米
	 */
	P_EVERYONE_GET_FLOWER_OR_LEAF("behavior_parent_flower_or_leaf"),

	/**
	 * 周卡 推送
	 */
	T_CHECKIN_WEEK_CARD("checkin_teacher_weekcard"),

	/**
	 * 家长 接收 老师推送考勤
	 */
	P_CHECKIN_EVERYDAY_CARD("checkin_parent_everyday"),

	/**
	 * 删除推送
	 */
	T_DELETE_NOTICE("notice_delete"),
	/***
	 * 系统公告
	 */
	SYSTEM_CUATION("announce_push_anounce"),
	
	/*
	 * 发布食谱
	 */
	RECIPE_PUB("recipe_publish_recipe"),

	/*
	 * 更新食谱
	 */
	RECIPE_UPD("recipe_update_recipe"),
	
	/*
	 * 邀请老师加入
	 */
	INVITATION_TEACHER_TO_PARENT("invitation_teacher_to_parent"),
	
	/*
	 * 聊天消息
	 */
	CHAT_MESSAGE("chat_message"),
	
	/*
	 * 用户导入消息
	 */
	USER_IMPORT_MESSAGE("userimport_message"),
	
	/*
	 * coin task accomplish message
	 */
	COIN_ACCOMPLISH_TASK("coin_accomplish_task"),
	
	/*
	 * 班级变动推送
	 */
	CLASS_CHANGE_NOTIFY("class_change_notify"),
	
	/*
	 * 删除相册
	 */
	ALBUM_DELETE("album_withdraw_album"),

	/**
	 * 家长请求加急周星
	 */
	BEHAVIOR_PARENT_REQUEST_ACCELERATE("behavior_parent_request_accelerate"),

	/**
	 * 占位内容
	 */
	NONE("---#none");

	/**
	 * The wire string this constant matches, set once by the constructor and read through type().
	 */
	private String type;

	private WebSocketDispatchType(String type) {
		this.type = type;
	}

	/**
	 * Returns the wire string, for example "chat_message" for CHAT_MESSAGE, which getType compares
	 * incoming values against.
	 */
	public String type() {
		return this.type;
	}

	/**
	 * Reads the "type" entry of a parsed message map. A null map gives NONE, and a map without
	 * that entry is resolved as getType(null).
	 */
	public static WebSocketDispatchType getType(HashMap<String, String> object) {
		return object == null ? NONE : getType(object.get("type"));
	}

	/**
	 * Resolves by exact, case-sensitive equals against each constant's string, in the order of the
	 * chain below. All the strings differ, so the order only changes how many comparisons run
	 * before a match.
	 */
	public static WebSocketDispatchType getType(String type) {

		// Example: "album_push_album_parent" fails against T_ALBUM_LIST's "album_push_album",
		// because equals is not a prefix test, and matches P_ALBUM_LIST on the third comparison.
		// "chat_message" matches on the twenty-first comparison, while "Chat_Message" fails all
		// twenty-six and yields NONE. NONE's own string is never compared, so it maps to NONE only
		// by falling through. Any value StringUtils.isEmpty accepts goes straight to NONE.
		return StringUtils.isEmpty(type) ? NONE
				: type.equals(TP_INVALID_AUTHTOKEN.type()) ? TP_INVALID_AUTHTOKEN
						: type.equals(T_ALBUM_LIST.type()) ? T_ALBUM_LIST
								: type.equals(P_ALBUM_LIST.type()) ? P_ALBUM_LIST
										: type.equals(P_ALBUM_CLAIMS.type()) ? P_ALBUM_CLAIMS
												: type.equals(T_PUB_HOMEWORK
														.type()) ? T_PUB_HOMEWORK
														: type.equals(P_SUB_HOMEWORK
																.type()) ? P_SUB_HOMEWORK
																: type.equals(TP_NOTIFICATION_LIST
																		.type()) ? TP_NOTIFICATION_LIST
																		: type.equals(T_NOTIFICATION_FEED_BACK
																				.type()) ? T_NOTIFICATION_FEED_BACK
																				: type.equals(T_NOTIFICATION_HAS_READ
																						.type()) ? T_NOTIFICATION_HAS_READ
																						: type.equals(P_BEHAVIOR_WEEK_STAR
																								.type()) ? P_BEHAVIOR_WEEK_STAR
																								: type.equals(P_PRAISE_NUM
																										.type()) ? P_PRAISE_NUM
																										: type.equals(T_BEHAVIOR_WEEK_STAR
																												.type()) ? T_BEHAVIOR_WEEK_STAR
																												: type.equals(P_EVERYONE_GET_FLOWER_OR_LEAF
																														.type()) ? P_EVERYONE_GET_FLOWER_OR_LEAF
																														: type.equals(T_CHECKIN_WEEK_CARD
																																.type()) ? T_CHECKIN_WEEK_CARD
																																: type.equals(P_CHECKIN_EVERYDAY_CARD
																																		.type()) ? P_CHECKIN_EVERYDAY_CARD
																																		: type.equals(T_DELETE_NOTICE
																																				.type()) ? T_DELETE_NOTICE
																																				: type.equals(SYSTEM_CUATION
																																						.type()) ? SYSTEM_CUATION
																																						: type.equals(INVITATION_TEACHER_TO_PARENT
																																								.type()) ? INVITATION_TEACHER_TO_PARENT
																																								: type.equals(RECIPE_PUB
																																										.type()) ? RECIPE_PUB
																																										: type.equals(RECIPE_UPD
																																												.type()) ? RECIPE_UPD
																																												: type.equals(CHAT_MESSAGE
																																														.type()) ? CHAT_MESSAGE
																																														: type.equals(USER_IMPORT_MESSAGE
																																																.type()) ? USER_IMPORT_MESSAGE
																																																: type.equals(COIN_ACCOMPLISH_TASK
																																																		.type()) ? COIN_ACCOMPLISH_TASK
																																																		: type.equals(CLASS_CHANGE_NOTIFY
																																																				.type()) ? CLASS_CHANGE_NOTIFY
																																																				: type.equals(ALBUM_DELETE
																																																						.type()) ? ALBUM_DELETE
																																																						: type.equals(BEHAVIOR_PARENT_REQUEST_ACCELERATE
																																																								.type()) ? BEHAVIOR_PARENT_REQUEST_ACCELERATE
																																																								: NONE;
	}

}
