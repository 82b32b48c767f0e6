/*
 * Sends homework network requests: like and unlike posts through a blocking requestor, and a photo
 * upload that submits a parent's homework. The upload first shows a progress notification. When
 * the upload answers, it cancels that notification and parses the JSON reply. On success it
 * updates the given FMHomeworkCard with the new submission and saves the card to the flow cache.
 * Failures at every stage go to one error handler, which posts an error notification under the
 * same id. The caller's callback, when given, is posted to the main looper in both outcomes.
 */
package com.drametro.swift.parent.biz.homework.content;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.content.SimpleImageUploadCallback;
import android.drametro.core.net.http.UploadManager;
import android.os.Handler;
import android.os.Looper;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard_Compared;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard_LastCommit;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.IBlockingRequestor;
import com.drametro.swift.parent.net.EmptyResultError;
import com.drametro.swift.parent.net.InvalidStatusError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Homeworker {

    private static final String TAG = "HomeworkCommitor#";

    /**
     * Posts a like for one submission as key-value pairs with the auth token and client type. A
     * null requestor makes this a silent no-op, and the callback is then never invoked.
     */
    public static void zanHomework(IBlockingRequestor requestor,
                                   String commit_id, String kid_id,
                                   HAppCallback<String> callback) {
        if (null == requestor) {
            return;
        }
        requestor.blockingPost(URLS.getHomeworkZanUrl(),
                new String[][]{
                        {"auth_token", AppCtx.getInstance().getAuthToken()},
                        {"client_type", AppCtx.getInstance().getClientType()},
                        {"kid_id", kid_id},
                        {"submit_homework_id", commit_id}
                }, callback, true
        );
    }

    /**
     * Same request shape as zanHomework, with the zan_id of the like being removed added to the
     * pairs.
     */
    public static void unzanHomework(IBlockingRequestor requestor, String commit_id, String kid_id, String zan_id, HAppCallback<String> callback) {
        requestor.blockingPost(URLS.getHomeworkUnzanUrl(),
                new String[][]{
                        {"auth_token", AppCtx.getInstance().getAuthToken()},
                        {"client_type", AppCtx.getInstance().getClientType()},
                        {"kid_id", kid_id},
                        {"zan_id", zan_id},
                        {"submit_homework_id", commit_id}
                }, callback, true
        );
    }

    public static void commitWithPicture(String imgPath, final FMHomeworkCard card, final int notice_Id, final AppCallback<UploadManager.FileResponse> callback) {
        // The homework id is substituted into the submit URL template to address this homework.
        final String address = AppUrlMaker.replacePathSchemaTag(
                AppUrlMaker.getHomeworkParentSubmitUrl(),
                card.getHomeworkId());

        // LinkedHashMap keeps the form fields in insertion order. The single upload entity pairs
        // the image path with these fields.
        LinkedHashMap<String, String> params = new LinkedHashMap<String,
                String>();
        params.put("auth_token", AppCtx.getInstance().getAuthToken());
        params.put("kid_id", card.getKid_id());

        List<UploadManager.FileUploadEntity> entities = new ArrayList<UploadManager.FileUploadEntity>();
        entities.add(new UploadManager.FileUploadEntity(imgPath, params));
        // Shown before the upload starts; notice_Id lets the callbacks cancel or replace this same
        // notification.
        showNotification(notice_Id);



        UploadManager.uploadFile(address, "file", entities, new SimpleImageUploadCallback() {
            @Override
            public void error(final Exception e) {
                // Replaces the notification under the same id with a failure one, then hands the
                // exception to the caller through the main looper, so the caller's handler runs on
                // the UI thread whichever thread reports the failure.
                showErrorNotification(notice_Id);

                if (null != callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }

            @Override
            public void callback(final UploadManager.FileResponse fileResponse) {
                // The progress notification is cleared first; if a later check fails, error()
                // posts the failure notification under the same id.
                cancelNotice(notice_Id);
                // A null response is treated as a failure like any other.
                if (null == fileResponse) {
                    error((new RuntimeException("upload file response null")));
                } else {
                    try {
                        JSONObject obj = new JSONObject(fileResponse.response);
                        JSONObject resultObj = obj.optJSONObject("result");
                        // "result" must be present; status is read from result, data from the
                        // top-level object.
                        if (null == resultObj) {
                            error((new EmptyResultError()));
                        } else {
                            // optInt gives 0 when status is missing, so a result object without
                            // status counts as success. Any other value, e.g. 3, becomes
                            // InvalidStatusError(3).
                            int status = resultObj.optInt("status");
                            if (status == 0) {
                                // success
                                JSONObject data = obj.optJSONObject("data");
                                if (null == data) {
                                    error((new EmptyResultError()));
                                } else {
                                    String submit_id = data.optString("homework_submit_id");
                                    String photo_url = data.optString("photo_url");
                                    String photo_id = data.optString("photo_id");
                                    long timestamp = data.optLong("timestamp");
                                    // 添加compare card
                                    if (!StringUtils.isEmpty(submit_id)) {
                                        FMHomeworkCard_Compared compared = new FMHomeworkCard_Compared();
                                        compared.setHomework_submit_id(submit_id);
                                        compared.setTimestamp(timestamp);
                                        compared.setPhoto_url(photo_url);
                                        card.addCompareSubmit(compared);
                                    }
                                    // 添加到最后一张
                                    FMHomeworkCard_LastCommit lastCommit = new FMHomeworkCard_LastCommit();
                                    // The last-submission record is set even when the submit id is
                                    // empty, and it copies the kid fields from the card.
                                    lastCommit.setPhoto_url(photo_url);
                                    lastCommit
                                            .setHomework_submit_id(submit_id);
                                    lastCommit.setTimestamp(timestamp);
                                    lastCommit
                                            .setKid_avatar_url(card.getKid_avatar_url());
                                    lastCommit.setKid_id(card.getKid_id());
                                    lastCommit
                                            .setKid_name(card.getKid_name());
                                    lastCommit.setPhoto_id(photo_id);
                                    card.setKid_last_submit(lastCommit);
                                    // The submission count goes up by one for each successful
                                    // upload, e.g. 2 becomes 3, and the card is flagged as having
                                    // a flower.
                                    card.setTotal_submit_num(card.getTotal_submit_num() + 1);

                                    card.setHave_flower(true);

                                    // The updated card is stored under its id before the caller's
                                    // callback is posted.
                                    CachedFlowUtils.insertOrUpdate
                                            (card, card.getId());
                                    if (null != callback) {
                                        new Handler(Looper.getMainLooper())
                                                .post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The caller gets the raw upload response; the
                                                        // parsed submission is visible only through the
                                                        // updated card.
                                                        callback.callback(fileResponse);
                                                    }
                                                });
                                    }
                                }
                            } else {
                                error((new InvalidStatusError(status)));
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON goes through the same error path as a bad status.
                        error(e);
                    }
                }
            }
        });
    }

    /**
     * Failure notification that auto-cancels on tap and plays the default sound. Its pending
     * intent wraps an empty Intent with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private static void showErrorNotification(int notice_id) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(AppCtx
                .getInstance(), 0, intent, 0);
        NotificationManager mNotificationManager = (NotificationManager)
                AppCtx.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mNotification = new Notification.Builder(AppCtx.getInstance())
                .setContentTitle("童趣家").setContentText("上传图片失败.")
                .setContentIntent(pendingIntent).build();
        mNotification.icon = R.drawable.app_icon_parent;
        mNotification.tickerText = "上传图片失败.";
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.defaults = Notification.DEFAULT_SOUND;
        // Posting under the id used for progress replaces that notification rather than adding a
        // second one.
        mNotificationManager.notify(notice_id, mNotification);
    }

    /**
     * Progress notification for the upload, built like the failure one but with different text and
     * no intent flags.
     */
    private static void showNotification(int notice_id) {
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(AppCtx
                .getInstance(), 0, intent, 0);
        NotificationManager mNotificationManager = (NotificationManager)
                AppCtx.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mNotification = new Notification.Builder(AppCtx.getInstance())
                .setContentTitle("童趣家").setContentText("正在交家长作业...")
                .setContentIntent(pendingIntent).build();
        mNotification.icon = R.drawable.app_icon_parent;
        mNotification.tickerText = "正在交家长作业...";
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.defaults = Notification.DEFAULT_SOUND;
        mNotificationManager.notify(notice_id, mNotification);
    }

    /**
     * Removes the notification with this id, clearing the progress notice once the upload answers.
     */
    private static void cancelNotice(int noticeId) {
        NotificationManager mNotificationManager = (NotificationManager)
                AppCtx.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(noticeId);
    }

}
