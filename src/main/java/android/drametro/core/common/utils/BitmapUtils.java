/*
 * Decodes images at reduced size in two passes: a bounds-only pass reads the size,
 * calculateInSampleSize picks a power-of-two step, and a second pass decodes the pixels. For uri
 * input the image is then turned upright by its EXIF orientation, and
 * compressAndRotateToBitmapThumbFile writes the result as a JPEG into the app's compressed-image
 * directory. decodeUri opens a new stream for each pass, because the bounds pass has already read
 * the first one.
 */
package android.drametro.core.common.utils;

import android.content.Context;
import android.drametro.core.app.BaseAppCtx;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 按目标尺寸采样解码图片，并按 EXIF 方向旋转
 */
public class BitmapUtils {

    /**
     * 上传用缩略图的最长边与压缩质量
     */
    private static final int THUMB_FILE_MAX_SIZE = 1280;
    /**
     * JPEG quality passed to Bitmap.compress for thumbnail files; 100 would be the highest
     * quality.
     */
    private static final int THUMB_FILE_QUALITY = 85;

    /**
     * 解码本地图片，采样后不小于 width x height；失败返回 null
     */
    public static Bitmap loadBitmap(String path, int width, int height) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // pixels, so the flag must be cleared before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 采样解码 uri 指向的图片并按 EXIF 方向转正；失败返回 null
     */
    public static Bitmap compressAndRotateToBitmapThumb(Context context, Uri uri, int width, int height) {
        if (context == null || uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds pass result is discarded; only the sizes written into options are used.
        decodeUri(context, uri, options);
        // A non-positive size means the bounds pass could not read or decode the stream, so a
        // second decode is not attempted.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decodeUri(context, uri, options);
        if (bitmap == null) {
            return null;
        }
        int degree = readDegree(uri);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotation is applied to the already-sampled bitmap, so it works on the smaller pixel
        // buffer and not on the full photo.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back the source object itself; recycling it only when a new object
        // came back keeps the returned bitmap usable.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 生成上传用的缩略图文件(JPEG)，存放在压缩图片目录下；失败返回 null
     */
    public static File compressAndRotateToBitmapThumbFile(Context context, Uri uri) {
        // A 1280 x 1280 target keeps both sides at 1280 or more after sampling, so the long side
        // is not capped at 1280; a 4000 x 3000 photo decodes at 2000 x 1500.
        Bitmap bitmap = compressAndRotateToBitmapThumb(context, uri, THUMB_FILE_MAX_SIZE, THUMB_FILE_MAX_SIZE);
        if (bitmap == null) {
            return null;
        }
        File dir = new File(BaseAppCtx.getBaseInstance().getDefaultImageCompressedPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the MD5 of the uri string, so the same uri always maps to the same file and
        // a repeat call overwrites it.
        File file = new File(dir, MD5Utils.md5(uri.toString()) + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_FILE_QUALITY, os)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.close(os);
            // The bitmap is recycled on every path once compress has run, so callers get only the
            // file, never the pixels.
            bitmap.recycle();
        }
    }

    private static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            // Closing happens in finally for both passes, including when decodeStream returns
            // null.
            IOUtils.close(is);
        }
    }

    /**
     * 仅 file:// 图片读取 EXIF 方向，其他返回 0
     */
    private static int readDegree(Uri uri) {
        if (!"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(uri.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable or missing file counts as no rotation, so the sampled bitmap is still
            // returned.
            return 0;
        }
    }

    /**
     * 取 2 的幂，使采样后的宽高都不小于目标尺寸；目标尺寸无效时不采样
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // A zero or negative target disables sampling and keeps the full image size.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        // Halves are compared so the step doubles only while the next level still meets the
        // target; for 4000 x 3000 and 1280 x 1280, 2000 and 1500 pass at 1, then 1000 fails at 2,
        // and the result is 2.
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
