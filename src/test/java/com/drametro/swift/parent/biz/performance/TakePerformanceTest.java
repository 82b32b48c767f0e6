/*
 * Starts the communicate screen for kid k2001 and opens the reward screen from its floating
 * button. It checks that the title bar buttons do not overlap the title and that the reward post
 * carries the student id and the typed comment. A second test opens the reward screen directly
 * with a student whose leave_time is empty, and expects a pager with no pages.
 */
package com.drametro.swift.parent.biz.performance;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.communicate.activities.CommunicateActivity;
import com.drametro.swift.parent.biz.performance.activity.TakePerformanceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stub.server.ApiServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A performance reward is posted for the kid chosen on the four-tab screen. */
public class TakePerformanceTest extends AppTestCase {

    @Test
    public void rewardIsPostedForTheKid() {
        // Answers with a single student, k2001. The praise list is empty.
        server.answer("GET", "/api/v4/behavior/student_behavior_info", ok("{\"student_list\":[{\"student_id\":\"k2001\","
                + "\"student_name\":\"小明\",\"leave_time\":\"0\",\"praise_user_list\":[]}]}"));
        server.answer("POST", "/api/v4/behavior/parent/create", ok("{}"));
        signIn();
        // The kid id and select id extras open the communicate screen on the tab whose floating
        // button is clicked next.
        CommunicateActivity a = start(CommunicateActivity.class, new Intent(app, CommunicateActivity.class)
                .putExtra(CommunicateActivity.INTENT_KEY_KID_ID, "k2001").putExtra(CommunicateActivity.INTENT_KEY_SELECT_ID, 2));
        a.findViewById(R.id.baby_come_on_floating).performClick();
        final Activity take = next(a);
        assertTrue(take instanceof TakePerformanceActivity);
        // Waits until the reward button exists before the layout and the click below use it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return take.findViewById(R.id.reward) != null;
            }
        });
        // the back and right buttons keep their own width, beside the title
        assertTrue(take.findViewById(R.id.naviFrameLeft).getRight() <= take.findViewById(R.id.titleContent).getLeft());
        assertTrue(take.findViewById(R.id.naviFrameRight).getLeft() >= take.findViewById(R.id.titleContent).getRight());
        ((EditText) take.findViewById(R.id.pingyu)).setText("今天很棒");
        take.findViewById(R.id.reward).performClick();
        ApiServerStandIn.Request reward = awaitRequest("/api/v4/behavior/parent/create");
        // The reward is posted for the kid the screen was opened with.
        assertEquals("k2001", reward.param("student_id"));
        assertEquals("今天很棒", reward.param("comment"));
    }

    @Test
    public void aStudentWithoutLeaveTimeOpensAnEmptyPager() {
        server.answer("GET", "/api/v4/behavior/student_behavior_info", ok("{\"student_list\":[{\"student_id\":\"k2001\","
                + "\"leave_time\":\"\",\"praise_user_list\":[]}]}"));
        signIn();
        Activity take = start(TakePerformanceActivity.class, new Intent(app, TakePerformanceActivity.class)
                .putExtra(TakePerformanceActivity.INTENT_KEY_KID_ID, "k2001"));
        awaitRequest("/api/v4/behavior/student_behavior_info");
        // Waits for the loading dialog to close after the info request, so the pager has been set
        // up before its adapter is read.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With the empty leave_time, the pager's adapter has zero pages.
        assertEquals(0, ((ViewPager) take.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
