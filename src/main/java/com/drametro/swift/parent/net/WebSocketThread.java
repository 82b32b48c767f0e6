/*
 * Keeps one socket.io connection per user and processes its pushed messages. start builds a new
 * socket from an access token and user id, registers listeners and connects. On each connect it
 * sends a sync request. Frames arriving on the user's private channel go to a background WsThread,
 * which parses them one at a time, queues their message ids and acknowledges them, then dispatches
 * the data and forwards it to the UI Handler. ConnectHanlder runs delayed resync requests on its
 * own looper thread, and stop disconnects and ends the worker.
 */
package com.drametro.swift.parent.net;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.db.User;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.account.models.AccUser;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.net.socket.SocketMessageCarrier;
import com.drametro.swift.parent.net.socket.SocketMessageHandler;
import com.drametro.swift.parent.service.internal.biz.impl.WsDispatcherServiceImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketThread {
	
	private static final String TAG = "WebSocketConnector#";
	
	private Socket socket;
	private ConnectHanlder mHandler;
	private String mUserId;
	private boolean mIsConnectted;
	/**
	 * Message ids waiting to be acknowledged; filled and drained only from handleReceivedData on
	 * the worker thread.
	 */
	private final LinkedList<String> mQueue = new LinkedList<String>();
	private WsThread mWsThread = null;

	private User mCurrentUser;
	
	private Handler mUIHandler = null;

	public WebSocketThread(Handler handler) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so this object
		// must be created on a thread that has one.
		mHandler = new ConnectHanlder(this);
		if(handler != null) {
			mUIHandler = handler;
		}
	}

	private void build(String accessToken, String userId) {
		System.out.println("----DEBUG---- CONNECTOR # build : " + BaseAppCtx.getBaseInstance().getBaseDaoSession().getDatabase().toString());
		mUserId = userId;
		printCurrentUser();
		// Computed from the incoming userId so the listener below subscribes to that user's
		// private event name.
		String _id = generateChannelId();
		try {
			String url = AppUrlMaker.getWsSocketMainUrl() + "/?auth_token="+accessToken+"&os=android&client_type="+AppCtx.getInstance().getClientType().toLowerCase();
			LogHelper.d(TAG, "---# socket url : " + AppUrlMaker.getWsSocketMainUrl());
			// The old socket is disconnected before being replaced; if IO.socket then throws,
			// socket stays null and no listeners are registered.
			disconnect();
			socket = null;
			socket = IO.socket(url);
		} catch (Exception e) {
			LogHelper.d(TAG, "---# URISyntaxException call", e);
		}
		if(socket != null) {
			// Removes every listener from the new socket before the handlers below are attached.
			socket.off();
			LogHelper.d(TAG, "---# socket off off off");
			socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
				@Override
				public void call(Object... args) {
					LogHelper.d(TAG, "---# Socket.EVENT_CONNECT call");
					printCurrentUser();
					// Runs on every connect, including reconnects, so the server is asked to sync
					// each time.
					requestPushing();
				}
			});
			// messages pushed on the user's private channel
			socket.on(_id, new Emitter.Listener() {
				@Override
				public void call(Object... args) {
					printCurrentUser();
					// Only a non-empty String first argument is forwarded; anything else is just
					// logged. Frames are dropped when no worker thread exists.
					if(args == null || args.length == 0 || args[0] == null || !(args[0] instanceof String) || ((String)args[0]).length() == 0) {
						Object first = (args != null && args.length > 0) ? args[0] : null;
						LogHelper.d(TAG, "---# socket received call : [args is null "
								+ ": " + (args == null)
								+ ", args.length is 0 " + (args != null && args.length == 0)
								+ ", args[0] is null " + (first == null)
								+ ", args[0] is not JSONArray " + !(first instanceof String)
								);
					} else {
						if(mWsThread != null) {
							mWsThread.offer((String) args[0]);
						}
						LogHelper.d("handleReceivedData", (String) args[0]);
					}
				}
			});
			socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
				@Override
				public void call(Object... args) {
					LogHelper.d(TAG, "---# Socket.EVENT_DISCONNECT call");
				}
			});
			socket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
				@Override
				public void call(Object... args) {
					String threadStr = null;
					String socketStr = null;
					if(WebSocketThread.this == null) {
						threadStr = " thread null ";
					} else {
						threadStr =  WebSocketThread.this.toString();
					}
					if(socket == null) {
						socketStr = " socket null ";
					} else {
						socketStr =  socket.toString();
					}
					LogHelper.d(TAG, "---# Socket.EVENT_CONNECT_ERROR  " + mUserId + "|" + threadStr + " | " + socketStr + " | socket url ");
				}
			});
			socket.on(Socket.EVENT_ERROR, new Emitter.Listener() {
				@Override
				public void call(Object... args) {
					LogHelper.d(TAG, "---# Socket.EVENT_ERROR  ");
				}
			});
			// Set once a socket object exists, not when the connection succeeds.
			mIsConnectted = true;
		}
	}
	
	private String generateChannelId() {
        LogUtils.i("abc---------------", BaseAppCtx.getBaseInstance().getSubAppPackName().toLowerCase() + "_baobeijia_user_private_" + mUserId);
		return BaseAppCtx.getBaseInstance().getSubAppPackName().toLowerCase() + "_baobeijia_user_private_" + mUserId;
	}
	
	private void requestPushing() {
		emit("baobeijia_client", generateRequestPushingData());
	}

	private void requestAckBack() {
		emit("baobeijia_client", generateAckData());
	}

	private String generateRequestPushingData() {
		StringBuffer buffer = new StringBuffer();
		// The frame is text in the form "type:<name>\ndata:<base64 JSON>\n\n", e.g. type line,
		// then data line holding the encoded {"user_id":...}, then a blank line.
		buffer.append("type:").append("baobeijia_client_sync").append("\n");
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_id", mUserId);
		} catch (JSONException e) {
			LogHelper.d(TAG, "JSONERROR#");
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
			// Drains the whole pending-id queue, so each queued id is acknowledged once; ids that
			// are null or empty are skipped.
			List<String> data = pollAllFromCache();
			for(String message_id : data) {
				if(StringUtils.isNotEmpty(message_id)) {
					array.put(message_id);
				}
			}
			obj.put("message_ids", array);
		} catch (JSONException e) {
			LogHelper.d(TAG, "JSONERROR#");
		}
		LogHelper.d(TAG, " ws ack data is \n" + buffer.toString() + "data:" + obj.toString() + "\n\n" + "______");
		buffer.append("data:").append(encodeEmitParameters(obj.toString())).append("\n\n");
		return buffer.toString();
	}
	
	private static String encodeEmitParameters(String parameter) {
		String paramsString = StringUtils.makeSafe(parameter);
		LogHelper.d("abc", "---------parameter----------"+ StringUtils.isEmpty(paramsString));
		if(!StringUtils.isEmpty(paramsString)) {
			// Base64.DEFAULT breaks its output into lines, so the replaceAll below strips those
			// newlines to keep the data line of the frame intact.
			paramsString = Base64.encodeToString(paramsString.getBytes(), Base64.DEFAULT);
		}
		return paramsString.replaceAll("\n", "");
	}

	
	private void handleReceivedData(String data) {
		SocketMessageCarrier carrier = SocketMessageHandler.convertReceivedData(data);
        if(carrier != null) {
			// Ids are queued before requestAckBack so the ack sent right after includes this
			// frame's ids.
			cacheIds(carrier.getIds());
			requestAckBack();
			Map<String, List<String>> map = carrier.getMap();
			if(map != null) {
				dispatch(map);
				notifyClients(map);
                // With 36 or more keys in the map, a sync request is sent again after 5000 ms
                // through ConnectHanlder.
                if (map.size() >= 36) {
                    mHandler.sendEmptyMessageDelayed(ConnectHanlder.RESYNC, 5000);
                }
			}
		}
	}

	private void cacheIds(ArrayList<String> strings) {
		if(!CheckUtils.isEmptyList(strings)) {
			for(String id : strings) {
				offerInCache(id);
			}
		}
	}
	
	private void dispatch(Map<String, List<String>> map) {
		SocketMessageHandler.doDispatch(WsDispatcherServiceImpl.newInstance(), map);
	}

	private void notifyClients(Map<String, List<String>> map) {
		if(map != null && map.size() != 0) {
			LogHelper.d(TAG, "---# WS COMMING PUSH MESSAGE : " + map.toString());
			Set<String> keysets = map.keySet();
			for(String key : keysets) {
				List<String> dataStr = map.get(key);
				if(!CheckUtils.isEmptyList(dataStr)) {
					// The cast requires SocketMessageHandler to supply ArrayList values; any other
					// List type throws ClassCastException here.
					doNotifyClient(key, (ArrayList<String>) dataStr);
				}
			}
		}
	}
	
	private void doNotifyClient(String key, ArrayList<String> strings) {
		if(mUIHandler != null) {
			Message msg = Message.obtain();
			// The UI Handler receives one message per non-empty key, with what = 2 and the key and
			// values in the Bundle.
			msg.what = 2;
			Bundle bundle = new Bundle();
			bundle.putString("msg_data_socket_notify_type", key);
			bundle.putStringArrayList("msg_data_socket_notify_value", strings);
			msg.setData(bundle);
			mUIHandler.sendMessage(msg);
		}
	}
	
	
	/**
	 * Holds the connector weakly so pending delayed messages do not keep it alive; once it is
	 * collected, all queued messages are dropped.
	 */
	private static class ConnectHanlder extends Handler{
		
		static final int STICKY = 10001;
        static final int RESYNC = 10002;
		private ConnectHanlder(WebSocketThread connector) {
			mConnector = new WeakReference<WebSocketThread>(connector);
		}
		
		private WeakReference<WebSocketThread> mConnector;
		
		@Override
		public void handleMessage(Message msg) {
			WebSocketThread connector = mConnector.get();
			if(connector == null) {
				removeCallbacksAndMessages(null);
				return;
			}
			switch(msg.what) {
            case STICKY:{
                connector.connect();
            }break;
            case RESYNC:{
                connector.requestPushing();
            }break;
			default:break;
			}
		}
	}

	private void connect() {
		if(socket != null) {
			LogHelper.d(TAG, "---# Socket conncet =================================== \n");
			printCurrentUser();
			socket.connect();
		}
	}

	private void rebuild(String accessToken, String userId) {
		System.out.println("----DEBUG---- CONNECTOR # rebuild : " + BaseAppCtx.getBaseInstance().getBaseDaoSession().getDatabase().toString());
		build(accessToken, userId);
	}
	
	public void start(String akKey, String userId){
		if(mUIHandler == null) {
			LogHelper.d(TAG, "---# Socket start FAILED UIHANDLE is null=================================== \n");
		} else {
			if(mWsThread == null) {
				LogHelper.d(TAG, "---# Socket start SUCCESS NEW THREAD has been started=================================== \n");
				mWsThread = new WsThread();
				mWsThread.start();
			}
			// Clears any pending resync or connect messages left from the previous connection
			// before a new socket replaces it.
			mHandler.removeCallbacksAndMessages(null);
			LogHelper.d(TAG, "---# Socket start =================================== \n");
			// The old socket is disconnected inside build before the new one is created and
			// connected.
			rebuild(akKey, userId);
			printCurrentUser();
			connect();
		}
	}

	private void disconnect() {
		if(socket != null) {
			LogHelper.d(TAG, "---# Socket disconncet =================================== \n");
			printCurrentUser();
			socket.disconnect();
		}
	}
	
	/**
	 * Sends a chat frame with the same type/data layout and Base64 encoding as the sync and ack
	 * frames; nothing is sent while socket is null.
	 */
	public void sendMsg(String msg) {
		if(socket != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("type:").append("baobeijia_client_chat").append("\n");
			sb.append("data:");
			sb.append(encodeEmitParameters(msg));
			sb.append("\n\n");
			LogUtils.d("---DEBUG---msg64:",sb.toString());
			LogUtils.d("---DEBUG---msg:",msg.toString());
			LogUtils.d("---DEBUG---msgobj:",socket.emit("baobeijia_client", sb.toString()).toString());
		}
	}

	public boolean isConnectted() {
		// Reports the live socket state, not mIsConnectted.
		return socket != null && socket.connected();
	}

	/**
	 * Callers must only emit after build has created a socket.
	 */
	public void emit(String event, String data) {
		socket.emit(event, data);
	}

	private void offerInCache(String message_id) {
		mQueue.offer(message_id);
	}

	private List<String> pollAllFromCache() {
		List<String> data = new ArrayList<String>();
		String temp;
		while((temp = mQueue.poll()) != null) {
			data.add(temp);
		}
		return data;
	}

	private void printCurrentUser() {
		AccUser user = AppCtx.getInstance().mAccountInfo.getUser();
		if(user != null) {
			LogHelper.d(TAG, "---# socket current user is [ " + user.getUser_id() + ", " + user.getPhone_no() + ", " + user.getUser_name() + "," + BaseAppCtx.getBaseInstance().getBaseDaoSession().getDatabase().toString() + "]");
		}
	}

	public void stop() {
		// Only acts when a worker exists; the socket object is kept after disconnect, so start can
		// later replace it.
		if(mWsThread!=null){
			disconnect();
			mWsThread.doStop();
			mWsThread = null;
		}
	}
	
	// handles received socket messages one by one in the background
	private class WsThread extends Thread {
		private boolean mIsRunning = true;
		private LinkedList<String> mMessages = new LinkedList<String>();
		private boolean mIsWaitting;
		private final String mWaiter = "waiter";
		
		public void offer(String msg) {
			synchronized (mWaiter) {
				mMessages.offer(msg);
			}
			doNotify();
		}
		
		private void doNotify() {
			System.out.println("socket thread doNotify " + mIsWaitting);
			synchronized (mWaiter) {
				if(mIsWaitting) {
					mWaiter.notifyAll();
					mIsWaitting = false;
				}
			}
		}

		public void doStop() {
			// When the worker is not waiting, the loop sees the cleared flag on its next check
			// instead of being woken.
			mIsRunning = false;
			doNotify();
		}

		@Override
		public void run() {
			while(mIsRunning) {
                System.out.println("socket thread conintuing " );
				synchronized (mWaiter) {
					String msg = mMessages.poll();
                    int size = mMessages.size();
                    boolean none = msg == null && size == 0;
					if(none) {
						try {
                            mIsWaitting = true;
							System.out.println("socket thread is watting");
							// Rechecked under the lock so a stop requested just before this point
							// does not leave the thread waiting forever.
							if(mIsRunning) {
								mWaiter.wait();
							}
						} catch (InterruptedException e) {
							LogHelper.d(TAG, "waiting error" + e);
						}
					} else {
						handleReceivedData(msg);
						System.out.println("socket thread is handling messge");
					}
				}
			}
			System.out.println("socket thread stop successed! " );
		}
	}
}
