/*
 * Checks the reminders screen. Messages and an announcement are fed through the dispatcher before
 * the screen opens. The screen holds two lists, found by walking the view tree. The first test
 * checks the rows, that opening marked everything read in the database, and that accepting or
 * refusing an invitation posts the request id. It also checks that each message's foot text
 * changes. The second test answers a refusal without the ok wrapper and expects a failure toast
 * with the invitation still open.
 */
package com.drametro.swift.parent.biz.userimport.activities;

import android.app.Activity;
import android.drametro.core.db.Caution;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.MessageItem;
import android.drametro.core.db.MessageItemDao;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.MeJobCase;
import com.drametro.swift.parent.biz.announcement.bean.AnnounceModel;
import com.drametro.swift.parent.service.internal.biz.impl.WsDispatcherServiceImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reminders screen shows messages and announcements and marks them read; invitations are accepted or refused. */
public class MessageTest extends MeJobCase {

    /**
     * Depth-first walk that collects ListViews in view order and does not look inside a ListView
     * it has found.
     */
    private static void findLists(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findLists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Builds one class invitation message; the time sets its place in the list.
     */
    private static String invite(String id, String classId, String requestId, long time) {
        return "{\"message_id\":\"" + id + "\",\"message_type\":\"invite-parent-into-class\",\"request_id\":\"" + requestId
                + "\",\"title\":\"班级邀请\",\"content\":\"王老师邀请您加入" + classId + "\",\"class_id\":\"" + classId
                + "\",\"render_type\":\"dynamic\",\"class_teacher_num\":1,\"class_parent_num\":2,\"time\":" + time + ",\"foot\":\"\"}";
    }

    @Test
    public void showsMessagesAndAnnouncementsMarksThemReadAndAnswersInvitations() {
        logIn();
        // Messages arrive through the dispatcher's User_Import_Message, not the HTTP server; rows
        // are expected newest first, m1 at 3000, m2 at 2000, m3 at 1000.
        WsDispatcherServiceImpl.newInstance().User_Import_Message(Collections.singletonList("["
                + invite("m1", "c3001", "r1", 3000) + "," + invite("m2", "c3009", "r2", 2000) + ","
                + "{\"message_id\":\"m3\",\"message_type\":\"notice\",\"render_type\":\"static\",\"title\":\"入班申请\","
                + "\"content\":\"您的入班申请已提交\",\"time\":1000}]"));
        WsDispatcherServiceImpl.newInstance().System_Caution(Collections.singletonList("[{\"announce_id\":\"an1\","
                + "\"announce_title\":\"系统公告\",\"announce_content\":\"新版本上线\",\"announce_publish_time\":1704067200000}]"));
        server.answer("POST", "/api/v3/classes/c3001/accept", ok("{}"));
        server.answer("POST", "/api/v3/classes/c3009/reject", ok("{}"));

        Activity messages = start(MessageActivity.class);
        // Gives the screen half a second to load from the database.
        idle(500);
        List<ListView> lists = new ArrayList<>();
        findLists(messages.getWindow().getDecorView(), lists);
        // Exactly two lists are expected: messages and announcements.
        assertEquals(2, lists.size());
        ListView list = lists.get(0);
        ListView announcements = lists.get(1);
        // The order of the two lists is not fixed, so they are swapped when the first one holds an
        // AnnounceModel.
        if (list.getAdapter().getItem(0) instanceof AnnounceModel) {
            announcements = list;
            list = lists.get(1);
        }
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, items(list));
        // Row 2 is the plain notice, the oldest message.
        View third = adapter.getView(2, null, list);
        assertEquals("您的入班申请已提交", ((TextView) third.findViewById(R.id.item_message_plaintext_content)).getText().toString());
        View announce = announcements.getAdapter().getView(0, null, announcements);
        assertEquals("系统公告", ((TextView) announce.findViewById(R.id.announcement_show_title)).getText().toString());
        // After the screen opens, no MessageItem may be left unread.
        assertTrue(DBManager.queryWithWhere(app.getBaseDaoSession(), MessageItem.class,
                MessageItemDao.Properties.Msg_has_read.notEq(true)).isEmpty());
        // The announcement's Caution row is marked read as well.
        assertTrue(((Caution) DBManager.queryByPrimaryKey(app.getBaseDaoSession(), Caution.class, "an1")).getMsg_has_read());

        View first = adapter.getView(0, null, list);
        first.findViewById(R.id.invited_join_class_agree_linear).performClick();
        // Accepting sends both of the account's kids as kid_ids, joined with a comma.
        assertEquals("k2001,k2002", awaitRequest("/api/v3/classes/c3001/accept").param("kid_ids"));
        assertEquals("r1", awaitRequest("/api/v3/classes/c3001/accept").param("request_id"));
        View second = adapter.getView(1, null, list);
        second.findViewById(R.id.invited_join_class_refuse_linear).performClick();
        assertEquals("r2", awaitRequest("/api/v3/classes/c3009/reject").param("request_id"));
        // idle100 runs on each poll before the database is read, so the refusal's foot text is
        // checked only after queued work has run.
        waitFor(() -> idle100() && "已拒绝".equals(((MessageItem) DBManager.queryByPrimaryKey(app.getBaseDaoSession(), MessageItem.class, "m2")).getFoot()));
        assertEquals("已同意", ((MessageItem) DBManager.queryByPrimaryKey(app.getBaseDaoSession(), MessageItem.class, "m1")).getFoot());
        assertEquals("已拒绝", ((MessageItem) DBManager.queryByPrimaryKey(app.getBaseDaoSession(), MessageItem.class, "m2")).getFoot());
    }

    @Test
    public void refusalAnsweredWithoutResultKeepsTheInvitationOpen() {
        logIn();
        WsDispatcherServiceImpl.newInstance().User_Import_Message(Collections.singletonList("[" + invite("m1", "c3001", "r1", 3000) + "]"));
        // The reply is a bare {} without the ok wrapper, so the refusal gets no result.
        server.answer("POST", "/api/v3/classes/c3001/reject", "{}");

        Activity messages = start(MessageActivity.class);
        idle(500);
        List<ListView> lists = new ArrayList<>();
        findLists(messages.getWindow().getDecorView(), lists);
        // The messages list is the first one if it holds one item that is not an announcement;
        // otherwise it is the second.
        ListView list = items(lists.get(0)) == 1 && !(lists.get(0).getAdapter().getItem(0) instanceof AnnounceModel) ? lists.get(0) : lists.get(1);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.invited_join_class_refuse_linear).performClick();
        awaitRequest("/api/v3/classes/c3001/reject");
        idle(500);
        // A failed refusal shows this toast.
        assertEquals("拒绝加入班级失败！", ShadowToast.getTextOfLatestToast());
        // The undecided row with its agree and refuse buttons stays visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_invited_join_the_class_noperfrom_linear).getVisibility());
    }
}
