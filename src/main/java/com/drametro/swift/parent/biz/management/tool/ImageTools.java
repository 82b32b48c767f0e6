package com.drametro.swift.parent.biz.management.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.drametro.swift.parent.biz.management.constant.ContastValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves images: a cropped bitmap into the app's cache folder, or a local image file into the
 * phone's picture album.
 */
public class ImageTools {

    public static final String ALBUM_FOLDER = "baobeijia";

    /**
     * Writes the bitmap as CACHENAME/name.png, replacing an older file of that name.
     */
    public boolean saveMyBitmap(String name, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(ContastValue.CACHENAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the image file into the public pictures folder. With notifyGallery the media scanner
     * is told about the copy, so gallery apps show it. False when the file is missing or the copy
     * fails.
     */
    public static boolean saveImageToAlbum(Context context, File file, boolean notifyGallery) {
        if (file == null || !file.exists()) {
            return false;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_FOLDER);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        String name = file.getName();
        if (!name.contains(".")) {
            name = name + ".jpg";
        }
        File target = new File(dir, name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (notifyGallery && context != null) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(target));
            context.sendBroadcast(scanIntent);
        }
        return true;
    }
}
