/*
 * Declares paired registerLoader and unregisterLoader calls, with no arguments or results.
 */
package android.drametro.core.app;

public interface ActivityLoader {
    public void registerLoader();
    public void unregisterLoader();
}
