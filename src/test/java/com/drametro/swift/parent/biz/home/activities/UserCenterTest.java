/*
 * Tests that the home header's kid profile button opens UserCenterActivity, whose bell dot shows
 * an unread message stored beforehand. The test then fakes a scan: setScanResult fixes what the
 * scanner returns. The scan button's for-result intent is started by hand, and the scanner's
 * result code and intent are fed back through receiveResult. A scanned URL with class=c3009 must
 * start CollectChildrenActivity with classId c3009.
 */
package com.drametro.swift.parent.biz.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.MessageItem;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.childmanage.activities.CollectChildrenActivity;
import com.drametro.swift.parent.biz.home.HomeJobCase;
import com.drametro.swift.parent.biz.home.fragments.HomessFragment;
import com.google.zxing.client.android.ZbarCaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home header's user button opens the user centre with its unread dot; a scanned class code opens the class's kids. */
public class UserCenterTest extends HomeJobCase {

    @Test
    public void headerOpensUserCentreAndClassCodeOpensClassKids() {
        HomeNewActivity home = openHome();
        MessageItem unread = new MessageItem();
        unread.setMessage_id("m1");
        unread.setMsg_has_read(false);
        // The unread row (msg_has_read false, key m1) is written before the centre opens, so the
        // bell dot can reflect it.
        DBManager.insertOrUpdate(app.getBaseDaoSession(), unread, "m1");
        // The button is clicked on each HomessFragment found among the home fragments.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomessFragment) {
                ((HomessFragment) f).getKidProfileView().getKidProfileButton().performClick();
            }
        }
        Activity centre = next(home);
        assertTrue(centre instanceof UserCenterActivity);
        // The title is matched as the exact Chinese text the screen shows.
        assertEquals("个人中心", ((TextView) centre.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.bell_dot).getVisibility());

        // The result must be set before the scanner activity starts; its class parameter is what
        // classId must carry at the end.
        ZbarCaptureActivity.setScanResult("http://www.app.example?ver=koala&class=c3009&product=app");
        centre.findViewById(R.id.text_btn_scan).performClick();
        // Robolectric only records startActivityForResult, so the recorded intent is used to start
        // the scanner manually.
        ShadowActivity.IntentForResult scan = shadowOf(centre).getNextStartedActivityForResult();
        Activity scanner = start(ZbarCaptureActivity.class, scan.intent);
        // Passing the scanner's own result code and intent back drives the centre's result
        // handling as a real return would.
        shadowOf(centre).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent collect = shadowOf(centre).getNextStartedActivity();
        assertEquals(CollectChildrenActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals("c3009", collect.getStringExtra("classId"));
    }
}
