/*
 * Callback receiving the horizontal and vertical movement of a move animation.
 */
package android.drametro.core.common.widgets.photoview;

public interface MoveAnimationListener {
    void onMove(float movementX, float movementY);
}
