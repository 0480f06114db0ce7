package animation2;

import androidx.dynamicanimation.animation.SpringAnimation;

public final class RippleState {
    public boolean active;
    public SpringAnimation fadeSpring;
    public float progress;
    /** Tap position in texture coordinates, 0..1. */
    public float x;
    public float y;
    public SpringAnimation scaleSpring;

    /**
     * Running springs are canceled, then both are dropped so the next start builds new ones.
     * x and y keep their values.
     */
    public final void reset() {
        SpringAnimation springAnimation = this.scaleSpring;
        if (springAnimation != null) {
            if (springAnimation.isRunning()) {
                this.scaleSpring.cancel();
            }
            this.scaleSpring = null;
        }
        SpringAnimation springAnimation2 = this.fadeSpring;
        if (springAnimation2 != null) {
            if (springAnimation2.isRunning()) {
                this.fadeSpring.cancel();
            }
            this.fadeSpring = null;
        }
        this.progress = 0.0f;
        this.active = false;
    }
}
