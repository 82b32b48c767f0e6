/*
 * LruCache of bitmaps keyed by string, where each entry's size is its pixel memory, so maxBytes
 * caps the total pixel bytes held.
 */
package android.drametro.core.content;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，按 bitmap 占用的字节数计算容量，超出时淘汰最久未用的
 */
public class MemoryCache extends LruCache<String, Bitmap> {

    /**
     * @param maxBytes 最大占用字节数
     */
    public MemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Row bytes times height gives pixel memory: a 100 x 100 ARGB_8888 bitmap has 400 row
        // bytes and counts 40000.
        return value.getRowBytes() * value.getHeight();
    }
}
