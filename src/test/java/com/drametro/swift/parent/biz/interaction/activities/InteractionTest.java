package com.drametro.swift.parent.biz.interaction.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.interaction.StudyTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study topics screen with goal and activities, its topic arrows, and the unfinished list it opens. */
public class InteractionTest extends StudyTestCase {

    @Test
    public void topicShowsGoalAndActivitiesArrowsChangeTopicAndBannerOpensUnfinished() {
        signIn();
        server.answer("GET", "/api/v4/study/topics/t0/activities", ok("{\"topic\":{\"id\":\"t0\",\"target\":\"爱护家人\"},"
                + "\"activities\":[{\"id\":\"ta01\",\"title\":\"给妈妈画像\",\"summary\":\"画一张全家福\",\"partaked\":true}]}"));
        // The unfinished path is answered first with one pending activity and then with an empty
        // list. The banner text "1个未完成的活动" counts that single activity.
        server.answerInTurn("GET", "/api/v4/study/activities/notpartaked", ok("{\"activities\":[{\"id\":\"ta12\",\"title\":\"种一颗种子\","
                + "\"summary\":\"记录种子发芽的过程\",\"partaked\":false,\"date\":1703980800000,\"topic\":{\"title\":\"认识春天\"}}]}"),
                ok("{\"activities\":[]}"));
        Activity act = start(InteractionActivity.class,
                new Intent(app, InteractionActivity.class).putExtra("intent_kid_id_key", "k2001"));
        ListView list = list(act, R.id.fragment_interaction);
        waitForRows(list, "找一找春天的花");
        String shown = rows(list);
        assertTrue(shown, shown.contains("观察身边的春天") && shown.contains("种一颗种子"));
        assertEquals("k2001", awaitRequest("/api/v4/study/topics/t1/activities").param("kid_id"));
        TextView title = (TextView) act.findViewById(R.id.tv_interaction_title_name);
        assertEquals("认识春天", title.getText().toString());
        assertEquals("1个未完成的活动", ((TextView) act.findViewById(R.id.tv_interaction_not_completed)).getText().toString());

        // the next topic, then back
        act.findViewById(R.id.iv_interaction_title_right).performClick();
        waitForRows(list, "给妈妈画像");
        assertEquals("我爱我家", title.getText().toString());
        assertTrue(rows(list).contains("爱护家人"));
        act.findViewById(R.id.iv_interaction_title_left).performClick();
        waitForRows(list, "找一找春天的花");
        assertEquals("认识春天", title.getText().toString());

        // the banner opens the unfinished list
        act.findViewById(R.id.rl_interaction_not_completed).performClick();
        // Starting an activity only records its intent here. The recorded intent is passed to
        // start() so that the unfinished screen actually runs.
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(InteractionNotCompletedActivity.class.getName(), opened.getComponent().getClassName());
        Activity unfinished = start(InteractionNotCompletedActivity.class, opened);
        ListView todo = list(unfinished, R.id.fragment_interaction_not_completed);
        waitForRows(todo, "种一颗种子");
        assertTrue(rows(todo).contains("认识春天"));
        assertEquals("k2001", awaitRequest("/api/v4/study/activities/notpartaked").param("kid_id"));
    }
}
