/*
 * Has a single method, getString, which always returns null.
 */
package android.drametro.core.common.utils;

public class PropUtils {

    public static String getString(){
        return null;
    }

}
