/*
 * Takes the edit screen, opened from the details menu, through three edits of the first kid.
 * Gender and birthday each come from a picker opened for a result, and their edit_profile post is
 * seen before that result is handed back. The avatar goes through an album pick, a crop request
 * and a multipart upload. Requests are cleared between steps so each awaitRequest sees only its
 * own step's post.
 */
package com.drametro.swift.parent.biz.childmanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.childmanage.activities.ChildDetailsActivity;
import com.drametro.swift.parent.biz.childmanage.activities.ChildDetailsEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "modify" opens the edit screen; gender and birthday are posted and shown; a new avatar is uploaded as multipart. */
public class EditChildTest extends ChildJobCase {

    @Test
    public void editsGenderBirthdayAndAvatar() throws Exception {
        ChildDetailsActivity details = openDetails();
        // One answer serves all three edits, and it carries an avatar url on the same server.
        server.answer("POST", "/api/v4/kids/k2001/edit_profile", ok("{\"kid_avatar_url\":\"" + server.getBaseUrl() + "/img/new.png\"}"));
        details.findViewById(R.id.text_btn_more).performClick();
        // The modify entry sits in the popup opened by the more button, found through the
        // application's latest popup window.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_modify_child_info).performClick();
        final Activity edit = next(details);
        assertTrue(edit instanceof ChildDetailsEditActivity);
        assertEquals("男", text(edit.getWindow().getDecorView(), R.id.text_child_gender));

        edit.findViewById(R.id.layout_child_gender).performClick();
        Activity sex = openForResult(edit);
        pickRow(sex, R.id.selected_sex_lv, 1);
        assertEquals("女", awaitRequest("/api/v4/kids/k2001/edit_profile").param("kid_gender"));
        // The result is handed back only after the picker is finishing, which matches the order
        // the system follows.
        waitFor(finished(sex));
        answerBack(edit, sex);
        waitFor(shows(edit, R.id.text_child_gender, "女"));

        // Clearing lets the next awaitRequest match the birthday post instead of the gender post
        // that is already recorded.
        server.clearRequests();
        edit.findViewById(R.id.layout_child_birthday).performClick();
        Activity birthday = openForResult(edit);
        assertEquals("生日", text(birthday.getWindow().getDecorView(), R.id.title));
        // pickDate sets the wheels to year minus 1900, month minus 1 and day minus 1, so month 3
        // lands on index 2. The post carries the zero-padded date.
        pickDate(birthday, 2018, 3, 4);
        assertEquals("2018-03-04", awaitRequest("/api/v4/kids/k2001/edit_profile").param("kid_birthday"));
        waitFor(finished(birthday));
        answerBack(edit, birthday);
        waitFor(shows(edit, R.id.text_child_birthday, "2018-03-04"));

        // avatar: album, then the cropper, then the upload
        server.clearRequests();
        edit.findViewById(R.id.layout_profile).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.modify_userphoto_from_album).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A small real JPEG sits behind the uri the gallery result returns.
        File picked = new File(app.getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop request names its output file in EXTRA_OUTPUT. A JPEG is written there before
        // the crop result is delivered, so the upload has a file to send.
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(cropped.getPath()));
        Bitmap data = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", data));

        // The avatar goes out as a multipart part named image.
        assertTrue(awaitRequest("/api/v4/kids/k2001/edit_profile").getFileNames().containsKey("image"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上传头像成功！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
