package com.drametro.swift.parent.biz.home.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.HomeJobCase;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;

import org.junit.Test;

/** The learned tab shows the pay prompt for an unpaid kid, and the course list for a kid the server says is paid. */
public class LearnedTest extends HomeJobCase {

    /**
     * Returns the view of the first attached fragment of the given class, or null when none
     * matches.
     */
    private static View viewOf(HomeNewActivity home, Class<?> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void unpaidKidGetsPayPromptPaidKidGetsCourses() {
        HomeNewActivity home = openHome();
        home.findViewById(R.id.home_tab_learned).performClick();
        final View learned = viewOf(home, HomeLearnedTabFragment.class);
        waitFor(() -> findText(learned, "王老师老师说，小明的成长需要你的参与") != null);

        server.answer("GET", "/api/v4/xuexue/state", ok("{\"state\":5,\"state_data\":{\"zhuke_num\":1,\"weike_num\":0,"
                + "\"ziyuan_num\":0,\"total_parent_num\":2}}"));
        server.answer("GET", "/api/v4/xuexue/course_list", ok("{\"course_list\":[{\"course_id\":\"cs9\",\"kid_id\":\"k2002\","
                + "\"class_id\":\"c3001\",\"course_type\":\"zhuke\",\"course_title\":\"数一数\",\"course_content\":\"数到十\","
                + "\"course_tags\":\"数学\",\"course_finish_timestamp\":1704067200000}]}"));
        home.findViewById(R.id.home_tab_archive).performClick();
        // Gives the archive tab half a second to attach its fragment before viewOf looks it up.
        idle(500);
        viewOf(home, HomessFragment.class).findViewById(R.id.right_image).performClick();
        home.findViewById(R.id.home_tab_learned).performClick();
        waitFor(() -> findText(learned, "数一数") != null);
    }
}
