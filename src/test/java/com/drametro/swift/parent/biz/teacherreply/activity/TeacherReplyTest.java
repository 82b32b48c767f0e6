/*
 * Checks the teacher replies screen for a kid given in the intent. It waits for the reply row,
 * checks the requested kid id, taps the row and lands on InteractionDetailActivity. The detail
 * then asks for the activity the reply answers, carrying the reply's participation id and the same
 * kid id.
 */
package com.drametro.swift.parent.biz.teacherreply.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.interaction.StudyTestCase;
import com.drametro.swift.parent.biz.interaction.activities.InteractionDetailActivity;

import org.junit.Test;

import stub.server.ApiServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The teacher replies list, and a reply opening the detail of the activity it answers. */
public class TeacherReplyTest extends StudyTestCase {

    @Test
    public void repliesListedAndRowOpensItsActivityDetail() {
        signIn();
        storeDetail();
        // The single reply names activity ta11 and participation p1, which the detail request must
        // carry.
        server.answer("GET", "/api/v4/study/new_participation_list", ok("{\"participation_list\":[{\"participation_id\":\"p1\","
                + "\"activity_id\":\"ta11\",\"user_name\":\"王老师\",\"content\":\"桃花拍得真好\",\"timestamp\":1704067200000}]}"));
        // The kid id travels as the extra_selected_kid_id extra and comes back as kid_id in the
        // request.
        Activity act = start(TeacherReplyActivity.class,
                new Intent(app, TeacherReplyActivity.class).putExtra("extra_selected_kid_id", "k2001"));
        ListView list = list(act, R.id.teacherReply);
        // waitForRows blocks until the content appears, so the name check and request check run
        // after the list is filled.
        waitForRows(list, "桃花拍得真好");
        assertTrue(rows(list).contains("王老师"));
        assertEquals("k2001", awaitRequest("/api/v4/study/new_participation_list").param("kid_id"));

        row(list, 0).performClick();
        Activity detail = next(act);
        assertTrue(detail instanceof InteractionDetailActivity);
        waitForRows(list(detail, R.id.fragment_interaction_detail), "我们找到了桃花");
        // The detail route path ends in the reply's activity_id, ta11.
        ApiServerStandIn.Request asked = awaitRequest("/api/v4/study/topics/activities/ta11");
        assertEquals("p1", asked.param("participation_id"));
        assertEquals("k2001", asked.param("kid_id"));
    }
}
