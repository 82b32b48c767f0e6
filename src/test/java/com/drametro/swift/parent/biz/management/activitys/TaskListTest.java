/*
 * Seeds the local database with an album marked as upload-failed and one Photo row that points at
 * a real JPEG. It then answers the upload and album-create endpoints and opens the task list. The
 * test checks the row's title and button, presses resend, and checks both requests. The upload
 * answer's id "p1" must come back as the photo_ids of the create request, so the two server steps
 * are chained through the photo id. The photo is inserted after the album so that album.getId() is
 * read once the album is stored.
 */
package com.drametro.swift.parent.biz.management.activitys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.drametro.core.configuration.db.DBStore;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.Photo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.MeJobCase;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upload task list shows the unsent album and resending posts its photo and the album. */
public class TaskListTest extends MeJobCase {

    @Test
    public void listsTheUnsentAlbumAndResendPostsIt() throws Exception {
        logIn();
        File pic = new File(app.getFilesDir(), "spring.jpg");
        FileOutputStream out = new FileOutputStream(pic);
        // Encodes a real 20×20 JPEG instead of writing empty bytes, so anything that decodes or
        // uploads the local path finds a valid image.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        AlbumItem album = new AlbumItem();
        album.setContent("春游");
        album.setScope(0);
        album.setPublish_time(1704067200000L);
        // The upload-failed status is what places this album in the task list with a resend
        // button.
        album.setPublish_status(DBStore.Album.PUBLISH_STAUTS_UPLOAD_FAILED);
        DBManager.insert(app.getBaseDaoSession(), album);
        Photo photo = new Photo();
        photo.setAlbum_id(album.getId());
        photo.setLocal_path(pic.getPath());
        DBManager.insert(app.getBaseDaoSession(), photo);
        server.answer("POST", "/api/v4/file/upload", ok("{\"id\":\"p1\",\"photo_url\":\"" + server.getBaseUrl() + "/img/p1.png\"}"));
        server.answer("POST", "/api/v4/albums/parent_create", ok("{\"album_id\":\"a9\",\"timestamp\":1704067200000}"));

        Activity tasks = start(TaskListActivity.class);
        ListView list = find(tasks.getWindow().getDecorView(), ListView.class);
        // Makes the ListView build its row views, so rows() can find the resend button inside
        // them.
        shadowOf(list).populateItems();
        View row = rows(list, R.id.send_again).get(0);
        // One stored photo gives the title "1张图片等待上传", one picture waiting for upload.
        assertEquals("1张图片等待上传", ((TextView) row.findViewById(R.id.show_tasklist_title)).getText().toString());
        TextView resend = (TextView) row.findViewById(R.id.send_again);
        assertEquals("重发", resend.getText().toString());
        resend.performClick();
        // The upload must be a multipart request with a file part named "file".
        assertTrue(awaitRequest("/api/v4/file/upload").getFileNames().containsKey("file"));
        assertEquals("春游", awaitRequest("/api/v4/albums/parent_create").param("content"));
        assertEquals("p1", awaitRequest("/api/v4/albums/parent_create").param("photo_ids"));
    }
}
