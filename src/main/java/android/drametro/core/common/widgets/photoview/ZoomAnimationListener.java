/*
 * Callbacks for zoom progress, with scale and pivot, and for completion.
 */
package android.drametro.core.common.widgets.photoview;

public interface ZoomAnimationListener {
    void onComplete();
    void onZoom(float scale, float pivotX, float pivotY);
}
