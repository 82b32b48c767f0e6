/*
 * Null-tolerant close helper used in finally blocks across the utilities.
 */
package android.drametro.core.common.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流操作工具类
 */
public class IOUtils {

    /**
     * 关闭流，null 或关闭失败时静默
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // The close error is printed, not thrown, so it cannot replace the value or
                // exception of the surrounding try.
                e.printStackTrace();
            }
        }
    }
}
