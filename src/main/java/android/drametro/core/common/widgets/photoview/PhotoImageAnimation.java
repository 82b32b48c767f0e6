/*
 * One animation step on a view; the fling implementation returns true while still moving.
 */
package android.drametro.core.common.widgets.photoview;

public interface PhotoImageAnimation {
    boolean update(GestureImageView view, long timeSinceStartMillis);
}
