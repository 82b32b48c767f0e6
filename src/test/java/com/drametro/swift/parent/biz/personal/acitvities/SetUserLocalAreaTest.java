/*
 * Drives the area picker through three levels against the test server: provinces, then the cities
 * of the chosen province, then that city's districts, each level reached as a new activity through
 * next. The pick helper is used at every level to wait for the rows, check their names and click
 * one. The district_list route is answered in turn, so one route serves both the city and the
 * district level. The test ends by checking the posted district id, the return to MineActivity and
 * the one City row in the database.
 */
package com.drametro.swift.parent.biz.personal.acitvities;

import android.app.Activity;
import android.drametro.core.db.City;
import android.drametro.core.db.DBManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.MeJobCase;
import com.drametro.swift.parent.biz.personal.activities.MineActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The region picker lists provinces, cities and districts from the stand-in, stores them, and posts the pick. */
public class SetUserLocalAreaTest extends MeJobCase {

    /** Waits for the level's rows, checks the names, and clicks the row at the index. */
    private void pick(Activity level, int index, String... names) {
        // The list is looked up from the window's decor view, so the helper needs no list id for
        // each level.
        final ListView list = find(level.getWindow().getDecorView(), ListView.class);
        // idle100 runs first on each poll, and the row count is compared only when it returns
        // true; matching the count to the expected names ties the wait to that level's own
        // response.
        waitFor(() -> idle100() && items(list) == names.length);
        // Robolectric's populateItems builds the list's row views so that rows() can reach them.
        shadowOf(list).populateItems();
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) rows(list, R.id.set_local_area_name).get(i).findViewById(R.id.set_local_area_name)).getText().toString());
            // Before any click, every row's selected mark must be gone, so no area is preselected.
            assertEquals(View.GONE, rows(list, R.id.set_local_area_name).get(i).findViewById(R.id.set_local_selected_mark).getVisibility());
        }
        // With index 1 at the province level, the second name is picked, so the later request is
        // keyed to 310000.
        rows(list, R.id.set_local_area_name).get(index).performClick();
    }

    @Test
    public void listsProvincesCitiesAndDistrictsAndPostsThePick() {
        logIn();
        server.answer("GET", "/api/v4/area/province_list", ok("[{\"id\":\"110000\",\"name\":\"北京\"},{\"id\":\"310000\",\"name\":\"上海\"}]"));
        // The first district_list call gets the single city, which carries has_sub true; the
        // second call gets the two districts.
        server.answerInTurn("GET", "/api/v4/area/district_list",
                ok("[{\"id\":\"310100\",\"pid\":\"310000\",\"name\":\"上海市\",\"has_sub\":true}]"),
                ok("[{\"id\":\"310101\",\"pid\":\"310100\",\"name\":\"黄浦区\"},{\"id\":\"310104\",\"pid\":\"310100\",\"name\":\"徐汇区\"}]"));
        server.answer("POST", "/api/v4/users/u1001/edit_profile", ok("{}"));

        Activity provinces = start(SetUserLocalAreaActivity.class);
        pick(provinces, 1, "北京", "上海");
        Activity cities = next(provinces);
        pick(cities, 0, "上海市");
        // The city level asks district_list with the picked province id sent as city_id.
        assertEquals("310000", server.requestsFor("/api/v4/area/district_list").get(0).param("city_id"));
        Activity districts = next(cities);
        pick(districts, 1, "黄浦区", "徐汇区");
        // Picking index 1 at the district level posts 310104 as area_city_id in the profile edit.
        assertEquals("310104", awaitRequest("/api/v4/users/u1001/edit_profile").param("area_city_id"));
        waitFor(() -> shadowOf(districts).peekNextStartedActivity() != null);
        assertEquals(MineActivity.class.getName(), shadowOf(districts).getNextStartedActivity().getComponent().getClassName());
        // After the three picks, exactly one City row is in the database.
        assertEquals(1, DBManager.queryForAll(app.getBaseDaoSession(), City.class).size());
    }
}
