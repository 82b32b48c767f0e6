package com.drametro.swift.parent.biz.checkin;

import android.app.Activity;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.biz.checkin.activity.CheckinDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The check-in detail screen opens. */
public class CheckinDetailTest extends AppTestCase {

    @Test
    public void opens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CheckinDetailActivity.launchActivity(host);
        Activity detail = next(host);
        assertTrue(detail instanceof CheckinDetailActivity);
        assertFalse(detail.isFinishing());
    }
}
