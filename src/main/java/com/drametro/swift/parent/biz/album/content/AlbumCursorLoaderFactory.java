/*
 * Builds CursorLoaders over the external image media store, each projecting the id, file path,
 * bucket id, bucket name and date added. Variants fetch every image, a single bucket by name or
 * id, or one row per bucket. Every variant passes through createImageMediaLoader.
 */
package com.drametro.swift.parent.biz.album.content;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class AlbumCursorLoaderFactory {


    /**
     * we care little fileds
     */
    public static final String[] STORE_IMAGES_MEDIA = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
    };

    public static CursorLoader generateAllBucketsCursorLoader(Context ctx) {
        // The selection closes the provider's wrapping parenthesis, appends GROUP BY bucket name
        // and comments out the trailing ")", so the WHERE part reads "( 0==0) group by
        // bucket_display_name --()" and yields one row per bucket.
        return createImageMediaLoader(ctx, " 0==0) group by " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " --(" , null, null);
    }

    public static CursorLoader generateBucketCursorLoaderByName(Context ctx, String bucketName) {
        // Matches the exact display name; images come newest first.
        return createImageMediaLoader(ctx, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
                new String[]{bucketName} , MediaStore.Images.Media.DATE_ADDED + " DESC ");
    }

    public static CursorLoader generateBucketCursorLoaderById(Context ctx, int bucketId) {
        return createImageMediaLoader(ctx, MediaStore.Images.Media.BUCKET_ID + "=?",
                new String[]{String.valueOf(bucketId)}, MediaStore.Images.Media.DATE_ADDED + " DESC ");
    }

    public static CursorLoader generateAllMeidaCursorLoader(Context ctx) {
        // No selection, so every external image is returned, newest first.
        return createImageMediaLoader(ctx, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC ");
    }

    public static CursorLoader createImageMediaLoader(Context ctx, String selection,
                                                      String[] selectionArgs, String sortOrder) {
        final CursorLoader cursorLoader = new CursorLoader(ctx,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                STORE_IMAGES_MEDIA, selection, selectionArgs, sortOrder);

        return cursorLoader;
    }
}
