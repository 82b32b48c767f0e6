/*
 * Walks the add-baby guide through its three pickers and on to home. open taps a row and keeps the
 * started intent in the opened field; answer then hands that picker's result back to the guide.
 * Each open must therefore be followed by its answer before the next open. The enter button stays
 * disabled until name, gender and birthday are all set. The create call must carry the picked
 * name.
 */
package com.drametro.swift.parent.biz.userimport.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.MeJobCase;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.inviation.wheelview.WheelView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add-baby guide's name, gender and birthday pickers answer it, the kid is created at the stand-in, home opens. */
public class GuideParentAddBabyTest extends MeJobCase {

    /**
     * The intent of the picker opened last; open sets it and answer reads it.
     */
    private Intent opened;

    /**
     * Peeking before next leaves the intent available for receiveResult.
     */
    private Activity open(Activity guide, int rowId) {
        guide.findViewById(rowId).performClick();
        opened = shadowOf(guide).peekNextStartedActivity();
        return next(guide);
    }

    private void answer(Activity guide, Activity picker) {
        // A picker must have finished itself before its result is read.
        assertTrue(picker.isFinishing());
        shadowOf(guide).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedNameGenderAndBirthdayCreateTheKidAndOpenHome() {
        logIn();
        // With an empty invitation list, the guide stays on the no-invitation path.
        server.answer("GET", "/api/v4/classes/invitation_letter", ok("{\"invite_class_list\":[]}"));
        server.answer("POST", "/api/v3/kids/create", ok("{\"kid_id\":\"k2009\",\"kid_avatar_url\":\"\"}"));
        Activity guide = start(GuideParentAddBabyActivity.class);
        awaitRequest("/api/v4/classes/invitation_letter");
        // The enter button is disabled before any picker has answered.
        assertFalse(guide.findViewById(R.id.guide_parent_add_baby_no_invication_enter).isEnabled());

        Activity name = open(guide, R.id.userimport_modify_kid_name);
        ((EditText) name.findViewById(R.id.eidt_nurseryname)).setText("小红");
        name.findViewById(R.id.text_btn_more).performClick();
        answer(guide, name);
        assertEquals("小红", text(guide, R.id.userimport_add_child_name));

        Activity sex = open(guide, R.id.userimport_add_bayb_sex_linear);
        ListView sexes = (ListView) sex.findViewById(R.id.selected_sex_lv);
        // Item 1 of the gender list is the one shown as 女.
        sexes.performItemClick(sexes.getAdapter().getView(1, null, sexes), 1, 1);
        answer(guide, sex);
        assertEquals("女", text(guide, R.id.add_baby_sex_tv));

        Activity birthday = open(guide, R.id.userimport_modify_birthday_linear);
        WheelView years = (WheelView) birthday.findViewById(R.id.year_wheel);
        // Index 2020 - 1900 = 120 is chosen; the check that the birthday text starts with 2020
        // relies on the year wheel starting at 1900.
        years.setCurrentItem(2020 - 1900);
        birthday.findViewById(R.id.text_btn_more).performClick();
        answer(guide, birthday);
        assertTrue(text(guide, R.id.add_baby_birthday).startsWith("2020"));
        // Once name, gender and birthday are all set, the enter button becomes enabled.
        assertTrue(guide.findViewById(R.id.guide_parent_add_baby_no_invication_enter).isEnabled());

        guide.findViewById(R.id.guide_parent_add_baby_no_invication_enter).performClick();
        // The home screen is started only after the create call is answered, so the test waits for
        // it.
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals(HomeNewActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The create request carries the picked name as kid_name.
        assertEquals("小红", server.requestsFor("/api/v3/kids/create").get(0).param("kid_name"));
    }
}
