/*
 * Holds the string keys, event names, framing markers and numeric settings shared by the socket
 * code; nothing here has state or behaviour.
 */
package android.drametro.core.net.socket;

public class WsConnStore {
	public static class Response {
		/**
		 * All three end markers share the value "dataEnd", so a reader cannot tell from the marker
		 * alone which field it closes.
		 */
		public static final String TYPE_END = "dataEnd";
		public static final String ID_END = "dataEnd";
		public static final String DATA_END = "dataEnd";
		
		public static final String TYPE_SYNC_BACK = "SYNC_BACK";
	}
	
	public static class Request {
		// baobeijia_client
		public static final String EVENT_NAME = "baobeijia_client";
		// baobeijia_client_sync
		public static final String TYPE_SYNC = EVENT_NAME + "_sync";
		
		/** KEY | VALUE */
		public static final String KEY_DATA_UID = "user_id";
	}
	
	public static class ACK {
		// baobeijia_client
		public static final String EVENT_NAME = "baobeijia_client";
		// baobeijia_client_ack
		public static final String TYPE_ACK = EVENT_NAME + "_ack";
		
		/** KEY */
		public static final String KEY_DATA_UID = "user_id";
		public static final String KEY_DATA_MESSAGE_ID = "message_ids";
	}
	
	public static class CHAT {
		// baobeijia_client_chat
		public static final String SENDMSG = "baobeijia_client_chat";
	}
	
	/**
	 * Prefixes for a line-based layout, each key followed by a colon, while the PRIFIX_JSON_ names
	 * give the bare keys for the JSON form of the same three fields.
	 */
	public static final String PRIFIX_TYPE = "type:";
	public static final String PRIFIX_ID = "id:";
	public static final String PRIFIX_DATA = "data:";
	public static final String PRIFIX_JSON_TYPE = "type";
	public static final String PRIFIX_JSON_ID = "id";
	public static final String PRIFIX_JSON_DATA = "data";
	public static final String SYMBOL_ENDING_LINE = "\n";
	public static final String SYMBOL_CONNECT_SPACE = " ";
	/**
	 * Two newlines, so a segment ends with an empty line after its last field line.
	 */
	public static final String SYMBOL_ENDING_SEGEMENT = SYMBOL_ENDING_LINE
			+ SYMBOL_ENDING_LINE;
	
	public static final int TIME_DELAY_SYNC = 5000;
	public static final int LIMIT = 36;
	public static final String CHANNEL_ID_PRIFIX = "_baobeijia_user_private_";
}
