/*
 * Opens the avatar album picker as if from the add-baby guide, with MediaStandIn serving the local
 * media. The test checks that the folder list shows two folders, each with its name and photo
 * count. pickCroppedPhoto then opens a folder's photos and returns a cropped 250×250 bitmap. The
 * picked path arrives through the guide's update-photo notification, which is registered on the
 * folder screen before the pick. The file must exist under the default image folder.
 */
package com.drametro.swift.parent.biz.personal.acitvities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.notification.internal.NotiInteRunnable;
import android.drametro.core.notification.internal.NotifyInternal;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.MeJobCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The avatar album pickers list the local photo folders, a folder's photos, and hand back the cropped pick. */
public class AlbumPickerTest extends MeJobCase {

    @Test
    public void listsPhotoFoldersAndHandsBackTheCroppedPick() {
        Robolectric.buildContentProvider(MediaStandIn.class).create(MediaStore.AUTHORITY);
        // The whereFrom extra marks the guide as the caller, and the test listens for the picked
        // path on that guide's notification category.
        Intent open = new Intent(app, AlbumListActivity_new.class).putExtra("whereFrom", AlbumDetailActivity_new.FROM_GUIDE_ADD_BABY_ACTIVITY);
        Activity folders = start(AlbumListActivity_new.class, open);
        // A one-element array lets the anonymous listener store the path it receives.
        final String[] picked = {null};
        NotifyInternal.getInstance().regist(folders, E_NotifyCategoryDefine.NOTIFY_GUIDE_PARENT_ADDBABY_ACTIVITY_UPDATE_PHOTO, new NotiInteRunnable() {
            @Override
            public void run() {
                picked[0] = (String) getNotiBody();
            }
        });
        final ListView list = find(folders.getWindow().getDecorView(), ListView.class);
        // Waits until the folder list holds exactly two items before building the rows.
        waitFor(() -> idle100() && items(list) == 2);
        shadowOf(list).populateItems();
        String[] names = new String[2];
        for (int i = 0; i < 2; i++) {
            // Joins each folder's name and size text, as in "Camera2", which is the Camera folder
            // with 2 photos.
            names[i] = ((TextView) rows(list, R.id.bucketName).get(i).findViewById(R.id.bucketName)).getText().toString()
                    + ((TextView) rows(list, R.id.bucketName).get(i).findViewById(R.id.bucketSize)).getText().toString();
        }
        assertEquals("Camera2,WeiXin1", String.join(",", names));

        Activity photos = pickCroppedPhoto(folders, Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888));
        // The photo screen hides its action bar when it is opened from this picker.
        assertEquals(View.GONE, photos.findViewById(R.id.layout_actionbar).getVisibility());
        assertTrue(new File(picked[0]).exists());
        // The cropped pick is saved under the app's default image folder, and that saved path is
        // what the notification delivers.
        assertTrue(picked[0].startsWith(app.getDefaultImagePath()));
    }
}
