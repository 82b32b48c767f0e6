/*
 * Static array helper that hands range copying straight to Arrays.copyOfRange.
 */
package android.drametro.core.common.utils;

import java.util.Arrays;

/**
 * 数组工具类
 */
public class ArrayUtils {

    /**
     * 复制 [from, to) 区间，类型与原数组相同
     */
    public static <T> T[] copyOfRange(T[] original, int from, int to) {
        return Arrays.copyOfRange(original, from, to);
    }
}
