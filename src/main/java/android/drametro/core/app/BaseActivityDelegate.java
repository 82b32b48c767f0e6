/*
 * An empty public class that holds no state and defines no methods.
 */
package android.drametro.core.app;

public class BaseActivityDelegate {
}
