/*
 * Turns a string pushed by the server into per-type lists of decoded payloads, then hands each
 * list to one handler method of a WebSocketDispatcherService. convertReceivedData splits the text
 * into blocks separated by blank lines. parse reads each block's type, id and Base64 data lines
 * into a small map, and fixDispatchMap files the decoded data under its type and appends the id to
 * a running list. The caller passes the carrier's map to the public doDispatch, which resolves
 * each type string through WebSocketDispatchType and calls the matching handler once per type with
 * all the data of that type. The methods are static and keep no state between calls.
 */
package com.drametro.swift.parent.net.socket;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocketMessageHandler {
	public static final String TAG = "SocketMessageParser#";

	/**
	 * 将服务器推送来的信息，解析成一个map
	 * 
	 * 其中，type为key，type的内容为value；
	 * 
	 * id为key，id的内容为value；
	 * 
	 * data为key，data的内容为value。
	 * 
	 * 最后将所有map，按照map中type进行归类，连同id列表一起返回给调用者
	 */
	public static SocketMessageCarrier convertReceivedData(String signal) {
		// Blocks are separated by an empty line. String.split drops trailing empty strings, so a
		// signal that ends in a blank line adds no extra block.
		String[] messages = signal.split("\n\n"); 
		Map<String, List<String>> dispatcherMap = new HashMap<String, List<String>>();
		ArrayList<String> ids = new ArrayList<String>();
		
		for (int i = 0; i < messages.length; i++) {
			String message = messages[i];

			if (message != null) {
				LogUtils.e(TAG, "---# socket received origin str " + i
						+ " : \n" + message);

				HashMap<String, String> map = SocketMessageHandler.parse(message);
				// Example: two blocks that both carry "type:album_withdraw_album", with ids 1 and
				// 2, give a map from that type to both decoded payloads in block order, and ids
				// [1, 2].
				fixDispatchMap(map, dispatcherMap, ids);
			}
		}
		return new SocketMessageCarrier(dispatcherMap, ids);
	}

	/**
	 * 将数据data，追加到map中
	 */
	public static void fixDispatchMap(Map<String, String> map,
			Map<String, List<String>> dispatcherMap, List<String> ids) {
		// Any line a block lacks comes back as null here. With the HashMap built by
		// convertReceivedData, a missing type files the data under the null key, a missing data
		// line adds null to the list, and a missing id adds null to ids.
		String id = map.get("id");
		String type = map.get("type");
		String data = map.get("data");

		List<String> dataList = dispatcherMap.get(type);

		if (null == dataList) {
			dataList = new ArrayList<String>();
			dispatcherMap.put(type, dataList);
		}
		dataList.add(data);
		// ids gets one entry per block, including duplicates and nulls, in arrival order, and is
		// not grouped by type.
		ids.add(id);
	}

	
	/**
	 * 将服务器推送来的一串数据，解析成一个map返回
	 * 
	 * 其中，"type"为key，服务器推送来的type数据为对应的value；
	 * 
	 * "id"为key，服务器推送来的id数据为对应的value；
	 * 
	 * "data"为key，服务器推送来的data数据（进行Base64解码后）为对应的value；
	 */
	private static HashMap<String, String> parse(String strRecv) { 
		LogUtils.e(TAG, "---# wsocket parse : " + strRecv);
		HashMap<String, String> map = new HashMap<String, String>();

		String[] strings = strRecv.split("\n");
		// Only lines that start exactly with "data:", "type:" or "id:" are used, with the prefix
		// case-sensitive. Other lines are ignored, and a later repeat of a prefix overwrites the
		// earlier value.
		for (int i = 0; i < strings.length; i++) { 
			//跳过空行
			if (!StringUtils.isEmpty(strings[i])) { 
				strings[i] = strings[i].replaceAll("\n", "");
				LogUtils.e(TAG, "---# string i - " + i + " : " + strings[i]);
				try {
					if (strings[i].startsWith("data:")) {
						// Only the data value is Base64-decoded; it is turned into text with the
						// platform default charset and then trimmed. The type and id values are
						// only trimmed.
						String str = new String(Base64.decode(strings[i]
								.substring("data:".length()), Base64.DEFAULT)).trim();
						LogUtils.e(TAG, "---# data is (from Base64) - "
								+ str);
						map.put("data", str);
					} else if (strings[i].startsWith("type:")) {
						map.put("type",
								strings[i].substring("type:".length()).trim());
					} else if (strings[i].startsWith("id:")) {
						map.put("id", strings[i].substring("id:".length())
								.trim());
					} 
				} catch (IllegalArgumentException e) {
					// A data line that cannot be decoded leaves any earlier data value in place,
					// otherwise none. The remaining lines of the block are still parsed.
					LogUtils.e(TAG, "Base64 bad performance", e);
				}
			}
		}
		return map;
	}

	/**
	 * 依据服务器推送来的type的值，定义type的数据类型，再调用方法dispatcher的入口
	 */
	public static void doDispatch(WebSocketDispatcherService dispatcher,
			Map<String, List<String>> map) {
		
		// Nothing is dispatched for a null or empty map or a null dispatcher.
		if (null != map && map.size() != 0 && dispatcher != null) {
			
			LogUtils.e(TAG, "---# WS COMMING PUSH MESSAGE : " + map.toString());
			Set<String> keysets = map.keySet();
			// With the HashMap from convertReceivedData, the handlers for different types run in
			// hash order, not in the order the blocks arrived.
			for (String key : keysets) {
				List<String> dataStr = map.get(key);

				if (!CheckUtils.isEmptyList(dataStr)) { 

					// Each type is wrapped on its own, so an exception from one handler is only
					// logged and the remaining types are still dispatched.
					try {
						doDispatch(dispatcher, key, dataStr);
					} catch (Exception e) {
						LogUtils.e("doDispatchException", "key-" + key
								+ " dataStr-" + dataStr + ": " + e.toString());
					}
				}
			}

		}
	}

	private static void doDispatch(WebSocketDispatcherService dispatcher,
			String key, List<String> dataStr) {
		// getType always returns a constant, NONE for empty or unknown strings, so the switch
		// always has a value to branch on.
		WebSocketDispatchType type = WebSocketDispatchType.getType(key);
		LogUtils.d("doDispatch", "type:" + type + " dataStr" + dataStr);

		switch (type) {
		case TP_INVALID_AUTHTOKEN:
			dispatcher.TP_InvalidAuthToken(dataStr);
			break;

		case T_ALBUM_LIST:
			dispatcher.T_AlbumList(dataStr);
			break;

		case P_ALBUM_LIST:
			dispatcher.P_AlbumList(dataStr);
			break;

		case P_ALBUM_CLAIMS:
			dispatcher.P_AlbumClaims(dataStr);
			break;

		case T_PUB_HOMEWORK:
			dispatcher.T_PubHomework(dataStr);
			break;

		case P_SUB_HOMEWORK:
			dispatcher.P_SubHomework(dataStr);
			break;

		case TP_NOTIFICATION_LIST:
			dispatcher.TP_Notification_List(dataStr);
			break;
		case T_NOTIFICATION_FEED_BACK:
			dispatcher.T_Notification_Feed_Back(dataStr);
			break;
		case T_NOTIFICATION_HAS_READ:
			dispatcher.T_Notification_Has_Read(dataStr);
			break;
		case P_BEHAVIOR_WEEK_STAR:
			dispatcher.P_Behavior_Week_Star(dataStr);
			break;
		case T_BEHAVIOR_WEEK_STAR:
			dispatcher.T_Behavior_Week_Star(dataStr);
			break;
		case P_PRAISE_NUM:
			dispatcher.P_Praise_Num(dataStr);
			break;
		case P_EVERYONE_GET_FLOWER_OR_LEAF:
			dispatcher.P_Everyone_Get_Flower_Or_Leaf(dataStr);
			break;
		case T_CHECKIN_WEEK_CARD:
			dispatcher.T_Checkin_Week_Card(dataStr);
			break;
		case P_CHECKIN_EVERYDAY_CARD:
			dispatcher.P_Checkin_Everyday_Card(dataStr);
			break;
		case T_DELETE_NOTICE:
			dispatcher.T_Delete_Notice(dataStr);
			break;
		case SYSTEM_CUATION:
			dispatcher.System_Caution(dataStr);
			break;
			
		case INVITATION_TEACHER_TO_PARENT:
			dispatcher.Invitation_Teacher_To_Parent(dataStr);
			break;
			
		case RECIPE_PUB:
			dispatcher.Recipe_Pub(dataStr);
			break;
		case RECIPE_UPD:
			dispatcher.Recipe_UPD(dataStr);
			break;	
			
		case CHAT_MESSAGE:
			dispatcher.ReceiveChat_Message(dataStr);
			break;
			
		case USER_IMPORT_MESSAGE:
			dispatcher.User_Import_Message(dataStr);
			break;
			
		case COIN_ACCOMPLISH_TASK:
			dispatcher.Coin_Accomplish_Message(dataStr);
			break;
			
		case CLASS_CHANGE_NOTIFY:
			dispatcher.Class_Change_Notify(dataStr);
			break;
		case ALBUM_DELETE:
			dispatcher.Album_Delete(dataStr);
			break;	
		case BEHAVIOR_PARENT_REQUEST_ACCELERATE:
			dispatcher.Behavior_Parent_Request_Accelerate(dataStr);
			break;	
		// NONE and any string that resolved to NONE land here, and their data is dropped without a
		// log entry.
		default:
			break;

		}
	}

}
