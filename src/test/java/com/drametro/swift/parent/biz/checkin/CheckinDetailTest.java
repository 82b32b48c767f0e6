/*
 * Opens the check-in detail screen through its static launcher from a bare host activity, then
 * checks that the screen is up and that a row's expanded state follows the data row rather than a
 * recycled view.
 */
package com.drametro.swift.parent.biz.checkin;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.checkin.activity.CheckinDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The check-in detail screen opens; a tapped row's expanded state stays with that row. */
public class CheckinDetailTest extends AppTestCase {

    @Test
    public void opens() {
        Activity detail = open();
        assertTrue(detail instanceof CheckinDetailActivity);
        assertFalse(detail.isFinishing());
    }

    @Test
    public void expandedRowStaysWithItsRowWhenItsViewIsReused() {
        ListView list = (ListView) open().findViewById(R.id.dragViewId);
        ListAdapter rows = list.getAdapter();
        // A null convertView makes the adapter inflate a new view for row 0. The same view is
        // later passed back as convertView, as a scrolling list does.
        View row = rows.getView(0, null, list);
        row.performClick();
        assertEquals(View.VISIBLE, rows.getView(0, row, list).findViewById(R.id.checkin_detail_edittext).getVisibility());
        // scrolling hands the same view to another row
        assertEquals(View.GONE, rows.getView(1, row, list).findViewById(R.id.checkin_detail_edittext).getVisibility());
    }

    private Activity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CheckinDetailActivity.launchActivity(host);
        // The host only records the launch intent; the detail screen is the activity built from
        // that intent.
        return next(host);
    }
}
