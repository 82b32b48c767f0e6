/*
 * Receives the decoded payloads of one push type per call from SocketMessageHandler.doDispatch,
 * which calls one of these methods for each type present in a received signal. Every
 * WebSocketDispatchType constant except NONE has exactly one method here, and each method gets its
 * type's payload strings in block order. An implementation runs inside the handler's per-type try
 * block, so an exception it throws is logged and skips only its own type.
 */
package com.drametro.swift.parent.net.socket;

import java.util.List;

/**
 * webSocket 分发，第一步，接受数据
 * 
 */
public interface WebSocketDispatcherService {

	/*
	 * 普通过期返回值
	 */
	public void TP_InvalidAuthToken(List<String> dataStr);

	/*
	 * 老师新建相册后同步的内容消息
	 */
	public void T_AlbumList(List<String> dataStr);

	/*
	 * 家长新建相册后同步的内容消息
	 */
	public void P_AlbumList(List<String> dataStr);

	/*
	 * 照片认领
	 */
	public void P_AlbumClaims(List<String> dataStr);

	/*
	 * 新建作业 通知
	 */
	public void T_PubHomework(List<String> dataStr);

	/*
	 * 作业提交
	 */
	public void P_SubHomework(List<String> dataStr);

	/*
	 * 家长消息列表获取
	 */
	public void TP_Notification_List(List<String> dataStr);

	/*
	 * 老师带回执通知的反馈
	 */
	public void T_Notification_Feed_Back(List<String> dataStr);

	/*
	 * 通知已读
	 */
	public void T_Notification_Has_Read(List<String> dataStr);

	// -------------------------周星点赞点米----------------------------

	/*
	 * 周星推送 家长接受
	 */
	public void P_Behavior_Week_Star(List<String> dataStr);

	/*
	 * 周星推送 老师接受
	 */
	public void T_Behavior_Week_Star(List<String> dataStr);

	/*
	 * 点赞
	 */
	public void P_Praise_Num(List<String> dataStr);

	/*
	 * 所有人 点赞点米
	 */
	public void P_Everyone_Get_Flower_Or_Leaf(List<String> dataStr);

	// -------------------------考勤----------------------------

	/*
	 * 考勤 周卡 推送
	 */
	public void T_Checkin_Week_Card(List<String> dataStr);

	/*
	 * 考勤 家长接收
	 */
	public void P_Checkin_Everyday_Card(List<String> dataStr);

	/*
	 * 删除 消息
	 */
	public void T_Delete_Notice(List<String> dataStr);

	/*
	 * 服务器公告
	 */
	public void System_Caution(List<String> dataStr);
	
	/**
	 *  邀请老师 通知
	 */
	public void Invitation_Teacher_To_Parent(List<String> dataStr);
	
	/**
	 *  食谱发布
	 */
	public void Recipe_Pub(List<String> dataStr);
	/**
	 *  食谱更新
	 */
	public void Recipe_UPD(List<String> dataStr);
	
	/**
	 *  接收聊天消息
	 */
	public void ReceiveChat_Message(List<String> dataStr);

	/**
	 *  接收用户导入消息
	 *   
	 */
	public void User_Import_Message(List<String> dataStr);
	
	/**
	 * Called for the "coin_accomplish_task" type (COIN_ACCOMPLISH_TASK) with every Base64-decoded
	 * payload of that type from one received signal.
	 */
	public void Coin_Accomplish_Message(List<String> dataStr);
	
	/**
	 * 班级变动通知
	 */
	public void Class_Change_Notify(List<String> dataStr);
	/**
	 * 删除相册
	 */
	public void Album_Delete(List<String> dataStr);

	/**
	 * 家长请求加急周星
	 */
	public void Behavior_Parent_Request_Accelerate(List<String> dataStr);

}
