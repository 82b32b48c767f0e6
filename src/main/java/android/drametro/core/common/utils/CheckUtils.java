/*
 * Null and emptiness checks for varargs, arrays, lists and strings, plus an array index range
 * test.
 */
package android.drametro.core.common.utils;

import java.util.List;

public class CheckUtils {
    /**
     * 参数为空或任一元素为 null 时返回 true
     */
    public static boolean isNull(Object ... args){
        // Null or zero arguments count as null, so isNull() with no arguments returns true.
        boolean _bRet = true;
        if(args != null && args.length != 0) {
            for (Object _Tmp : args) {
                if (_Tmp == null) {
                    return _bRet;
                }
            }

            _bRet = false;
        }

        return _bRet;
    }

    public static boolean isNotEmptyStrings(String ...args){
        // Returns true only when at least one string is given and none is empty according to
        // StringUtils.isEmpty.
        boolean _bRet = false;
        if(args != null && args.length!= 0){
            for(String _Str: args){
                if(StringUtils.isEmpty(_Str)){
                    return _bRet;
                }
            }

            _bRet = true;
        }
        return _bRet;
    }

    /**
     * 判断数组是否为空
     * @param args
     * @return
     */
    public static boolean isEmptyArray(Object[] args){
        return args == null || args.length == 0;
    }

    /**
     * 判断集合是否为空
     * @param args
     * @return
     */
    public static <T> boolean isEmptyList(List<T> args){
        return args == null || args.size() == 0;
    }

    /**
     * 判断数组下标是否越界
     * @param args
     * @param index
     * @return
     */
    public static boolean isIndexOutOfBounds(Object[] args, int index){
        // A null or empty array is always out of bounds, whatever the index.
        return isEmptyArray(args) || index >= args.length || index < 0;
    }
}
