/*
 * Null-tolerant string checks used by the other utilities.
 */
package android.drametro.core.common.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null 或长度为 0 时返回 true
     */
    public static boolean isEmpty(CharSequence str) {
        // Only length is checked, so a string holding just spaces counts as not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * null 转为 ""，其他原样返回
     */
    public static String makeSafe(String str) {
        return str == null ? "" : str;
    }
}
