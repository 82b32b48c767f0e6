/*
 * Opens the teacher notice list with answers taken from the shared start data, then checks the
 * unread marks and the detail screen. The first notice row shows the unread placeholder and the
 * second shows its text. Clicking the first opens the detail, which shows the content and sender
 * and sends the read request for n7001. When RESULT_OK is delivered back to the list, the first
 * row shows the notice text instead of the placeholder.
 */
package com.drametro.swift.parent.biz.notice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.MeJobCase;
import com.drametro.swift.parent.biz.notice.activities.FlowNoticeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The teacher notices list with its unread marks, a notice's detail and its read receipt. */
public class FlowNoticeTest extends MeJobCase {

    /**
     * Builds a fresh row view, passing no convertView. It adds the header count to the position,
     * so position 0 is the first notice, not a header.
     */
    private String rowContent(ListView list, int position) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
        return ((TextView) row.findViewById(R.id.notice_list_item_content)).getText().toString();
    }

    @Test
    public void listsNoticesWithUnreadMarksAndTheDetailSendsItsReadReceipt() throws Exception {
        // the start data's notices are the first page; the page after them is empty
        JSONArray answers = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/stub/server/start-data.json")), "UTF-8"))
                .getJSONArray("answers");
        // Looks only for the notice-list answer in the start data. If none is found, no answer is
        // registered for that path.
        for (int i = 0; i < answers.length(); i++) {
            if (answers.getJSONObject(i).getString("path").equals("/api/v4/notice/list/query")) {
                server.answerInTurn("GET", "/api/v4/notice/list/query", answers.getJSONObject(i).getJSONObject("body").toString(),
                        ok("{\"notice_msg\":[]}"));
            }
        }
        logIn();
        Activity notices = start(FlowNoticeActivity.class);
        final ListView list = find(notices.getWindow().getDecorView(), ListView.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle(100);
                // The adapter count includes header views, so this waits for at least two notice
                // rows.
                return list.getAdapter() != null && list.getAdapter().getCount() >= list.getHeaderViewsCount() + 2;
            }
        });
        String unread = app.getString(R.string.notice_item_list_content_noread);
        // The first notice is unread, so its row shows the unread placeholder string instead of
        // its content.
        assertEquals(unread, rowContent(list, 0));
        assertEquals("下周一起请给孩子带好水杯。", rowContent(list, 1));

        int first = list.getHeaderViewsCount();
        // Clicks the first notice at its header-offset position and uses that position as the id
        // too.
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        // The started intent is peeked before next(), so the same intent can be handed to
        // receiveResult later.
        Intent opened = shadowOf(notices).peekNextStartedActivity();
        final Activity detail = next(notices);
        assertEquals("本周五下午举行亲子运动会，请家长准时参加。",
                ((TextView) detail.findViewById(R.id.notice_detail_content)).getText().toString());
        assertEquals("来自王老师老师", ((TextView) detail.findViewById(R.id.notice_detail_sender_name)).getText().toString());
        awaitRequest("/api/v4/notice/n7001/read");
        // The detail screen sets RESULT_OK only after its read request, so the test waits for that
        // result code.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(detail).getResultCode() == Activity.RESULT_OK;
            }
        });
        detail.finish();
        // Delivering the detail's OK result to the list makes the first row show the notice text,
        // as it does for a read notice.
        shadowOf(notices).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals("本周五下午举行亲子运动会，请家长准时参加。", rowContent(list, 0));
    }
}
