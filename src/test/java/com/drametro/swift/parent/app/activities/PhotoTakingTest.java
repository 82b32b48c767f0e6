/*
 * Drives the kid edit screen's avatar change through both sources, camera and album. Each flow
 * opens the avatar dialog and picks an option. The test answers each activity-for-result the
 * screen starts, writing real JPEG files where the screen expects them. It then checks that the
 * crop result leads to a multipart upload with an "image" part to the kid's edit_profile endpoint.
 * The crop step must follow the camera or album result, because crop() reads the next started
 * activity-for-result, which is the crop request.
 */
package com.drametro.swift.parent.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.childmanage.activities.ChildDetailsEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The camera and the pick-and-crop flows hand the cropped photo's path to their screen (the kid avatar upload). */
public class PhotoTakingTest extends AppTestCase {

    /**
     * Covers both sources in sequence on one screen, so the second flow must not be satisfied by
     * the first upload.
     */
    @Test
    public void cameraAndGalleryHandCroppedPhotoToScreen() throws IOException {
        ChildDetailsEditActivity act = openKidEdit();

        act.findViewById(R.id.layout_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.modify_userphoto_from_paizhao).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes to the uri the screen passed as EXTRA_OUTPUT, so the file is created
        // there before the result is delivered.
        Uri shot = photo((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera result carries no data intent, so the screen has to rely on the output uri it
        // chose itself.
        shadowOf(act).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(act, shot);
        assertNotNull(awaitRequest("/api/v4/kids/k2001/edit_profile").getFileNames().get("image"));

        // Clearing recorded requests makes the next awaitRequest wait for the album upload rather
        // than match the camera one.
        server.clearRequests();
        Uri picked = pickFromAlbum(act, "picked.jpg");
        crop(act, picked);
        assertNotNull(awaitRequest("/api/v4/kids/k2001/edit_profile").getFileNames().get("image"));
    }

    @Test
    public void cropperAnsweringOnlyTheBitmapStillHandsItOn() throws IOException {
        ChildDetailsEditActivity act = openKidEdit();

        // Unlike crop(), the crop output file is never written here; only the bitmap in the "data"
        // extra is returned.
        pickFromAlbum(act, "picked-inline.jpg");
        ShadowActivity.IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertNotNull(awaitRequest("/api/v4/kids/k2001/edit_profile").getFileNames().get("image"));
    }

    /** Signs in and opens kid k2001's edit screen, whose avatar upload the stand-in answers. */
    private ChildDetailsEditActivity openKidEdit() {
        signIn();
        // The upload answer is registered before the screen starts, so any request it sends finds
        // a response.
        server.answer("POST", "/api/v4/kids/k2001/edit_profile", ok("{\"kid_avatar_url\":\"a.jpg\"}"));
        return start(ChildDetailsEditActivity.class,
                new Intent(app, ChildDetailsEditActivity.class).putExtra(ChildDetailsEditActivity.INTENT_KIDID_KEY, "k2001"));
    }

    /** Picks a new photo of the given file name from the album through the avatar dialog; returns its uri. */
    private Uri pickFromAlbum(Activity act, String name) throws IOException {
        act.findViewById(R.id.layout_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.modify_userphoto_from_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked photo is a real JPEG in the cache directory, named per call so the two tests'
        // files stay apart.
        Uri picked = photo(Uri.fromFile(new File(app.getCacheDir(), name)));
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return picked;
    }

    /** Answers the crop request that the screen made for the photo as the cropper does. */
    private void crop(Activity act, Uri photo) throws IOException {
        // The screen's next started activity-for-result must be the crop request built on the same
        // photo uri.
        ShadowActivity.IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        // Writes a JPEG where the crop request asked for its output, as a cropper would, and also
        // returns the bitmap extra.
        photo((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(act).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Writes an 8x8 JPEG at quality 90 to the uri's file path and returns the same uri, so calls
     * can be nested.
     */
    private static Uri photo(Uri uri) throws IOException {
        File file = new File(uri.getPath());
        // The parent folder of a requested output path may not exist yet, so it is created before
        // the stream opens.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return uri;
    }
}
