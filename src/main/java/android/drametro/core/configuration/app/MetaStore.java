/*
 * Holds a Thumbor secret key as a public, non-final static string.
 */
package android.drametro.core.configuration.app;

public class MetaStore {

    public static class Thumbor {

        public static String SECRET_KEY= "YOUR_THUMBOR_SECRET_KEY";
    }

}
