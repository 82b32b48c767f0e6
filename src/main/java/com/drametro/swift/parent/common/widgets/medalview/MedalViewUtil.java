/*
 * Fetches an image by URL into a "medal" folder under the app's temp path and decodes it. An
 * existing non-empty file with the same name is reused instead of downloading again. Any exception
 * is printed and yields a null Bitmap.
 */
package com.drametro.swift.parent.common.widgets.medalview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.drametro.core.common.utils.StringUtils;
import android.os.Environment;

import com.drametro.swift.parent.app.AppCtx;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

@Deprecated
public class MedalViewUtil {

    private static final int STREAM_BUFFER = 1024;

    /**
     * 获得并缓存图片 return null if url is null or blank
     * @param sUrl
     * @return 返回 bitmap ,失败返回 null
     */
    public static Bitmap getAndSaveImage(String sUrl) {
        if(StringUtils.isEmpty(sUrl)) {
            return null;
        }
        Bitmap bitmap = null;
        // When external storage is not mounted this is an empty string, and the File below is
        // built with an empty parent path.
        String path = createPath();  //最后不带"/"
        String where = "";
        where = sUrl.substring(sUrl.lastIndexOf("/") + 1);
        File file = new File(path, where);
        try {
            // A zero-size file is treated as missing and fetched again.
            if (!file.exists() || getFileSizes(file) <= 0) {
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                InputStream in = null;
                boolean done = false;
                try {
                    URL url = new URL( sUrl ) ;
                    in = new BufferedInputStream( url.openStream(), STREAM_BUFFER );
                    copy( in, out );
                    out.flush();
                    done = true;
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } finally {
                        out.close();
                        // If anything throws before done is set, the partial file is deleted so
                        // the next call downloads again. The exception still reaches the outer
                        // catch.
                        if (!done) {
                            file.delete();
                        }
                    }
                }
            }
            // Decoding a file that is not a valid image returns null, which the caller treats the
            // same as a failed download.
            bitmap = BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 创建奖章图片存储路径
     * @return 返回路径
     */
    private static String createPath() {
        String imagePath = "";   //最后不带"/"
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            imagePath = AppCtx.getInstance().getDefaultTempPath()
                    + File.separator + "medal";
            File imageDir = new File(imagePath);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
        }
        return imagePath;
    }

    /**
     * 取得文件大小
     * @param file
     * @return
     * @throws Exception
     */
    private static long getFileSizes(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            // available() on a freshly opened FileInputStream serves as the file length here.
            size = fis.available();
            fis.close();
        }
        return size;
    }

    /**
     * 文件转移
     * @param in
     * @param out
     * @throws IOException
     */
    private static void copy( InputStream in, OutputStream out ) throws IOException {
        byte[] b = new byte[ STREAM_BUFFER ] ;
        int read ;
        // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read.
        while (( read = in.read( b )) != -1 ) {
            out.write( b, 0, read ) ;
        }
    }

}
