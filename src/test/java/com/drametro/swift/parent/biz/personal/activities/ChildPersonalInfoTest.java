/*
 * Checks the child chooser and a child's info page. The chooser lists the account's kids, and
 * tapping the second one opens an info page that requests its profile and shows the answer. On
 * that page, the gender picker's result is handed back by hand and the row shows it. The album
 * path then runs a cropped bitmap through the photo flow. It checks that a new info page loads the
 * profile again and shows that exact bitmap.
 */
package com.drametro.swift.parent.biz.personal.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.MeJobCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose-child lists the kids, a kid's info page opens for it and takes the picked gender and album photo. */
public class ChildPersonalInfoTest extends MeJobCase {

    @Test
    public void choosingAKidOpensItsInfoPageWhichTakesThePickedGenderAndPhoto() {
        logIn();
        server.answer("GET", "/v1/api/profile/", ok("{\"name\":\"小红\",\"class_name\":\"大一班\",\"flower_number\":\"3\"}"));
        Activity choose = start(SelectedChildActivity.class);
        ListView list = find(choose.getWindow().getDecorView(), ListView.class);
        // The rows are populated, laid out again and populated once more, so rows bound after the
        // first pass exist before their names are read.
        shadowOf(list).populateItems();
        list.requestLayout();
        shadowOf(list).populateItems();
        // Neither name comes from the profile answer above except the second, so the list is
        // filled from the logged-in account's kids.
        assertEquals("小明", ((TextView) rows(list, R.id.show_child_name).get(0).findViewById(R.id.show_child_name)).getText().toString());
        assertEquals("小红", ((TextView) rows(list, R.id.show_child_name).get(1).findViewById(R.id.show_child_name)).getText().toString());

        rows(list, R.id.show_child_name).get(1).performClick();
        Activity info = next(choose);
        // Tapping the second row requests the profile with that kid's id, k2002.
        assertEquals("k2002", awaitRequest("/v1/api/profile/").param("uid"));
        waitFor(() -> "大一班".equals(((TextView) info.findViewById(R.id.child_local_classes)).getText().toString()));
        assertEquals("小红", ((TextView) info.findViewById(R.id.child_name)).getText().toString());
        assertEquals("3", ((TextView) info.findViewById(R.id.child_flower_num)).getText().toString());

        info.findViewById(R.id.modify_child_sex_linear).performClick();
        // The intent is kept before next consumes it, because receiveResult needs it to match the
        // picker's result to the request.
        Intent opened = shadowOf(info).peekNextStartedActivity();
        Activity sex = next(info);
        ListView sexes = (ListView) sex.findViewById(R.id.selected_sex_lv);
        // Item 0 of the gender list is the one that shows up as 男.
        sexes.performItemClick(sexes.getAdapter().getView(0, null, sexes), 0, 0);
        // Robolectric does not carry a result from one activity to another, so the picker's result
        // code and intent are given to the info page here.
        shadowOf(info).receiveResult(opened, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("男", ((TextView) info.findViewById(R.id.child_sex)).getText().toString());

        info.findViewById(R.id.child_modify_photo_linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.modify_userphoto_from_album).performClick();
        // A provider is registered under the MediaStore authority, so the album lookups of the
        // photo flow resolve inside the test.
        Robolectric.buildContentProvider(MediaStandIn.class).create(MediaStore.AUTHORITY);
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        // The 250 by 250 bitmap is passed as the crop result, and the photo activity must be
        // finishing afterwards.
        Activity photos = pickCroppedPhoto(next(info), cropped);
        assertTrue(photos.isFinishing());
        Activity shown = next(photos);
        // A second profile request shows that the newly started info page loaded the kid again.
        waitFor(() -> server.requestsFor("/v1/api/profile/").size() == 2);
        assertEquals("k2002", awaitRequest("/v1/api/profile/").param("uid"));
        waitFor(() -> "大一班".equals(((TextView) shown.findViewById(R.id.child_local_classes)).getText().toString()));
        // assertSame requires the very bitmap object given as the crop, not a decoded copy.
        assertSame(cropped, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.show_child_personal_photo)).getDrawable()).getBitmap());
    }
}
