package com.drametro.swift.parent.biz.childmanage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.childmanage.activities.ChildDetailsActivity;
import com.drametro.swift.parent.biz.inviation.wheelview.WheelView;

import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the children job tests share: screens opened for a result, the pickers, texts on screen. */
public abstract class ChildJobCase extends AppTestCase {

    /** Starts the screen that `from` started last for a result. */
    protected Activity openForResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        return next(from);
    }

    /** Hands the result that `to` set back to `from`, as the system does once `to` finishes. */
    protected void answerBack(Activity from, Activity to) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started != null ? started.intent : to.getIntent(),
                shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** Picks a row of the picker's list. */
    protected void pickRow(Activity picker, int listId, int position) {
        ListView list = (ListView) picker.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Turns the birthday picker's wheels to the date and confirms it. */
    protected void pickDate(Activity picker, int year, int month, int day) {
        ((WheelView) picker.findViewById(R.id.year_wheel)).setCurrentItem(year - 1900);
        ((WheelView) picker.findViewById(R.id.month_wheel)).setCurrentItem(month - 1);
        ((WheelView) picker.findViewById(R.id.day_wheel)).setCurrentItem(day - 1);
        picker.findViewById(R.id.text_btn_more).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The profile syncs the stand-in has seen so far. */
    protected int syncs() {
        return server.requestsFor("/api/v4/users/" + USER_ID + "/profile").size();
    }

    /** A kid as the kid lists carry it; relations are "parentId:order" pairs. */
    protected static String kid(String id, String name, String gender, String birthday, String... relations) {
        StringBuilder rel = new StringBuilder();
        for (String r : relations) {
            String[] p = r.split(":");
            rel.append(rel.length() == 0 ? "" : ",").append("{\"parent_id\":\"").append(p[0])
                    .append("\",\"relation_id\":\"r").append(p[1]).append("\",\"relation_order\":").append(p[1]).append("}");
        }
        return "{\"kid_id\":\"" + id + "\",\"kid_name\":\"" + name + "\",\"kid_gender\":\"" + gender
                + "\",\"kid_birthday\":\"" + birthday + "\",\"relation_list\":[" + rel + "],\"class_id_list\":[\"c3001\"]}";
    }

    /** Signs in, stores two kids of class c3001 and their counts, and opens the pager as the "me" tab does. */
    protected ChildDetailsActivity openDetails() {
        signIn();
        server.answer("GET", "/api/v4/kids", ok("{\"kid_list\":["
                + kid("k2001", "小明", "男", "2019-05-01", "u1001:1", "u1002:2") + ","
                + kid("k2002", "小红", "女", "2019-09-12", "u1001:1") + "],"
                + "\"simplistic_class_list\":[{\"class_id\":\"c3001\",\"class_name\":\"大一班\","
                + "\"kindergarten_name\":\"阳光幼儿园\",\"kid_id_list\":[\"k2001\",\"k2002\"]}],"
                + "\"user_list\":[{\"user_id\":\"u1001\",\"user_name\":\"明明妈妈\",\"phone_no\":\"13800000001\"},"
                + "{\"user_id\":\"u1002\",\"user_name\":\"明明爸爸\",\"phone_no\":\"13800000002\"}]}"));
        server.answer("GET", "/api/v4/totalinfo/main",
                ok("{\"total_info_msg\":{\"favorite_photo_num\":3,\"flower_num\":5,\"leaf_num\":7}}"));
        final ChildDetailsActivity details = start(ChildDetailsActivity.class, new Intent(app, ChildDetailsActivity.class));
        final ViewPager pager = (ViewPager) details.findViewById(R.id.viewpager);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null && page(pager, "小明") != null
                        && "3".equals(text(page(pager, "小明"), R.id.text_favor_count));
            }
        });
        return details;
    }

    /** The pager's page that shows the kid's name, or null. */
    protected static View page(ViewPager pager, String name) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (name.equals(text(child, R.id.text_name))) {
                return child;
            }
        }
        return null;
    }

    protected static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    protected static Callable<Boolean> shows(final Activity activity, final int id, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(activity.getWindow().getDecorView(), id));
            }
        };
    }
}
