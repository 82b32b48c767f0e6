/*
 * Bitmap decoding helpers that read image bounds first and then decode at a reduced sample size,
 * plus path string splitting, tag-prefixed logging, a camera capture round trip through MediaStore
 * and a month-day formatter. startCamera and getCameraResult work as a pair: the Uri returned by
 * the first must be passed to the second when the activity result arrives.
 */
package com.drametro.swift.parent.biz.album.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LtUtils {
    private static final String TAG = "LtUtils#";

    public static Bitmap getScaledBitmap(String path, int min, int max) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // This first pass only fills outWidth and outHeight; no pixels are decoded.
        Bitmap bmp = BitmapFactory.decodeFile(path, opt);

        // Integer division by max on each side, and the smaller quotient wins: a 4000x3000 image
        // with max 180 gives min(16, 22) = 16. Images below max give 0, which the decoder treats
        // as 1, and the decoder rounds other values down to a power of two.
        int inSampleSize = Math.min(opt.outHeight / max, opt.outWidth / max);

        opt.inSampleSize = inSampleSize;
        opt.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(path, opt);
        if (bmp == null) {
            Log.e(TAG, "ltUtils decodefile error:" + path);
        }
        return bmp;
    }

    public static Bitmap getScaledBitmap(File f, int w, int h) {
        // w is passed as min and h as max, so only h affects the sampling.
        return getScaledBitmap(f.getAbsolutePath(), w, h);
    }

    public static Bitmap getspecifiedBitmap(String path, int w, int h) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        // Math.max(..., 1) keeps a zero target from dividing by zero; a 1920x1080 image asked for
        // 480x270 samples by 4.
        opt.inSampleSize = Math.min(opt.outWidth / Math.max(w, 1), opt.outHeight / Math.max(h, 1));
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opt);
    }

    public static Bitmap getNormalBitmap(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        float rate = 1.0f;
        float rateh = 1.0f;
        float ratew = 1.0f;

        if (opt.outHeight > 1280) {
            rateh = 1280.0f / ((float) opt.outHeight);
        }
        if (opt.outWidth > 720) {
            ratew = 720.0f / ((float) opt.outWidth);
        }

        // The smaller ratio fits both caps of 720 wide and 1280 high: a 1440x2560 image gives 0.5
        // for each, so inSampleSize is 2, and images within both caps keep a rate of 1. RGB_565
        // uses two bytes per pixel instead of four.
        rate = Math.min(rateh, ratew);
        opt.inSampleSize = (int) (1.0f / rate);
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opt);
    }

    public static String getFileLastName(String fileName) {
        int lastSlash = fileName.lastIndexOf("/");
        if (lastSlash == -1) {
            lastSlash = fileName.lastIndexOf("\\");
        }

        // Tries '/' first and falls back to '\\' only when no forward slash exists; with neither,
        // lastSlash stays -1 and the whole name is returned. For example, a/b.jpg gives b.jpg.
        return fileName.substring(lastSlash + 1, fileName.length());
    }

    public static String getFileFolderName(String fileName) {
        int lastSlash = fileName.lastIndexOf("/");
        if (lastSlash == -1) {
            lastSlash = fileName.lastIndexOf("\\");
        }

        // A name without any separator makes substring(0, -1) throw, so callers must pass a path
        // that contains one; a/b.jpg gives a.
        return fileName.substring(0, lastSlash);
    }

    public static void log(String className, String info) {
        Log.i(TAG, className + ":" + info);
    }

    public static void log(Class cls, String info) {
        Log.i(TAG, cls.getSimpleName() + ":" + info);
    }

    public static Uri startCamera(Activity activity, int requestCode) {
        ContentValues values = new ContentValues();
        ContentResolver wrapper = activity.getContentResolver();
        // An empty row is inserted into external images so the camera has a content Uri to write
        // into through EXTRA_OUTPUT.
        Uri cameraUri = wrapper.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, requestCode);
        return cameraUri;
    }

    public static int getCameraResult(Activity activity, int resultCode, Uri uri) {
        int imageId = -1;
        if (resultCode == Activity.RESULT_OK) {
            // On success the id is resolved from the Uri; on cancel or failure the placeholder row
            // is handed to ImageDBUtil.deleteUri and -1 is returned.
            imageId = ImageDBUtil.getImageIdFromUri(activity.getContentResolver(), uri);
        } else {
            ImageDBUtil.deleteUri(activity.getContentResolver(), uri);
        }
        return imageId;
    }

    public static String getFormatedDate(long millis) {
        // A new formatter is built on each call; it uses the default locale and time zone and
        // prints a two-digit month and day, each followed by its Chinese mark.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        return sdf.format(new Date(millis));
    }

}
