package com.drametro.swift.parent.biz.XG;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.drametro.swift.parent.app.XGDelegate;
import com.drametro.swift.parent.biz.home.HomeJobCase;
import com.drametro.swift.parent.biz.notice.activities.FlowNoticeActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push token reaches the server at home start; a notice push posts a notification that opens the notices, a web one its url. */
public class PushTest extends HomeJobCase {

    @Test
    public void tokenSentAtHomeStartAndNoticePushOpensNotices() {
        openHome();
        assertNotNull(XGDelegate.getInstance().getPushToken());
        assertEquals(XGDelegate.getInstance().getPushToken(), awaitRequest("/api/v4/pushinfo/send").param("push_token"));
        assertEquals(TOKEN, awaitRequest("/api/v4/pushinfo/send").param("auth_token"));

        // the app is in the background: another package's task is on top
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.other.launcher", "Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        NotificationManager nm = pushNotice();
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(FlowNoticeActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());

        // a web url push on the app's own host whose url has a query already
        assertTrue(pushWebUrl(nm, server.getBaseUrl() + "/activity?id=77").startsWith(server.getBaseUrl() + "/activity?id=77&auth_token=" + TOKEN + "&"));
        // a web url push on another host gets no token
        assertEquals("http://h/activity?id=77", pushWebUrl(nm, "http://h/activity?id=77"));
    }

    /** Sends a web url push and returns the url that its notification opens. */
    private String pushWebUrl(NotificationManager nm, String url) {
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"bbj_push_type\":\"push_web_url\",\"web_url\":\"" + url + "\"}"));
        idle(200);
        Intent[] stack = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntents();
        return stack[stack.length - 1].getStringExtra("url");
    }

    @Test
    public void pushArrivingWhileTheAppHasNoTaskPostsItsNotification() {
        signIn();
        // the app's process runs but it has no task (swiped away)
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        pushNotice();
    }

    /** Sends a notice push; a notification must be posted. Returns the notification manager. */
    private NotificationManager pushNotice() {
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "新通知")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"bbj_push_type\":\"push_notice_content\"}"));
        idle(200);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
        return nm;
    }
}
