/*
 * Keeps a single socket.io connection for the signed-in user and relays pushed messages to the
 * app. start rebuilds the socket for a token and user id, attaching listeners for a per-user
 * channel, and then connects. Each connect sends a sync request. Each payload received on the
 * channel is parsed by SocketMessageHandler, its ids are queued and acknowledged, and its data is
 * passed to the app's dispatcher and to registered callbacks. mUserId, the socket and the id queue
 * are shared by these steps, and build must run before connect or emit have a socket to use.
 */
package android.drametro.core.net.socket;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.User;
import android.drametro.core.db.UserDao;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Base64;

import com.core.WsConnCallback;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketConnector {
	private static final String TAG = "WebSocketConnector#";
	private String mUserId;
	private Socket socket;
	/**
	 * Callbacks are held softly so the connector does not keep them alive; entries whose referent
	 * is gone are pruned during doNotifyClient.
	 */
	private LinkedList<SoftReference<WsConnCallback>> mClientNotifiers;
	private ConnectHanlder mHandler;
	private User mCurrentUser;
	/**
	 * Message ids received but not yet acknowledged; generateAckData drains it in arrival order.
	 */
	private final LinkedList<String> mQueue = new LinkedList<String>();
	private boolean mIsConnectted;

	public static WebSocketConnector getInstance() {
		return WebSocketConnectorFactory.sWebSocketConnector;
	}

	/**
	 * The static field is created when this holder class is first initialized, which the JVM does
	 * once, so every getInstance call returns the same connector.
	 */
	public static class WebSocketConnectorFactory {
		static WebSocketConnector sWebSocketConnector = new WebSocketConnector();
	}

	/**
	 * Holds the connector weakly so queued messages do not keep it reachable. The no-argument
	 * Handler constructor binds to the Looper of the thread that creates the singleton, so that
	 * thread needs a Looper.
	 */
	private static class ConnectHanlder extends Handler {
		private static final int STICKY = 10001;
		private static final int RESYNC = 10002;

		private WeakReference<WebSocketConnector> mConnector;

		private ConnectHanlder(WebSocketConnector connector) {
			this.mConnector = new WeakReference<WebSocketConnector>(connector);
		}

		@Override
		public void handleMessage(Message msg) {
			WebSocketConnector connector = mConnector.get();
			if (connector == null) {
				// Once the connector is gone, all pending messages are dropped.
				removeCallbacksAndMessages(null);
				return;
			}
			switch (msg.what) {
			case STICKY:
				connector.connect();
				break;
			case RESYNC:
				// re synch msgs
				connector.requestPushing();
				break;
			}
		}
	}

	private WebSocketConnector() {
		mClientNotifiers = new LinkedList<SoftReference<WsConnCallback>>();
		mHandler = new ConnectHanlder(this);
	}

	private void initialize() {
		// The user is looked up by the phone number stored in shared preferences; without a match,
		// no socket is built.
		String phone_no = BaseAppCtx.getBaseInstance().getSharedPrefencesValue("UserDelegate#KEY_PHONE_NO", true);
		User user = BaseAppCtx.getBaseInstance().getAccountDBService()
				.loadUserByUserPhoneNo(BaseAppCtx.getBaseInstance().getBaseDaoSession(), phone_no);

		if (user == null) {
			LogUtils.e(TAG, "---# WEBSOCKET ERROR USER ID IS NULL ！！！！！！");
			mUserId = null;
		} else {
			mCurrentUser = user;
			build(BaseAppCtx.getBaseInstance().getAuthToken(), user.getUser_id());
			System.out.println("---- DEBUG ---- initialize : context is " + BaseAppCtx.getBaseInstance()
					+ "\n userinfo is " + (BaseAppCtx.getBaseInstance().getUserInfo() == null ? "NULL"
							: BaseAppCtx.getBaseInstance().getUserInfo().toUserString()));
		}
	}

	private void build(String token, String uid) {
		System.out.println("----DEBUG---- CONNECTOR # build : "
				+ BaseAppCtx.getBaseInstance().getBaseDaoSession().getDatabase().toString());
		// mUserId must be set before generateChannelId, which puts it in the channel name, and
		// before the sync and ack payloads read it.
		mUserId = uid;
		printCurrentUser();
		String _id = generateChannelId();
		try {

			String url = AppUrlMaker.getWsSocketMainUrl() + "/?auth_token=" + token + "&os="
					+ "android" + "&client_type=" + BaseAppCtx.getBaseInstance().getSubAppPackName().toLowerCase();
			LogUtils.e(TAG, "---# socket url : " + AppUrlMaker.getWsSocketMainUrl());
			// The previous socket is disconnected before it is replaced, so the old connection
			// does not stay open alongside the new one.
			disconnect();
			socket = null;
			IO.Options options = new IO.Options();
			// forceNew makes the client open a new manager instead of reusing one cached for the
			// same URL.
			options.forceNew = true;
			socket = IO.socket(url,options);

		} catch (Exception e) {
			LogUtils.e(TAG, "---# URISyntaxException call", e);
		}

		if (socket != null) {

			// off clears any existing listeners before the handlers below are attached.
			socket.off();
			LogUtils.e(TAG, "---# socket off off off");
			socket.on("connect", new Emitter.Listener() {

				@Override
				public void call(Object... args) {
					LogUtils.e(TAG, "---# Socket.EVENT_CONNECT call");
					printCurrentUser();
					// Runs on each connect event, so a sync request goes out after every
					// successful connection.
					requestPushing();
				}
			});
			socket.on(_id, new Emitter.Listener() {

				@Override
				public void call(Object... args) {
					LogUtils.e(TAG, "---# Socket received call =================================== \n");
					printCurrentUser();
					// Only a non-empty String first argument is processed; anything else is logged
					// and dropped.
					if (args == null || args.length == 0 || args[0] == null || !(args[0] instanceof String)
							|| ((String) args[0]).length() == 0) {

						LogUtils.e(TAG, "---# socket received call : " + "[args is null : " + (args == null)
								+ ", args.length is 0 " + (args == null || args.length == 0) + ", args[0] is null "
								+ (args == null || args.length == 0 || args[0] == null) + ", args[0] is not JSONArray "
								+ !(args != null && args.length > 0 && args[0] instanceof String) + "");
						return;
					}
					handleReceivedData((String)args[0]);
					LogUtils.d("handleReceivedData",(String)args[0]);

				}
			});
			socket.on("disconnect", new Emitter.Listener() {

				@Override
				public void call(Object... args) {
					LogUtils.e(TAG, "---# Socket.EVENT_DISCONNECT call");
				}
			});
			socket.on("connect_error", new Emitter.Listener() {
				@Override
				public void call(Object... args) {

					LogUtils.e(TAG,
							"---# Socket.EVENT_CONNECT_ERROR  " + mUserId + "|" + WebSocketConnector.this + " | "
									+ socket.toString() + " | socket url " + "");
				}
			});
			socket.on("error", new Emitter.Listener() {
				@Override
				public void call(Object... args) {
					LogUtils.e(TAG, "---# Socket.EVENT_ERROR  ");
				}
			});
			// Set once a socket exists and its listeners are in place, whether or not it has
			// connected yet.
			mIsConnectted = true;

		}
	}

	/**
	 * Example: with sub-app name Foo and user id 42, the channel is foo_baobeijia_user_private_42;
	 * a null user id puts the text null in the name.
	 */
	private String generateChannelId() {
		LogUtils.i("abc---------------",BaseAppCtx.getBaseInstance().getSubAppPackName().toLowerCase()
				+ "_baobeijia_user_private_" + mUserId);
		return BaseAppCtx.getBaseInstance().getSubAppPackName().toLowerCase() + "_baobeijia_user_private_" + mUserId;
	}

	private void requestPushing() {
		emit("baobeijia_client", generateRequestPushingData());

	}

	private void requestAckBack() {

		emit("baobeijia_client", generateAckData());

	}

	/**
	 * Builds a frame in the same format the parser reads: a type line, a data line holding the
	 * Base64 of a JSON object with user_id, and a blank line ending the message.
	 */
	private String generateRequestPushingData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("type:").append("baobeijia_client_sync").append("\n");
		JSONObject obj = new JSONObject();
		try {
			// org.json drops a key put with a null value, so a null user id sends an empty object.
			obj.put("user_id", mUserId);
		} catch (JSONException e) {
			LogUtils.e(TAG, "JSONERROR#");
		}
		buffer.append("data:").append(encodeEmitParameters(obj.toString())).append("\n\n");
		return buffer.toString();

	}

	private String generateAckData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("type:").append("baobeijia_client_ack").append("\n");
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_id", mUserId);

			JSONArray array = new JSONArray();

			// Draining the queue here means each id is acknowledged once; empty ids are skipped.
			List<String> data = pollAllFromCache();
			for (String message_id : data) {
				if (StringUtils.isNotEmpty(message_id))
					array.put(message_id);
			}
			obj.put("message_ids", array);
		} catch (JSONException e) {
			LogUtils.e(TAG, "JSONERROR#");
		}
		LogUtils.e(TAG, " ws ack data is \n" + buffer.toString() + "data:" + obj.toString() + "\n\n" + "______");
		buffer.append("data:").append(encodeEmitParameters(obj.toString())).append("\n\n");
		return buffer.toString();

	}

	private static String encodeEmitParameters(String parameter) {
		String data = StringUtils.makeSafe(parameter);
		LogUtils.e("abc","---------parameter----------"+StringUtils.isEmpty(data));
		if (!StringUtils.isEmpty(data)) {
			data = Base64.encodeToString(new String(data).getBytes(), Base64.DEFAULT);
		}
		// Base64.DEFAULT breaks output into lines and ends it with a newline. Removing them keeps
		// the value on one line, since a newline ends a field in the frame.
		return data.replaceAll("\n", "");
	}

	private void handleReceivedData(String signal) {
		// Ids are queued before requestAckBack so the ack sent just after includes this payload's
		// ids, and the ack goes out before any handler runs.
		SocketMessageCarrier carrier = SocketMessageHandler.convertReceivedData(signal);
		if (carrier != null) {
			cacheIds(carrier.getIds());
			requestAckBack();
			Map<String, List<String>> map = carrier.getMap();
			if (map != null) {
				dispatch(map);
				notifyClients(map);
				// The size counts distinct message types, not messages; with 36 or more types, a
				// sync is requested again after five seconds through RESYNC.
				if (map.size() >= 36) {
					mHandler.sendEmptyMessageDelayed(ConnectHanlder.RESYNC, 5000);
				}
			}
		}
	}

	private void cacheIds(ArrayList<String> strings) {
		if (CheckUtils.isEmptyList(strings)) {
			return;
		}
		for (String id : strings) {
			offerInCache(id);
		}
	}

	private void dispatch(Map<String, List<String>> map) {
		SocketMessageHandler.doDispatch(BaseAppCtx.getBaseInstance().getDefaultWebsocketDispatcher(), map);
	}

	private void notifyClients(Map<String, List<String>> map) {
		if (map == null || map.size() == 0) {
			return;
		}
		LogUtils.e(TAG, "---# WS COMMING PUSH MESSAGE : " + map.toString());
		Set<String> keysets = map.keySet();
		for (String key : keysets) {
			List<String> dataStr = map.get(key);
			if (!CheckUtils.isEmptyList(dataStr)) {
				// The cast holds because fixDispatchMap creates every list as an ArrayList.
				doNotifyClient(key, (ArrayList<String>) dataStr);
			}
		}
	}

	private void doNotifyClient(String key, ArrayList<String> strings) {
		try {
			if (mClientNotifiers != null) {
				WsConnCallback callback;
				List<SoftReference<WsConnCallback>> cleaner = new ArrayList<SoftReference<WsConnCallback>>();
				for (SoftReference<WsConnCallback> callbackReference : mClientNotifiers) {
					if (callbackReference != null) {
						callback = callbackReference.get();
						System.out.println("---REDEBUG--- notifyClient : " + callback);
						if (callback != null) {
							String data = null;
							if (!CheckUtils.isEmptyList(strings)) {
								// Only the first data string of each type reaches the callbacks.
								data = strings.get(0);
							}
							callback.callback(key, data);
							System.out.println("---REDEBUG--- notifyClient is not null: " + callback);
						} else {
							System.out.println("---REDEBUG--- notifyClient is null: " + callback);
							cleaner.add(callbackReference);
						}
					}
				}
				// Collected references are removed after the loop, because removing while
				// iterating the LinkedList would throw ConcurrentModificationException.
				for (SoftReference<WsConnCallback> callbackReference : cleaner) {
					mClientNotifiers.remove(callbackReference);
				}
			}
		} catch (RemoteException e) {
			LogUtils.e(TAG, "dispatch to clint callback failed!!", e);
		}
	}

	public void addClientNotifier(WsConnCallback callback) {
		if (callback != null) {
			// Only one subscriber is kept: earlier subscribers are cleared before the new one is added.
			for (SoftReference<WsConnCallback> call : mClientNotifiers) {
				if (call != null) {
					call.clear();
				}
			}
			// References cleared above stay in the list until doNotifyClient prunes them.
			SoftReference<WsConnCallback> ws = new SoftReference<WsConnCallback>(callback);
			mClientNotifiers.add(ws);
		}
	}

	public void connect() {
		if (this.socket != null) {
			LogUtils.e(TAG, "---# Socket conncet =================================== \n");
			printCurrentUser();
			this.socket.connect();
		}
	}

	public void rebuild(String token, String uid) {
		System.out.println("----DEBUG---- CONNECTOR # rebuild : "
				+ BaseAppCtx.getBaseInstance().getBaseDaoSession().getDatabase().toString());
		List<User> users = DBManager.queryWithWhereOr(BaseAppCtx.getBaseInstance().getBaseDaoSession(), User.class,
				UserDao.Properties.User_id.eq(uid));
		if (users != null && users.size() > 0) {
			// If no row matches, the previous mCurrentUser is kept; it is read only for logging.
			mCurrentUser = users.get(0);
		}
		build(token, uid);
	}

	public void start(String token, String uid) {
		// Pending RESYNC or STICKY messages are dropped first, so none of them fires against the
		// socket being replaced.
		mHandler.removeCallbacksAndMessages(null);
		LogUtils.e(TAG, "---# Socket start =================================== \n");
		rebuild(token, uid);
		printCurrentUser();
		connect();
	}

	public void disconnect() {
		if (this.socket != null) {
			LogUtils.e(TAG, "---# Socket disconncet =================================== \n");
			printCurrentUser();
			this.socket.disconnect();
		}
	}

	public void sendMsg(String msg) {
		if (socket != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("type:").append("baobeijia_client_chat").append("\n");
			sb.append("data:");
			sb.append(encodeEmitParameters(msg));
			sb.append("\n\n");
			LogUtils.d("---DEBUG---msg64:", sb.toString());
			LogUtils.d("---DEBUG---msg:", msg.toString());
			LogUtils.d("---DEBUG---msgobj:", socket.emit("baobeijia_client", sb.toString()).toString());
		}
	}

	public boolean isConnectted() {
		// Asks the socket itself rather than mIsConnectted, so the result reflects the live
		// connection state.
		return (socket != null && socket.connected()) ? true : false;
	}

	public void emit(String event, String data) {
		// There is no null check here, so calling emit before build has created a socket throws
		// NullPointerException.
		socket.emit(event, data);
	}

	private void offerInCache(String message_id) {
		mQueue.offer(message_id);
	}

	/**
	 * Empties the queue in FIFO order and returns the ids; an empty queue gives an empty list.
	 */
	private List<String> pollAllFromCache() {
		List<String> data = new ArrayList<String>();
		while (true) {
			String temp = mQueue.poll();
			if (temp != null) {
				data.add(temp);
			} else {
				break;
			}
		}
		return data;
	}

	private void printCurrentUser() {
		if (mCurrentUser != null) {
			LogUtils.e(TAG, "---# socket current user is [ " + mCurrentUser.getUser_id() + ", "
					+ mCurrentUser.getPhone_no() + ", " + mCurrentUser.getUser_name() + ","
					+ BaseAppCtx.getBaseInstance().getBaseDaoSession().getDatabase().toString() + "]");
		}
	}
}
