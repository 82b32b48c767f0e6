package android.drametro.core.common.utils;

/**
 * 键盘管理工具类
 */
public class SoftInputUtils {
}
