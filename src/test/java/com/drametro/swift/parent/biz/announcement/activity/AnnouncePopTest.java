/*
 * Checks that an announcement row marked for forced push and unread, written to the local database
 * before the home screen starts, makes the home screen launch the announcement pop-up showing that
 * row's title.
 */
package com.drametro.swift.parent.biz.announcement.activity;

import android.drametro.core.db.Caution;
import android.drametro.core.db.DBManager;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.HomeJobCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A forced, unread announcement, stored as the message dispatcher stores it, pops at home start. */
public class AnnouncePopTest extends HomeJobCase {

    @Test
    public void forcedUnreadAnnouncementPopsAtHomeStart() {
        signIn();
        Caution caution = new Caution();
        caution.setAnnounce_id("an1");
        caution.setAnnounce_title("园所通知");
        caution.setAnnounce_force_push("1");
        caution.setMsg_has_read(false);
        caution.setAnnounce_publish_time(1704067200000L);
        // The row has to exist before the home screen is started, because the pop-up is expected
        // as soon as home starts.
        DBManager.insertOrUpdate(app.getBaseDaoSession(), caution, caution.getAnnounce_id());
        start(com.drametro.swift.parent.biz.home.activities.HomeNewActivity.class);

        // The test does not start the pop-up itself: it takes the intent that home started from
        // the application's shadow and builds the activity that intent names.
        AnnouncePopAcitvity pop = (AnnouncePopAcitvity) start(AnnouncePopAcitvity.class,
                shadowOf(app).getNextStartedActivity());
        assertEquals("园所通知", ((TextView) pop.findViewById(R.id.dialog_announce_showtitle)).getText().toString());
    }
}
