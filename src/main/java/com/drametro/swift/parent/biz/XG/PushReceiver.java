/*
 * Receives Tencent XG push callbacks. Registration and tag results are only logged. A pass-through
 * text message whose custom JSON carries bbj_push_type becomes a system notification.
 * onTextMessage builds that notification and asks getIntents for the ordered activity chain that
 * matches the push type. It wraps the chain in a TaskStackBuilder pending intent and posts it only
 * when isRunningForeground reports that the app is not on top. Every post uses the single id
 * field, so a new notification replaces the last one and cancelNotification removes it.
 */
package com.drametro.swift.parent.biz.XG;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.web.BaseWebViewActivity;
import com.drametro.swift.parent.biz.communicate.activities.CommunicateActivity;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.home.activities.UserCenterActivity;
import com.drametro.swift.parent.biz.interaction.activities.InteractionActivity;
import com.drametro.swift.parent.biz.notice.activities.FlowNoticeActivity;
import com.drametro.swift.parent.biz.userimport.activities.MessageActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends XGPushBaseReceiver {

	/**
	 * Shared notification id. Because each notify call reuses it, at most one of these
	 * notifications shows at a time, and cancelNotification clears it by the same id.
	 */
	private int id = 33;

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		// Error code 0 means success; any other value is added to the logged text.
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		LogUtils.e("abc", "-------------------onDeleteTagResult----------" + text);
	}

	@Override
	public void onNotifactionClickedResult(Context context,
										   XGPushClickedResult clickedResult) {
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult showedResult) {
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}

		String text = "";
		String token = "";
		// The token is read only on success; on failure it stays empty in the log line.
		if (errorCode == 0) {
			text = message + "注册成功";
			token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		LogUtils.d("abc", "registerPushReciver=================== onRegisterResult " + errorCode + " , text = " + text + ", token = " + token);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		LogUtils.d("abc", "onRegisterResult-------------------onSetTagResult----------"
				+ text);
	}

	@Override
	public void onTextMessage(Context context, final XGPushTextMessage textMessage) {
		LogUtils.d("abc", "onRegisterResult-------------------onTextMessage----------");
		if (context == null || textMessage == null) {
			return;
		}

		final String text = "收到消息 ： " + textMessage.getCustomContent();
		// Foreground state is sampled once, before parsing, and decides at the end whether the
		// notification is posted.
		final boolean isTopActivity = isRunningForeground(context);
		// 获取自定义key-value
		final String customContent = textMessage.getCustomContent();

		// Messages with empty custom content, or with JSON that lacks a non-null bbj_push_type,
		// produce no notification.
		if (customContent != null && customContent.length() != 0) {
			LogUtils.e("abc", "--------customContent-------" + customContent);
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("bbj_push_type")) {
					Intent intent = context.getPackageManager()
							.getLaunchIntentForPackage(context.getPackageName());
					// Without a launch intent for this package, the message is dropped.
					if (intent == null) {
						return;
					}

					String value = obj.getString("bbj_push_type");
					intent.putExtra("push_type", value);

					final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
							.setSmallIcon(R.drawable.app_icon_parent)
							.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon_parent))
							.setTicker(textMessage.getTitle())//设置在status bar上显示的提示文字
							.setContentText(textMessage.getTitle())//设置通知内容(点下拉后详细内容)
							.setContentTitle("宝贝佳")//设置通知标题
							.setAutoCancel(true)//点击后消失
							.setDefaults(NotificationCompat.DEFAULT_SOUND);//通知铃声

					// The intents come back in navigation order with home first, so the last one
					// added is the screen the tap opens.
					List<Intent> intents = getIntents(context, obj);
					TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
					// Parents declared for HomeNewActivity in the manifest go beneath the pushed
					// intents, giving Back a path out of the opened screen.
					stackBuilder.addParentStack(HomeNewActivity.class);
					for (Intent it : intents) {
						if (it != null) {
							stackBuilder.addNextIntent(it);
						}
					}
					// Request code 0 with FLAG_UPDATE_CURRENT means a later push reuses this
					// PendingIntent and overwrites its extras rather than creating a second one.
					PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(resultPendingIntent);
					final NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);

					System.out.println("----- notification ----- tuisong ");
					// While one of this app's activities is on top, nothing is posted; the stack
					// built above is discarded.
					if (!isTopActivity) {
						mNotificationManager.notify(id, mBuilder.build());
					}
					LogUtils.e("abc", "-------------------pushreceiver----------"
							+ value);
				}
			} catch (JSONException e) {
				// Malformed custom JSON is reported through TCAgent.onError and the message is
				// dropped.
				TCAgent.onError(context, e);
				e.printStackTrace();
			}

		}

	}
	/**
	 * Maps a bbj_push_type to the ordered intents of the back stack: HomeNewActivity always comes
	 * first and each branch appends the screens above it. For example, push_notice_content gives
	 * [Home, UserCenter, FlowNotice], so the tap opens FlowNotice and Back goes to UserCenter,
	 * then Home. An unrecognised type leaves only the home intent. getString throws JSONException
	 * if bbj_push_type is absent.
	 */
	private List<Intent> getIntents(Context ctx, JSONObject json) throws JSONException {
		List<Intent> intents = new ArrayList<Intent>();
		Intent intentHome = new Intent(ctx, HomeNewActivity.class);
		intents.add(intentHome);
		String value = json.getString("bbj_push_type");
		String kidId = "";
		// kid_id is optional; when it is missing or JSON null, the extras carry an empty string.
		if (!json.isNull("kid_id")) {
			kidId = json.getString("kid_id");
		}
		if ("push_main_course".equals(value)) {
			// Only the main-course type reuses an existing home instance, clearing the activities
			// above it, and passes the push type to it.
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentHome.putExtra("push_type", value);
		} else if ("push_notice_content".equals(value)) {
			Intent intentUerCenter = new Intent(ctx, UserCenterActivity.class);
			Intent intentFlowNotice = new Intent(ctx, FlowNoticeActivity.class);
			intents.add(intentUerCenter);
			intents.add(intentFlowNotice);
		} else if ("push_album_content".equals(value)) {
			Intent intentCommunicate = new Intent(ctx, CommunicateActivity.class);
			intentCommunicate.putExtra("intent_key_kid_id", kidId);
			// intent_key_select_id picks the CommunicateActivity page: 0 here, 2 for flower and
			// weekstar, 1 for homework and 3 for checkin.
			intentCommunicate.putExtra("intent_key_select_id", 0);
			intents.add(intentCommunicate);
		} else if ("push_behavior_flower".equals(value)) {
			Intent intentCommunicate = new Intent(ctx, CommunicateActivity.class);
			intentCommunicate.putExtra("intent_key_kid_id", kidId);
			intentCommunicate.putExtra("intent_key_select_id", 2);
			intents.add(intentCommunicate);
		} else if ("push_behavior_weekstar".equals(value)) {
			Intent intentCommunicate = new Intent(ctx, CommunicateActivity.class);
			intentCommunicate.putExtra("intent_key_kid_id", kidId);
			intentCommunicate.putExtra("intent_key_select_id", 2);
			intents.add(intentCommunicate);
		} else if ("push_homework_content".equals(value)) {
			Intent intentCommunicate = new Intent(ctx, CommunicateActivity.class);
			intentCommunicate.putExtra("intent_key_kid_id", kidId);
			intentCommunicate.putExtra("intent_key_select_id", 1);
			intents.add(intentCommunicate);
		} else if ("push_checkin_content".equals(value)) {
			Intent intentCommunicate = new Intent(ctx, CommunicateActivity.class);
			intentCommunicate.putExtra("intent_key_kid_id", kidId);
			intentCommunicate.putExtra("intent_key_select_id", 3);
			intents.add(intentCommunicate);
		} else if ("push_userimport_message".equals(value)) {
			Intent intentUerCenter = new Intent(ctx, UserCenterActivity.class);
			Intent intentMsg = new Intent(ctx, MessageActivity.class);
			intents.add(intentUerCenter);
			intents.add(intentMsg);
		} else if ("push_study_topic_start".equals(value)) {
			Intent intentInteraction = new Intent(ctx, InteractionActivity.class);
			// InteractionActivity reads the kid under the key intent_kid_id_key, not the
			// intent_key_kid_id used for CommunicateActivity.
			intentInteraction.putExtra("intent_kid_id_key", kidId);
			intents.add(intentInteraction);
		} else if ("push_study_topic_end".equals(value)) {
			Intent intentInteraction = new Intent(ctx, InteractionActivity.class);
			intentInteraction.putExtra("intent_kid_id_key", kidId);
			intents.add(intentInteraction);
		} else if (value.equals("push_web_url")) {
			Intent webIntent = new Intent();
			webIntent.setClass(ctx, BaseWebViewActivity.class);
			// optString yields an empty string when web_url is missing. The separator depends on
			// the URL: one that already holds '?', such as page?a=1, gets '&auth_token=…', and any
			// other gets '?auth_token=…'. The timestamp is the current epoch milliseconds.
			String webUrl = json.optString("web_url");
			// The auth token is added only for the app's own host; a page elsewhere opens as pushed.
			webIntent.putExtra("url", !AppUrlMaker.isSameOrigin(webUrl, AppUrlMaker.getMainHosts()) ? webUrl : webUrl + (webUrl.contains("?") ? "&" : "?") + "auth_token=" + AppCtx.getInstance().getAuthToken() + "&platform_type=Android&timestamp=" + System.currentTimeMillis());
			intents.add(webIntent);
		}
		return intents;
	}
	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}

	/**
	 * 取消通知
	 * @param context
	 */
	public void cancelNotification(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes whichever notification this receiver last posted, since every post shares this
		// id.
		mNotificationManager.cancel(id);
	}

	/**
	 * Checks whether the top activity of the most recent task belongs to this package.
	 * getRunningTasks(1) asks for just that one task, and an empty result counts as background.
	 */
	private boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return false;
		}
		ComponentName cn = tasks.get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(context.getPackageName())) {
			return true;
		}

		return false;
	}
}
