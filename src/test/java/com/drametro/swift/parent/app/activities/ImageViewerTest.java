/*
 * Checks that the simple-urls image viewer's page counter starts from the chosen index and follows
 * paging. The test launches the viewer from a bare host activity with three image urls served by
 * the test server. It then reads the counter before and after moving the pager.
 */
package com.drametro.swift.parent.app.activities;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The simple urls image viewer shows "n/total" from the chosen image and pages. */
public class ImageViewerTest extends AppTestCase {

    @Test
    public void showsCounterAndPages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String base = server.getBaseUrl() + "/img/";
        // The chosen index is zero-based, so index 1 of three urls must show as "2/3".
        HSimpleUrlsImageViewerActivity.launchSimpleUrlActivity(host, 1, base + "a.jpg", base + "b.jpg", base + "c.jpg");
        Activity viewer = next(host);
        TextView counter = (TextView) viewer.findViewById(R.id.pageNumText);
        assertEquals("2/3", counter.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());
    }
}
