package com.drametro.swift.parent.biz.interaction;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.content.Intent;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.HouseKeeper;
import com.drametro.swift.parent.app.IAnswerBox;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.interaction.activities.InteractionDetailActivity;

import java.util.concurrent.Callable;

/** Steps shared by the study-topic tests: an activity's detail in the stand-in, the pay state, list rows of the screens' list fragments. */
public abstract class StudyTestCase extends AppTestCase {

    /** Stores activity ta11 with a text, picture, video and audio block and two participations, the first the parent's own. */
    protected void storeDetail() {
        String base = server.getBaseUrl();
        server.answer("GET", "/api/v4/study/topics/activities/ta11", ok("{\"activity\":{\"title\":\"找一找春天的花\",\"content\":["
                + "{\"type\":\"text\",\"content\":\"带孩子去公园找三种花\"},{\"type\":\"pic\",\"pic\":\"" + base + "/img/a.jpg\"},"
                + "{\"type\":\"video\",\"title\":\"春天的花\",\"video_id\":\"" + base + "/video/v1.mp4\",\"pic\":\"" + base + "/img/v.jpg\"},"
                + "{\"type\":\"audio\",\"title\":\"春天的歌\",\"audio_url\":\"" + base + "/audio/a1.mp3\",\"duration\":65000}]},"
                + "\"participation_count\":2,\"participation\":["
                + "{\"id\":\"p1\",\"text\":\"我们找到了桃花\",\"pic\":\"" + base + "/img/p1.jpg\",\"commended\":true,\"user_id\":\"u1001\","
                + "\"kid\":{\"kid_id\":\"k2001\",\"kid_name\":\"小明\"},\"commend_users\":[{\"id\":\"u1001\",\"kid_id\":\"k2001\",\"name\":\"小明妈妈\"},"
                + "{\"id\":\"u9\",\"kid_id\":\"\",\"name\":\"王老师\",\"type\":\"teacher\"}]},"
                + "{\"id\":\"p2\",\"text\":\"迎春花开了\",\"pic\":\"" + base + "/img/p2.jpg\",\"commended\":false,\"user_id\":\"u1002\","
                + "\"kid\":{\"kid_id\":\"k2002\",\"kid_name\":\"小红\"},\"commend_users\":[]}]}"));
    }

    /** Opens ta11's detail for kid k2001 as the topic list does, and waits for its participations. */
    protected Activity openDetail() {
        Activity act = start(InteractionDetailActivity.class, new Intent(app, InteractionDetailActivity.class)
                .putExtra("intent_kid_id_key", "k2001").putExtra("intent_activity_id_key", "ta11"));
        waitForRows(list(act, R.id.fragment_interaction_detail), "迎春花开了");
        return act;
    }

    /** Chooses kid k2001 and asks the server for its pay state, as the home screen's header does. */
    protected void askPayState() {
        app.summonMaria().notifyCurrentKid(app.mAccountInfo.getKids().get(0));
        final boolean[] done = {false};
        app.summonMaria().askAboutPayState("k2001", new IAnswerBox<HouseKeeper.PayState>() {
            @Override
            public void reply(HouseKeeper.PayState answer) {
                done[0] = true;
            }

            @Override
            public void silence(Exception exception) {
                throw new AssertionError(exception);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    protected static ListView list(Activity act, int fragmentId) {
        return ((BaseRefreshListFragment) ((FragmentActivity) act).getSupportFragmentManager()
                .findFragmentById(fragmentId)).getListView();
    }

    /** The row the list's adapter binds at a position (header rows not counted). */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** The texts of every row the list's adapter binds, joined with '|'. */
    protected static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    /** Position (header rows not counted) of the first row showing the text; -1 if none. */
    protected static int find(ListView list, String text) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            StringBuilder out = new StringBuilder();
            texts(list.getAdapter().getView(i, null, list), out);
            if (out.indexOf(text) >= 0) {
                return i - list.getHeaderViewsCount();
            }
        }
        return -1;
    }

    protected static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    protected void waitForRows(final ListView list, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).contains(text);
            }
        });
    }

    /** Clicks a row as the list would. */
    protected static void click(ListView list, int position) {
        int p = position + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
    }
}
