/*
 * Clears the app's image cache by walking the default image directory on a pool thread. Each file
 * is deleted only after its media-store row is removed and any photo path, kid avatar path or user
 * avatar path pointing at it is blanked. doClearImageCache starts the background task and hands
 * its outcome to the callback on the main thread, while deleteAll does the recursive work.
 */
package com.drametro.swift.parent.service.internal.biz.impl;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.Kid;
import android.drametro.core.db.KidDao;
import android.drametro.core.db.Photo;
import android.drametro.core.db.PhotoDao;
import android.drametro.core.db.User;
import android.drametro.core.db.UserDao;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.service.internal.biz.ClearCacheService;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.List;

public class ClearCacheServiceImpl implements ClearCacheService {
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void doClearImageCache(final Context ctx, final AppCallback<Void> callback) {
        // The directory is resolved on the calling thread, before the task starts.
        final File path = new File(AppCtx.getInstance().getDefaultImagePath());
        // executeOnExecutor needs API 11, hence the TargetApi annotation; it runs the task on the
        // shared thread pool instead of the serial default executor.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                // The exception is returned rather than thrown so it can be handed back on the
                // main thread; a null result means the whole tree was processed.
                Exception e = null;
                try {
                    deleteAll(ctx, path);
                } catch (Exception e1) {
                    e = e1;
                }
                return e;
            }

            @Override
            protected void onPostExecute(Object o) {
                // onPostExecute runs on the main thread, so the callback fires there, with null
                // for success or the caught exception for failure.
                if (o == null) {
                    callback.callback(null);
                } else if (o instanceof Exception) {
                    callback.onError((Exception) o);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Recursively deletes the file tree, clearing references to each deleted file
    // from the media store and from photo, kid and user records.
    private void deleteAll(Context ctx, File path) {
        // A missing path ends that branch quietly, so a cache directory that was never created
        // still reports success.
        if (ctx == null || path == null || !path.exists()) {
            return;
        }
        if (path.isFile()) {

            String localPath = path.getAbsolutePath();
            if (StringUtils.isNotEmpty(localPath)) {
                final ContentResolver cr = ctx.getContentResolver();
                // Removes the media-store row whose _data column equals this file's absolute path,
                // so the media index no longer points at the deleted file.
                cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { localPath });
                DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
                QueryBuilder<Photo> builder = daoSession.queryBuilder(Photo.class);
                // Matches photos whose compressed path or original path is this file; one or both
                // fields may match.
                builder.whereOr(
                    PhotoDao.Properties.Local_compressed_path.eq(localPath),
                    PhotoDao.Properties.Local_path.eq(localPath)
                );
                List<Photo> photos = builder.list();
                if (!CheckUtils.isEmptyList(photos)) {
                    for (Photo photo : photos) {
                        if (photo != null) {
                            // Each field is checked on its own because the OR query also returns
                            // rows where only one field matches; only matching fields are set to
                            // the empty string.
                            if (localPath.equals(photo.getLocal_compressed_path())) {
                                photo.setLocal_compressed_path("");
                            }
                            if (localPath.equals(photo.getLocal_path())) {
                                photo.setLocal_path("");
                            }
                            daoSession.update(photo);
                        }
                    }
                }

                DaoSession kidDaoSession = AppCtx.getInstance().getBaseDaoSession();
                QueryBuilder<Kid> kidBuilder = kidDaoSession.queryBuilder(Kid.class);
                // Kids whose locally stored avatar is this file have that path blanked before the
                // file goes away.
                kidBuilder.where(KidDao.Properties.Avatar_local_path.eq(localPath));
                List<Kid> kids = kidBuilder.list();
                if (!CheckUtils.isEmptyList(kids)) {
                    for (Kid k : kids) {
                        if (k != null) {
                            if (localPath.equals(k.getAvatar_local_path())) {
                                k.setAvatar_local_path("");
                            }
                            kidDaoSession.update(k);
                        }
                    }
                }
                DaoSession userDaoSession = AppCtx.getInstance().getBaseDaoSession();
                QueryBuilder<User> userBuilder = kidDaoSession.queryBuilder(User.class);
                // Users are handled the same way as kids, matched on their local avatar path.
                userBuilder.where(UserDao.Properties.Avatar_local_path.eq(localPath));
                List<User> users = userBuilder.list();
                if (!CheckUtils.isEmptyList(users)) {
                    for (User user : users) {
                        if (user != null) {
                            if (localPath.equals(user.getAvatar_local_path())) {
                                user.setAvatar_local_path("");
                            }
                            userDaoSession.update(user);
                        }
                    }
                }
            }
            // The file is deleted only after every database reference to it has been cleared.
            path.delete();
        } else {
            // Children are removed first because File.delete cannot remove a directory that still
            // holds entries.
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteAll(ctx, files[i]);
            }
            // On the top-level call this also deletes the image directory itself once it is empty.
            path.delete();
        }
    }
}
