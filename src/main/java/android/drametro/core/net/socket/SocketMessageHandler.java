/*
 * Turns a raw socket payload into messages and routes them to a dispatcher service.
 * convertReceivedData splits the payload into messages separated by blank lines. parse reads each
 * message's id, type and Base64 data lines, and fixDispatchMap groups the decoded data by type
 * while collecting ids. doDispatch then hands each type's whole list to the matching dispatcher
 * method.
 */
package android.drametro.core.net.socket;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.service.internal.biz.WebSocketDispatcherService;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocketMessageHandler {
	
	public static final String TAG = "SocketMessageParser#";
	
	public static SocketMessageCarrier convertReceivedData(String signal) {
		// Example: a payload with two messages separated by one blank line gives two elements.
		// String.split drops trailing empty strings, so a payload ending in a blank line adds no
		// empty message.
		String[] messages = signal.split("\n\n");
		Map<String, List<String>> dispatcherMap = new HashMap<String, List<String>>();
		ArrayList<String> ids = new ArrayList<String>();
		for (int i = 0; i < messages.length; i++) {
			String message = messages[i];
			if (message == null) {
				continue;
			}
			LogUtils.e(TAG, "---# socket received origin str " + i + " : \n" + message);
			HashMap<String, String> map = parse(message);
			fixDispatchMap(map, dispatcherMap, ids);
		}
		SocketMessageCarrier carrier = new SocketMessageCarrier(dispatcherMap, ids);
		return carrier;
	}
	
	public static void fixDispatchMap(HashMap<String, String> map, Map<String, List<String>> dispatcherMap,
			ArrayList<String> ids) {
		String id = map.get("id");
		String type = map.get("type");
		String data = map.get("data");
		// The list for a type is created on its first message, so two messages of type a with data
		// d1 and d2 and ids 1 and 2 give {a=[d1, d2]} and ids [1, 2]. A missing id, type or data
		// is stored as null, and a HashMap accepts a null type as a key.
		List<String> dataList = dispatcherMap.get(type);
		if (dataList == null) {
			dataList = new ArrayList<String>();
			dispatcherMap.put(type, dataList);
		}
		dataList.add(data);
		ids.add(id);
	}
	
	private static HashMap<String, String> parse(String strRecv) {
		LogUtils.e(TAG, "---# wsocket parse : " + strRecv);
		HashMap<String, String> map = new HashMap<String, String>();
		// Within one message each line is a field; if a field repeats, the last value wins.
		String[] strings = strRecv.split("\n");
		for (int i = 0; i < strings.length; i++) {
			if (StringUtils.isEmpty(strings[i])) {
				continue;
			}
			strings[i] = strings[i].replaceAll("\n", "");
			LogUtils.e(TAG, "---# string i - " + i + " : " + strings[i]);
			try {
				if (strings[i].startsWith("data:")) {//跳过data: 仅仅取data内容
					// The decoded bytes are turned into text with the platform default charset.
					String dataStr = new String(Base64.decode(strings[i].substring("data:".length()),
							Base64.DEFAULT));
					dataStr = dataStr.trim();
					LogUtils.e(TAG, "---# data is (from Base64) - " + dataStr);
					map.put("data", dataStr);
				} else if (strings[i].startsWith("type:")) {
					map.put("type", strings[i].substring("type:".length()).trim());
				} else if (strings[i].startsWith("id:")) {
					map.put("id", strings[i].substring("id:".length()).trim());
				}
			} catch (IllegalArgumentException e) {
				LogUtils.e(TAG, "Base64 bad performance", e);
			}
		}
		return map;
	}
	
	public static void doDispatch(WebSocketDispatcherService dispatcher, Map<String, List<String>> map) {
		if (map == null || map.size() == 0) {
			return;
		}
		if (dispatcher == null) {
			return;
		}
		LogUtils.e(TAG, "---# WS COMMING PUSH MESSAGE : " + map.toString());
		Set<String> keysets = map.keySet();
		// HashMap iteration gives no fixed order, so types are dispatched in no particular
		// sequence.
		for (String key : keysets) {
			List<String> dataStr = map.get(key);
			if (!CheckUtils.isEmptyList(dataStr)) {
				// Each type is dispatched in its own try, so an exception from one handler does
				// not stop the remaining types.
				try {
					doDispatch(dispatcher, key, dataStr);
				} catch (Exception e) {
					LogUtils.e("doDispatchException", "key-"+key+" dataStr-"+dataStr+": "+e.toString());
				}
			}
		}
	}
	
	private static void doDispatch(WebSocketDispatcherService dispatcher, String key, List<String> dataStr) {
		// Every handler receives the full list for its type; a type with no case below falls to
		// default and is ignored.
		WebSocketDispatchType type = WebSocketDispatchType.getType(key);
		LogUtils.d("doDispatch","type:"+type+" dataStr"+dataStr);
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
			
		default:
			break;
		}
	}
}
