/*
 * Drives the two-kid pager that openDetails prepares. It checks the first page's class, parents
 * and counts, then swaps the totals answer, moves to the second page and waits until that page's
 * favourites count matches the new answer. Finally it opens favourites from that page.
 */
package com.drametro.swift.parent.biz.childmanage;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.album.activity.MyFavoriteListActivity;
import com.drametro.swift.parent.biz.childmanage.activities.ChildDetailsActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The children pager shows each kid with parents, class and counts; the favourites row opens the kid's favourites. */
public class ChildDetailsTest extends ChildJobCase {

    @Test
    public void pagesThroughKidsWithParentsClassAndCounts() {
        ChildDetailsActivity details = openDetails();
        final ViewPager pager = (ViewPager) details.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        View first = page(pager, "小明");
        assertEquals("大一班", text(first, R.id.text_class_name));
        assertEquals("明明妈妈", text(first, R.id.text_name_mother));
        // The stored phone number is shown with its middle four digits masked.
        assertEquals("138****0001", text(first, R.id.text_mobile_mother));
        assertEquals("明明爸爸", text(first, R.id.text_name_father));
        assertEquals(View.VISIBLE, first.findViewById(R.id.text_not_set_relative).getVisibility());
        assertEquals("5", text(first, R.id.text_flower_count));
        assertEquals("7", text(first, R.id.text_leaf_count));
        // Each page asks for totals with its own kid id, so the first request carries the first
        // kid.
        assertEquals("k2001", awaitRequest("/api/v4/totalinfo/main").param("kid_id"));

        // The answer is replaced before paging so the second kid gets distinct counts, which shows
        // that page is filled from its own request.
        server.answer("GET", "/api/v4/totalinfo/main",
                ok("{\"total_info_msg\":{\"favorite_photo_num\":9,\"flower_num\":1,\"leaf_num\":2}}"));
        pager.setCurrentItem(1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "9".equals(text(page(pager, "小红"), R.id.text_favor_count));
            }
        });
        assertEquals("k2002", awaitRequest("/api/v4/totalinfo/main").param("kid_id"));
        // The second kid has a single relation with order 1, so its father slot is expected to
        // show as unset.
        assertEquals(View.VISIBLE, page(pager, "小红").findViewById(R.id.text_not_set_father).getVisibility());

        page(pager, "小红").findViewById(R.id.layout_favor).performClick();
        assertTrue(next(details) instanceof MyFavoriteListActivity);
    }
}
