/*
 * Joins strings into one stored field and splits them back, using "#" by default or ",". generate
 * skips empty items and drops the trailing separator. append adds an item only when it is not
 * already a whole item. seprate undoes generate with String.split. Separators are single
 * characters, which deleteCharAt relies on.
 */
package android.drametro.core.content;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;

/**
 * 自定义字符串生成器，分隔符默认为#
 * <p/>
 * 专用于数据库操作时的创建字符串数组
 */
@SuppressWarnings("ALL")
public class DBStringArrayGenerSeprator {
    /**
     * 分隔符枚举定义
     */
    public enum Seprator {

        SEPRATOR_J("#"), //
        SEPRATOR_D(",");
        private String value;

        Seprator(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    private static final String SEPRATOR_INDEX_1 = "#";
    private static final String SEPRATOR_INDEX_2 = ",";

    /**
     * 生成字符串表达式
     *
     * @param strings 字符串数据
     */
    public static String generate(String... strings) {
        return generate(getDefaultSeprator(), strings);
    }

    /**
     * 获取对应分隔符生成的字符串表达式
     *
     * @param strings 字符串数据
     */
    public static String generate(Seprator seprator, String... strings) {
        if (strings == null || strings.length == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (String string : strings) {
            if (StringUtils.isNotEmpty(string)) {
                // Empty items are skipped, so generate(SEPRATOR_J, "a", "", "b") builds "a#b#"
                // here and then "a#b".
                buffer.append(string).append(seprator.value());
            }
        }

        // 去掉末尾多余的分隔符
        if (buffer.length() > 0) {
            // Removing one character is enough because every separator value is one character
            // long.
            buffer.deleteCharAt(buffer.length() - 1);
        }

        return buffer.toString();
    }


    /**
     * 添加字符串项
     *
     * @param generateStr 初始的字符串
     * @param seprator    分隔符
     * @param dealvalue   待添加的字符串
     */
    public static String append(String generateStr, Seprator seprator, String dealvalue) {
        // Returns "" rather than generateStr when CheckUtils.isNull flags the arguments.
        if (CheckUtils.isNull(generateStr, seprator, dealvalue)) {
            return "";
        }
        // The test matches whole items, so a dealvalue already present as an item (or empty) leaves
        // generateStr unchanged.
        if (dealvalue.length() == 0 || (seprator.value() + generateStr + seprator.value()).contains(seprator.value() + dealvalue + seprator.value())) {
            return generateStr;
        } else {
            // Example: appending "c" to "a#b" gives "a#b#c", and appending to "" returns "c".
            // Wrapping both sides in separators makes "b" match in "a#b" ("#a#b#" contains "#b#")
            // but not in "a#bc".
            return !generateStr.equals("") ? new StringBuffer(generateStr).append(seprator.value()).append(DBStringArrayGenerSeprator.generate(seprator, dealvalue)).toString() : dealvalue;
        }
    }

    /**
     * 添加字符串项
     */
    public static String append(String generateStr, String dealvalue) {
        return append(generateStr, Seprator.SEPRATOR_J, dealvalue);
    }

    /**
     * 分隔字符串数组
     */
    public static String[] seprate(String strArray) {
        return seprate(getDefaultSeprator(), strArray);
    }

    /**
     * 分隔字符串数组
     */
    public static String[] seprate(Seprator seprator, String strArray) {
        // Null or empty input gives null, not an empty array. Both separators are plain characters
        // in a regex, so split matches them literally, and trailing empty items are dropped:
        // "a#b#" gives ["a", "b"].
        return StringUtils.isEmpty(strArray) ? null : strArray.split(seprator.value());
    }

    /**
     * 获取默认分隔符
     */
    public static Seprator getDefaultSeprator() {
        return Seprator.SEPRATOR_J;
    }
}
