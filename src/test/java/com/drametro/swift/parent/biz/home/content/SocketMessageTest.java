/*
 * Checks that a pulled message and a pushed message both reach the notice list. The stubbed
 * /api/v4/messages first returns one notice and then an empty list. A local socket.io server on a
 * free port answers any baobeijia_client event that contains baobeijia_client_sync by sending a
 * second notice on the user's private channel. The key_test_ws_url preference points the app at
 * that server before home opens. The test waits until both notices are cached and then until
 * FlowNoticeActivity lists both ids; the server is stopped in finally.
 */
package com.drametro.swift.parent.biz.home.content;

import android.drametro.core.app.BaseAppCtx;
import android.util.Base64;
import android.widget.ListView;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.drametro.swift.parent.biz.home.HomeJobCase;
import com.drametro.swift.parent.biz.notice.activities.FlowNoticeActivity;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.notice.FMNotice;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** A message pulled from the server and one pushed over socket.io are dispatched into the database and listed. */
public class SocketMessageTest extends HomeJobCase {

    /**
     * Returns a one-element notice array as Base64. NO_WRAP keeps it on one line, which the pushed
     * frame needs because its fields are separated by newlines.
     */
    private static String notice(String id, String content) {
        return Base64.encodeToString(("[{\"message_id\":\"" + id + "\",\"period_id\":\"c3001\",\"period_name\":\"大一班\","
                + "\"message_content\":\"" + content + "\",\"create_user_name\":\"王老师\",\"message_send_time\":1904067200000}]")
                .getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void pulledAndPushedMessagesReachTheNoticeList() throws Exception {
        // The answers are given in turn, so the notice is returned once and later pulls get an
        // empty list.
        server.answerInTurn("POST", "/api/v4/messages", ok("{\"message_list\":[{\"id\":\"s1\",\"type\":\"notice_message_main\","
                + "\"data\":\"" + notice("n9001", "拉取的通知") + "\"}]}"), ok("{\"message_list\":[]}"));
        int port;
        // Port 0 makes the system pick a free port; that socket is closed again so socket.io can
        // bind the same port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        SocketIOServer ws = new SocketIOServer(config);
        // Channel is the lowercased sub-app package name, then _baobeijia_user_private_, then
        // USER_ID; with a package name of Parent and a user of u1 it is
        // parent_baobeijia_user_private_u1.
        final String channel = BaseAppCtx.getBaseInstance().getSubAppPackName().toLowerCase() + "_baobeijia_user_private_" + USER_ID;
        ws.addEventListener("baobeijia_client", String.class, (client, data, ack) -> {
            if (data.contains("baobeijia_client_sync")) {
                // The pushed frame has type, id and data lines and ends with a blank line.
                client.sendEvent(channel, "type:notice_message_main\nid:s2\ndata:" + notice("n9002", "推送的通知") + "\n\n");
            }
        });
        ws.start();
        try {
            // The preference is committed before openHome, so the URL is in place when home
            // starts.
            prefs().edit().putString("key_test_ws_url", "http://127.0.0.1:" + port).commit();
            openHome();
            // Both ids must be cached: n9001 from the pull and n9002 from the push.
            waitFor(() -> CachedFlowUtils.queryCachedFlowModel(FMNotice.class, "n9001") != null
                    && CachedFlowUtils.queryCachedFlowModel(FMNotice.class, "n9002") != null);
            final ListView list = find(start(FlowNoticeActivity.class).getWindow().getDecorView(), ListView.class);
            waitFor(() -> listed(list).contains("n9001") && listed(list).contains("n9002"));
        } finally {
            ws.stop();
        }
    }

    /**
     * Collects the notice ids the adapter lists, skipping any item that is not an FMNotice.
     */
    private static List<String> listed(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof FMNotice) {
                ids.add(((FMNotice) list.getAdapter().getItem(i)).getNotice_id());
            }
        }
        return ids;
    }
}
