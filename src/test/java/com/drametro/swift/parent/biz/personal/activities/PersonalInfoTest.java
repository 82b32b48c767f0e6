/*
 * Opens a person's card from a NameCard and checks it against the test server. open registers a
 * lookup answer built from the card's role, id and name plus a phone number, launches
 * PersonalInfoActivity from a bare activity, and returns the card. A parent's card shows the name
 * and phone. A teacher's card shows the phone and starts a dial or an SMS intent for it. The last
 * test checks that the launchers taking no NameCard open the card layouts.
 */
package com.drametro.swift.parent.biz.personal.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.biz.passport.models.NameCard;
import android.widget.TextView;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.personal.fragments.PersonalInfo_TeacherFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A person's card looks the person up at the stand-in and shows a parent's name and phone, or a teacher's phone to dial or text. */
public class PersonalInfoTest extends AppTestCase {

    @Test
    public void showsAParentsCard() {
        // The role parent leads to the parent layout, which holds show_parent_name.
        final Activity card = open(new NameCard("红红爸爸", "u1002", "parent", ""), "13800000002");
        // The view does not exist until the card's layout is in place, so the test waits for it
        // rather than reading at once.
        waitFor(() -> card.findViewById(R.id.show_parent_name) != null);
        // The lookup is sent with the card's user id as user_id.
        assertEquals("u1002", awaitRequest("/v1/api/profile/lookfor/").param("user_id"));
        assertEquals("红红爸爸", ((TextView) card.findViewById(R.id.show_parent_name)).getText().toString());
        assertEquals("13800000002", ((TextView) card.findViewById(R.id.other_parent_phonenum)).getText().toString());
    }

    @Test
    public void teachersCardShowsThePhoneAndDialsOrTextsIt() {
        final Activity card = open(new NameCard("王老师", "t3001", "teacher", ""), "13900000003");
        waitFor(() -> card.findViewById(R.id.show_personal_phonenum) != null);
        assertEquals("13900000003", ((TextView) card.findViewById(R.id.show_personal_phonenum)).getText().toString());
        card.findViewById(R.id.personal_call).performClick();
        Intent dial = shadowOf(card).getNextStartedActivity();
        // Action and data are joined into one string, so one assertion checks both the dial action
        // and the tel: number.
        assertEquals(Intent.ACTION_DIAL + " tel:13900000003", dial.getAction() + " " + dial.getDataString());
        card.findViewById(R.id.personal_sendchat).performClick();
        Intent sms = shadowOf(card).getNextStartedActivity();
        // The text button uses ACTION_SENDTO with an smsto: address for the same number.
        assertEquals(Intent.ACTION_SENDTO + " smsto:13900000003", sms.getAction() + " " + sms.getDataString());
    }

    @Test
    public void launchersWithoutANameCardOpenTheRolesCard() {
        // A bare activity is enough to launch from, because only the started intent is followed.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Launching with 0 and no NameCard opens a card that has the parent name view.
        PersonalInfoActivity.launchActivity(from, 0);
        assertNotNull(next(from).findViewById(R.id.show_parent_name));
        // The teacher fragment's launcher opens a card that has the phone view.
        PersonalInfo_TeacherFragment.launchActivity(from);
        assertNotNull(next(from).findViewById(R.id.show_personal_phonenum));
    }

    /** Opens the card of the person, whom the stand-in knows with the phone. */
    private Activity open(NameCard person, String phone) {
        // The JSON is built by string concatenation, so names or phones with quotes would break
        // it; the avatar key is spelled avater_url.
        server.answer("GET", "/v1/api/profile/lookfor/", ok("{\"client_type\":\"" + person.getRole() + "\",\"user_id\":\"" + person.getUser_id()
                + "\",\"name\":\"" + person.getName() + "\",\"phone_no\":\"" + phone + "\",\"avater_url\":\"\"}"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalInfoActivity.launchActivity(from, person);
        return next(from);
    }
}
