/*
 * Static helpers for the network calls behind study-activity participation: commending a
 * participation, cancelling a commend, and uploading a photo with text as a new participation. The
 * commend pair post the signed-in auth token and the kid id through a blocking requestor that the
 * caller supplies. participate uploads through UploadManager and shows a system notification under
 * the caller's id while uploading. It then checks the JSON reply and delivers success or failure
 * to the caller's callback on the main thread; on failure the progress notification is replaced by
 * an error notification.
 */
package com.drametro.swift.parent.biz.interaction.content;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.content.SimpleImageUploadCallback;
import android.drametro.core.net.http.UploadManager;
import android.os.Handler;
import android.os.Looper;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.IBlockingRequestor;
import com.drametro.swift.parent.net.EmptyResultError;
import com.drametro.swift.parent.net.InvalidStatusError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Interaction {

	/**
	 * "点赞"
	 */
	public static void zanInteraction(IBlockingRequestor requestor,
			String participationId, String kidId,
			HAppCallback<String> callback) {
		// Posts auth_token and kid_id as form pairs to the participation's commend URL; the result
		// goes straight to the given callback.
		requestor
				.blockingPost(URLS
						.getStudyActivitiesParticipationCommendUrl(participationId),
						new String[][] {
								{
										"auth_token",
										AppCtx.getInstance()
												.getAuthToken()
												},
								{
										"kid_id",
										kidId
												} }, callback, true);
	}

	/**
	 * "取消点赞"
	 */
	public static void unzanInteraction(IBlockingRequestor requestor,
			String participationId, String kidId,
			HAppCallback<String> callback) {
		// Same request shape as zanInteraction, sent to the commend-cancel URL.
		requestor
				.blockingPost(URLS
						.getStudyActivitiesParticipationCommendCancelUrl(participationId),
						new String[][] {
								{
										"auth_token",
										AppCtx.getInstance()
												.getAuthToken()
												},
                      		{
                      			"kid_id",
                      			kidId
									} }, callback, true);
	}

	/**
	 * "参与"
	 */
	public static void participate(String imgPath, final String activityId,
			String kidId, String text, final int notice_id,
			final AppCallback<UploadManager.FileResponse> callback) {

		String address = URLS.getStudyActivitiesParticipationUrl(activityId);

		// LinkedHashMap keeps the form fields in insertion order: auth_token, kid_id, text.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("auth_token", AppCtx.getInstance()
				.getAuthToken());
		params.put("kid_id", kidId);
		params.put("text", text);

		List<UploadManager.FileUploadEntity> images = new ArrayList<UploadManager.FileUploadEntity>();
		// The list holds exactly one entity, pairing the image path with the form fields.
		images.add(new UploadManager.FileUploadEntity(imgPath, params));
		// The progress notification is posted before the upload starts. It shares notice_id with
		// the cancel and error paths, so each later notify or cancel acts on the same entry.
		showNotification(notice_id);
		UploadManager.uploadFile(address, "file", images,
				new SimpleImageUploadCallback() {

					@Override
					public void error(final Exception e) {
						// Every failure route ends here. It swaps in the error notification, then
						// reposts the exception to the main looper so the caller's onError runs on
						// the UI thread.
						showErrorNotification(notice_id);
						new Handler(Looper.getMainLooper())
								.post(new Runnable() {

									@Override
									public void run() {
										callback.onError(e);
									}
								});
					}

					@Override
					public void callback(final UploadManager.FileResponse response) {
						// The progress notification is cleared on any reply. If the checks below
						// then fail, error() posts the error notification in its place.
						cancelNotice(notice_id);
						// An absent or empty body is reported as a RuntimeException, not as a
						// parse error.
						if (response == null
								|| StringUtils.isEmpty(response.response)) {
							this.error(new RuntimeException(
									"upload file response null"));
							return;
						}
						try {
							JSONObject resultJson = new JSONObject(
									response.response);

							JSONObject rawData = resultJson
									.optJSONObject("result");

							// A response counts as a success only if it has a "result" object whose
							// status is 0 and a non-null "data" object. optInt returns 0 when
							// "status" is missing, so a missing status passes.
							if (rawData == null) {
								this.error(new EmptyResultError());
							} else {
								// For example, {"result":{"status":0},"data":{}} reaches the
								// callback, while {"result":{"status":5}} becomes
								// InvalidStatusError(5).
								int status = rawData
										.optInt("status");
								if (status == 0) {
									JSONObject data = resultJson
											.optJSONObject("data");
									if (data == null) {
										this.error(new EmptyResultError());
									} else if (callback != null) {
										// Success is also reposted to the main looper, so both
										// outcomes reach the caller on the UI thread; success
										// passes along the original response object.
										new Handler(Looper.getMainLooper())
												.post(new Runnable() {

													@Override
													public void run() {
														callback
																.callback(response);
													}
												});
									}

								} else {
									this.error(new InvalidStatusError(status));
								}
							}

						} catch (JSONException e) {
							// A malformed body becomes a JSONException and goes through the same
							// error path.
							this.error(e);
						}
					}
				});
	}

	/**
	 * Builds a notification that clears itself when tapped and plays the default sound, then posts
	 * it under notice_id, replacing the progress entry if that is still shown. Its content intent
	 * names no target and carries FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private static void showErrorNotification(int notice_id) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				AppCtx.getInstance(), 0, intent, 0);

		NotificationManager mNotificationManager = (NotificationManager) AppCtx
				.getInstance().getSystemService(
						android.content.Context.NOTIFICATION_SERVICE);
		Notification mNotification = new Notification.Builder(AppCtx.getInstance())
				.setContentTitle("宝贝佳").setContentText("上传图片失败.")
				.setContentIntent(pendingIntent).build();
		mNotification.icon = R.drawable.app_icon_parent;

		mNotification.tickerText = "上传图片失败.";
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.defaults = Notification.DEFAULT_SOUND;
		mNotificationManager.notify(notice_id, mNotification);
	}

	/**
	 * Built like showErrorNotification, but with the in-progress text and without the CLEAR_TOP
	 * flag.
	 */
	private static void showNotification(int notice_id) {
		Intent intent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(
				AppCtx.getInstance(), 0, intent, 0);

		NotificationManager mNotificationManager = (NotificationManager) AppCtx
				.getInstance().getSystemService(
						android.content.Context.NOTIFICATION_SERVICE);
		Notification mNotification = new Notification.Builder(AppCtx.getInstance())
				.setContentTitle("宝贝佳").setContentText("正在交亲子活动...")
				.setContentIntent(pendingIntent).build();
		mNotification.icon = R.drawable.app_icon_parent;

		mNotification.tickerText = "正在交亲子活动...";
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.defaults = Notification.DEFAULT_SOUND;
		mNotificationManager.notify(notice_id, mNotification);
	}

	/**
	 * Removes whichever notification is currently posted under noticeId.
	 */
	private static void cancelNotice(int noticeId) {
		NotificationManager mNotificationManager = (NotificationManager) AppCtx
				.getInstance().getSystemService(
						android.content.Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(noticeId);
	}
}
