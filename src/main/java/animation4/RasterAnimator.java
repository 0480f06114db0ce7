/*
 * Holds two springs for the X and Y raster offsets plus their last reported positions. The update
 * listeners write currentX/currentY on each frame. animateTo retunes and restarts both springs
 * from those positions, and cancelAnimations stops them and zeroes the positions.
 */
package animation4;

import androidx.dynamicanimation.animation.SpringAnimation;

import lorradex.HeartEffectConfig;
import app.log.WallpaperUtils;

public final class RasterAnimator extends WallpaperUtils {
    public HeartEffectConfig config;
    public SpringAnimation xSpring;
    public SpringAnimation ySpring;
    public float currentX;
    public float currentY;
    public float targetX;
    public float targetY;
    public PririTraAnimationCallback host;
    public float durationX;
    public float durationY;

    /**
     * Uses exact float comparison: if either axis differs, both springs are retuned and restarted.
     * Stiffness is recomputed from the config's speed multiplier on every call, so config changes
     * apply to the next move.
     */
    public final void animateTo(float x, float y) {
        float dampingRatio = com.bumptech.glide.c_2.bounceToDampingRatio(0.0f);
        HeartEffectConfig heartEffectConfig = this.config;
        if (this.currentX == x && this.currentY == y) {
            return;
        }
        this.targetX = x;
        this.durationX = heartEffectConfig.speedMultiplier;
        float springDuration = com.bumptech.glide.c_2.naturalFrequency(this.durationX, dampingRatio);
        this.xSpring.getSpring().setDampingRatio(dampingRatio);
        this.xSpring.getSpring().setStiffness(springDuration * springDuration);
        // Starting from the last reported position keeps the motion continuous when a new move
        // interrupts a running one.
        this.xSpring.setStartValue(this.currentX);
        this.xSpring.animateToFinalPosition(this.targetX);
        this.targetY = y;
        this.durationY = heartEffectConfig.speedMultiplier;
        float springDuration2 = com.bumptech.glide.c_2.naturalFrequency(this.durationY, dampingRatio);
        this.ySpring.getSpring().setDampingRatio(dampingRatio);
        this.ySpring.getSpring().setStiffness(springDuration2 * springDuration2);
        this.ySpring.setStartValue(this.currentY);
        this.ySpring.animateToFinalPosition(this.targetY);
    }

    /**
     * Positions are zeroed but the controller's normalized values are not, so callers clear those
     * themselves; SpringAnimation.cancel must run on the main thread.
     */
    public final void cancelAnimations() {
        this.currentX = 0.0f;
        if (this.xSpring != null) {
            this.xSpring.cancel();
        }
        this.currentY = 0.0f;
        if (this.ySpring != null) {
            this.ySpring.cancel();
        }
    }
}
