/*
 * Static file helpers: recursive delete, recursive size and storage checks; deleteAll and
 * deleteDir call each other so that a tree is removed from its leaves upward.
 */
package android.drametro.core.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件操作工具类
 */
public class FileUtils {

    /**
     * 删除文件或整个目录(含目录本身)
     */
    public static void deleteAll(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // File.delete cannot remove a non-empty directory, so the contents go first; for a plain
        // file deleteDir returns at once.
        deleteDir(file);
        // The return value of delete is ignored, so a failed removal is not reported.
        file.delete();
    }

    /**
     * 删除目录下的全部内容，目录本身保留
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // listFiles returns null on an I/O error, and that case is treated as an empty folder.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteAll(f);
            }
        }
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * 文件大小，目录时为其下全部文件之和(字节)
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Directory size is the sum over the tree: a folder holding a 100-byte file and a
                // subfolder with a 50-byte file gives 150; the folders themselves add nothing.
                size += getFileSize(f);
            }
        }
        return size;
    }

    /**
     * 外部存储已挂载且可写
     */
    public static boolean isCanUseSDCard() {
        // Only the mounted state is compared; a read-only mount has a different state string and
        // yields false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
