/*
 * Reads local image files into bitmaps and writes bitmaps or raw encoded bytes back to files,
 * creating missing parent folders first.
 */
package android.drametro.core.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片文件读写
 */
public class ImageUtils {

    /**
     * 原尺寸解码本地图片，失败返回 null
     */
    public static Bitmap decodeFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        // Unlike BitmapUtils.loadBitmap, no sampling is done, so a large photo is decoded at full
        // size.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 将 bitmap 写入 dir/name，".png" 结尾时存 PNG，否则存 JPEG
     *
     * @param quality 压缩质量 0-100
     * @return 写入成功返回 true
     */
    public static boolean writeBitmap(String dir, String name, Bitmap bitmap, int quality) {
        if (bitmap == null || StringUtils.isEmpty(dir) || StringUtils.isEmpty(name)) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result is not checked; if the folder still does not exist, opening the
            // stream throws and the method returns false.
            folder.mkdirs();
        }
        // The suffix test ignores case, so "a.PNG" is stored as PNG, while any other suffix, such
        // as ".webp", is stored as JPEG.
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream os = null;
        try {
            os = new FileOutputStream(new File(folder, name));
            // The written file name is used exactly as given, so the suffix picked for the format
            // is also the stored name.
            return bitmap.compress(format, quality, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.close(os);
        }
    }

    /**
     * 将已编码的图片数据写入 file:// uri 指向的文件
     */
    public static boolean writeBitmapToFile(Uri fileUri, byte[] data) {
        // The uri scheme is not checked; only its path is used as a local file path.
        if (fileUri == null || data == null || fileUri.getPath() == null) {
            return false;
        }
        File file = new File(fileUri.getPath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // The bytes are written as given, with no decoding or re-encoding, so they must
            // already be a complete image file.
            os.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.close(os);
        }
    }
}
