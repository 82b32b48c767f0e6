package com.drametro.swift.parent.biz;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.drametro.core.app.BaseAppDataDelegate;
import android.drametro.core.biz.passport.content.UserDelegate;
import android.drametro.core.db.User;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the "me", settings, notice and message job tests. */
public abstract class MeJobCase extends AppTestCase {

    /** Stand-in for the device's media store: three photos in two folders, filtered as the loaders ask. */
    public static class MediaStandIn extends ContentProvider {
        static final Object[][] ROWS = {
                {1L, "/sdcard/DCIM/Camera/a.jpg", 11, "Camera", 300L},
                {2L, "/sdcard/DCIM/Camera/b.jpg", 11, "Camera", 200L},
                {3L, "/sdcard/WeiXin/c.jpg", 22, "WeiXin", 100L}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            java.util.Set<Object> buckets = new java.util.HashSet<>();
            for (Object[] row : ROWS) {
                boolean grouped = selection != null && selection.contains("group by");
                if ((args == null || row[3].equals(args[0])) && (!grouped || buckets.add(row[3]))) {
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Signs in as a finished login leaves the app: the user delegate set and its database opened on the main thread,
     * and the profile synced into the app's own account record.
     */
    protected void logIn() {
        User user = new User();
        user.setUser_id(USER_ID);
        user.setPhone_no(PHONE);
        UserDelegate delegate = new UserDelegate(user);
        delegate.setToken(TOKEN);
        BaseAppDataDelegate.setUserDelegate(delegate);
        signIn();
    }

    /** In the album picker: opens the first folder, picks its second photo and answers the crop with the bitmap; returns the photo grid. */
    protected Activity pickCroppedPhoto(Activity folders, Bitmap cropped) {
        final ListView list = find(folders.getWindow().getDecorView(), ListView.class);
        waitFor(() -> idle100() && items(list) == 2);
        shadowOf(list).populateItems();
        rows(list, R.id.bucketName).get(0).performClick();
        Activity photos = next(folders);
        final GridView grid = find(photos.getWindow().getDecorView(), GridView.class);
        waitFor(() -> idle100() && grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(1, null, grid).performClick();
        idle(100);
        Intent crop = shadowOf(photos).getNextStartedActivityForResult().intent;
        while (!"com.android.camera.action.CROP".equals(crop.getAction())) {
            crop = shadowOf(photos).getNextStartedActivityForResult().intent;
        }
        assertEquals("/sdcard/DCIM/Camera/b.jpg", crop.getData().getPath());
        shadowOf(photos).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        idle(100);
        return photos;
    }

    /** Lets the main looper run 100 ms, for conditions that wait on delayed posts. */
    protected boolean idle100() {
        idle(100);
        return true;
    }

    /** The list's laid-out rows that hold the view with the given id (headers and the loading footer left out). */
    protected static List<View> rows(ListView list, int id) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The adapter's items, without the loading footer. */
    protected static int items(ListView list) {
        int n = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            n += list.getAdapter().getItem(i) != null ? 1 : 0;
        }
        return n;
    }
}
