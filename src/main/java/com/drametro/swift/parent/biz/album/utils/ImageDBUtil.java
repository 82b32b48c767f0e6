/*
 * Looks up Android MediaStore image rows on external storage through a ContentResolver, converting
 * between image ids, original file paths and thumbnail file paths, and listing image ids and image
 * folders. Every method runs one query, reads the first row or walks all rows, and closes the
 * cursor before returning, so no cursor is handed to a caller. A miss gives -1 for ids (0 in
 * getImageIdFromUri) or null for paths. The two path-to-path methods chain an id lookup into a
 * path lookup and pass the id straight through. The class keeps no state, so each call needs only
 * the resolver.
 */
package com.drametro.swift.parent.biz.album.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.drametro.core.common.utils.LogUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class ImageDBUtil {

    public static final String TAG = "ImageDBUtil";

    /**
     * 获取原图的Id，通过缩略图的磁盘路径，下面的sql语句可以看成
     * select image_id, _data from thumbnails where _data = 'path';
     */
    public static int getIdFromThumbnailsPath(ContentResolver cr, String path) {

        String[] thumbColoumns = new String[] {
                "image_id",
                "_data",
        };

        final String where = "_data=? ";
        // String.valueOf turns a null path into the text "null", so a null path is matched against
        // that literal text instead of failing.
        Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                thumbColoumns, where, new String[] { String.valueOf(path) }, null);

        // -1 is the miss value, returned when there is no cursor or no matching row;
        // getOriginalPathFromThumbnailsPath passes it on unchanged.
        int imageId = -1;

        // Only the first matching row is read, so if several thumbnail rows share one path, which
        // id wins depends on the provider's row order.
        if (cur != null && cur.moveToFirst()) {
            imageId = cur.getInt(cur.getColumnIndex("image_id"));
        }
        // The close sits outside the row check so the cursor is released on a hit and on a miss
        // alike.
        if (cur != null) {
            cur.close();
        }
        return imageId;
    }

    /**
     * 获取原图的Id，通过原图的磁盘路径，下面的sql语句可以看成
     * select id, _data from images where _data = 'path';
     */
    public static int getIdFromOriginalPath(ContentResolver cr, String path) {

        String[] columns = new String[] {
                "_id",
                MediaStore.Images.Media.DATA
        };

        final String select = MediaStore.Images.Media.DATA + "=? ";
        // Same first-row, -1-on-miss pattern as getIdFromThumbnailsPath, but keyed on the original
        // file's _data column in the images table.
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, select, new String[] { String.valueOf(path) }, null);

        int id = -1;
        if (cur != null && cur.moveToFirst()) {
            id = cur.getInt(cur.getColumnIndex("_id"));
        }
        if (cur != null) {
            cur.close();
        }
        return id;
    }

    /**
     * 获取原图的磁盘路径，通过原图的Id，下面的sql语句可以看成
     * select _data from images where id = imageId;
     */
    public static String getOriginalPathFromId(ContentResolver cr, int imageId) {
        String[] columns = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA
        };

        // The int id is written into the selection text instead of being bound as an argument; for
        // example, 42 gives "_id=42 ". A -1 from a failed id lookup goes in unchanged.
        String select = MediaStore.Images.Media._ID + "=" + imageId + " ";
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, select, null, null);

        String path = null;
        if (null != cur) {
            if (cur.moveToFirst()) {
                final int pathColoumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cur.getString(pathColoumn);
            }
            // The cursor is closed whether or not a row was found; a null cursor simply leaves the
            // path null.
            cur.close();
        }
        return path;
    }

    /**
     * 获取缩略图的磁盘路径，通过原图的Id，下面的sql语句可以看成
     * select _data from thumbnails where image_id = imageId;
     */
    public static String getThumbnailsPathFromId(ContentResolver cr, int imageId) {

        String[] thumbColoumns = new String[] {
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA
        };

        // Keys the thumbnails table on the original image's id; for example, imageId 42 gives
        // "image_id=42 ".
        String where = MediaStore.Images.Thumbnails.IMAGE_ID + "=" + imageId + " ";
        Cursor cur = cr
                .query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColoumns, where,
                        null, null);

        String path = null;
        if (null != cur) {
            if (cur.moveToFirst()) {
                // Media.DATA and Thumbnails.DATA both name the _data column, so this index points
                // at the projected thumbnail path.
                final int pathColoumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cur.getString(pathColoumn);
            }
            cur.close();
        } else {
            // Only this lookup logs a null cursor, and the result is still null.
            LogUtils.e(TAG, "cursor null");
        }
        return path;
    }

    /**
     * 获取原图的磁盘路径，通过缩略图的磁盘路径，下面的sql语句可以看成
     * 
     * select _data from images where id = (select image_id from thumbnails where _data =
     * 'thumbnails_path').
     */
    public static String getOriginalPathFromThumbnailsPath(ContentResolver cr, String thumbPath) {
        // A miss here yields -1, which is passed straight into the id query, so the final result
        // depends on whether any image row has that id.
        int imageId = getIdFromThumbnailsPath(cr, thumbPath);
        return getOriginalPathFromId(cr, imageId);
    }

    /**
     * 获取缩略图的磁盘路径，通过原图的磁盘路径，下面的sql语句可以看做
     * 
     * select _data from thumbnails where image_id = (select id from images where _data =
     * 'origin_path');
     */
    public static String getThumbnailsPathFromOriginalPath(ContentResolver cr, String originPath) {
        // The same chaining runs in the other direction: original path to id, then id to thumbnail
        // path.
        int imageId = getIdFromOriginalPath(cr, originPath);
        return getThumbnailsPathFromId(cr, imageId);
    }

    /**
     * 获取本地图片图片列表ID
     */
    public static List<Integer> getAllPhotoListId(ContentResolver mContentResolver) {

        String[] mNormoalImageColumns = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_ADDED, };

        List<Integer> mAllPhotoList = new ArrayList<>();

        // With no selection every external image is listed, sorted by _ID descending so the
        // highest ids come first.
        Cursor cur = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                mNormoalImageColumns, null, null, MediaStore.Images.Media._ID + " desc");

        // A null cursor or an empty result gives an empty list, never null, and both branches
        // close the cursor.
        if (null != cur && cur.moveToFirst()) {

            final int image_idColumn = cur.getColumnIndex(MediaStore.Images.Media._ID);
            cur.getColumnIndex(MediaStore.Images.Media.DATA);

            Integer integerId;
            do {
                integerId = cur.getInt(image_idColumn);

                mAllPhotoList.add(integerId);
            } while (cur.moveToNext());
            cur.close();
        } else {
            if (null != cur) {
                cur.close();
            }
            LogUtils.i(TAG, "lt---> move to first false");
        }

        return mAllPhotoList;
    }

    /**
     * 获取本地图片文件夹列表
     */
    public static List<String> getPhotoFolders(ContentResolver mContentResolver) {

        String[] columns = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA
        };

        List<String> mPhotoFolder = new ArrayList<>();
        // Scans every external image row. Each path's folder comes from LtUtils.getFileFolderName
        // and is added only on its first appearance, so the list keeps first-seen cursor order
        // with no duplicates.
        Cursor cur = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, null);
        if (null != cur && cur.moveToFirst()) {
            final int pathColoumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                String path = cur.getString(pathColoumn);
                String folderName = LtUtils.getFileFolderName(path);
                if (mPhotoFolder.contains(folderName) == false) {
                    mPhotoFolder.add(folderName);
                    LogUtils.i(TAG, "lt---> mPhotoFolder add :" + folderName);
                }
            } while (cur.moveToNext());
        }
        // This single close covers both the walked cursor and an empty one.
        if (null != cur) {
            cur.close();
        }

        return mPhotoFolder;
    }

    /**
     * 获取文件夹中的图片列表
     */
    public static List<Integer> getFolderPhotos(ContentResolver mContentResolver, String strFolder) {
        List<Integer> mFolderPhotoList = new ArrayList<>();

        String[] mNormoalImageColumns = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_ADDED, };

        String mSelectImagesInFolder = MediaStore.Images.ImageColumns.DATA + " like ? and "
                + MediaStore.Images.ImageColumns.DATA + " not like ?";

        // Only files directly in strFolder match: "/a/b" takes "/a/b/1.jpg" but neither
        // "/a/bc/1.jpg" nor "/a/b/c/1.jpg". Any % or _ inside strFolder act as wildcards.
        Cursor cur = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                mNormoalImageColumns, mSelectImagesInFolder, new String[] { strFolder + "/%", strFolder + "/%/%" },
                MediaStore.Images.Media._ID + " desc");
        // Ids come highest first, as in getAllPhotoListId; a folder with no direct images gives an
        // empty list and a log line.
        if (null != cur && cur.moveToFirst()) {
            final int indexForImageId = cur.getColumnIndex(MediaStore.Images.Media._ID);
            do {
                final int image_id = cur.getInt(indexForImageId);
                mFolderPhotoList.add(image_id);
            } while (cur.moveToNext());
            cur.close();
        } else {
            if (null != cur) {
                cur.close();
            }
            LogUtils.i(TAG, "initFolderPhotoList error:" + strFolder);
        }

        return mFolderPhotoList;
    }

    /**
     * Returns the path of the image with the newest DATE_ADDED directly in strFolder, using the
     * same LIKE as getFolderPhotos. Returns null when there is no match or no
     * cursor.
     */
    public static String getFolderLastImageFile(ContentResolver mContentResolver, String strFolder) {
        String[] columns = new String[] {
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED
        };
        String mSelectImagesInFolder = MediaStore.Images.Media.DATA + " like ? and "
                + MediaStore.Images.Media.DATA + " not like ?";
        Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, mSelectImagesInFolder, new String[] { strFolder + "/%", strFolder + "/%/%" },
                MediaStore.Images.Media.DATE_ADDED + " desc");
        // A null cursor and an empty result share one branch; a non-null empty cursor is closed
        // before null is returned.
        if (mCursor == null || !mCursor.moveToFirst()) {
            if (mCursor != null) {
                mCursor.close();
            }
            return null;
        }

        // Only row 0 is read, because the DATE_ADDED descending order puts the newest image there.
        int indexPath = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String path = mCursor.getString(indexPath);

        mCursor.close();
        return path;
    }
    

    public static void deleteUri(ContentResolver mContentResolver, Uri uri) {
        // Deletes whatever rows the provider maps to this uri, and the deleted-row count is
        // discarded.
        mContentResolver.delete(uri, null, null);
    }


    public static int getImageIdFromUri(ContentResolver mContentResolver, Uri uri) {
        // All-null arguments ask the provider for every column of the rows behind uri, unfiltered
        // and in its own order.
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;

        Cursor cur = mContentResolver.query(uri, projection, selection,
                selectionArgs, sortOrder);
        // 0, not the -1 used by the path lookups, is the miss value here, returned when there is
        // no cursor or no row.
        int photoId = 0;

        if (cur != null && cur.moveToFirst()) {
            // Reads _ID from the first row only.
            final int image_idColumn = cur.getColumnIndex(MediaStore.Images.Media._ID);
            photoId = cur.getInt(image_idColumn);
        }
        if (cur != null) {
            cur.close();
        }

        return photoId;
    }
    
    public static String getImagePathFromUri(ContentResolver mContentResolver, Uri uri) {
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;

        Cursor cur = mContentResolver.query(uri, projection, selection,
                selectionArgs, sortOrder);
        String path = null;

        if (cur != null && cur.moveToFirst()) {
            final int image_pathColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
            // Reads _data from the first row; the result stays null when the uri yields no cursor
            // or no row.
            path = cur.getString(image_pathColumn);
        }
        if (cur != null) {
            cur.close();
        }

        return path;
    }




}
