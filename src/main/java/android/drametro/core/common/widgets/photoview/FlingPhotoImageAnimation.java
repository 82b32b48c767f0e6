/*
 * Turns a fling velocity into per-frame movement that decays after every step. Each movement goes
 * to the listener, and onComplete is called once both velocities are at or below the threshold.
 */
package android.drametro.core.common.widgets.photoview;

public class FlingPhotoImageAnimation implements PhotoImageAnimation {

        private float velocityX;
        private float velocityY;
        /**
         * Multiplier applied to both velocities after every update. At 0.95 each call removes 5%,
         * whatever the elapsed time.
         */
        private float factor = 0.95f;
        private float threshold = 10.0f;
        private FlingAnimationListener listener;

        @Override
        public boolean update(GestureImageView view, long deltaTimeMillis) {
            // Movement is velocity per second times the elapsed seconds. A velocity of 1000 over
            // 16 ms gives a movement of 16, and the velocity then drops to 950.
            float seconds = (float) deltaTimeMillis / 1000;
            float movementX = velocityX * seconds;
            float movementY = velocityY * seconds;
            velocityX *= factor;
            velocityY *= factor;
            // true while either velocity is still above the threshold
            boolean finished = Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold;
            if (listener != null) {
                listener.onMove(movementX, movementY);
                if (!finished) {
                    listener.onComplete();
                }
            }
            return finished;
        }

        public void setVelocityX(float velocityX) {
            this.velocityX = velocityX;
        }

        public void setVelocityY(float velocityY) {
            this.velocityY = velocityY;
        }

        public void setFactor(float factor) {
            this.factor = factor;
        }

        public void setListener(FlingAnimationListener listener) {
            this.listener = listener;
        }

}
