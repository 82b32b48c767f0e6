/*
 * Checks that the home screen's archive tab (the HomessFragment) loads the growth-archive flow for
 * the selected kid, and loads it again with the other kid's id after the right arrow is clicked.
 * It also checks that clicking a course row opens CourseDetailActivity with that course's title
 * and content. The test server answers the flow path twice: once with a course card for cs1 and
 * once with a card for cs2. Each answer comes from course().
 */
package com.drametro.swift.parent.biz.home.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.HomeJobCase;
import com.drametro.swift.parent.biz.home.activities.CourseDetailActivity;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The archive shows the selected kid's cards and reloads them for the other kid, and a course row opens its detail. */
public class ArchiveTest extends HomeJobCase {
    private static final String FLOW = "/api/v4/growth_archive/flow";

    private static String course(String id, String title) {
        return ok("{\"archive_list\":[{\"type\":\"course\",\"id\":\"" + id + "\",\"course_id\":\"" + id
                + "\",\"course_title\":\"" + title + "\",\"course_content\":\"" + title + "要点\",\"course_summary\":\"" + title
                + "效果\",\"timestamp\":1704067200000,\"course_finish_timestamp\":1704067200000}]}");
    }

    @Test
    public void archiveShowsSelectedKidsCardsAndCourseRowOpensDetail() {
        // The test expects the first answer, the cs1 card, for the first kid's request, and the
        // second answer, the cs2 card, after the kid is switched.
        server.answerInTurn("GET", FLOW, course("cs1", "认识颜色"), course("cs2", "认识形状"));
        final HomeNewActivity home = openHome();
        View archive = null;
        // If more than one HomessFragment is attached, the last one found is used.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomessFragment) {
                archive = f.getView();
            }
        }
        final View list = archive;
        waitFor(() -> findText(list, "认识颜色") != null);
        assertEquals("k2001", awaitRequest(FLOW).param("kid_id"));

        // The right arrow switches to the other kid. The second flow request must then carry
        // k2002, and the list must show the cs2 card.
        list.findViewById(R.id.right_image).performClick();
        waitFor(() -> findText(list, "认识形状") != null);
        assertEquals("k2002", awaitRequest(FLOW).param("kid_id"));

        View row = findText(list, "认识形状");
        // Walks up from the matching TextView to the list's direct child. performItemClick and
        // getPositionForView both need the row view itself, not a view nested inside it.
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        android.widget.ListView lv = (android.widget.ListView) row.getParent();
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        Activity detail = next(home);
        assertTrue(detail instanceof CourseDetailActivity);
        assertEquals("认识形状", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("认识形状要点", ((TextView) detail.findViewById(R.id.course_detail_toast)).getText().toString());
    }
}
