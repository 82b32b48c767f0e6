/*
 * Callback for a fling: per-step movement deltas, then a completion notice.
 */
package android.drametro.core.common.widgets.photoview;

public interface FlingAnimationListener {
    void onMove(float movementX, float movementY);
    void onComplete();
}
